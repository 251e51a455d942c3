/*
 * Binds BrandGroupsBean items as selectable labels, showing each item's code and switching
 * category_tv between the selected and normal group backgrounds to match isSelect.
 */
package com.norrerex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.BrandGroupsBean;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Declared with the raw adapter type, so items arrive as Object and convert casts them; any item
 * that is not a BrandGroupsBean throws ClassCastException.
 */
public class CategoryGroupAdapter extends BaseQuickAdapter {
    public CategoryGroupAdapter() {
        super(R.layout.item_category_group_layout);
    }

    protected void bindGroup(BaseViewHolder helper, BrandGroupsBean bean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView category_tv = helper.getView(R.id.category_tv);
        category_tv.setText(bean.getCode());
        category_tv.setSelected(bean.isSelect());
        // The background is set in both branches so recycled views never keep a stale one; the
        // selected drawable is the same one CategoryTagsAdapter uses.
        if(bean.isSelect()){
            category_tv.setBackgroundResource(R.drawable.mall_catege_tags_selected_bg);
        }else{
            category_tv.setBackgroundResource(R.drawable.mall_catege_group_nomal_bg);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        BrandGroupsBean data = (BrandGroupsBean) item;
        bindGroup(helper,data);
    }

}

/*
 * Binds BrandTag items as selectable labels, showing each tag's name and switching category_tv
 * between the selected and normal tag backgrounds to match isSelect.
 */
package com.norrerex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.BrandTag;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Raw adapter type: items reach convert as Object and are cast, so any item that is not a BrandTag
 * throws ClassCastException.
 */
public class CategoryTagsAdapter extends BaseQuickAdapter {
    public CategoryTagsAdapter() {
        super(R.layout.item_category_tags_layout);
    }

    protected void bindTag(BaseViewHolder helper, BrandTag bean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView category_tv = helper.getView(R.id.category_tv);
        category_tv.setText(bean.getName());
        category_tv.setSelected(bean.isSelect());
        // Both branches set the background so recycled views never keep a stale one; only the
        // unselected drawable differs from CategoryGroupAdapter's.
        if(bean.isSelect()){
            category_tv.setBackgroundResource(R.drawable.mall_catege_tags_selected_bg);
        }else{
            category_tv.setBackgroundResource(R.drawable.mall_catege_tags_nomal_bg);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        BrandTag data = (BrandTag) item;
        bindTag(helper,data);
    }

}

/*
 * Binds CategoryInfo items into item_category_layout, showing each short name in category_tv and
 * copying the item's isSelect flag into the view's selected state.
 */
package com.norrerex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.CategoryInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class CategoryAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {
    public CategoryAdapter() {
        super(R.layout.item_category_layout);
    }

    protected void bindCategory(BaseViewHolder helper, CategoryInfo bean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView category_tv = helper.getView(R.id.category_tv);
        category_tv.setText(bean.getShort_name());
        // Setting the selected state on every bind, true or false, stops a recycled view from
        // carrying an earlier row's selection.
        category_tv.setSelected(bean.isSelect());
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfo data) {
        bindCategory(helper,data);
    }

}

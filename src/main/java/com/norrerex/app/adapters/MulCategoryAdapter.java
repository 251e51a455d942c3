/*
 * Binds CategoryInfo items into category rows: the short name fills the text view, and isSelect
 * sets the selected state of both the text and its check image, so each row shows whether its
 * category is picked.
 */
package com.norrerex.app.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.CategoryInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class MulCategoryAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {
    private final Context context;

    public MulCategoryAdapter(Context context) {
        super(R.layout.item_mul_category_layout);
        this.context = context;
    }


    @Override protected void convert(BaseViewHolder baseViewHolder,CategoryInfo categoryInfo) {
        bindCategory(baseViewHolder,categoryInfo);

    }

    protected void bindCategory(BaseViewHolder holder, CategoryInfo categoryInfo){
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView categoryTv = ((TextView)holder.getView(R.id.category_tv));

        categoryTv.setText(categoryInfo.getShort_name());
        // Both views are updated on every bind so that a recycled row cannot show a stale
        // selection.
        categoryTv.setSelected(categoryInfo.isSelect());
        ImageView logo = (ImageView)holder.getView(R.id.select_image);
        logo.setSelected(categoryInfo.isSelect());
    }



}

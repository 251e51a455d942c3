/*
 * Renders KeyCount entries as selectable rows. The label comes from the title, or from the name
 * when the title is empty, and the counter reads as the count followed by "条数据". Both texts switch
 * between two colors according to isSelected, and the activity from the constructor supplies the
 * color resources.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.KeyCount;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Same binding and row layout as KeyCountAdapter but with a "条数据" suffix and no check image.
 */
public class InitClassAdapter extends BaseQuickAdapter<KeyCount, BaseViewHolder> {
    private Activity activity;
    public InitClassAdapter(Activity activity) {
        super(R.layout.item_menu_layout);
        this.activity = activity;
    }
    @Override protected void convert(BaseViewHolder baseViewHolder, KeyCount keyCount) {
        bindCount(baseViewHolder, keyCount);
    }

    protected void bindCount(BaseViewHolder holder,KeyCount keyCount){
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView name = ((TextView)(holder.getView(R.id.name)));
        TextView sum = ((TextView)(holder.getView(R.id.sum)));
        // TextUtils.isEmpty treats null and "" alike, so a missing title falls back to the name.
        if (TextUtils.isEmpty(keyCount.getTitle())) {
            name.setText(CommonUtils.trimOrDefault(keyCount.getName()));
        } else {
            name.setText(CommonUtils.trimOrDefault(keyCount.getTitle()));
        }
        // With count "12" the text becomes "12条数据".
        sum.setText(CommonUtils.trimOrDefault(keyCount.getCount())+"条数据");
        // Both branches set a color because rows are recycled; without the else branch, a reused
        // row would keep the previous item's highlight.
        if (keyCount.isSelected()){
            name.setTextColor(activity.getResources().getColor(R.color.app_color_44D484));
            sum.setTextColor(activity.getResources().getColor(R.color.app_color_44D484));
        }else {
            name.setTextColor(activity.getResources().getColor(R.color.app_color_999999));
            sum.setTextColor(activity.getResources().getColor(R.color.app_color_999999));
        }
    }

}

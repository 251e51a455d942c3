/*
 * Binds KeyCount entries into item_menu_layout rows with a name, a bracketed count and a check
 * image. bindKeyCount prefers the title over the name, and isSelected drives both the text colors
 * and the check image's selected state. The colors are read through the activity passed in.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.KeyCount;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class KeyCountAdapter extends BaseQuickAdapter<KeyCount, BaseViewHolder> {
    private Activity activity;

    public KeyCountAdapter(Activity activity) {
        super(R.layout.item_menu_layout);
        this.activity=activity;
    }


    @Override protected void convert(BaseViewHolder baseViewHolder, KeyCount keyCount) {
        bindKeyCount(baseViewHolder, keyCount);
    }

    protected void bindKeyCount(BaseViewHolder holder,KeyCount keyCount){
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView name = ((TextView)(holder.getView(R.id.name)));
        TextView sum = ((TextView)(holder.getView(R.id.sum)));
        // An empty or null title falls back to the name.
        if (TextUtils.isEmpty(keyCount.getTitle())) {
            name.setText(CommonUtils.trimOrDefault(keyCount.getName()));
        } else {
            name.setText(CommonUtils.trimOrDefault(keyCount.getTitle()));
        }
        // A count of "12" is shown as "(12)".
        sum.setText("("+CommonUtils.trimOrDefault(keyCount.getCount())+")");

        // Each branch sets colors explicitly so that a recycled row does not keep the last item's
        // highlight.
        if (keyCount.isSelected()){
            name.setTextColor(activity.getResources().getColor(R.color.app_color_44D484));
            sum.setTextColor(activity.getResources().getColor(R.color.app_color_44D484));
        }else {
            name.setTextColor(activity.getResources().getColor(R.color.app_color_999999));
            sum.setTextColor(activity.getResources().getColor(R.color.app_color_999999));
        }
        ImageView logo = (ImageView)holder.getView(R.id.select_image);
        // Mirrors isSelected on the check image on each bind, so a recycled row shows the current
        // item's state.
        logo.setSelected(keyCount.isSelected());

    }
}

/*
 * A bottom sheet dialog that, once created, replaces its window background with two layers: a
 * GradientDrawable with no color set, under a white rectangle pushed down from the top by the full
 * display height.
 */
package com.raldevan.base.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Description：BottomSheetDialog
 **/

public class FixBottomSheetDialog extends BottomSheetDialog {
    private Activity activity;

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public FixBottomSheetDialog(Context context) {
        super(context);
        activity = (Activity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it overrides any window background set there.
        applyWindowBackground(this);
    }

    /**
     * 动态代码设置BottomSheetDialog的背景
     */
    private void applyWindowBackground(Dialog bottomSheetDialog) {
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽、高用
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            GradientDrawable colorDrawable = new GradientDrawable();
            //颜色
            GradientDrawable bootomDrawable = new GradientDrawable();
            //Dialog背景色
            bootomDrawable.setShape(GradientDrawable.RECTANGLE);
            bootomDrawable.setColor(Color.WHITE);
            Drawable dr[] = {colorDrawable, bootomDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(dr);
            // Insetting the white layer by the display height (for example, 2340 px on a 2340 px
            // tall display) starts it at or below the bottom edge of any window no taller than the
            // display, so only the uncolored first layer covers the visible area.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            window.setBackgroundDrawable(layerDrawable);
        }
    }
}

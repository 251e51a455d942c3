// Stand-in for hjq Toast's BlackToastStyle (toast library, not served): the view of a black toast,
// white text on a rounded dark background.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BlackToastStyle {

    public View createView(Context context, CharSequence text) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEC000000);
        background.setCornerRadius(10 * density);
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int padH = (int) (24 * density), padV = (int) (16 * density);
        view.setPadding(padH, padV, padH, padV);
        view.setBackground(background);
        return view;
    }
}

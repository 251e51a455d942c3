/*
 * A TextView that shifts its text and one left or right compound drawable so the pair is drawn
 * horizontally centered, adjusting padding and translating the canvas before the normal draw.
 */
package com.raldevan.base.app.view.dropmenux;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description：标题文本 居中
 **/

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context,
                                  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableRight = drawables[2];
        if (drawableLeft != null || drawableRight != null) {
            // Only one drawable is counted, the left one if both exist; for example, 120 px of
            // text, 10 px padding and a 30 px icon give 160 px.
            float textWidth = getPaint().measureText(getText(), 0, getText().length()) + getCompoundDrawablePadding()
                    + (drawableLeft != null ? drawableLeft.getIntrinsicWidth() : drawableRight.getIntrinsicWidth());
            if (textWidth < getWidth()) {
                if (drawableLeft != null) {
                    this.setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                } else {
                    // A right padding equal to the gap pulls the icon next to the text; in a 300
                    // px view the gap is 140, so the icon starts at 130 px.
                    this.setPadding(0, getPaddingTop(), (int) (getWidth() - textWidth), getPaddingBottom());
                }
                // Shifting by half the gap, 70 px here, moves the 160 px block to 70–230 px,
                // centered in 300 px.
                canvas.translate((getWidth() - textWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}

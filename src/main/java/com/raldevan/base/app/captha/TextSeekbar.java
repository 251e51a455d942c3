/*
 * A SeekBar that paints a fixed instruction string centered over its track after the normal
 * drawing. It uses one gray, 12dp, anti-aliased Paint set up once in the constructor.
 */
package com.raldevan.base.app.captha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.raldevan.base.app.view.seekbar.DensityUtil;

public class TextSeekbar extends AppCompatSeekBar {
    private Paint textPaint;

    public TextSeekbar(Context context) {
        this(context, null, androidx.appcompat.R.attr.seekBarStyle);
    }

    public TextSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);// 居中
        textPaint.setTextSize(DensityUtil.dp2px(context, 12.0F));// 字体大小
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setColor(Color.parseColor("#988D8D"));// 字体颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Centers the text vertically: top is negative and bottom positive, e.g. height 40, top
        // −11, bottom 3 gives 20 + 5.5 − 1.5 = 24.
        int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        // Drawn after super.onDraw so the text sits over the track and thumb.
        canvas.drawText("拖动左边滑块完成上方拼图", getWidth() / 2, baseLineY, textPaint);
    }
}

/*
 * Renders a slide-to-fit puzzle: a background image and a piece image, both scaled to the
 * available width, plus a SeekBar that moves the piece horizontally. setData decodes the Base64
 * images and derives the scale and the piece's largest offset. moveSlider maps SeekBar progress
 * from 0 to 100 onto that offset. A drag counts only if it starts near the left end; on release
 * the offset becomes a fraction of the width and goes to the OnSwipeEndListener.
 */
package com.raldevan.base.app.captha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.R;
import com.raldevan.base.app.bean.CaptchaInfo;
import com.raldevan.base.app.util.ScreenUtil;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.view.seekbar.DensityUtil;

public class CaptchaView extends LinearLayout {
    private int mProgress = 0;
    private ImageView captchaBgImage, sliderImage;
    private SeekBar seekBar;
    /**
     * isTracking marks that a touch has just begun, so the next progress change can judge where
     * the drag started; sliderAtStart keeps that judgment for the rest of the drag.
     */
    private boolean isTracking, sliderAtStart;
    private OnSwipeEndListener swipeEndListener;
    /**
     * Largest left margin for the piece in pixels: the available width minus the scaled piece
     * width.
     */
    private int maxSlideOffset;
    private int maxWidth;
    private int slideOffset = 0;
    private CaptchaInfo captcha;
    private String captchaId;

    public CaptchaView(Context context) {
        super(context);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        captchaBgImage = (ImageView) findViewById(R.id.captcha_bg_iv);
        sliderImage = (ImageView) findViewById(R.id.captcha_iv);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setMax(100);
        // Width the puzzle is drawn at, e.g. a 1080px screen at density 3 gives 1080 − 90 = 990.
        maxWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30.0F);
        Logger.d("======maxWidth======>:" + maxWidth);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 只有从左端开始拖动时才允许移动滑块
                if (isTracking) {
                    isTracking = false;
                    // The first change after a touch decides the drag: progress above 10 means it
                    // began away from the left, so the bar snaps back to 0 until the next touch.
                    sliderAtStart = progress > 10 ? false : true;
                }
                if (sliderAtStart) {
                    moveSlider(progress);
                } else {
                    seekBar.setProgress(0);
                    moveSlider(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                // Only drags that began at the left are reported; others were already held at 0.
                if (sliderAtStart) {
                    onSliderReleased();
                }
            }
        });
    }

    public void setData(CaptchaInfo captchaInfo, String captchaId) {
        // A null puzzle leaves the previous images and id in place.
        if (captchaInfo == null) return;
        this.captcha = captchaInfo;
        this.captchaId = captchaId;
        // Scale that makes the background exactly maxWidth wide, e.g. 990 / 330 = 3.0.
        float scale = (calcScale(maxWidth, captchaInfo.getBackgroundImageWidth()));
        Bitmap bgBitmap = decodeBase64Image(captchaInfo.getBackgroundImage());
        Logger.d("====bgBitmap===width===>:" + bgBitmap.getWidth());
        Logger.d("====bgBitmap===height===>:" + bgBitmap.getHeight());
        captchaBgImage.setImageBitmap(scaleBitmap(bgBitmap, scale));
        Bitmap captchaBitmap = decodeBase64Image(captchaInfo.getSliderImage());
        // With a 50px piece at scale 3.0 this gives 990 − 150 = 840.
        maxSlideOffset = (int) (maxWidth - captchaBitmap.getWidth() * scale);
        Logger.d("====captchaBitmap===width===>:" + captchaBitmap.getWidth());
        Logger.d("====captchaBitmap===height===>:" + captchaBitmap.getHeight());
        sliderImage.setImageBitmap(scaleBitmap(captchaBitmap, scale));
    }

    public Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Filtering is on so the enlarged or shrunk image is smoothed rather than blocky.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    void moveSlider(int progress) {
        Logger.d("=====move=======progress===>" + progress);
        mProgress = progress;
        // Progress 50 with maxSlideOffset 840 gives 840 / 100 × 50 = 420px.
        float offset = maxSlideOffset * 1.0F / 100.0F * progress;
        slideOffset = (int) (offset);
        Logger.d("======dx======>:" + slideOffset);
        // The cast requires the piece's parent to be a FrameLayout; requestLayout is what makes
        // the new margin take effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderImage.getLayoutParams();
        params.leftMargin = slideOffset;
        sliderImage.requestLayout();
    }

    private void onSliderReleased() {
        Logger.d("=====loose=====");
        // Offset over the full width, rounded to three decimals: 420 / 990 = 0.42424… becomes
        // 0.424.
        float value = Math.round(slideOffset / (maxWidth * 1F) * 1000.0F) / 1000F;
        float percent = value;
        Logger.d("=====percent=====" + percent);
        if (swipeEndListener != null) {
            swipeEndListener.onSwiped(captchaId, percent);
        }

    }

    public void reset() {
        seekBar.setProgress(0);
        moveSlider(0);
    }

    public Bitmap decodeBase64Image(String string) {
        Bitmap bitmap = null;
        try {
            // Expects a prefix, a comma, then the Base64 payload; input with no comma throws,
            // which is caught and yields null.
            byte[] decode = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public interface OnSwipeEndListener {
        void onSwiped(String id, float percent);
    }

    public void setCallBack(OnSwipeEndListener callBack) {
        swipeEndListener = callBack;
    }

    private float calcScale(int maxWidth, int bgWidth) {
        // Float division, so the result keeps its fraction instead of being truncated.
        return maxWidth / (bgWidth * 1F);
    }

}

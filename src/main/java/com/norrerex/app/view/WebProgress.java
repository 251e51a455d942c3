/*
 * A thin page-loading bar drawn as a filled rectangle whose width is progress percent of the view
 * width. setWebProgress is the entry point. A value under 95 while the bar is not active calls
 * show, which animates slowly from 0 toward 95 on its own. A value of 95 or more plays a fast
 * catch-up to 95, then 95 to 100 while fading out, after which the bar is hidden and reset. The
 * field state tracks idle (0), animating (1) and finishing (2), and only the end of the finishing
 * animation returns it to 0.
 */
package com.norrerex.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class WebProgress extends FrameLayout {

    //控制进度增长速度
    private static int slowDuration = 8 * 1000;
    /**
     * Durations in ms for the slow climb to 95 and the fast finish; these are static, so
     * onSizeChanged on any instance rescales them for all.
     */
    private static int fastDuration = 450;
    /**
     * Bar height in dp and colour read by init; changing them affects only bars created
     * afterwards.
     */
    public static int barHeightDp = 3;
    public static String defaultColor = "#FF171D";

    private Paint mPaint;
    private int viewWidth = 0;
    private int mColor;
    /**
     * 0 idle, 1 animating, 2 finishing; set by startAnimation, markFinishing and resetAfterFinish.
     */
    private int state = 0;
    /**
     * True from show until markFinishing; while false, the next value under 95 restarts the bar
     * through show.
     */
    private boolean active = false;
    private int barHeightPx;////Dp convert to Px
    private float progress = 0;////0~100
    private Animator mAnimator;

    /**
     * Shared by every progress animator: copies the animated value into progress and redraws,
     * which is what moves the bar.
     */
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    private final AnimatorListenerAdapter animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            resetAfterFinish();
        }
    };

    /**
     * Left empty; the bar is painted in dispatchDraw, which runs for this ViewGroup even when
     * onDraw is skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    //初始化
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mColor = Color.parseColor(defaultColor);

        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);

        // Starts as the screen width so setColor gradients have a width before layout;
        // onSizeChanged replaces it with the measured width.
        viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        barHeightPx = dpToPx(barHeightDp);
    }

    //设置进度条颜色
    public void setColor(int color) {
        this.mColor = color;
        mPaint.setColor(color);
    }

    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    public void setColor(int startColor, int endColor) {
        // The gradient spans viewWidth as it is at the time of the call, so it does not follow
        // later size changes.
        Shader shader = new LinearGradient(0, 0, viewWidth, barHeightPx, startColor, endColor, Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
    }

    public void setColor(String startColor, String endColor) {
        setColor(Color.parseColor(startColor), Color.parseColor(endColor));
    }

    /**
     * A wrap_content (AT_MOST) width is capped at the screen width, and an AT_MOST height becomes
     * the bar height, for example 3 dp at density 3 gives 9 px. Exact specs are kept as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        if (widthMode == MeasureSpec.AT_MOST
                && widthSize > getContext().getResources().getDisplayMetrics().widthPixels)
            width = getContext().getResources().getDisplayMetrics().widthPixels;
        if (heightMode == MeasureSpec.AT_MOST)
            height = barHeightPx;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // At progress 40 on a 1080 px wide view, the rectangle ends at x = 432.
        canvas.drawRect(0, 0, Float.valueOf(getWidth()) * (progress / 100), getHeight(), mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (viewWidth >= screenWidth) {
            fastDuration = 450;
            slowDuration = 8 * 1000;
        } else {
            // Scales both durations by view width over screen width so a narrower bar moves at the
            // same pixel speed: a 540 px bar on a 1080 px screen gets 4000 ms and 225 ms.
            float rate = viewWidth / Float.valueOf(screenWidth);
            slowDuration = (int) (8 * 1000 * rate);
            fastDuration = (int) (450 * rate);
        }
    }

    private void markFinishing() {//Marks the bar as finishing; the reset happens when the animation ends
        active = false;
        state = 2;
    }

    /**
     * Cancels any running animator first, so only one drives progress at a time, then sets state
     * to 1. Callers that are finishing must set state 2 afterwards, as setWebProgress does through
     * markFinishing.
     */
    private void startAnimation(boolean finishing) {
        float dest = finishing ? 100 : 95;

        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
        }

        if (progress == 0) {
            progress = 0.00000001f;
        }

        if (!finishing) {
            ValueAnimator animator = ValueAnimator.ofFloat(progress, dest);
            // Duration shrinks with the progress already made: from 0, the climb to 95 takes 0.95
            // of slowDuration, 7600 ms at full width.
            float per = 1 - progress / 100 - 0.05f;
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration((long) (per * slowDuration));
            animator.addUpdateListener(mAnimatorUpdateListener);
            animator.start();
            mAnimator = animator;
        } else {
            ValueAnimator animator = null;
            // Only a bar below 95 needs the catch-up. From 40 it takes 0.55 of fastDuration, 247
            // ms at full width, and it eases out because the DecelerateInterpolator set last
            // replaces the linear one.
            if (progress < 95) {
                animator = ValueAnimator.ofFloat(progress, 95);
                float per = 1 - progress / 100 - 0.05f;
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration((long) (per * fastDuration));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(mAnimatorUpdateListener);
            }

            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            alpha.setDuration(630);

            // Always runs 95 to 100 together with a 630 ms fade; progress ends at exactly 100,
            // which resetAfterFinish requires.
            ValueAnimator finishAnimator = ValueAnimator.ofFloat(95, 100);
            finishAnimator.setDuration(500);
            finishAnimator.addUpdateListener(mAnimatorUpdateListener);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha, finishAnimator);

            if (animator != null) {
                AnimatorSet preAnimatorSet = new AnimatorSet();
                // Chains the fade and finish after the catch-up so they start from 95.
                preAnimatorSet.play(animatorSet).after(animator);
                animatorSet = preAnimatorSet;
            }

            // The end listener goes on the outer set only, so resetAfterFinish runs once, after
            // everything has played.
            animatorSet.addListener(animatorEndListener);
            animatorSet.start();
            mAnimator = animatorSet;
        }

        state = 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animation callbacks once the view has left the window.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void resetAfterFinish() {//Hides and resets the bar once the finishing animation has reached 100
        // Hides the bar and restores progress and alpha only for a completed finish; in every case
        // state returns to idle.
        if (state == 2 && progress == 100) {
            setVisibility(GONE);
            VdsAgent.onSetViewVisibility(this, GONE);
            progress = 0;
            setAlpha(1f);
        }
        state = 0;
    }

    //Use progress animation based on progress
    public void setProgress(int progress) {
        setProgress(Float.valueOf(progress));
    }

    //dp to px
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setProgress(float progress) {
        // A 100 while idle means nothing is animating, so the bar is just hidden.
        if (state == 0 && progress == 100) {
            setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this, View.GONE);
            return;
        }

        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        }

        // Values under 95 are not drawn directly; the slow animator started by show keeps
        // advancing instead.
        if (progress < 95) {
            return;
        }

        // Ignores repeated finishing values once state is 2, so the finish animation is not
        // restarted.
        if (state != 2) {
            startAnimation(true);
        }
    }

    /**
     * Resets progress to 0 and alpha to 1 so a bar that faded out reappears, then starts the slow
     * climb.
     */
    public void show() {
        active = true;
        setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        progress = 0;
        startAnimation(false);
        setAlpha(1f);
    }

    public void hide() {
        setWebProgress(100);
    }

    /**
     * setProgress runs before markFinishing so that startAnimation's state 1 is overwritten with
     * 2, which resetAfterFinish checks when the finish ends; hide reaches this path with 100.
     */
    public void setWebProgress(int progress) {
        if (progress >= 0 && progress < 95) {
            if (!active) {
                show();
            } else {
                setProgress(progress);
            }
        } else {
            setProgress(progress);
            markFinishing();
        }
    }
}

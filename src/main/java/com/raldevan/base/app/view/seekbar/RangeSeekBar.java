/*
 * Draws a track with two round thumbs for values between 0 and 100 and maps the x of a touch to a
 * value. Every change goes through setValues, which clamps both values, keeps left not above
 * right, redraws and calls the listener; isFromUser tells a drag from setProgress. A drag picks
 * its thumb on ACTION_DOWN, keeps that choice in draggingLeft until the gesture ends, and moves
 * only that thumb.
 */
package com.raldevan.base.app.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb seek bar over the range 0..100: the user drags the thumb nearer to the touch, and
 * the listener hears each change.
 */
public class RangeSeekBar extends View {
    private static final float MIN = 0;
    private static final float MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 10 dp in pixels. It is also the inset at each end of the track, so thumbs at
     * 0 and 100 stay inside the view.
     */
    private final float radius;
    private float leftValue = MIN;
    private float rightValue = MAX;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves both thumbs (kept within 0..100, left not past right) and tells the listener.
     */
    public void setProgress(float left, float right) {
        setValues(left, right, false);
    }

    private void setValues(float left, float right, boolean fromUser) {
        leftValue = Math.max(MIN, Math.min(left, MAX));
        // Left is clamped first, then right is clamped to at least left: setProgress(70, 30) gives
        // 70 and 70, and setProgress(-5, 120) gives 0 and 100.
        rightValue = Math.max(leftValue, Math.min(right, MAX));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float toX(float value) {
        // With width 220 and radius 10, value 50 maps to 10 + 200 * 0.5 = 110.
        return radius + (getWidth() - 2 * radius) * (value - MIN) / (MAX - MIN);
    }

    private float toValue(float x) {
        float width = getWidth() - 2 * radius;
        // Before layout the width is 0, so the usable width is negative and MIN is returned
        // instead of dividing. Touches past the ends give values outside 0..100, which setValues
        // clamps.
        return width <= 0 ? MIN : MIN + (x - radius) / width * (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xFFEEEEEE);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFF44D484);
        canvas.drawLine(toX(leftValue), y, toX(rightValue), y, paint);
        canvas.drawCircle(toX(leftValue), y, radius, paint);
        canvas.drawCircle(toX(rightValue), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins. On a tie, such as both thumbs at 50, a touch at 40 takes
                // the left thumb and a touch at 60 the right one.
                draggingLeft = Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (value < leftValue);
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    setValues(Math.min(value, rightValue), rightValue, true);
                } else {
                    setValues(leftValue, Math.max(value, leftValue), true);
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

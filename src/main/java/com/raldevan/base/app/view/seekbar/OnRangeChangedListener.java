/*
 * Callbacks a RangeSeekBar makes: each clamped value change, and the start and end of a drag with
 * the thumb chosen.
 */
package com.raldevan.base.app.view.seekbar;

/**
 * Told when the thumbs of a RangeSeekBar move; isFromUser is false when setProgress moved them.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}

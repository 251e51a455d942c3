/*
 * Counts down on a TextView used as a send-code button, keeping it disabled and showing the
 * remaining whole seconds on each tick, then restoring the label and enabling it when the timer
 * finishes.
 */
package com.norrerex.app.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SendCodeTimer extends CountDownTimer {

    private TextView codeButton;

    public SendCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.codeButton = textView;
    }

    @Override
    public void onFinish() {
        codeButton.setText("发送验证码");
        codeButton.setEnabled(true);
    }

    @Override
    public void onTick(long leftTime) {
        codeButton.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows 59.
        codeButton.setText("重新发送(" + (leftTime / 1000) + ")");
    }

}

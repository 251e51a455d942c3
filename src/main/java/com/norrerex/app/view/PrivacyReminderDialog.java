/*
 * Shows a cancellable AlertDialog on each showDialog call. Only the 同意 button reaches the
 * listener; 取消, back and outside taps just dismiss it.
 */
package com.norrerex.app.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to accept the agreement before logging in; confirming means accepting it.
 */
public class PrivacyReminderDialog {
    private final Context context;
    private ConfirmListener listener;

    public PrivacyReminderDialog(Context context) {
        this.context = context;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》")
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is looked up at click time, so it may be set after
                        // showDialog; without one, 同意 only closes the dialog.
                        if (listener != null) listener.onConfirm();
                    }
                })
                .show();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

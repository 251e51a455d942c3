/*
 * Builds a fresh, non-cancellable AlertDialog on each showDialog call, and its two buttons forward
 * the user's choice to the listener. Agreeing also calls JCollectionAuth.setAuth with true, after
 * the listener has run. The listener can be set before or after the dialog is shown.
 */
package com.norrerex.app.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.jiguang.api.utils.JCollectionAuth;

/**
 * Second-chance privacy dialog, shown when the first one is declined: the user either keeps to
 * the basic service (cancel) or agrees after all (onConfirm).
 */
public class PrivacyPolicyDialog {
    private final Context context;
    private ChoiceListener listener;

    public PrivacyPolicyDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user has to pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("不同意《用户协议》和《隐私政策》，将仅为您提供基础浏览服务；同意后可使用全部功能。")
                .setCancelable(false)
                .setNegativeButton("仅浏览", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.cancel();
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is read at click time, so setting it after showDialog still
                        // works. With no listener, agreeing only closes the dialog and setAuth is
                        // not called.
                        if (listener != null) {
                            listener.onConfirm();
                            // This runs after onConfirm, so consent is passed to JCollectionAuth
                            // only once the listener has handled the choice.
                            JCollectionAuth.setAuth(context, true);
                        }
                    }
                })
                .show();
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public interface ChoiceListener {
        void cancel();

        void onConfirm();
    }
}

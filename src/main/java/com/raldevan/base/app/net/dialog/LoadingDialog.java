/*
 * Shows and hides one loading dialog per instance. The dialog is built by LoadingDialogFactory on
 * the first show call and reused on every later call.
 */
package com.raldevan.base.app.net.dialog;

import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class LoadingDialog {

    private Dialog mProgressDialog;

    /**
     * 显示加载对话框
     */
    public void show(Context context, String msg) {
        // The dialog is built only once, so the context and message of the first show call stay in
        // use and later messages are ignored.
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialogFactory.create(context, msg);
        }
        // Skipping a dialog that is already visible keeps repeated show calls from reopening it or
        // passing it to VdsAgent.showDialog again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            VdsAgent.showDialog(mProgressDialog);
        }
    }

    /**
     * 取消加载对话框
     */
    public void dismissDialog() {
        // Does nothing if show was never called or the dialog is already hidden; the dialog object
        // is kept for the next show.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}

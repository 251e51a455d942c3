/*
 * Transformer factory that wraps any Observable request with a loading dialog shown for as long as
 * the request lasts.
 */
package com.raldevan.base.app.net;

import android.app.Activity;

import com.raldevan.base.app.net.dialog.LoadingDialog;

import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * Shows a loading dialog from subscription until the request ends or is disposed. Both steps are
 * posted to the main thread, since the request itself is subscribed off it.
 */
public class LoadingTransformer {

    public static <T> ObservableTransformer<T, T> bindLoading(Activity activity) {
        // One dialog per bindLoading call; reusing the returned transformer on several requests
        // makes them share it, and doFinally dismisses it on complete, error or dispose.
        LoadingDialog dialog = new LoadingDialog();
        return upstream -> upstream
                .doOnSubscribe(d -> activity.runOnUiThread(() -> dialog.show(activity, "")))
                .doFinally(() -> activity.runOnUiThread(dialog::dismissDialog));
    }
}

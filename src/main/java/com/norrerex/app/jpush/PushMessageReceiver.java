/*
 * Forwards each JPush operation-result callback, unchanged and with its Context, to the
 * PushTagAliasHelper singleton. All result handling therefore lives in that helper, and this
 * receiver keeps no state of its own.
 */
package com.norrerex.app.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives JPush's tag, alias and mobile-number results and hands them to PushTagAliasHelper.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasHelper.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The check-tag result has its own callback, separate from the tag-operation result, and
        // goes to the matching helper method.
        PushTagAliasHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Mobile-number results take the same path as the tag and alias results.
        PushTagAliasHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
    }
}

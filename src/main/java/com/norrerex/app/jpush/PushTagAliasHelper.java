/*
 * Manages JPush registration for the signed-in user, keyed by the mobile number stored under
 * member_mobile in KvStore. initPush starts the SDK once when the push_on_off setting is true,
 * resumes push if it is stopped, and binds the number as the device alias. The enable and disable
 * methods switch the UPS channel on or off, and a successful turn-on binds the alias again. The
 * on…Result methods receive JPushMessage results and log them. A failed alias operation is retried
 * through AliasRetryHandler, and every alias call shares the static sequence counter.
 */
package com.norrerex.app.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSTurnCallBack;

import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;

public class PushTagAliasHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    private static PushTagAliasHelper instance = null;
    /**
     * This is the request id passed to setAlias and deleteAlias. setAlias calls post-increment it,
     * so the first bind sends 1 and leaves 2, and a successful alias result resets it to 1.
     */
    private static int sequence = 1;


    private PushTagAliasHelper() {
    }

    /**
     * 单例
     */
    public static PushTagAliasHelper getInstance() {
        // The outer null check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PushTagAliasHelper.class) {
                if (instance == null) {
                    instance = new PushTagAliasHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 是否已初始化推送
     */
    private volatile boolean isInit = false;

    /**
     * Alias binding needs a saved member_mobile. With an empty one, the method returns after the
     * optional init, before any resume or alias binding.
     */
    public void initPush() {
        boolean pushOn = KvStore.getInstance().getBoolean("push_on_off", false);
        Logger.d(TAG, "======isInit 111======>:" + isInit);
        Logger.d(TAG, "======pushOn======>:" + pushOn);
        // isInit limits JPushInterface.init to one call per helper instance, and only when the
        // stored push setting is on; with the setting off, the SDK is not initialised here.
        if (!isInit && pushOn) {
            JPushInterface.init(ApplicationHelper.getApplicationContext());
            isInit = true;
            Logger.d(TAG, "======isInit 222======>:" + isInit);
        }
        String username = KvStore.getInstance().getString("member_mobile", "");
        if (TextUtils.isEmpty(username)) return;
        boolean pushStopped = JPushInterface.isPushStopped(ApplicationHelper.getApplicationContext());
        Logger.d(TAG, "======pushStopped======>:" + pushStopped);
        // 初始化后，设置推送状态
        if (pushStopped && pushOn) {
            // Resume runs only when push is stopped and push_on_off is true.
            JPushInterface.resumePush(ApplicationHelper.getApplicationContext());
        }
        if (pushOn) {
            // 初始化后，设置别名
            JPushInterface.setAlias(ApplicationHelper.getApplicationContext(), sequence++, username);
        }
    }

    /**
     * 停止推送并删除设备别名。
     */
    public void stopPushAndDeleteAlias() {
        JPushInterface.deleteAlias(ApplicationHelper.getApplicationContext(), sequence);
        JPushInterface.stopPush(ApplicationHelper.getApplicationContext());
    }


    /**
     * 开启 Push/UPS 通道
     */
    public void enablePushUps() {
        JPushUPSManager.turnOnPush(ApplicationHelper.getApplicationContext(), new UPSTurnCallBack() {
            @Override
            public void onResult(Object o) {
                // The callback receives an untyped Object and casts it to TokenResult, so any
                // other type would throw ClassCastException.
                onTurnOnResult((TokenResult) o);
            }

            public void onTurnOnResult(TokenResult result) {
                Logger.d("==========turnOnPush=========>:" + result.toString());
                // Only a return code of 0 binds the alias again, using the stored mobile number
                // and the next sequence value.
                if (result.getReturnCode() == 0) {
                    String mobile = KvStore.getInstance().getString("member_mobile", "");
                    //操作成功后，重新设置设备别名
                    JPushInterface.setAlias(ApplicationHelper.getApplicationContext(), sequence++, mobile);
                }
            }
        });
    }

    /**
     * 关闭 Push/UPS 通道
     */
    public void disablePushUps() {
        JPushUPSManager.turnOffPush(ApplicationHelper.getApplicationContext(), new UPSTurnCallBack() {
            @Override
            public void onResult(Object o) {
                onTurnOffResult((TokenResult) o);
            }

            public void onTurnOffResult(TokenResult result) {
                Logger.d(TAG, "======turnOffPush======>:" + result.toString());
            }
        });
    }


    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // This local sequence shadows the static counter, so it holds the id echoed back in the
        // result, not the next id to send.
        int sequence = jPushMessage.getSequence();
        Logger.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());
        Logger.i(TAG, "tags size:" + jPushMessage.getTags().size());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.i(TAG, "action - modify tag Success,sequence:" + sequence);
        } else {
            String logs = "Failed to modify tags";
            if (jPushMessage.getErrorCode() == 6018) {
                logs += ", tags is exceed limit need to clean";
            }
            logs += ", errorCode:" + jPushMessage.getErrorCode();
            Logger.e(TAG, logs);
        }
    }


    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.i(TAG, "action - onCheckTagOperatorResult, sequence:" + jPushMessage.getSequence() + ",checktag:" + jPushMessage.getCheckTag());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.i(TAG, "modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            Logger.e(TAG, "Failed to modify tags, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Logger.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.i(TAG, "action - modify alias Success,sequence:" + sequence);
            // The class name is needed here because the local sequence shadows the static field; a
            // success restarts the counter at 1.
            PushTagAliasHelper.sequence = 1;
        } else {
            Logger.e(TAG, "Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
            Logger.e(TAG, "===onAliasOperatorResult errorCode====" + jPushMessage.getErrorCode());
            // what = 100 is the code AliasRetryHandler acts on, and the message is delivered after
            // 1000 * 60 = 60,000 ms. If the retried call fails too, this path schedules another
            // retry, so retries repeat every minute for as long as alias calls keep failing.
            Message message = Message.obtain();
            message.what = 100;
            //60 秒后交给handler重试
            retryHandler.sendMessageDelayed(message, 1000 * 60);
        }
    }

    /**
     * 设置别名失败后的重试
     */
    private final AliasRetryHandler retryHandler = new AliasRetryHandler();

    /**
     * As a static nested class it holds no reference to the helper and reaches the shared static
     * sequence directly.
     */
    static class AliasRetryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    JPushInterface.resumePush(ApplicationHelper.getApplicationContext());
                    // 读取已登录用户的手机号
                    String username = KvStore.getInstance().getString("member_mobile", "");
                    Logger.d("===alias====>:" + username);
                    // The number is read again at retry time, so a logout during the 60-second
                    // wait turns the retry into an alias deletion instead of a new binding.
                    if (TextUtils.isEmpty(username)) {
                        //未登录时删除别名
                        JPushInterface.deleteAlias(ApplicationHelper.getApplicationContext(), sequence);
                    } else {
                        //重设Alias
                        JPushInterface.setAlias(ApplicationHelper.getApplicationContext(), sequence++, username);
                    }
                    break;
            }
        }
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Logger.i(TAG, "action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.i(TAG, "action - set mobile number Success,sequence:" + sequence);
        } else {
            Logger.e(TAG, "Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode());
        }
    }


}

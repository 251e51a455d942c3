/*
 * Restricts the push SDK at startup, then re-enables its data collection and starts analytics only
 * once the stored privacy agreement flag is true. Push itself starts only for a logged-in user
 * whose stored push switch is on.
 */
package com.norrerex.app;

import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.norrerex.app.jpush.PushTagAliasHelper;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every launch before the agreement check, so without agreement the push SDK stays
        // restricted.
        disableCollection(this);
        boolean hasAgree = KvStore.getInstance().getBoolean(VersionTags.agreeUserPrivateTag, false);
        if (hasAgree) {
            //设置为true后允许极光推送收集用户信息
            JCollectionAuth.setAuth(this, true);
            // Defaults to false, so push stays off until the user turns the switch on.
            boolean push_on_off = KvStore.getInstance().getBoolean("push_on_off", false);

            GrowingAnalytics.getInstance().init();
            // sdk开关
            if (UserSession.getInstance().isLogin() && push_on_off) {
                PushTagAliasHelper.getInstance().initPush();
            }
        }
    }

    /**
     * 禁用极光推送的信息收集、自启动和智能推送
     */
    void disableCollection(Context cxt) {
        //设置为false后禁止极光推送收集用户信息
        JCollectionAuth.setAuth(cxt, false);
        // onCreate never re-enables these, so auto-wakeup and smart push stay off even after
        // agreement.
        JCollectionAuth.enableAutoWakeup(cxt, false);
        JPushInterface.setSmartPushEnable(cxt, false);
    }
}

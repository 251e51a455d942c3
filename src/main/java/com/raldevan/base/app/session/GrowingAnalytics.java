/*
 * Wraps the GrowingIO SDK in a lazily created singleton so the app configures it once, names
 * screens and sends events. init builds a Configuration with the channel name from CommonUtils and
 * switches off several device-identifier collectors, and UserSession.saveLogin calls it after a
 * login is stored. Page names get a fixed prefix, and the other methods send named events, some
 * with a JSONObject of properties.
 */
package com.raldevan.base.app.session;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.StringEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowingAnalytics {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile GrowingAnalytics instance;

    public static GrowingAnalytics getInstance() {
        if (instance == null) {
            synchronized (GrowingAnalytics.class) {
                if (instance == null) {
                    instance = new GrowingAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Static guard so repeated init calls, such as one per login, start the SDK only once per
     * process.
     */
    private static boolean isInit = false;

    //init()初始化；
    public void init() {
        if (!isInit) {
            Logger.d("=========initGrowingIO========");
            Configuration configuration = new Configuration();
            configuration.setChannel(CommonUtils.getChannelName());
            // All fragments are tracked automatically, and the setters that follow turn off
            // collection of the Google ad id, Android id, IMEI, running-process list and clipboard
            // contents.
            configuration.trackAllFragments();
            configuration.setGoogleAdIdEnable(false);
            configuration.setAndroidIdEnable(false);
            configuration.setImeiEnable(false);
            configuration.setRequireAppProcessesEnabled(false);
            configuration.setReadClipBoardEnable(false);
            // The cast requires ApplicationHelper to return the Application object itself, not
            // some other Context.
            GrowingIO.startWithConfiguration((Application) ApplicationHelper.getApplicationContext(), configuration);

            // Set only after startWithConfiguration returns, so if that call throws, a later init
            // tries again.
            isInit = true;
        }
    }

    /**
     * 设置登录用户 ID
     * @param deviceId
     */
    public void setUserId(String deviceId) {
        // The device id goes through StringEncoder.encode twice, and that twice-encoded value, not
        // the raw id, is logged and becomes the SDK user id.
        String user_id = StringEncoder.encode(StringEncoder.encode(deviceId));
        Logger.d("===========>:"+user_id);
        GrowingIO.getInstance().setUserId(user_id);
    }

    /**
     * 设置 Activity 页面名称
     * @param activity  Android Activity
     * @param pageName  页面名称
     */
    public void setActivityPageName(Activity activity,String pageName) {
        // Every activity page name gets the same fixed prefix, so a pageName of Home is reported
        // as that prefix followed by Home; fragments get the same prefix.
        GrowingIO.getInstance().setPageName(activity,"示例app_Android_"+pageName);
    }

    /**
     * 设置 Fragment 页面名称
     * @param fragment  Android fragment
     * @param pageName  页面名称
     */
    public void setFragmentPageName(Fragment fragment,String pageName) {
        GrowingIO.getInstance().setPageName(fragment,"示例app_Android_"+pageName);
    }

    /**
     * 发送带属性的事件请求
     * @param eventName 事件名称
     * @param varibles  事件属性
     */
    public void trackWithProps(String eventName, JSONObject varibles) {
        GrowingIO.getInstance().track(eventName, varibles);
    }

    /**
     * 发送事件请求
     * @param eventName 事件名称
     */
    public void track(String eventName) {
        GrowingIO.getInstance().track(eventName);
    }

    /**
     * Sends event mp_ldym with one property, mp_tdym, holding the argument; if put throws a
     * JSONException it is only printed and no event is sent.
     */
    public void trackYearEvent(String mp_tdym) {
        GrowingIO growingIO = GrowingIO.getInstance();
        try {
            JSONObject varibles = new JSONObject();
            varibles.put("mp_tdym", mp_tdym);
            growingIO.track("mp_ldym", varibles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires one fixed event with no properties; trackRegister forwards here.
     */
    public void trackPolicyAgreed(){
        GrowingIO.getInstance().track("mp_zcdly_xyhzccg");
    }

    // Other names callers use for the calls above.
    public void setPageName(Activity activity, String pageName) {
        setActivityPageName(activity, pageName);
    }

    /**
     * Delegates to setActivityPageName just as setPageName does; no separate view event is sent
     * here.
     */
    public void trackPageView(Activity activity, String pageName) {
        setActivityPageName(activity, pageName);
    }

    public void trackEvent(String eventName) {
        track(eventName);
    }

    public void track2(String eventName) {
        track(eventName);
    }

    public void trackRegister() {
        trackPolicyAgreed();
    }

    /**
     * 登录方式事件
     * @param loginType 登录方式
     */
    public void trackLogin(String loginType) {
        // Wraps loginType in a login_type property and sends it as the login event through
        // trackWithProps; on a JSONException nothing is sent.
        try {
            JSONObject varibles = new JSONObject();
            varibles.put("login_type", loginType);
            trackWithProps("login", varibles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Keeps the logged-in member's profile and a few counters in KvStore under fixed keys, and
 * announces logins through EventBus. saveLogin writes the profile, sets the is_login flag and the
 * agreement flag, then posts LoginEvent and AliasOperateEvent and starts analytics; saveUserInfo
 * only refreshes the profile. isLogin gates the counter getters and setters, so they read and
 * store 0 while logged out. clearUser blanks every key this class writes except the agreement
 * flag.
 */
package com.raldevan.base.app.session;

import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.model.AliasOperateEvent;
import com.raldevan.base.app.model.LoginEvent;
import com.raldevan.base.app.util.KvStore;

import org.greenrobot.eventbus.EventBus;

public class UserSession {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * A null userInfo is ignored, so no flag, event or analytics start happens. Each getter value
     * goes straight to putString, so a null field is passed on as is.
     */
    public void saveLogin(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        KvStore.getInstance().putBoolean("is_login", true);
        KvStore.getInstance().putString("token", userInfo.getToken());
        KvStore.getInstance().putString("member_id", userInfo.getMember_id());
        KvStore.getInstance().putString("member_name", userInfo.getMember_name());
        KvStore.getInstance().putString("member_mobile", userInfo.getMember_mobile());
        KvStore.getInstance().putString("member_avatar", userInfo.getMember_avatar());
        KvStore.getInstance().putString("member_nickname", userInfo.getMember_nickname());
        KvStore.getInstance().putString("member_sex", userInfo.getMember_sex());
        KvStore.getInstance().putString("member_birthday", userInfo.getMember_birthday());
        KvStore.getInstance().putString("member_company", userInfo.getMember_company());
        KvStore.getInstance().putString("member_address", userInfo.getMember_address());

        // Logging in also sets the VersionTags.agreeUserPrivateTag flag, which clearUser leaves
        // untouched.
        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
        // Posted only after every key is written, so subscribers that read UserSession already see
        // the new profile and isLogin() returning true.
        postLoginEvent();
        // The main screen binds the push alias to the member's phone.
        EventBus.getDefault().post(new AliasOperateEvent());
        // The static guard in GrowingAnalytics turns this into a no-op on every login after the
        // first in the same process.
        GrowingAnalytics.getInstance().init();
    }

    /**
     * Rewrites the same profile keys as saveLogin, token included, but leaves is_login and the
     * agreement flag alone and posts no events, so it refreshes an existing session without
     * announcing a login.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        KvStore.getInstance().putString("token", userInfo.getToken());
        KvStore.getInstance().putString("member_id", userInfo.getMember_id());
        KvStore.getInstance().putString("member_name", userInfo.getMember_name());
        KvStore.getInstance().putString("member_mobile", userInfo.getMember_mobile());
        KvStore.getInstance().putString("member_avatar", userInfo.getMember_avatar());
        KvStore.getInstance().putString("member_nickname", userInfo.getMember_nickname());
        KvStore.getInstance().putString("member_sex", userInfo.getMember_sex());
        KvStore.getInstance().putString("member_birthday", userInfo.getMember_birthday());
        KvStore.getInstance().putString("member_company", userInfo.getMember_company());
        KvStore.getInstance().putString("member_address", userInfo.getMember_address());
    }

    public void postLoginEvent() {
        EventBus.getDefault().post(new LoginEvent());
    }

    public boolean isLogin() {
        // Defaults to false when the key was never written, for example on a fresh install.
        return KvStore.getInstance().getBoolean("is_login", false);
    }

    public String getPhone() {
        return KvStore.getInstance().getString("member_mobile", "");
    }

    public String getMemberId() {
        return KvStore.getInstance().getString("member_id", "");
    }

    /**
     * Rebuilds a UserInfo from the stored keys, each missing key becoming an empty string; the
     * token is not copied into it.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setMember_id(KvStore.getInstance().getString("member_id", ""));
        userInfo.setMember_name(KvStore.getInstance().getString("member_name", ""));
        userInfo.setMember_mobile(KvStore.getInstance().getString("member_mobile", ""));
        userInfo.setMember_nickname(KvStore.getInstance().getString("member_nickname", ""));
        userInfo.setMember_avatar(KvStore.getInstance().getString("member_avatar", ""));
        userInfo.setMember_sex(KvStore.getInstance().getString("member_sex", ""));
        userInfo.setMember_birthday(KvStore.getInstance().getString("member_birthday", ""));
        userInfo.setMember_company(KvStore.getInstance().getString("member_company", ""));
        userInfo.setMember_address(KvStore.getInstance().getString("member_address", ""));
        return userInfo;
    }

    /**
     * While logged out the argument is ignored and 0 is stored, so setBrandMonitorNum(5) with
     * isLogin() false writes 0. synchronized locks the singleton, so the three counter setters
     * never run at the same time.
     */
    public synchronized void setBrandMonitorNum(int brandMonitorNum) {
        if (isLogin()) {
            KvStore.getInstance().putInt("monitor_brand_num", brandMonitorNum);
        } else {
            KvStore.getInstance().putInt("monitor_brand_num", 0);
        }
    }

    public int getBrandMonitorNum() {
        // Returns 0 while logged out, even if a non-zero count is still stored.
        if (isLogin()) {
            return KvStore.getInstance().getInt("monitor_brand_num", 0);
        } else {
            return 0;
        }
    }


    /**
     * Same login rule as setBrandMonitorNum, applied to monitor_patent_num.
     */
    public synchronized void setPatentMonitorNum(int patentMonitorNum) {
        if (isLogin()) {
            KvStore.getInstance().putInt("monitor_patent_num", patentMonitorNum);
        } else {
            KvStore.getInstance().putInt("monitor_patent_num", 0);
        }
    }

    public int getPatentMonitorNum() {
        if (isLogin()) {
            return KvStore.getInstance().getInt("monitor_patent_num", 0);
        } else {
            return 0;
        }
    }

    /**
     * Same login rule, applied to collection_num.
     */
    public synchronized void setCollectionNum(int collectionNum) {
        if (isLogin()) {
            KvStore.getInstance().putInt("collection_num", collectionNum);
        } else {
            KvStore.getInstance().putInt("collection_num", 0);
        }
    }

    public int getCollectionNum() {
        if (isLogin()) {
            return KvStore.getInstance().getInt("collection_num", 0);
        } else {
            return 0;
        }
    }

    /**
     * Clears is_login first, then empties the token and profile strings, turns off push_on_off and
     * message_on_off and zeroes the three counters. The keys are overwritten with empty, false or
     * 0 values rather than deleted with removeKey.
     */
    public void clearUser() {
        KvStore.getInstance().putBoolean("is_login", false);
        KvStore.getInstance().putString("token", "");
        KvStore.getInstance().putString("member_id", "");
        KvStore.getInstance().putString("member_mobile", "");
        KvStore.getInstance().putString("member_name", "");
        KvStore.getInstance().putString("member_avatar", "");
        KvStore.getInstance().putString("member_nickname", "");
        KvStore.getInstance().putString("member_sex", "");
        KvStore.getInstance().putString("member_birthday", "");
        KvStore.getInstance().putString("member_company", "");
        KvStore.getInstance().putString("member_address", "");

        KvStore.getInstance().putBoolean("push_on_off", false);
        KvStore.getInstance().putBoolean("message_on_off", false);
        KvStore.getInstance().putInt("monitor_brand_num", 0);
        KvStore.getInstance().putInt("monitor_patent_num", 0);
        KvStore.getInstance().putInt("collection_num", 0);
    }
}

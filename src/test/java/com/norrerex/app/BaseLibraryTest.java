/*
 * Checks three base-library paths. MyApplication.onCreate turns on collection only once the
 * privacy flag is in KvStore. UserSession writes the login to MMKV and clears it. LoginManager
 * starts PhoneLoginActivity and stores the given info type.
 */
package com.norrerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.growingio.android.sdk.collection.GrowingIO;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jiguang.api.utils.JCollectionAuth;

/** The application start, the session store and the login entry of the base library. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void startKeepsCollectionOffUntilPrivacyTermsAreAgreed() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Robolectric has already created the application once before the flag was set, so
        // collection must still be off.
        assertFalse(JCollectionAuth.isAuth());

        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
        // onCreate is run again directly, so it reads the flag just stored.
        app.onCreate();
        assertTrue(JCollectionAuth.isAuth());
        assertTrue(GrowingIO.getInstance().isStarted());
    }

    @Test
    public void savedLoginIsReadBackAfterReopeningTheStoreAndClearUserEmptiesIt() {
        UserInfo user = new UserInfo();
        user.setMember_id("m42");
        user.setMember_mobile("13800000000");
        user.setMember_name("张三");
        UserSession.getInstance().saveLogin(user);

        MMKV.initialize(ApplicationProvider.getApplicationContext());
        // A fresh default instance after initialize shows that the values reached the store
        // itself, under is_login and member_id.
        MMKV reopened = MMKV.defaultMMKV();
        assertTrue(reopened.getBoolean("is_login", false));
        assertEquals("m42", reopened.decodeString("member_id", ""));
        assertEquals("13800000000", UserSession.getInstance().getPhone());
        assertEquals("张三", UserSession.getInstance().getUserInfo().getMember_name());

        UserSession.getInstance().clearUser();
        assertFalse(UserSession.getInstance().isLogin());
        // After clearUser, the member id reads as an empty string.
        assertEquals("", UserSession.getInstance().getMemberId());
    }

    @Test
    public void loginWithoutOneClickOpensThePhoneLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().login(activity, "1.00");
        // Runs the main-looper tasks so that a posted start of the login screen happens before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norrerex.app.activities.PhoneLoginActivity", next.getComponent().getClassName());
        // The info type passed to login is kept in KvStore under info_type.
        assertEquals("1.00", KvStore.getInstance().getString("info_type", ""));
    }
}

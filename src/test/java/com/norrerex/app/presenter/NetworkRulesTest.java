/*
 * Runs presenters against the server reached through TestSupport and checks what reaches a
 * recording view. The first test drives AccountPresenter through a failed code login, an SMS
 * request and a successful login with the code the server recorded. The second expires every login
 * on the server and checks that a MyNumPresenter request ends the session and starts the phone
 * login screen from MainActivity. Both tests block with TestSupport.waitUntil, because results
 * arrive asynchronously after the presenter call returns.
 */
package com.norrerex.app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.norrerex.app.MainActivity;
import com.norrerex.app.TestSupport;
import com.norrerex.app.bean.MyNumBean;
import com.norrerex.app.view2.AccountView;
import com.norrerex.app.view2.MyNumView;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

/** The rules every job rests on: a presenter's request through RetrofitClient, its errors, an expired login. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /** A view that keeps what the presenter hands it. */
    static class Recorder implements AccountView, MyNumView {
        /**
         * Each field keeps only the latest value handed over and stays null until then; the tests
         * poll these fields to learn that a response arrived.
         */
        UserInfo user;
        String error;
        List<MyNumBean> nums;

        /**
         * Binds to a new BehaviorSubject that never emits a lifecycle event, so requests are never
         * cut off by the view's lifecycle during a test; both bindLifeToEvent overloads reuse it.
         */
        public <T> LifecycleTransformer<T> bindLifecycle() {
            return RxLifecycle.bind(BehaviorSubject.create());
        }

        public <T> LifecycleTransformer<T> bindLifeToEvent(ActivityEvent event) {
            return bindLifecycle();
        }

        public <T> LifecycleTransformer<T> bindLifeToEvent(FragmentEvent event) {
            return bindLifecycle();
        }

        public void showUserInfo(UserInfo userInfo) {
            user = userInfo;
        }

        /**
         * showUserInfoWithTag, showError and showSuccess ignore their input; only showUserInfo,
         * showLoadError and showMyNums record anything.
         */
        public void showUserInfoWithTag(UserInfo userInfo, String tag) {
        }

        public void showError(String msg) {
        }

        public void showSuccess() {
        }

        public void showLoadError(String msg) {
            error = msg;
        }

        public void showMyNums(List<MyNumBean> data) {
            nums = data;
        }
    }

    /**
     * Builds the parameter map for a code login: Action mobileLogin plus the phone number and the
     * SMS code.
     */
    private HashMap<String, String> codeLogin(String phone, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "mobileLogin");
        params.put("mobile", phone);
        params.put("code", code);
        return params;
    }

    @Test
    public void presenterGetsTheParsedBeanOrTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountPresenter presenter = new AccountPresenter();
        Recorder view = new Recorder();
        presenter.attachView(view);

        // A code the server never sent fails: the server's message arrives through showLoadError
        // and no user is shown.
        presenter.loadUserInfo(activity, codeLogin("13900000001", "000000"));
        TestSupport.waitUntil(() -> view.error != null);
        assertEquals("验证码错误", view.error);
        assertNull(view.user);

        // Asks the server to send a code, waits until it has recorded one for this number, then
        // logs in with that exact code.
        HashMap<String, String> send = new HashMap<>();
        send.put("Action", "sendMessage");
        send.put("type", "7");
        send.put("mobile", "13900000001");
        presenter.submitVerify(activity, send);
        TestSupport.waitUntil(() -> TestSupport.server().lastSmsCode("13900000001") != null);
        presenter.loadUserInfo(activity, codeLogin("13900000001", TestSupport.server().lastSmsCode("13900000001")));
        // view.error still holds the earlier message, so success is detected only by user becoming
        // non-null.
        TestSupport.waitUntil(() -> view.user != null);
        assertEquals("13900000001", view.user.getMember_mobile());
    }

    @Test
    public void anExpiredLoginClearsTheSessionAndAsksForLoginAgain() {
        KvStore.getInstance().putBoolean("first_open", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logs in, then makes the server treat every existing login as expired, so the next
        // request is rejected.
        TestSupport.loginAs("13900000002");
        TestSupport.server().expireLogins();

        MyNumPresenter presenter = new MyNumPresenter();
        presenter.attachView(new Recorder());
        // The request carries no parameters; only the reaction to the expired login matters here.
        presenter.loadMyNums(main, new HashMap<>());
        TestSupport.waitUntil(() -> !UserSession.getInstance().isLogin());
        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes to check that the phone login screen was opened.
        TestSupport.waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.norrerex.app.activities.PhoneLoginActivity",
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserSession.getInstance().isLogin());
    }
}

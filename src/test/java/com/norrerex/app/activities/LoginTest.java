/*
 * Drives the login and account screens end to end under Robolectric against the BackendServer from
 * TestSupport. Each test fetches that server first, which points the app at it and resets the
 * one-click token and push-alias hooks. Helpers start an activity through its full setup, fill in
 * fields, click views found by exact text, and wait for a toast or a closed screen while the main
 * looper runs. Tests then check the toast text, the result code 200 that a finished login screen
 * sets, and the phone that UserSession holds. The WeChat helper does the WeChat app's part by
 * feeding a code issued by the server straight to WXEntryActivity.onResp.
 */
package com.norrerex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.wxapi.WXEntryActivity;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.PasswordEncoder;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import stubserver.BackendServer;

/** Login and account: one-click, SMS code, password, WeChat, reset, changes, cancel, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * setup() takes the activity through create, start, resume and becoming visible, so views and
     * listeners are ready when this returns; a null intent is allowed.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The cast assumes the id belongs to an EditText; any other view type throws
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no toast has been shown since the last ShadowToast.reset(), which
     * passwordLogin uses to wait for a fresh one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view with the given text (the XML onClick views have no id). */
    private static void clickText(Activity a, String text) {
        // findViewsWithText matches any view whose text contains the search text, ignoring case,
        // so the exact-match filter below is needed to avoid clicking a longer label.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get() throws NoSuchElementException when no view has exactly this text, which fails the
        // test at the click.
        found.stream().filter(v -> text.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    /** A second click on a debounced (MultiClickListener) button only counts after its interval. */
    private static void clickAgain(View v) throws InterruptedException {
        // A real wall-clock sleep, because the debounce interval is measured in real time; idling
        // the Robolectric looper alone would not let the second click through.
        Thread.sleep(810);
        v.performClick();
    }

    /** Logs in on the password screen; true when it logged in and closed. */
    private boolean passwordLogin(String account, String pwd) {
        AccountLoginActivity a = start(AccountLoginActivity.class, null);
        type(a, R.id.phone_et, account);
        type(a, R.id.password_et, pwd);
        // Ticks the policy agreement first; without it the login click shows a reminder dialog
        // instead of logging in, as the SMS refusal test shows.
        a.findViewById(R.id.agree_iv).performClick();
        // Clears earlier toasts so the wait below ends on the toast from this click, success or
        // failure, rather than on an old one.
        ShadowToast.reset();
        a.findViewById(R.id.account_login_tv).performClick();
        TestSupport.waitUntil(() -> toast() != null);
        // A wrong password leaves the screen open, so this is false; only a successful login both
        // finishes the screen and sets result 200.
        return a.isFinishing() && shadowOf(a).getResultCode() == 200;
    }

    /** WeChat hands its callback screen a sign-in code for this WeChat user, as the page that asked expects. */
    private void weChatCallback(BackendServer server, String page, String unionId) {
        KvStore.getInstance().putString("wx_login_from", page); // the page writes it when WeChat is installed
        SendAuth.Resp resp = new SendAuth.Resp();
        // The server ties the issued code to this unionId, so the exchange reports that WeChat
        // user back to the app.
        resp.code = server.issueWeChatCode(unionId);
        // A new SendAuth.Resp has errCode 0, which equals ERR_OK, so onResp takes the
        // token-exchange branch. It is called directly on the already-finished activity, because
        // only onResp's logic matters here.
        start(WXEntryActivity.class, new Intent()).onResp(resp);
    }

    @Test
    public void oneClickLoginFallsBackToPhoneLoginThenExchangesATokenAndRefreshesTheWaitingScreen() {
        BackendServer server = TestSupport.server();
        SettingActivity setting = start(SettingActivity.class, null);
        View logout = setting.findViewById(R.id.login_out);
        // A guest sees no logout button; it only appears once a session exists.
        assertEquals(View.GONE, logout.getVisibility());

        setting.findViewById(R.id.modify_pw_layout).performClick();
        // With no one-click token set (TestSupport.server() clears it), the tap falls back to the
        // SMS phone-login screen.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        JVerificationInterface.setTestToken(server.issueOneClickToken("13708000101"));
        setting.findViewById(R.id.modify_pw_layout).performClick();
        // The logout button turning visible shows the waiting settings screen refreshed itself
        // after the token exchange logged the member in.
        TestSupport.waitUntil(() -> logout.getVisibility() == View.VISIBLE);
        assertEquals("13708000101", UserSession.getInstance().getPhone());
        // This time no screen was started, because one-click login succeeded in place.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void oneClickTokenTheServerRefusesShowsTheFailureMessage() {
        TestSupport.server();
        SettingActivity setting = start(SettingActivity.class, null);
        // A token the server never issued, so the server refuses the exchange.
        JVerificationInterface.setTestToken("oc-unknown");
        setting.findViewById(R.id.modify_pw_layout).performClick();
        TestSupport.waitUntil(() -> "登录失败，请使用其他方式登录".equals(toast()));
        assertFalse(UserSession.getInstance().isLogin());
        String[] page = new String[1];
        JVerificationInterface.dismissLoginAuthActivity(false, (code, content) -> page[0] = content);
        // The test hook reports whether the authorization page was still open when asked to close
        // it.
        assertEquals("auth page closed", page[0]); // it stayed open for another way to log in
    }

    @Test
    public void smsLoginSendsACodeStartsTheCountdownAndLogsIn() {
        BackendServer server = TestSupport.server();
        PhoneLoginActivity a = start(PhoneLoginActivity.class, null);
        TextView send = a.findViewById(R.id.sendMsg);
        type(a, R.id.phone_et, "13708000201");
        send.performClick();
        // The send button becomes disabled once the countdown starts.
        TestSupport.waitUntil(() -> !send.isEnabled());
        // The label counts down from 60, and a tick may already have passed before this check, so
        // either 60 or 59 is accepted.
        assertTrue(send.getText().toString().matches("重新发送\\((60|59)\\)"));

        // The server records the code it sent, so the test types exactly that code.
        type(a, R.id.code_et, server.lastSmsCode("13708000201"));
        a.findViewById(R.id.agree_iv).performClick();
        a.findViewById(R.id.account_login_tv).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("登录成功", toast());
        assertEquals("13708000201", UserSession.getInstance().getPhone());
    }

    @Test
    public void smsLoginRefusesABadPhoneAnEmptyCodeAnUnagreedPolicyAndAWrongCode() throws Exception {
        TestSupport.server();
        PhoneLoginActivity a = start(PhoneLoginActivity.class, null);
        View login = a.findViewById(R.id.account_login_tv);
        // Seven digits is too short for a phone number, so the check fails on the device before
        // any request is made.
        type(a, R.id.phone_et, "1370800");
        login.performClick();
        assertEquals("请输入正确的手机号", toast());

        type(a, R.id.phone_et, "13708000202");
        // The login button is debounced, so every later click here goes through clickAgain or it
        // would be ignored.
        clickAgain(login);
        assertEquals("请输入验证码", toast());

        // No code was ever requested for this number, so 000000 cannot match; the policy box is
        // still unticked, which brings up the reminder dialog.
        type(a, R.id.code_et, "000000");
        clickAgain(login);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "验证码错误".equals(toast()));
        // Confirming the reminder ticks the agreement and lets the login go on to the server,
        // which then rejects the code.
        assertTrue(a.findViewById(R.id.agree_iv).isSelected());
        assertFalse(a.isFinishing());
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void passwordLoginSendsTheEncodedPasswordAndAWrongOneShowsTheServerMessage() {
        // The server stores the encoded form, so login can only succeed if the app encodes the
        // typed password the same way before sending it.
        TestSupport.server().setPassword("13708000301", PasswordEncoder.encode("abc12345"));
        assertFalse(passwordLogin("13708000301", "abc99999"));
        assertEquals("账号或密码错误", toast());

        assertTrue(passwordLogin("13708000301", "abc12345"));
        assertEquals("登录成功", toast());
        assertEquals("13708000301", UserSession.getInstance().getPhone());
    }

    @Test
    public void weChatLoginWithoutTheAppSaysSoAndANewWeChatMemberBindsAPhoneThenLogsInDirectly() {
        BackendServer server = TestSupport.server();
        PhoneLoginActivity login = start(PhoneLoginActivity.class, null);
        login.findViewById(R.id.agree_iv).performClick();
        login.findViewById(R.id.wx_login).performClick();
        // Under Robolectric WeChat is not installed, so the button only shows the install prompt
        // and writes no origin page; weChatCallback stores it instead.
        assertEquals("请安装微信", toast());

        weChatCallback(server, "phone_page", "union-401");
        // A unionId with no member behind it makes the login screen open the phone-binding screen,
        // which arrives asynchronously after the token exchange.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = start(BindPhoneActivity.class, shadowOf(login).getNextStartedActivity());
        type(bind, R.id.phone_et, "13708000401");
        bind.findViewById(R.id.sendMsg).performClick();
        TestSupport.waitUntil(() -> server.lastSmsCode("13708000401") != null);
        type(bind, R.id.code_et, server.lastSmsCode("13708000401"));
        // The bind button is clicked by its label because it has no id.
        clickText(bind, "绑定");
        TestSupport.waitUntil(bind::isFinishing);
        // Binding logs in and also closes the login screen that started the WeChat sign-in, with
        // result 200.
        assertTrue(login.isFinishing());
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("13708000401", UserSession.getInstance().getPhone());

        UserSession.getInstance().clearUser();
        AccountLoginActivity account = start(AccountLoginActivity.class, null);
        // The same unionId is now bound to a phone, so this time the WeChat callback logs in
        // directly and closes the password screen without asking to bind.
        weChatCallback(server, "account_page", "union-401");
        TestSupport.waitUntil(account::isFinishing);
        assertEquals("13708000401", UserSession.getInstance().getPhone());
    }

    @Test
    public void weChatCodeThatCannotBeExchangedSaysTheLoginFailed() {
        BackendServer server = TestSupport.server();
        ShadowToast.reset();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A code the server never issued, so the exchange reply carries no unionid and the failure
        // toast appears.
        resp.code = "unknown-code";
        start(WXEntryActivity.class, new Intent()).onResp(resp);
        TestSupport.waitUntil(() -> "微信登录失败".equals(toast()));

        ShadowToast.reset();
        // Pointing backend.host at a loopback port with no listener makes the exchange fail to
        // connect; the test expects the same toast from the network-failure path.
        System.setProperty("backend.host", "127.0.0.1:" + TestSupport.closedPort());
        try {
            weChatCallback(server, "phone_page", "union-402");
            TestSupport.waitUntil(() -> "微信登录失败".equals(toast()));
        } finally {
            // Restores the server's host even if the wait fails, so later tests reach the server
            // again.
            server.useForApp();
        }
    }

    @Test
    public void forgottenPasswordChecksPhoneAndCodeThenANewPasswordClosesBothScreensAndLogsIn() {
        BackendServer server = TestSupport.server();
        // Registers the member first; a reset for an unregistered number is refused, as the next
        // test shows.
        server.loginMember("13708000501");
        AccountLoginActivity account = start(AccountLoginActivity.class, null);
        clickText(account, "忘记密码");
        // The forgotten-password screen is started for a result, so the test reads it from the
        // for-result queue rather than the plain one.
        FindPasswordOneActivity one = start(FindPasswordOneActivity.class, shadowOf(account).getNextStartedActivityForResult().intent);
        type(one, R.id.phone_et, "13708000501");
        one.findViewById(R.id.sendMsg).performClick();
        // Waiting for the countdown makes sure the code was sent before the test reads it from the
        // server.
        TestSupport.waitUntil(() -> !one.findViewById(R.id.sendMsg).isEnabled());
        type(one, R.id.code_et, server.lastSmsCode("13708000501"));
        one.findViewById(R.id.rest_tv).performClick();
        TestSupport.waitUntil(() -> shadowOf(one).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult next = shadowOf(one).getNextStartedActivityForResult();
        FindPasswordTwoActivity two = start(FindPasswordTwoActivity.class, next.intent);
        assertEquals("13708000501", ((TextView) two.findViewById(R.id.mobile_tv)).getText().toString());
        type(two, R.id.passWord1, "newpass123");
        type(two, R.id.passWord2, "newpass123");
        two.findViewById(R.id.account_login_tv).performClick();
        TestSupport.waitUntil(two::isFinishing);
        assertEquals("找回成功", toast());
        // Delivers the second screen's result to the first by hand; Robolectric does not pass
        // results between activities the test built separately, and the first screen closes on
        // receiving it.
        shadowOf(one).receiveResult(next.intent, shadowOf(two).getResultCode(), null);
        assertTrue(one.isFinishing());

        assertTrue(passwordLogin("13708000501", "newpass123"));
    }

    @Test
    public void passwordResetRefusesAnUnknownPhoneAMissingOrWrongCodeAndABadNewPassword() throws Exception {
        BackendServer server = TestSupport.server();
        FindPasswordOneActivity one = start(FindPasswordOneActivity.class, null);
        View reset = one.findViewById(R.id.rest_tv);
        reset.performClick();
        // Tapping reset before any code was requested is refused locally.
        assertEquals("请先获取验证码", toast());

        type(one, R.id.phone_et, "13708000599");
        one.findViewById(R.id.sendMsg).performClick();
        // Sending a code to an unknown number is refused by the server with the not-registered
        // message.
        TestSupport.waitUntil(() -> "该手机号未注册".equals(toast()));

        server.loginMember("13708000502");
        type(one, R.id.phone_et, "13708000502");
        one.findViewById(R.id.sendMsg).performClick();
        TestSupport.waitUntil(() -> server.lastSmsCode("13708000502") != null);
        TestSupport.waitUntil(() -> !one.findViewById(R.id.sendMsg).isEnabled());
        // Types a code that surely differs from the sent one: if the server happened to send
        // 000000 the test types 111111, and otherwise 000000.
        type(one, R.id.code_et, server.lastSmsCode("13708000502").equals("000000") ? "111111" : "000000");
        // The reset button was already tapped once, so the debounce wait is needed for this tap to
        // count.
        clickAgain(reset);
        TestSupport.waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(one).peekNextStartedActivityForResult());

        // Opened without an intent, only to check the password rules, which run on the device.
        FindPasswordTwoActivity two = start(FindPasswordTwoActivity.class, null);
        type(two, R.id.passWord1, "12345678");
        type(two, R.id.passWord2, "12345678");
        two.findViewById(R.id.account_login_tv).performClick();
        // An all-digit password fails the format check.
        assertEquals("密码格式不正确", toast());
        type(two, R.id.passWord1, "abc12345");
        two.findViewById(R.id.account_login_tv).performClick();
        // abc12345 passes the format check, so the mismatch with the second field, still 12345678,
        // is what gets reported.
        assertEquals("两次密码不一致", toast());
    }

    @Test
    public void changePasswordByCodeFromSettingsThenTheNewPasswordLogsIn() {
        BackendServer server = TestSupport.server();
        TestSupport.loginAs("13708000601");
        SettingActivity setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.modify_pw_layout).performClick();
        // Once logged in, the same settings row opens the change-password screen instead of a
        // login screen.
        ModifyPassWordActivity a = start(ModifyPassWordActivity.class, shadowOf(setting).getNextStartedActivity());
        // No phone is typed; the code goes to the logged-in member's number, which is where the
        // test reads it from.
        a.findViewById(R.id.sendMsg).performClick();
        TestSupport.waitUntil(() -> !a.findViewById(R.id.sendMsg).isEnabled());
        type(a, R.id.new_pw_et, "change123");
        type(a, R.id.old_pw_et, "change123");
        type(a, R.id.code_et, server.lastSmsCode("13708000601"));
        a.findViewById(R.id.account_login_tv).performClick();
        TestSupport.waitUntil(a::isFinishing);

        // Clearing the session shows that the new password works for a fresh password login.
        UserSession.getInstance().clearUser();
        assertTrue(passwordLogin("13708000601", "change123"));
    }

    @Test
    public void changePhoneByCodeStoresTheNewNumberForTheSameMemberAndTheProfileShowsIt() {
        BackendServer server = TestSupport.server();
        String memberId = TestSupport.loginAs("13708000701").getMember_id();
        KvStore.getInstance().putBoolean("first_open", false);
        MainActivity main = start(MainActivity.class, null);
        // Selects the fifth tab and idles the looper so its fragment and the edit button exist
        // before the click.
        main.findViewById(R.id.ll_tab_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_edit).performClick();
        UserInfoEditActivity profile = start(UserInfoEditActivity.class, shadowOf(main).getNextStartedActivity());
        profile.findViewById(R.id.edit_phone).performClick();
        EditPhoneActivity a = start(EditPhoneActivity.class, shadowOf(profile).getNextStartedActivity());
        type(a, R.id.phone_et, "13708000702");
        a.findViewById(R.id.sendMsg).performClick();
        TestSupport.waitUntil(() -> !a.findViewById(R.id.sendMsg).isEnabled());
        type(a, R.id.code_et, server.lastSmsCode("13708000702"));
        a.findViewById(R.id.account_login_tv).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("13708000702", UserSession.getInstance().getPhone());
        // Logging in with the new number returns the same member_id, proving the number moved to
        // the existing member rather than creating a new one.
        assertEquals(memberId, server.loginMember("13708000702").get("member_id").getAsString());
        // The number is shown masked: the first three digits, four stars, then the last four, so
        // 13708000702 becomes 137****0702.
        assertEquals("137****0702", ((TextView) profile.findViewById(R.id.edit_phone)).getText().toString());
        assertEquals("137****0702", ((TextView) main.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void cancelAccountRefusesAWrongCodeAndTheRightCodeEndsTheSession() {
        BackendServer server = TestSupport.server();
        TestSupport.loginAs("13708000801");
        CancelAccountActivity a = start(CancelAccountActivity.class, null);
        // The cancel screen requests a code on its own when it opens, so the test only waits for
        // the server to record it.
        TestSupport.waitUntil(() -> server.lastSmsCode("13708000801") != null);
        String code = server.lastSmsCode("13708000801");
        EditText codeEdit = a.findViewById(R.id.pwdEditText);

        // Same choice as in the reset test: a code that surely differs from the one sent.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.cancel_tv).performClick();
        // Cancelling needs a confirmation in a dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        TestSupport.waitUntil(() -> "验证码错误".equals(toast()));
        // A refused code clears the input field, and the session stays active.
        assertEquals("", codeEdit.getText().toString());
        assertTrue(UserSession.getInstance().isLogin());

        codeEdit.setText(code);
        a.findViewById(R.id.cancel_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        TestSupport.waitUntil(() -> !UserSession.getInstance().isLogin());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After cancelling, the app returns to the main screen on tab index 0.
        assertEquals(0, main.getIntExtra("index", -1));
    }

    @Test
    public void logoutClearsTheSessionDropsThePushAliasAndTheMyTabShowsTheGuest() {
        TestSupport.server();
        TestSupport.loginAs("13708000901");
        KvStore.getInstance().putBoolean("first_open", false);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_tab_five).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.setting_layout) != null);
        main.findViewById(R.id.setting_layout).performClick();
        SettingActivity setting = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        ((SwitchButton) setting.findViewById(R.id.switch_button_send)).setChecked(true);
        TestSupport.waitUntil(() -> "13708000901".equals(JPushInterface.getTestAlias()));

        setting.findViewById(R.id.login_out).performClick();
        // Logout is handled on the device: the screen closes and the session and alias are cleared
        // before this line, with no waiting.
        assertTrue(setting.isFinishing());
        assertFalse(UserSession.getInstance().isLogin());
        assertNull(JPushInterface.getTestAlias());
        // The my tab refreshes to the guest greeting asynchronously, so the test waits for it.
        TestSupport.waitUntil(() -> "欢迎使用蓝鲸平台".contentEquals(((TextView) main.findViewById(R.id.nick_name)).getText()));
    }
}

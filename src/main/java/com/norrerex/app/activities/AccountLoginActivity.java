/*
 * Signs the user in by account and password or by WeChat on one screen, and hands the outcome back
 * to the caller. Password login checks the two fields and the agreement tick, then sends a
 * pwdLogin request through UserInfoPresenter, whose reply arrives in showUserInfo. WeChat login
 * writes a marker to KvStore and sends a SendAuth request; the resulting AuthInfo arrives over
 * EventBus in wxLoginCode, which sends a wechatLogin request whose reply comes to
 * showUserInfoWithTag. Both successful paths save the user in UserSession, set result code 200
 * with the incoming type and content extras, close the screen and post LoginSuccessEvent.
 */
package com.norrerex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.presenter.UserInfoPresenter;
import com.norrerex.app.view2.UserView;
import com.norrerex.app.servicelinks.KeyboardUtil;
import com.norrerex.app.view.PrivacyReminderDialog;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.model.AuthInfo;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.PasswordEncoder;
import com.raldevan.base.app.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountLoginActivity extends MvpActivity implements View.OnClickListener, UserView {

    /**
     * Created in initView and used by loginWithWeChat to check that WeChat is installed and to
     * send the auth request.
     */
    private IWXAPI wxApi;//微信对象
    private EditText phoneEditText;
    private EditText passwordEditText;
    /**
     * Agreement tick box: its selected state is the user's consent, read by both login paths
     * before any request is sent, and set to true by the agreement dialog or by result code 201.
     */
    private ImageView imageView;
    private ImageView visibilityIcon;

    /**
     * type and content come from the launch extras and are passed on unchanged to
     * PhoneLoginActivity and into the result Intent; both stay null when the screen was started
     * without extras.
     */
    private String type;
    private String content;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        setStatusBarColorWhite(this);

        // Registering here lets wxLoginCode receive AuthInfo events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        GrowingAnalytics.getInstance().setActivityPageName(this, "账号密码登录");

        return R.layout.activity_login_account_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        findViewById(R.id.close_layout).setOnClickListener(this);

        final View divider = findViewById(R.id.line);
        phoneEditText = findViewById(R.id.phone_et);
        passwordEditText = findViewById(R.id.password_et);
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    divider.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
                } else {
                    divider.setBackgroundColor(getResources().getColor(R.color.app_color_EEEEEE));
                }
            }
        });

        imageView = findViewById(R.id.agree_iv);
        findViewById(R.id.account_login_tv).setOnClickListener(this);
        findViewById(R.id.on).setOnClickListener(this);
        imageView.setOnClickListener(this);
        LinearLayout visibilityLayout = findViewById(R.id.visibility_layout);
        visibilityIcon = findViewById(R.id.visibility_iv);
        visibilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // A selected icon means the password is visible: tapping while selected masks it
                // again with PasswordTransformationMethod, otherwise reveals it with
                // HideReturnsTransformationMethod.
                if (visibilityIcon.isSelected()) {
                    visibilityIcon.setSelected(false);
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    visibilityIcon.setSelected(true);
                    passwordEditText.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                // Puts the cursor back at the end of the text after switching modes.
                passwordEditText.setSelection(passwordEditText.getText().length());
            }
        });
        visibilityLayout.setSelected(false);


        //微信登录
        findViewById(R.id.wx_login).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras the type and content fields keep their null defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            content = bundle.getString("content");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide-out animation as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getNetData() {

    }

    public UserInfoPresenter newPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * 手机登录
     */
    public void phoneCodeLogin(View view) {
        // Opens the phone-code login with the same type and content extras; it uses startActivity,
        // so that screen's result does not come back through onActivityResult here.
        Intent intent = new Intent();
        intent.setClass(AccountLoginActivity.this, PhoneLoginActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 from a child screen means login finished there: the same data is passed up
        // with 200 and this screen closes too. Result 201 only ticks the agreement box.
        if (resultCode == 200) {
            setResult(200, data);
            finish();
        } else if (resultCode == 201) {
            imageView.setSelected(true);
        }
    }

    public void forget(View v) {
        ActivityNavigator.navigate(this, FindPasswordOneActivity.class);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Tapping either the tick box or the view with id on flips consent.
        if (v.getId() == R.id.on || v.getId() == R.id.agree_iv) {
            imageView.setSelected(!imageView.isSelected());
        } else if (v.getId() == R.id.account_login_tv) {
            loginWithPassword();
            // The keyboard is hidden after the login call, whether the call sent a request or
            // stopped at a check.
            KeyboardUtil.hideKeyboard(this);
        } else if (v.getId() == R.id.close_layout) {
            finish();
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
        }else if(v.getId() == R.id.wx_login){
            loginWithWeChat();
        }
    }

    private void loginWithPassword() {

        String username = phoneEditText.getText().toString();
        // Checks run in the order account, password, consent, and the first failure stops the
        // method; with both fields empty only 请输入账号/手机号 is shown. Fields are not trimmed, so a
        // value of only spaces passes the empty check.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast("请输入账号/手机号");
            return;
        }

        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        // Without consent, showAgreementDialog(0) runs this method again once the user confirms.
        if (!imageView.isSelected()) {
            showAgreementDialog(0);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", username);
        params.put("Action", "pwdLogin");
        // The password goes into the request only in the form returned by PasswordEncoder.encode.
        params.put("pwd", PasswordEncoder.encode(password));

        // info_type is read from KvStore and defaults to "2.00" when nothing is stored.
        params.put("info_type", KvStore.getInstance().getString("info_type", "2.00"));

        ((UserInfoPresenter) getPresent()).loadUserInfo(this, params);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null reply ends here with no toast, unlike the WeChat path, which shows 微信登录失败.
        if (userInfo == null) {
            return;
        }
        UserSession.getInstance().saveLogin(userInfo);

        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        // Result 200 with the incoming type and content matches what onActivityResult forwards
        // when a child screen returns 200.
        setResult(200, intent);
        ToastUtil.showToast("登录成功");

        GrowingAnalytics.getInstance().trackYearEvent("账号密码登录");

        finish();
        // Other EventBus subscribers learn of the login through LoginSuccessEvent.
        EventBus.getDefault().post(new LoginSuccessEvent());
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);

        // New members, whose is_new_member equals "1", also trigger trackPolicyAgreed.
        if (TextUtils.equals(userInfo.getIs_new_member(), "1")) {
            GrowingAnalytics.getInstance().trackPolicyAgreed();
        }
    }

    @Subscribe
    public void wxLoginCode(AuthInfo authInfo) {

        // Acts only when the KvStore marker wx_login_from is "account_page", the value
        // loginWithWeChat writes before sending its request, so AuthInfo events from requests that
        // did not set this marker leave this screen idle.
        if (TextUtils.equals("account_page", KvStore.getInstance().getString("wx_login_from", ""))) {

            Logger.d("===accessToken=>:***");
            Logger.d("===openId=>:" + authInfo.getOpenId());
            Logger.d("===unionid=>:" + authInfo.getUnionId());

            // 微信登录：以union_id登录，未绑定手机号时跳转绑定页
            HashMap<String, String> params = new HashMap<>();
            // The union id is both the login key and the tag handed back to showUserInfoWithTag,
            // where it is needed to open BindPhoneActivity.
            params.put("wx_union_id", authInfo.getUnionId());
            params.put("Action", "wechatLogin");
            params.put("info_type", KvStore.getInstance().getString("info_type", "2.00"));
            ((UserInfoPresenter) getPresent()).loadUserInfoWithTag(this, params, authInfo.getUnionId());
        }

    }

    @Override
    public void showUserInfoWithTag(UserInfo userInfo, String tag) {
        if (null == userInfo) {

            ToastUtil.showToast("微信登录失败");
            return;
        }

        // 未返回手机号时跳转绑定手机号页面
        if (TextUtils.isEmpty(userInfo.getMember_mobile())) {

            // With no mobile number on the account, BindPhoneActivity opens with the union id, and
            // this screen stays open with no session saved and no result set.
            Bundle bundle1 = new Bundle();
            bundle1.putString("wx_union_id", tag);
            ActivityNavigator.navigate(this, BindPhoneActivity.class, bundle1);

        } else {

            // Same success steps as showUserInfo; only the analytics label differs.
            UserSession.getInstance().saveLogin(userInfo);

            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("content", content);
            setResult(200, intent);
            ToastUtil.showToast("登录成功");

            GrowingAnalytics.getInstance().trackYearEvent("微信登录");

            finish();

            EventBus.getDefault().post(new LoginSuccessEvent());
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);

            if (TextUtils.equals(userInfo.getIs_new_member(), "1")) {
                GrowingAnalytics.getInstance().trackPolicyAgreed();
            }
        }
    }

    @Override
    public void showLoadError(String error) {

    }

    /**
     * 微信登录
     */
    private void loginWithWeChat() {
        // Without consent, showAgreementDialog(1) runs this method again once the user confirms.
        if (!imageView.isSelected()) {
            showAgreementDialog(1);
            return;
        }

        if (wxApi.isWXAppInstalled()) {

            // The marker is written before sendReq so that wxLoginCode can recognise the reply as
            // coming from this screen's request.
            KvStore.getInstance().putString("wx_login_from", "account_page");

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            wxApi.sendReq(req);
        } else {
            ToastUtil.showToast("请安装微信");
        }
    }

    private void showAgreementDialog(final int action) {
        // action picks the login to retry after the user confirms: 0 reruns loginWithPassword, 1
        // reruns loginWithWeChat, and any other value only ticks the box. Ticking first lets the
        // retried method pass its consent check instead of opening the dialog again.
        PrivacyReminderDialog privacyReminderDialog = new PrivacyReminderDialog(this);
        privacyReminderDialog.setListener(new PrivacyReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                imageView.setSelected(true);
                if (action == 0) {
                    loginWithPassword();
                } else if (action == 1) {
                    loginWithWeChat();
                }
            }
        });
        privacyReminderDialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}

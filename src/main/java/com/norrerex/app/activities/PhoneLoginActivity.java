/*
 * Runs a phone-number login screen with two routes: an SMS code the user types in, and WeChat
 * authorization. The activity checks the input itself and sends each request to AccountPresenter
 * as a parameter map. Results come back through the AccountView callbacks showSuccess,
 * showUserInfo and showUserInfoWithTag. Both routes need the agreement checkbox, which is the
 * selected state of imageView, before they send anything. The page is registered with EventBus
 * from getLayoutId until onDestroy, so it receives the WeChat AuthInfo reply and the
 * LoginSuccessEvent that closes it. On success it saves the session, returns result 200 with the
 * incoming type and content extras, and finishes.
 */
package com.norrerex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.view2.AccountView;
import com.norrerex.app.presenter.AccountPresenter;
import com.norrerex.app.servicelinks.KeyboardUtil;
import com.norrerex.app.view.PrivacyReminderDialog;
import com.norrerex.app.view.SendCodeTimer;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.AuthInfo;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.MobileUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginActivity extends MvpActivity implements View.OnClickListener, AccountView {


    /**
     * Read in initData and handed back unchanged in every result intent and to the account login
     * screen; both stay null when no extras were passed.
     */
    private String type;
    private String content;
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Counts down 60000 ms in 1000 ms steps on the send button, so 60 ticks; it is started only
     * from showSuccess.
     */
    private SendCodeTimer sendCodeTimer;

    /**
     * The agreement checkbox. Its selected state is the consent flag that loginWithCode and
     * wxLogin test before sending any request.
     */
    private ImageView imageView;
    private IWXAPI wxApi;

    @Override
    public MvpPresenter createPresent() {
        return createLoginPresenter();
    }

    @Override
    public void showLoadError(String msg) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected int getLayoutId() {
        // Registration is done here because getLayoutId runs while the page is being built, before
        // any button can be pressed; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setStatusBarColorWhite(this);
        GrowingAnalytics.getInstance().trackPageView(this, "手机验证码登录");
        return R.layout.activity_login_phone_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final View lineView = findViewById(R.id.line);

        phoneEdit = findViewById(R.id.phone_et);
        codeEdit = findViewById(R.id.code_et);
        TextView sendMsg = findViewById(R.id.sendMsg);
        imageView = findViewById(R.id.agree_iv);
        // Created once per page and used by wxLogin, both to check that WeChat is installed and to
        // send the authorization request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);


        findViewById(R.id.close_layout).setOnClickListener(this);

        sendCodeTimer = new SendCodeTimer(60000L, 1000L, sendMsg);

        // highlight the underline while the code field has focus
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    lineView.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
                } else {
                    lineView.setBackgroundColor(getResources().getColor(R.color.app_color_EEEEEE));
                }
            }
        });


        // sendSmsCode checks the phone number before any code is requested.
        sendMsg.setOnClickListener(new MultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                sendSmsCode();
            }
        });

        TextView loginCode = findViewById(R.id.account_login_tv);
        loginCode.setOnClickListener(new MultiClickListener() {


            @Override
            public void onMultiClick(View v) {
                // The keyboard is hidden after every attempt, including one that fails validation
                // and only shows a toast.
                loginWithCode();
                KeyboardUtil.hideKeyboard(PhoneLoginActivity.this);
            }
        });

        // The agreement text and the checkbox both reach onClick, which flips the same selected
        // state.
        findViewById(R.id.on).setOnClickListener(this);

        imageView.setOnClickListener(this);


        findViewById(R.id.wx_login).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                wxLogin();
            }
        });



    }

    @Override
    public void getNetData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Extras are optional; without them type and content stay null and are passed on as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            content = bundle.getString("content");
        }

    }



    /**
     * Opens the account login screen with the same type and content, so whatever that screen
     * returns carries the caller's values.
     */
    public void accountLogin(View view) {

        Intent intent = new Intent();
        intent.setClass(this, AccountLoginActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("type", type);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of 200 from a screen started from here counts as a finished login and is passed
        // up with this page's extras. A result of 201 only ticks the agreement checkbox and keeps
        // the page open.
        if (resultCode == 200) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("content", content);
            setResult(200, intent);
            finish();
        } else if (201 == resultCode) {
            imageView.setSelected(true);
        }
    }

    @Override
    public void showSuccess() {

        // The countdown starts only when showSuccess is called, so a rejected number leaves the
        // button ready to tap again.
        sendCodeTimer.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page with the same slide-out animation as the close button; the key
            // event is still passed to super.
            finish();

            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);

        }
        return super.onKeyDown(keyCode, event);
    }

    public AccountPresenter createLoginPresenter() {

        return new AccountPresenter();
    }


    private void sendSmsCode() {
        String mobile = phoneEdit.getText().toString().trim();
        // The number is trimmed before the check, so spaces around it do not cause a rejection.
        if (!MobileUtils.isMobileNumber(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Action", "sendMessage");
        paramsMap.put("type", "7");
        paramsMap.put("mobile", mobile);

        ((AccountPresenter) getPresent()).submitVerify(this, paramsMap);

    }


    /**
     * Checks run in order: phone number, non-empty code, then agreement. The first failure shows a
     * toast or the agreement dialog and stops. If the dialog is confirmed it calls this method
     * again with the checkbox selected, so every check runs a second time before the mobileLogin
     * request is sent.
     */
    private void loginWithCode() {
        String mobile = phoneEdit.getText().toString();
        if (!MobileUtils.isMobileNumber(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        if (!imageView.isSelected()) {
            showAgreementDialog(0);

            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("Action", "mobileLogin");
        paramsMap.put("code", code);
        // info_type is read from the key-value store and falls back to 2.00 when none is stored.
        paramsMap.put("info_type", KvStore.getInstance().getString("info_type", "2.00"));

        ((AccountPresenter) getPresent()).loadUserInfo(this, paramsMap);

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

        // Result 200 is set before the null check; a null user resets it and shows a failure
        // message without saving a session.
        setResult(200);

        if (userInfo == null) {
            setResult(RESULT_CANCELED);
            ToastUtil.showToast("登录失败");
            return;
        }

        // A new member, flagged with "1", is also reported as a registration, before the login
        // itself is tracked.
        if (TextUtils.equals(userInfo.getIs_new_member(), "1")) {
            GrowingAnalytics.getInstance().trackRegister();
        }

        // The session is saved before the result is set and the event is posted, so subscribers to
        // LoginSuccessEvent see the logged-in user.
        UserSession.getInstance().saveLogin(userInfo);

        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        setResult(200, intent);

        GrowingAnalytics.getInstance().trackLogin("手机号登录");

        finish();
        // Posted after finish(). This page stays registered until onDestroy, so its own closePage
        // also runs and sets the same result again; any other page subscribed to the event closes
        // too.
        EventBus.getDefault().post(new LoginSuccessEvent());

        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
        ToastUtil.showToast("登录成功");

    }

    /**
     * Closes this page whenever a LoginSuccessEvent is posted and hands back the same extras, so
     * the caller sees result 200.
     */
    @Subscribe
    public void closePage(LoginSuccessEvent event) {

        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        setResult(200, intent);

        finish();
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // Each tap inverts the consent flag; the agreement dialog sets it to true instead.
        if (v.getId() == R.id.on || v.getId() == R.id.agree_iv) {
            imageView.setSelected(!imageView.isSelected());

        } else if (v.getId() == R.id.account_login_tv) {
            loginWithCode();
            KeyboardUtil.hideKeyboard(PhoneLoginActivity.this);
        } else if (v.getId() == R.id.sendMsg) {
            sendSmsCode();
        } else if (v.getId() == R.id.close_layout) {
            finish();

            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
        } else if (v.getId() == R.id.wx_login) {
            wxLogin();
        }
    }

    /**
     * Every registered subscriber receives AuthInfo, so this page acts only when wxLogin stored
     * the phone_page marker. If another page started the authorization, the marker differs and the
     * event is ignored.
     */
    @Subscribe
    public void wxLoginCode(AuthInfo authInfo) {
        if (TextUtils.equals("phone_page", KvStore.getInstance().getString("wx_login_from", ""))) {
            Logger.d("===openId=>:" + authInfo.getOpenId());
            Logger.d("===unionid=>:" + authInfo.getUnionId());

            // The union ID is sent as the login key and also passed as the tag, so
            // showUserInfoWithTag can forward it to the bind-phone screen.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("wx_union_id", authInfo.getUnionId());
            paramsMap.put("Action", "wechatLogin");
            paramsMap.put("info_type", KvStore.getInstance().getString("info_type", "2.00"));


            ((AccountPresenter) getPresent()).loadUserInfoWithTag(this, paramsMap, authInfo.getUnionId());
        }

    }


    @Override
    public void showUserInfoWithTag(UserInfo userInfo, String wxTag) {
        // A user with no phone number is sent to BindPhoneActivity with the union ID; no session
        // is saved and this page stays open. Otherwise the flow matches showUserInfo, except that
        // the registration is tracked after the login rather than before it.
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getMember_mobile())) {
                Bundle bundle = new Bundle();
                bundle.putString("wx_union_id", wxTag);
                ActivityNavigator.startActivity(this, BindPhoneActivity.class, bundle);
            } else {
                UserSession.getInstance().saveLogin(userInfo);

                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("content", content);
                setResult(200, intent);

                GrowingAnalytics.getInstance().trackLogin("微信登录");

                finish();
                EventBus.getDefault().post(new LoginSuccessEvent());

                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                ToastUtil.showToast("登录成功");

                if(TextUtils.equals(userInfo.getIs_new_member(), "1")){
                    GrowingAnalytics.getInstance().trackRegister();
                }
            }
        } else {
            ToastUtil.showToast("微信登录失败");
        }
    }

    /**
     * The agreement check comes first, and confirming the dialog calls this method again. The page
     * marker is stored just before the request is sent, so wxLoginCode can tell the reply belongs
     * to this page.
     */
    private void wxLogin() {
        if (!imageView.isSelected()) {
            showAgreementDialog(1);
            return;
        }

        if (wxApi.isWXAppInstalled()) {
            KvStore.getInstance().putString("wx_login_from", "phone_page");
            SendAuth.Req req = new SendAuth.Req();
            // Asks WeChat for user-info access; state is sent as the fixed value none.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            wxApi.sendReq(req);
        } else {
            ToastUtil.showToast("请安装微信");
        }

    }

    // pendingAction: 0 continues the code login, 1 the WeChat login, once the agreement is accepted
    private void showAgreementDialog(int pendingAction) {
        PrivacyReminderDialog dialog = new PrivacyReminderDialog(PhoneLoginActivity.this);
        dialog.setListener(new PrivacyReminderDialog.ConfirmListener() {

            @Override
            public void onConfirm() {

                // The checkbox is selected before the retry, so the retried call passes its
                // agreement check and the dialog does not open again.
                imageView.setSelected(true);
                if (pendingAction == 0) {
                    loginWithCode();
                } else if (pendingAction == 1) {
                    wxLogin();
                }
            }
        });
        dialog.showDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

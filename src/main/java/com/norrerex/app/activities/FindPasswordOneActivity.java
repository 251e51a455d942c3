/*
 * First step of password recovery: the user enters a mobile number, requests a code, then submits
 * the code for checking. The presenter answers the code request through showProfile, which saves
 * the returned UserInfo and starts the resend countdown. The check request needs the member id
 * from that saved UserInfo. hideProfileLoading then opens the second step with the code, member id
 * and mobile, using request code 200. When the second step ends with result 300, this screen
 * passes 300 on to its own caller and closes as well, so both steps leave the stack together.
 */
package com.norrerex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.presenter.UserInfoPresenter2;
import com.norrerex.app.view2.ProfileView;
import com.norrerex.app.view.SendCodeTimer;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

public class FindPasswordOneActivity extends MvpActivity implements ProfileView {


    private TextView sendMsgTextView;
    private TextView resetTextView;
    private EditText phoneEditText;
    private EditText codeEditText;
    private LinearLayout codeLayout;
    private SendCodeTimer countDownTimer;
    /**
     * Null until a code request succeeds; checkCode refuses to run while it is null or holds an
     * empty member id.
     */
    private UserInfo userInfo;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        setStatusBarColorWhite(this);
        GrowingAnalytics.getInstance().setActivityPageName(FindPasswordOneActivity.this, "找回密码");
        return R.layout.activity_login_find_one_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FindPasswordOneActivity.this.finishActivity(FindPasswordOneActivity.this);
            }
        });
        sendMsgTextView = (TextView) findViewById(R.id.sendMsg);
        resetTextView = (TextView) findViewById(R.id.rest_tv);
        phoneEditText = (EditText) findViewById(R.id.phone_et);
        codeEditText = (EditText) findViewById(R.id.code_et);
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);

        // Only the code field's underline container reacts to focus, switching between the
        // selected and unselected backgrounds.
        codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    codeLayout.setBackgroundResource(R.drawable.et_underline_selected);
                } else {
                    codeLayout.setBackgroundResource(R.drawable.et_underline_unselected);
                }
            }
        });

        countDownTimer = new SendCodeTimer(60 * 1000, 1000, sendMsgTextView);

        sendMsgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendCode();
            }
        });

        // The reset button uses MultiClickListener, unlike the plain listener on the send button.
        resetTextView.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });

        phoneEditText.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showProfile(UserInfo info) {
        // A successful code request does two things: it starts the countdown and it supplies the
        // member record that the later steps depend on.
        countDownTimer.start();
        this.userInfo = info;
    }

    @Override
    public void showProfileError(String message) {

    }

    @Override
    public void showProfileLoading() {

    }

    @Override
    public void hideProfileLoading() {
        // The code is read and checked again here because the field can change after checkCode
        // ran.
        String content = codeEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", content);
        // Without a saved UserInfo, only the code is passed on, and the next screen gets no member
        // id or mobile.
        if (userInfo != null) {
            bundle.putString("member_id", userInfo.getMember_id());
            bundle.putString("mobile", userInfo.getMember_mobile());
        }

        // Request code 200 is never checked in onActivityResult; only result code 300 matters
        // there.
        ActivityNavigator.start(FindPasswordOneActivity.this, FindPasswordTwoActivity.class, bundle, 200);
    }

    public UserInfoPresenter2 newPresenter() {
        return new UserInfoPresenter2();
    }

    private void sendCode() {
        String content = phoneEditText.getText().toString().trim();
        if (!MobileUtils.isValidMobile(content)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("Action", "sendMessage");
        // Type "11" marks this as the reset-password code request, unlike the "9" used when
        // changing the phone number.
        paramMap.put("type", "11");
        paramMap.put("mobile", content);
        ((UserInfoPresenter2) getPresent()).loadUserInfo(FindPasswordOneActivity.this, paramMap);
    }

    private void checkCode() {
        // Order matters: a code must have been requested successfully before it can be checked.
        // For example, tapping reset right after opening the screen only shows the "get the code
        // first" toast.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getMember_id())) {
            ToastUtil.showToast("请先获取验证码");
            return;
        }
        String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;

        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("Action", "checkResetCode");
        if (userInfo != null) {
            paramMap.put("member_id", userInfo.getMember_id());
        }
        paramMap.put("code", code);
        ((UserInfoPresenter2) getPresent()).submitUnbind(FindPasswordOneActivity.this, paramMap);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the result FindPasswordTwoActivity sets after a successful reset; any other
        // result, including a cancelled one, leaves this screen open.
        if (resultCode == 300) {
            setResult(300);
            finish();
        }
    }

    @Override
    public void getNetData() {

    }
}

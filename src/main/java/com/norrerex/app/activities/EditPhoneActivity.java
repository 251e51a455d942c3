/*
 * Lets a signed-in user replace their mobile number in two steps: send a verification code to the
 * new number, then submit the number and code together. Both requests go through one
 * FormPresenter, which reports back through this screen's view callbacks. showSuccess starts the
 * 60-second resend countdown, and hideLoading writes the typed number to local storage, broadcasts
 * a user-info change and closes the screen. The phone field is read again at each step, so editing
 * it between steps changes what is sent and stored.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.presenter.FormPresenter;
import com.norrerex.app.view2.CollectActionView;
import com.norrerex.app.view.SendCodeTimer;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.model.UserInfoChangedEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class EditPhoneActivity extends MvpActivity implements View.OnClickListener, CollectActionView {


    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView sendMsgTextView;
    private TextView loginTextView;

    /**
     * Created in initView together with the send button it is bound to, so it exists only after
     * the views are set up.
     */
    private SendCodeTimer countDownTimer;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Sets the analytics page name as a side effect, because getLayoutId runs once while the
        // activity is being built.
        GrowingAnalytics.getInstance().setActivityPageName(EditPhoneActivity.this, "更换手机号码");
        return R.layout.activity_edit_phone_layout;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phoneEditText = (EditText) findViewById(R.id.phone_et);
        codeEditText = (EditText) findViewById(R.id.code_et);
        sendMsgTextView = (TextView) findViewById(R.id.sendMsg);
        // 60 000 ms in total at a 1 000 ms interval gives 60 one-second ticks, tied to the send
        // button view.
        countDownTimer = new SendCodeTimer(60 * 1000, 1000, sendMsgTextView);

        sendMsgTextView.setOnClickListener(this);
        loginTextView = (TextView) findViewById(R.id.account_login_tv);
        loginTextView.setOnClickListener(this);

        phoneEditText.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showCollectNote(String message) {

    }

    @Override
    public void showCollectTitle(String message) {

    }

    public FormPresenter newPresenter() {
        return new FormPresenter();
    }

    private void sendCode() {
        String content = phoneEditText.getText().toString().trim();
        // An invalid number is rejected locally, so no request is sent; the trimmed text is both
        // what gets checked and what gets submitted.
        if (!MobileUtils.isValidMobile(content)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("Action", "sendMessage");
        // The type value "9" is what sets this code request apart from the "11" sent by the
        // password-recovery screen.
        paramMap.put("type", "9");
        paramMap.put("mobile", content);
        ((FormPresenter) getPresent()).submitForm(EditPhoneActivity.this, paramMap);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views are matched by identity against the stored fields, so any other view routed here
        // does nothing.
        if (v == sendMsgTextView) {
            sendCode();
        } else if (v == this.loginTextView) {
            changeMobile();
        }
    }

    //验证码发送成功
    @Override
    public void showSuccess() {
        countDownTimer.start();
    }

    @Override
    public void hideLoading() {
        // Stores the raw field text before posting the event, so anything that reacts to the event
        // and reads the store sees the new number.
        KvStore.getInstance().putString("member_mobile", phoneEditText.getText().toString());
        EventBus.getDefault().post(new UserInfoChangedEvent());
        EditPhoneActivity.this.finish();
    }

    private void changeMobile() {

        String mobile = phoneEditText.getText().toString();
        if (!MobileUtils.isValidMobile(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("mobile", mobile);
        paramMap.put("Action", "changeMobile");
        paramMap.put("code", code);
        // Falls back to an empty string when no member id has been stored.
        paramMap.put("member_id", KvStore.getInstance().getString("member_id", ""));
        ((FormPresenter) getPresent()).submitVerification(EditPhoneActivity.this, paramMap);
    }

    @Override
    public void getNetData() {

    }
}

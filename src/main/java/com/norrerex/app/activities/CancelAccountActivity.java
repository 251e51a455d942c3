/*
 * Runs the account-cancellation screen: it requests an SMS verification code, lets the user type
 * it, asks for confirmation in a bottom sheet, then sends a check request and later the final
 * cancellation request through ApplyPresenter. The presenter answers through the AccountActionView
 * callbacks, and the filled-in ones drive the flow: showSuccess starts the resend countdown,
 * showFieldHint fires the cancellation request, hideLoading logs the user out and returns to
 * MainActivity, and showFieldWarning clears the input. Each request reads member_id from KvStore
 * at the moment it is built.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.presenter.ApplyPresenter;
import com.norrerex.app.view2.AccountActionView;
import com.norrerex.app.view.PwdEditText;
import com.norrerex.app.view.SendCodeTimer;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class CancelAccountActivity extends MvpActivity implements View.OnClickListener, AccountActionView {

    /**
     * Holds the typed verification code; its length decides whether the cancel button is enabled.
     */
    private PwdEditText pwdEditText;
    private TextView cancelTextView, tipsTextView;
    /**
     * Countdown for the resend button, built once in initView and started only from showSuccess.
     */
    private SendCodeTimer sendCodeTimer;

    @Override
    public MvpPresenter createPresent() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setActivityPageName(this,"注销账号");
        return R.layout.activity_account_cancel_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pwdEditText = findViewById(R.id.pwdEditText);
        TextView sendMsg = findViewById(R.id.sendMsg);
        cancelTextView = findViewById(R.id.cancel_tv);
        tipsTextView = findViewById(R.id.tips_1);

        cancelTextView.setOnClickListener(this);
        // sendMsg is also handed to the SendCodeTimer created next, which runs for 60 000 ms in 1
        // 000 ms ticks, i.e. 60 one-second steps.
        sendMsg.setOnClickListener(this);

        //验证码倒计时
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000, sendMsg);

        // Re-checked after every edit, so the button follows the current length: 5 characters
        // keeps it disabled, 6 enables it, and deleting back to 5 disables it again.
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证码长度大于等于6的时候才可以点击
                cancelTextView.setEnabled(s != null && s.length() >= 6);
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取焦点
        pwdEditText.requestFocus();
        // The mobile number is read from the same KvStore that supplies member_id for the
        // requests.
        tipsTextView.setText("您正在进行注销账户的操作，为保护账号安全，已将手机验证码发送至+86 " + KvStore.getInstance().getString("member_mobile", ""));
    }

    @Override
    public void getNetData() {
        // Requests a code as soon as network data is loaded; tapping sendMsg repeats the same
        // request.
        sendVerificationCode();
    }

    public ApplyPresenter buildPresenter() {
        return new ApplyPresenter();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.sendMsg) {
            //获取验证码
            sendVerificationCode();
        } else if (v.getId() == R.id.cancel_tv) {
            // Nothing is sent from this branch directly; only the dialog's onSure leads to
            // confirmCancel.
            BottomSheetDialogFactory dialog = new BottomSheetDialogFactory();
            dialog.showCancelAccountDialog(this, new BottomSheetDialogFactory.OnSureListener() {
                @Override
                public void onSure() {
                    confirmCancel();
                }
            });

        }
    }

    //发送验证码
    private void sendVerificationCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "sendMessage");
        params.put("type", "12");
        params.put("member_id", KvStore.getInstance().getString("member_id", ""));
        ((ApplyPresenter) getPresent()).submitRequest(this, params);
    }

    //确认注销
    private void confirmCancel() {
        String code = pwdEditText.getText().toString();
        // Stops with a toast before any request when the field is empty.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // The code goes into the checkCancel params and is also passed separately to
        // submitWithTarget.
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "checkCancel");
        params.put("code", code);
        params.put("member_id", KvStore.getInstance().getString("member_id", ""));
        ((ApplyPresenter) getPresent()).submitWithTarget(this, params, code);
    }

    //执行注销的接口
    private void submitCancelAccount(String code) {
        // Final step, reached only from showFieldHint; the code comes from that callback's message
        // and is not re-read from the input field.
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "cancelAccount");
        params.put("member_id", KvStore.getInstance().getString("member_id", ""));
        params.put("code", code);
        ((ApplyPresenter) getPresent()).submitAndFinish(this, params);
    }

    @Override
    public void showSuccess() {
        // Starts the resend countdown when the presenter reports success.
        sendCodeTimer.start();
    }

    @Override
    public void showActionError(String message) {

    }

    @Override
    public void showFieldError(String message) {

    }

    /**
     * Used as the completion step: the stored user is cleared before the LogoutEvent is posted, so
     * subscribers already see a logged-out session, then MainActivity opens with index 0.
     */
    @Override
    public void hideLoading() {
        //退出登录
        UserSession.getInstance().clearUser();
        //发送事件通知
        EventBus.getDefault().post(new LogoutEvent());
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        ActivityNavigator.navigate(this, MainActivity.class, bundle);
    }

    @Override
    public void showFieldHint(String message) {
        // Passes the message straight in as the cancellation code.
        submitCancelAccount(message);
    }

    /**
     * Clears the typed code so the user has to enter a new one.
     */
    @Override
    public void showFieldWarning(String message) {
        //清空已输入的验证码
        pwdEditText.clearText();
    }
}

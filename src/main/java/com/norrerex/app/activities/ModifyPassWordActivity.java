/*
 * Change-password form with a new-password field, a repeat field, an SMS code field, a send-code
 * button and a submit button. The send button calls sendCode, which posts a "sendMessage" request
 * through FormPresenter.submitForm. The presenter's showSuccess callback then starts the 60-second
 * countdown on that button. Submit runs submitPasswordChange, which checks the inputs locally,
 * encodes both passwords and calls submitVerification. The hideLoading callback closes the screen.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerex.app.R;
import com.norrerex.app.presenter.FormPresenter;
import com.norrerex.app.view2.CollectActionView;
import com.norrerex.app.view.SendCodeTimer;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.EncryptUtil;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPassWordActivity extends MvpActivity implements View.OnClickListener, CollectActionView {

    private EditText newPwEt;
    /**
     * Holds the repeated new password: submitPasswordChange compares it with newPwEt.
     */
    private EditText oldPwEt;
    private EditText codeEt;
    private TextView sendMsgTv;
    private TextView loginTv;

    /**
     * Built with a 60000 ms total and a 1000 ms step, and given the send button to drive.
     */
    private SendCodeTimer sendCodeTimer;

    @Override
    public MvpPresenter createPresent() {
        return createPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setActivityPageName(this, "修改密码");
        return R.layout.activity_modfy_pw_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        newPwEt = (EditText) findViewById(R.id.new_pw_et);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.visibility_layout_1);
        final ImageView iv1 = (ImageView) findViewById(R.id.visibility_iv_1);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state tracks whether the text is shown. Selected means plain
                // text, and unselected means masked.
                if (iv1.isSelected()) {
                    iv1.setSelected(false);
                    newPwEt.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    iv1.setSelected(true);
                    // 显示密码
                    newPwEt.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                newPwEt.setSelection(newPwEt.getText().length());
            }
        });
        // Starts unselected, which matches the masked state of the field.
        iv1.setSelected(false);

        oldPwEt = (EditText) findViewById(R.id.old_pw_et);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.visibility_layout_2);
        final ImageView iv2 = (ImageView) findViewById(R.id.visibility_iv_2);
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv2.isSelected()) {
                    iv2.setSelected(false);
                    oldPwEt.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    iv2.setSelected(true);
                    // 显示密码
                    oldPwEt.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                oldPwEt.setSelection(oldPwEt.getText().length());
            }
        });
        iv2.setSelected(false);

        codeEt = (EditText) findViewById(R.id.code_et);
        sendMsgTv = (TextView) findViewById(R.id.sendMsg);
        sendCodeTimer = new SendCodeTimer(60000L, 1000L, sendMsgTv);
        sendMsgTv.setOnClickListener(this);
        loginTv = (TextView) findViewById(R.id.account_login_tv);
        loginTv.setOnClickListener(this);

        newPwEt.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public FormPresenter createPasswordPresenter() {
        return new FormPresenter();
    }

    private void sendCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "sendMessage");
        params.put("type", "8");
        String member_id = KvStore.getInstance().getString("member_id", "");
        // The phone number the code is sent to comes from the stored "member_mobile" value.
        String member_mobile = KvStore.getInstance().getString("member_mobile", "");
        params.put("member_id", member_id);
        params.put("mobile", member_mobile);
        ((FormPresenter) getPresent()).submitForm(this, params);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and only the two views registered in initView are
        // handled.
        if (v == sendMsgTv) {
            sendCode();
        } else if (loginTv == v) {
            submitPasswordChange();
        }
    }

    @Override
    public void showCollectTitle(String str) {

    }

    @Override
    public void showCollectNote(String str) {

    }

    @Override
    public void showSuccess() {
        // The countdown starts only when the presenter reports success, so a failed send leaves
        // the button as it was.
        sendCodeTimer.start();
    }

    @Override
    public void hideLoading() {
        // This callback closes the screen.
        finish();
    }

    private void submitPasswordChange() {
        String newPassword = newPwEt.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast("请输入您的新密码");
            return;
        }

        // Requires 8 to 24 ASCII letters or digits that are neither all digits nor all letters.
        // For example, "abcd1234" passes, while "12345678" and "abcdefgh" fail, and so does any
        // string with a symbol.
        String regEx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,24}$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(newPassword);
        boolean isPasswordLegal = matcher.matches();

        if (!isPasswordLegal) {
            ToastUtil.showToast("密码格式不正确");
            return;
        }

        String pwAgain = oldPwEt.getText().toString();
        if (TextUtils.isEmpty(pwAgain)) {
            ToastUtil.showToast("请再次确认您的新密码");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abcd1234" and "abcd1234" count as
        // different.
        if (!pwAgain.equals(newPassword)) {
            ToastUtil.showToast("两次密码不一致");
            return;
        }
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Both password fields are passed through EncryptUtil.encode, while the SMS code is sent
        // unchanged.
        params.put("new_pwd", EncryptUtil.encode(newPassword));
        params.put("new_pwd_confirm", EncryptUtil.encode(pwAgain));
        params.put("Action", "changePassword");
        params.put("code", code);
        String member_id = KvStore.getInstance().getString("member_id", "");
        params.put("member_id", member_id);
        ((FormPresenter) getPresent()).submitVerification(this, params);
    }

    @Override
    public void getNetData() {

    }

}

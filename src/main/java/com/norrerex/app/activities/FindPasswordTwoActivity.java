/*
 * Second step of password recovery: it takes the code, member id and mobile passed in the
 * launching intent, collects a new password twice and submits a reset request. Each password field
 * gets its own focus-coloured underline and show/hide toggle, set up in two parallel blocks.
 * submitNewPassword checks the input locally, encodes both passwords with PasswordEncoder and
 * hands them to the presenter. showProfileLoading is the callback that sets result 300 and closes
 * the screen, which lets the first step close as well.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.presenter.UserInfoPresenter2;
import com.norrerex.app.view2.ProfileView;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.PasswordEncoder;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class FindPasswordTwoActivity extends MvpActivity implements ProfileView {


    private TextView loginTextView;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;

    /**
     * Filled in initData from the intent extras and sent back unchanged in the reset request; they
     * stay null when no extras were passed.
     */
    private String code, mobile, member_id;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        setStatusBarColorWhite(this);
        GrowingAnalytics.getInstance().setActivityPageName(FindPasswordTwoActivity.this, "找回密码");
        return R.layout.activity_login_find_two_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FindPasswordTwoActivity.this.finish();
                // Called right after finish so that the slide-right animation replaces the default
                // exit transition.
                FindPasswordTwoActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        {
            final View line1 = findViewById(R.id.line_1);
            LinearLayout visibilityLayout = (LinearLayout) findViewById(R.id.visibility_layout_1);
            final ImageView visibilityIv = (ImageView) findViewById(R.id.visibility_iv_1);
            newPasswordEditText = (EditText) findViewById(R.id.passWord1);
            newPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    if (hasFocus) {
                        line1.setBackgroundColor(getResources().getColor(R.color.app_color_3ADD83));
                    } else {
                        line1.setBackgroundColor(getResources().getColor(R.color.app_color_EEEEEE));
                    }
                }
            });
            visibilityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The icon's selected state records whether the password is shown: selected
                    // means plain text, unselected means masked.
                    if (visibilityIv.isSelected()) {
                        visibilityIv.setSelected(false);
                        newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        visibilityIv.setSelected(true);
                        newPasswordEditText.setTransformationMethod(new HideReturnsTransformationMethod());
                    }
                    // Puts the cursor back at the end of the text after the display mode changes.
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                }
            });
            // The field starts masked, which matches the unselected icon state.
            visibilityIv.setSelected(false);
        }

        {
            final View line2 = findViewById(R.id.line_2);
            LinearLayout visibilityLayout = (LinearLayout) findViewById(R.id.visibility_layout_2);
            final ImageView visibilityIv = (ImageView) findViewById(R.id.visibility_iv_2);
            confirmPasswordEditText = (EditText) findViewById(R.id.passWord2);
            confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    if (hasFocus) {
                        line2.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
                    } else {
                        line2.setBackgroundColor(getResources().getColor(R.color.app_color_EEEEEE));
                    }
                }
            });
            visibilityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (visibilityIv.isSelected()) {
                        visibilityIv.setSelected(false);
                        confirmPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        visibilityIv.setSelected(true);
                        confirmPasswordEditText.setTransformationMethod(new HideReturnsTransformationMethod());
                    }
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                }
            });
            // Same as the first field: it starts masked with the icon unselected.
            visibilityIv.setSelected(false);
        }

        loginTextView = (TextView) findViewById(R.id.account_login_tv);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submitNewPassword();
            }
        });

        newPasswordEditText.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras come from FindPasswordOneActivity's hideProfileLoading; member_id and mobile
        // may be missing if that screen had no UserInfo.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            member_id = bundle.getString("member_id");
            mobile = bundle.getString("mobile");
        }

        TextView textView = (TextView) findViewById(R.id.mobile_tv);
        // Shows the mobile number received from the first step, so the user can see which account
        // is being reset.
        textView.setText(mobile);
    }

    @Override
    public void showProfile(UserInfo info) {

    }

    @Override
    public void showProfileError(String message) {

    }

    @Override
    public void hideProfileLoading() {

    }

    @Override
    public void showProfileLoading() {
        // Result 300 tells FindPasswordOneActivity to finish too and to pass the same result on to
        // its caller.
        setResult(300);
        FindPasswordTwoActivity.this.finish();
    }

    public UserInfoPresenter2 newPresenter() {
        return new UserInfoPresenter2();
    }

    private void submitNewPassword() {

        String newPassword = newPasswordEditText.getText().toString();
        // The checks run in order: both fields non-empty, then the format of the new password,
        // then equality, so a mismatch is only reported for a well-formed password.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast("请输入您的新密码");
            return;
        }
        String confirmPassword = confirmPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast("请再次确认您的新密码");
            return;
        }
        //数字 字母 8个到24位 数字和字母都有
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,24}$";
        // For example, "abc12345" passes; "12345678" fails as digits only, "abcdefgh" fails as
        // letters only, and "abc1234" fails with seven characters.
        if (!Pattern.compile(regex).matcher(newPassword).matches()) {
            ToastUtil.showToast("密码格式不正确");
            return;
        }
        if (!confirmPassword.equals(newPassword)) {
            ToastUtil.showToast("两次密码不一致");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Both fields are encoded before being sent, so only encoded values go into the request
        // map.
        map.put("new_pwd", PasswordEncoder.encode(newPassword));
        map.put("new_pwd_confirm", PasswordEncoder.encode(confirmPassword));
        map.put("Action", "resetPassword");
        // member_id and code are sent as they were received, even when null.
        map.put("member_id", member_id);
        map.put("code", code);
        ((UserInfoPresenter2) getPresent()).retrieveItem(FindPasswordTwoActivity.this, map);
    }

    @Override
    public void getNetData() {

    }
}

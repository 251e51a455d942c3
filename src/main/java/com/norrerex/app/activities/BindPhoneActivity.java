/*
 * Binds a mobile number to the account, optionally together with a wx_union_id from the extras,
 * and logs the user in. sendCode checks the number and asks UserProfilePresenter for an SMS code
 * with Action sendMessage. bind checks the number and the code and then submits them with Action
 * bindMobile. Responses come back through the UserEditView callbacks: showEditUser starts the
 * resend countdown, and showUserSaved stores the session, returns result 200 and posts
 * LoginSuccessEvent. Result code 300 from a child activity is passed on to this activity's caller.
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
import com.norrerex.app.view2.UserEditView;
import com.norrerex.app.presenter.UserProfilePresenter;
import com.norrerex.app.view.SendCodeTimer;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends MvpActivity  implements UserEditView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private LinearLayout codeLayout;

    private String wx_union_id;

    private SendCodeTimer countDownTimer;

    @Override
    public MvpPresenter createPresent() {
        // The casts to UserProfilePresenter in bind and sendCode depend on this returning
        // newPresenter's instance.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        setStatusBarColorWhite(this);

        // Registers the analytics page name while the layout id is requested.
        GrowingAnalytics.getInstance().setActivityPageName(this,"绑定手机号");

        return R.layout.activity_bind_phone_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        TextView sendMsg = findViewById(R.id.sendMsg);
        phoneEdit = findViewById(R.id.phone_et);
        codeEdit = findViewById(R.id.code_et);
        codeLayout = findViewById(R.id.code_layout);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Switches the code field's underline between the selected and unselected
                // drawables as focus moves.
                if(hasFocus){
                    codeLayout.setBackgroundResource(R.drawable.et_underline_selected);
                } else {
                    codeLayout.setBackgroundResource(R.drawable.et_underline_unselected);
                }
            }
        });

        // Built once here but started only from showEditUser, not when the send button is tapped.
        countDownTimer = new SendCodeTimer(60000,1000,sendMsg);
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendCode();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // wx_union_id stays null without extras, and bind then leaves that key out of the
            // request.
            wx_union_id = bundle.getString("wx_union_id");
        }

    }

    @Override
    public void getNetData() {

    }

    /**
     * 绑定手机号
     */
    public void bind(View view){
        // The number is checked untrimmed here, whereas sendCode trims it first.
        String phone = phoneEdit.getText().toString();

        if(!MobileUtils.isMobile(phone)){
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToast("请输入验证码");
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        map.put("Action", "bindMobile");
        map.put("mobile",phone);

        // A null or empty id is left out of the map rather than sent as an empty value.
        if(!TextUtils.isEmpty(wx_union_id)){
            map.put("wx_union_id",wx_union_id);
        }

        map.put("code",code);
        // info_type comes from KvStore and falls back to "2.00" when nothing is stored.
        map.put("info_type", KvStore.getInstance().getString("info_type","2.00"));

        ((UserProfilePresenter)getPresent()).loadUserContact(this, map);

    }

    public UserProfilePresenter newPresenter(){
        return new UserProfilePresenter();
    }

    @Override
    public void showEditUser(UserInfo userInfo) {
        // The countdown begins only when this callback arrives, not on the tap itself.
        countDownTimer.start();
    }

    /**
     * Does nothing, so on this callback the countdown stays stopped and the send button stays as
     * it was.
     */
    @Override
    public void showEditError(String code) {

    }

    @Override
    public void showUserSaved(UserInfo userInfo) {
        // A null user ends here with no result set, no login saved and no event posted.
        if (userInfo == null) {
            return;
        }
        // The login is saved before the result is set and LoginSuccessEvent is posted, so anyone
        // reacting to the event sees the new session.
        UserSession.getInstance().saveLogin(userInfo);
        setResult(200,new Intent());
        ToastUtil.showToast("登录成功");

        GrowingAnalytics.getInstance().trackYearEvent("绑定手机号");

        finish();
        // finish() only schedules the close, so the event is still posted within this call.
        EventBus.getDefault().post(new LoginSuccessEvent());
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);

        // TextUtils.equals tolerates a null is_new_member, which simply skips the policy event.
        if(TextUtils.equals(userInfo.getIs_new_member(),"1")){
            GrowingAnalytics.getInstance().trackPolicyAgreed();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {

        String phone = phoneEdit.getText().toString().trim();
        if (!MobileUtils.isMobile(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        map.put("Action", "sendMessage");
        // Every code request sent from this screen uses type "10".
        map.put("type", "10");
        map.put("mobile",phone);

        ((UserProfilePresenter)getPresent()).loadUserProfile(this, map);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 300 is forwarded, closing this screen with the same code; any other result
        // is ignored.
        if(resultCode == 300){
            setResult(300);
            finish();
        }
    }

}

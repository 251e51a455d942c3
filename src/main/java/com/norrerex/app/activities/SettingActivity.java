/*
 * Shows the settings screen: push and SMS-message switches, logout, about, account deletion and
 * password change. The switch states are kept in KvStore under push_on_off and message_on_off. Any
 * action that needs an account sends a logged-out user to LoginManager instead. The page listens
 * on EventBus from getLayoutId until onDestroy, and on LoginSuccessEvent it rebinds the switch
 * touch handlers and shows the logout row. SMS-receiving changes go out through
 * ActionPresenter.submitAction.
 */
package com.norrerex.app.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.jpush.PushTagAliasHelper;
import com.norrerex.app.view2.HomeNoticeView;
import com.norrerex.app.presenter.ActionPresenter;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.suke.widget.SwitchButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends MvpActivity implements View.OnClickListener, HomeNoticeView {

    private SwitchButton pushSwitch;
    private SwitchButton messageSwitch;

    private TextView loginOutView;
    private View loginLineView;

    @Override
    public MvpPresenter createPresent() {
        return createSettingPresenter();
    }

    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);

        GrowingAnalytics.getInstance().trackPageView(this, "设置");

        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        pushSwitch = findViewById(R.id.switch_button_send);
        // The stored states are applied before the change listeners are attached below, so
        // restoring them neither writes back to the store nor calls the push helper.
        boolean isPushOn = KvStore.getInstance().getBoolean("push_on_off", false);
        pushSwitch.setChecked(isPushOn);


        messageSwitch = findViewById(R.id.switch_button_message);
        boolean isMessageOn = KvStore.getInstance().getBoolean("message_on_off", false);
        messageSwitch.setChecked(isMessageOn);


        bindSwitchTouchListeners();
        loginOutView = findViewById(R.id.login_out);
        loginLineView = findViewById(R.id.login_line);

        boolean isLogin = UserSession.getInstance().isLogin();

        // The logout row and its divider are hidden while logged out; loginSuccess shows them
        // again.
        if (!isLogin) {
            loginOutView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loginOutView, View.GONE);
            loginLineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loginLineView, View.GONE);
        }


        loginOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VdsAgent.onClick(this, v);

                // Push is stopped and the alias deleted, then the session is cleared and
                // LogoutEvent is posted to other subscribers, and finally the page closes.
                PushTagAliasHelper.getInstance().stopPushAndDeleteAlias();
                UserSession.getInstance().clearUser();
                EventBus.getDefault().post(new LogoutEvent());
                finish();
            }
        });


        pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Login is checked again here because the touch handlers use a value captured at
                // bind time. A logged-out user is sent to login and the new state is not stored.
                if (UserSession.getInstance().isLogin()) {

                    Logger.d("====switchButtonPush=====>:" + isChecked);

                    KvStore.getInstance().putBoolean("push_on_off", isChecked);


                    // Turning push on initialises it and then enables it; turning it off only
                    // disables it.
                    if (isChecked) {
                        PushTagAliasHelper.getInstance().initPush();
                        PushTagAliasHelper.getInstance().enablePushUps();
                    } else {
                        PushTagAliasHelper.getInstance().disablePushUps();
                    }

                } else {
                    login();
                }
            }
        });

        messageSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (UserSession.getInstance().isLogin()) {

                    KvStore.getInstance().putBoolean("message_on_off", isChecked);
                    // Sends "1" for on and "0" for off. The store is updated first, before the
                    // request is made.
                    if (messageSwitch.isChecked()) {
                        updateSmsReceive("1");
                    } else {
                        updateSmsReceive("0");
                    }
                } else {
                    login();
                }

            }
        });


        findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.startActivity(SettingActivity.this, AboutActivity.class);

            }
        });


        // Account deletion opens a web page in MzwWebViewActivity with isHide set to true, and
        // only for a logged-in user.
        findViewById(R.id.cancellation_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (UserSession.getInstance().isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHide", true);
                    bundle.putString("url_key", "https://web.example/index.html#/view/DelectAccount2");

                    ActivityNavigator.startActivity(SettingActivity.this, MzwWebViewActivity.class, bundle);
                } else {
                    login();
                }


            }
        });

        findViewById(R.id.modify_pw_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (UserSession.getInstance().isLogin()) {
                    ActivityNavigator.startActivity(SettingActivity.this, ModifyPassWordActivity.class);
                } else {
                    login();
                }

            }
        });

    }

    /**
     * Login state is read once and captured by both handlers, which is why loginSuccess calls this
     * method again. While logged out, each handler returns true, which consumes the touch so the
     * switch cannot toggle, and it opens login only on ACTION_DOWN, so one gesture opens it once.
     * When logged in, the handler returns false and the switch handles the touch itself.
     */
    private void bindSwitchTouchListeners() {
        boolean isLogin = UserSession.getInstance().isLogin();


        pushSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d("=======onTouch=====");
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (!isLogin) {
                        login();
                    }
                }
                return !isLogin;
            }
        });


        messageSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (!isLogin) {
                        login();
                    }
                }
                return !isLogin;
            }
        });
    }

    @Override
    public void getNetData() {

    }

    /**
     * Only reports the click to VdsAgent; every row uses its own listener.
     */
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onEmptyResult() {

    }

    public ActionPresenter createSettingPresenter() {

        return new ActionPresenter();
    }

    /**
     * The stored member ID is sent as both memberId and userId, and is empty when none is stored.
     */
    private void updateSmsReceive(String smsReceive) {

        HashMap<String, Object> paramsMap = new HashMap<>(4);
        paramsMap.put("smsReceive", smsReceive);


        String memberId = KvStore.getInstance().getString("member_id", "");
        paramsMap.put("memberId", memberId);
        paramsMap.put("userId", memberId);

        ((ActionPresenter) getPresent()).submitAction(this, paramsMap);

    }


    private void login() {

        // Every action that needs an account uses this, passing 2.00 as the argument.
        LoginManager.getInstance().login(this, "2.00");
    }

    /**
     * The touch handlers are rebound so their captured login flag is now true; the switch states
     * are not reloaded.
     */
    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {

        bindSwitchTouchListeners();

        loginOutView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loginOutView, View.VISIBLE);
        loginLineView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loginLineView, View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

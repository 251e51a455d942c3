/*
 * Drives one-tap phone-number login through the JVerification SDK and falls back to the
 * phone-login screen whenever that path fails. login stores the chosen info type, initializes the
 * SDK on first use and pre-fetches the number. verifyLogin then opens the auth page that
 * configAuthUi configured, and a success token goes to loginWithToken. loginWithToken exchanges
 * the token over Retrofit for the user, saves the session and posts LoginSuccessEvent. The
 * singleton keeps the init flag and one loading dialog, which showLoading and dismissLoading share
 * across these steps.
 */
package com.raldevan.base.app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.R;
import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.bean.OnLoginBean;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 登录管理类
 */
public class LoginManager {

    /**
     * Created lazily by getInstance with double-checked locking, and volatile so the built object
     * is visible to other threads.
     */
    private static volatile LoginManager instance;
    // 用于json类型请求体声明的Content-Type类型
    public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    // 极光一键登录初始化状态
    private boolean isInit = false;

    /**
     * At most one dialog is tracked. showLoading dismisses the previous one before replacing it,
     * and dismissLoading nulls the field only if the dialog was still showing.
     */
    private AlertDialog loadingDialog;


    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 一键登录，不可用时转为手机号登录
     */
    public void login(final Activity activity, final String info_type) {

        //  记录所选择信息类型
        KvStore.getInstance().putString("info_type", info_type);

        // isInit becomes true only after an init callback reports 8000. Until then each call runs
        // configAuthUi and SDK init again, and after that only preLogin is repeated.
        if (isInit) {
            if (JVerificationInterface.isInitSuccess()) {
                // preLogin runs with a timeout of 5000. Only code 7000 opens the auth page through
                // verifyLogin, and every other code sends the user to phone login.
                JVerificationInterface.preLogin(ApplicationHelper.getApplicationContext(), 5000, new PreLoginListener() {
                    @Override
                    public void onResult(int code, String content, JSONObject o) {
                        if (code != 7000) {
                            startPhoneLogin(activity);
                        } else {
                            verifyLogin(activity);
                        }
                    }
                });
            } else {    //sdk初始化未成功,无法获取本机号码 需要使用短信
                startPhoneLogin(activity);
            }
        } else {
            Logger.e("初始化极光");
            // configAuthUi runs here before init, and verifyLogin calls it again before opening
            // the page.
            configAuthUi(activity);
            //初始化极光
            JVerificationInterface.init(ApplicationHelper.getApplicationContext(), new RequestCallback<String>() {
                @Override
                public void onResult(int i, String content) {
                    // 8000 is the only code that marks init done. The branch below repeats the
                    // preLogin logic of the already-initialized path, so a change to one must be
                    // copied to the other.
                    if (i == 8000) {
                        isInit = true;
                        Logger.d("=====极光认证成功======>" + content);
                        if (JVerificationInterface.isInitSuccess()) {
                            JVerificationInterface.preLogin(ApplicationHelper.getApplicationContext(), 5000, new PreLoginListener() {
                                @Override
                                public void onResult(int code, String content, JSONObject o) {
                                    if (code != 7000) {
                                        startPhoneLogin(activity);
                                    } else {
                                        verifyLogin(activity);
                                    }
                                }
                            });
                        } else {    //sdk初始化未成功,无法获取本机号码 需要使用短信
                            startPhoneLogin(activity);
                        }
                    } else {
                        // Any other init code leaves isInit false, so the next login call tries
                        // init again.
                        startPhoneLogin(activity);
                    }
                }
            });
        }
    }


    /**
     * The string must match the fully qualified class name of the phone-login activity, since
     * navigation goes by name.
     */
    private void startPhoneLogin(Activity activity) {
        ActivityNavigator.navigateTo(activity, "com.norrerex.app.activities.PhoneLoginActivity");
    }

    public void verifyLogin(final Activity activity) {
        // The loading dialog shows until the auth page reports event 1 or a result arrives.
        showLoading(activity);
        // The UI config is registered before loginAuth so the page it opens uses these settings.
        configAuthUi(activity);
        LoginSettings settings = new LoginSettings();
        // With auto-finish off, the auth page stays open after a result until
        // dismissLoginAuthActivity runs. That happens on code 6001, on a successful token exchange
        // and from the custom text view's click.
        settings.setAutoFinish(false);
        settings.setTimeout(15 * 1000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Logger.d("=====cmd=====>:" + cmd + "====msg====>:" + msg);
                if (cmd == 1) {
                    dismissLoading();
                }
            }
        });
        JVerificationInterface.loginAuth(ApplicationHelper.getApplicationContext(), settings, new VerifyListener() {

            @Override
            public void onResult(final int code, final String token, final String operator, JSONObject jsonObject) {
                Logger.d("code=" + code + ", token=*** ,operator=" + jsonObject);
                // The dialog and navigation work in this callback is moved onto the activity's UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("code=" + code + ", token=*** ,operator=" + jsonObject);
                        dismissLoading();
                        // Routing by code: 6000 passes the token to loginWithToken, and 6001
                        // closes the page and falls back to phone login. 6002 does nothing,
                        // leaving the page as it is. Any other code falls back to phone login
                        // without closing the page.
                        if (code == 6000) {
                            Logger.d("code=" + code + ", token=*** ,operator=" + jsonObject);
                            loginWithToken(activity, token);
                        } else if (code == 6001) {
                            JVerificationInterface.dismissLoginAuthActivity();
                            Logger.e("tag", "code=" + code + ", message=" + token);
                            startPhoneLogin(activity);
                        } else if (code == 6002) {

                        } else {
                            Logger.e("code=" + code + ", token=" + token + " ,operator=" + jsonObject);
                            startPhoneLogin(activity);
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds the look of the one-tap page and registers it through setCustomUIWithConfig, so the
     * latest call's settings apply to the next loginAuth. The custom text view's click callback
     * captures the activity passed here, and phone login opens from that activity.
     */
    private void configAuthUi(Activity activity) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        uiConfigBuilder.setStatusBarColorWithNav(true);
        uiConfigBuilder.setStatusBarDarkMode(true);
        uiConfigBuilder.setNavColor(Color.WHITE);
        uiConfigBuilder.setNavReturnImgPath("login_close_icon");
        uiConfigBuilder.setNavTransparent(false);

        //设置logo
        uiConfigBuilder.setLogoImgPath("login_logo_icon");
        uiConfigBuilder.setLogoWidth(202);
        uiConfigBuilder.setLogoHeight(54);
        // Vertical offsets step down the page: logo at 60, number field at 200, slogan at 235 and
        // login button at 300.
        uiConfigBuilder.setLogoOffsetY(60);
        //设置电话
        uiConfigBuilder.setNumberColor(Color.BLACK);
        uiConfigBuilder.setNumFieldOffsetY(200);
        //设置广告语
        uiConfigBuilder.setSloganTextColor(0xFF999999);
        uiConfigBuilder.setSloganOffsetY(235);
        //一键登录按钮
        uiConfigBuilder.setLogBtnImgPath("login_btn_normal");
        uiConfigBuilder.setLogBtnTextColor(Color.WHITE);
        uiConfigBuilder.setLogBtnText("一键登录");
        uiConfigBuilder.setLogBtnOffsetY(300);
        uiConfigBuilder.setLogBtnWidth(250);
        uiConfigBuilder.setLogBtnHeight(45);
        uiConfigBuilder.setLogBtnTextColor(Color.WHITE);
        //隐私一键登录条款
        uiConfigBuilder.setPrivacyState(false);
        uiConfigBuilder.setUncheckedImgPath("j_icon_agree_none");
        uiConfigBuilder.setCheckedImgPath("j_icon_agree");
        uiConfigBuilder.setPrivacyCheckboxSize(30);
        uiConfigBuilder.setAppPrivacyColor(0xFF999999, 0xFF4EACF5);
        uiConfigBuilder.setPrivacyText("我已阅读并同意", "并授权示例应用APP获取本机号码");
        uiConfigBuilder.setPrivacyTextCenterGravity(false);
        uiConfigBuilder.setPrivacyTextSize(12);
        uiConfigBuilder.setPrivacyTextBold(true);
        uiConfigBuilder.setPrivacyCheckboxInCenter(false);
        uiConfigBuilder.setPrivacyOffsetX(25);
        uiConfigBuilder.setPrivacyOffsetY(50);
        uiConfigBuilder.setPrivacyWithBookTitleMark(true);
        //设置隐私条款协议链接
        PrivacyBean bean1 = new PrivacyBean("用户协议", "https://app.example/index.html#/view/userPolicy2", ",");
        PrivacyBean bean2 = new PrivacyBean("隐私协议", "https://app.example/index.html#/view/privacyPolicy2", ",");
        List<PrivacyBean> list = new ArrayList<>();
        list.add(bean1);
        list.add(bean2);
        // The two entries appear in list order, each followed by the separator given as its third
        // argument.
        uiConfigBuilder.setPrivacyNameAndUrlBeanList(list);
        //隐私协议对话框
        uiConfigBuilder.enablePrivacyCheckDialog(true)
                .setPrivacyCheckDialogTitleText("请阅读并同意以下条款")
                .setPrivacyCheckDialogTitleTextSize(20)
                .setPrivacyCheckDialogContentTextGravity(Gravity.CENTER)
                .setPrivacyCheckDialogContentTextSize(12)
                .setPrivacyCheckDialogLogBtnImgPath("login_btn_normal")
                .setPrivacyCheckDialoglogBtnTextColor(Color.WHITE)
                .setPrivacyCheckDialogLogBtnText("同意并继续")
                .setPrivacyCheckDialogLogBtnWidth(250)
                .setPrivacyCheckDialogLogBtnHeight(45)
                .setPrivacyCheckDialogWidth(-1)
                .setPrivacyCheckDialogHeight(230)
                .setprivacyCheckDialogGravity(Gravity.BOTTOM);
        //设置隐私条款页面主题
        uiConfigBuilder.setPrivacyNavColor(Color.WHITE);
        uiConfigBuilder.setPrivacyNavTitleTextColor(Color.BLACK);
        uiConfigBuilder.setPrivacyStatusBarColorWithNav(false);
        uiConfigBuilder.setPrivacyNavReturnBtnPath("login_close_icon");
        // Places the text view 110 dp above the bottom, centered horizontally. At density 2.0,
        // dpToPx turns those 110 dp into 220 px.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, dpToPx(ApplicationHelper.getApplicationContext(), 110));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tvPhoneLogin = new TextView(ApplicationHelper.getApplicationContext());
        tvPhoneLogin.setText("其他方式登录");
        tvPhoneLogin.setTextColor(Color.parseColor("#FF171D"));
        tvPhoneLogin.setLayoutParams(layoutParam);
        // The click callback starts phone login first and then closes the auth page itself.
        uiConfigBuilder.addCustomView(tvPhoneLogin, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                Logger.d("=========tvPhoneLogin======>:");
                startPhoneLogin(activity);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        RelativeLayout.LayoutParams layoutParamBtn = new RelativeLayout.LayoutParams(dpToPx(ApplicationHelper.getApplicationContext(), 250), dpToPx(ApplicationHelper.getApplicationContext(), 45));
        layoutParamBtn.setMargins(0, dpToPx(ApplicationHelper.getApplicationContext(), 300), 0, 0);
        layoutParamBtn.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Registers the built config for the next auth page the SDK opens.
        JVerificationInterface.setCustomUIWithConfig(uiConfigBuilder.build());
    }

    /**
     * Replaces any earlier dialog, then shows a full-screen transparent dialog with the loading
     * layout. setContentView comes after show because AlertDialog installs its own layout when
     * first shown, which would replace one set earlier. VdsAgent.showDialog reports the shown
     * dialog to the analytics SDK.
     */
    public void showLoading(Activity activity) {
        dismissLoading();
        loadingDialog = new AlertDialog.Builder(activity).create();
        // Back and outside touches can cancel the dialog while the SDK or network call still runs.
        // The field then stays set while isShowing turns false.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        VdsAgent.showDialog((Dialog) loadingDialog);
        loadingDialog.setContentView(R.layout.jverification_demo_loading_alert);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A dialog the user already cancelled is not nulled here and stays referenced until
     * showLoading replaces it.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 用一键登录Token换取用户信息
     *
     * @param activity
     * @param token    一键登录Token
     */
    private synchronized void loginWithToken(final Activity activity, String token) {

        // Synchronized on the singleton, but enqueue returns at once, so the lock covers only
        // building and sending the request, not handling the response.
        try {
            showLoading(activity);
            //网络请求
            Retrofit retrofit = new Retrofit.Builder()
                    .client(RetrofitClient.getDefaultClient())
                    .baseUrl("https://app.example/api/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
            // Each call builds its own Retrofit with the app's default client and a Gson
            // converter. The proxy's getMidByToken then posts to query/clickLogin/getMIdByToken
            // under that base URL.
            LoginApi api = retrofit.create(LoginApi.class);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("loginToken", token);
            // info_type was saved by login, and if it is absent the string 2.00 is sent.
            jsonObj.put("info_type", KvStore.getInstance().getString("info_type", "2.00"));
            String params = jsonObj.toString();
            // The body is the JSON text of jsonObj, sent with the jsonMediaType content type.
            RequestBody body = RequestBody.create(jsonMediaType, params);
            api.getMidByToken(body).enqueue(new Callback<OnLoginBean>() {
                @Override
                public void onResponse(Call<OnLoginBean> call, retrofit2.Response<OnLoginBean> response) {
                    dismissLoading();
                    // Both the HTTP status and the body's own code must be 200. A null body, a
                    // non-200 status or a non-200 code all show the same failure toast and leave
                    // the auth page open.
                    if (response.body() != null && response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            UserInfo userInfo = response.body().getData();
                            // A 200 response with no data returns silently: no toast, and the auth
                            // page stays open.
                            if (userInfo == null) return;
                            // The auth page closes and the session is saved before LoginSuccessEvent
                            // is posted, so listeners see the logged-in user.
                            JVerificationInterface.dismissLoginAuthActivity();
                            UserSession.getInstance().saveLogin(userInfo);
                            EventBus.getDefault().post(new LoginSuccessEvent());

                            // 判断用户是否第一次登录
                            if (TextUtils.equals(userInfo.getIs_new_member(), "1")) {
                                // Tracked only when is_new_member equals the string 1, and a null
                                // value counts as not equal.
                                GrowingAnalytics.getInstance().trackPolicyAgreed();
                            }

                        } else {
                            ToastUtil.showToast("登录失败，请使用其他方式登录");
                        }
                    } else {
                        ToastUtil.showToast("登录失败，请使用其他方式登录");
                    }
                }

                @Override
                public void onFailure(Call<OnLoginBean> call, Throwable t) {
                    // Network and conversion failures end here: loading is hidden and the same
                    // toast is shown.
                    dismissLoading();
                    ToastUtil.showToast("登录失败，请使用其他方式登录");
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building the request, such as the checked JSONException
            // that JSONObject.put declares.
            dismissLoading();
            ToastUtil.showToast("登录失败，请使用其他方式登录");
            e.printStackTrace();
        }
    }


    /**
     * dp 转换为px
     *
     * @param dp dp
     * @return px
     */
    private int dpToPx(Context context, float dp) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: 110 dp at density 2.75 gives 302.5 + 0.5 = 303 px.
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            // If the resources can't be read, the dp value is used as pixels unchanged.
            return (int) dp;
        }
    }
}

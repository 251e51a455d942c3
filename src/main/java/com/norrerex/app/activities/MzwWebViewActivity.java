/*
 * Shows an H5 page taken from the "url_key" extra in a JsBridge WebView and turns calls from the
 * page into native actions. Two bridge handlers parse the JSON payload with Gson.
 * "jumpToNativePage" checks login and then goes through handleJsBridgeCall, which opens screens,
 * shares the page, shows bottom-sheet dialogs or sends a phone lead through the presenter.
 * "jumpToWebPage" opens detail pages or another instance of this activity. The activity registers
 * on EventBus in getLayoutId and unregisters in onDestroy, and a LoginEvent pushes the session's
 * phone and member id back to the page through "loginSuccess". Page progress drives both the top
 * progress view and a Lottie loading overlay.
 */
package com.norrerex.app.activities;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.bean.CallJsBean;
import com.norrerex.app.bean.JsCallBean;
import com.norrerex.app.bean.MallDetailBean;
import com.norrerex.app.bean.ParamBean;
import com.norrerex.app.presenter.LeavePhoneAltPresenter;
import com.norrerex.app.view2.NoOpAltView;
import com.norrerex.app.search.SearchMainActivity;
import com.norrerex.app.servicelinks.DetailPageOpener;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.ShareHelper;
import com.norrerex.app.view.WebProgress;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.model.LoginEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主站服务展示H5页面
 */
public class MzwWebViewActivity extends MvpActivity<LeavePhoneAltPresenter> implements View.OnClickListener, NoOpAltView {
    /**
     * Bridge WebView that initWebSettings configures and that onDestroy tears down.
     */
    private BridgeWebView webView;
    private WebProgress progressView;
    private TextView titleView;
    /**
     * Starting URL read from the "url_key" extra. onKeyDown uses it to stop going back past the
     * first page, and shareWebPage uses it as the base of the shared link.
     */
    private String url;
    /**
     * Full loading overlay with a Lottie animation. It is shown only for riskReport URLs and
     * hidden once progress reaches 100.
     */
    private LinearLayout loadingLayout;
    private LottieAnimationView loadingAnimation;
    private TextView progressText;
    private ProgressBar progressBar;

    //综合服务需求
    private ImageView backImage;
    /**
     * Top bar that initData recolours green for moreService pages.
     */
    private RelativeLayout topBarLayout;

    @Override
    public LeavePhoneAltPresenter createPresent() {
        return new LeavePhoneAltPresenter();
    }

    /**
     * Besides returning the layout, registers this activity on EventBus so loginSuccess receives
     * LoginEvent, and sets a white status bar; the matching unregister is in onDestroy.
     */
    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        setStatusBarColorWhite(this);
        return R.layout.activity_service_web_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.toolbar_title);
        backImage=findViewById(R.id.back_image);//综合服务需求
        topBarLayout=findViewById(R.id.top_bar_layout);//综合服务需求
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(MzwWebViewActivity.this);
            }
        });

        progressView = findViewById(R.id.progress);
        // Starts at 30 so the bar is visible before the first progress callback; onProgressChanged
        // keeps that same floor of 30.
        progressView.setProgress(30);

        //初始化webview
        webView = findViewById(R.id.webView);
        // Must run after webView is looked up, because it configures that instance and registers
        // the bridge handlers on it.
        initWebSettings();

        loadingLayout = findViewById(R.id.loading_layout);
        loadingAnimation = findViewById(R.id.lottieAnimationView);
        progressText = findViewById(R.id.progress_tv);
        progressBar = findViewById(R.id.my_progress);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras, url stays null, and the TextUtils.isEmpty checks below then skip both
        // page-specific branches.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            url=bundle.getString("url_key");
        }

        webView.loadUrl(url);
        Logger.d("======loadUrl======>:"+url);
        // A URL containing "riskReport?name=abc" shows the overlay and starts the animation;
        // onProgressChanged hides it again at 100.
        if(!TextUtils.isEmpty(url)&&url.contains("riskReport?name")){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }else{
            loadingLayout.setVisibility(View.GONE);
        }

        //综合服务需求 地址
        if(!TextUtils.isEmpty(url)&&url.contains("view/moreService")){
            setStatusBarColorRed(this);
            backImage.setImageResource(R.drawable.base_back_white_icon);
            topBarLayout.setBackgroundColor(getResources().getColor(R.color.app_color_44D484));
            titleView.setTextColor(getResources().getColor(R.color.white));


        }
    }

    /**
     * JavaScript and DOM storage are enabled for the H5 page and the bridge, while file and
     * file-URL access stay off. A text zoom fixed at 100 keeps page text from following the system
     * font scale, and the wide viewport honours the page's viewport tag.
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        settings.setBlockNetworkImage(false);
        // An HTTPS page may load HTTP images and media, but no HTTP scripts.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new CustomChromeClient());
        webView.setWebViewClient(new CustomWebViewClient(webView));

        // The payload is a JsCallBean in JSON. If needLogin is set and the user is not logged in,
        // openOrderPage starts login with the payload's param instead of running the action.
        webView.registerHandler("jumpToNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Logger.d("===========>:" + data);
                // Empty data skips all handling, but the web callback is still answered below. A
                // null parse result returns before that answer.
                if (!TextUtils.isEmpty(data)) {
                    JsCallBean jsCallBean = new Gson().fromJson(data, JsCallBean.class);
                    if (jsCallBean == null) {
                        ToastUtil.showToast("参数异常");
                        return;
                    }
                    //根据不同的需求做一些事情
                    if (jsCallBean.isNeedLogin()) {
                        if (UserSession.getInstance().isLogin()) {
                            handleJsBridgeCall(jsCallBean);
                        } else {
                            openOrderPage(jsCallBean.getParam());
                        }
                    } else {
                        handleJsBridgeCall(jsCallBean);
                    }
                }
                callBackFunction.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
            }
        });

        // Opens a native detail page for brand or patent page names, or any other page name as a
        // new instance of this activity on the H5 route for that name.
        webView.registerHandler("jumpToWebPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Logger.d("===========>:" + data);
                if (!TextUtils.isEmpty(data)) {
                    JsCallBean jsCallBean = new Gson().fromJson(data, JsCallBean.class);
                    if (jsCallBean == null) {
                        ToastUtil.showToast("参数异常");
                        return;
                    }
                    // Brand details use reg_no as both id and number, and patent details use
                    // patent_id. shareImage and shareTitle become the logo and the name.
                    if (TextUtils.equals("brandDetail", jsCallBean.getPageName())) {
                        ParamBean param = jsCallBean.getParam();
                        if (param == null) {
                            return;
                        }
                        MallDetailBean detailBean = new MallDetailBean();
                        detailBean.setId(param.getReg_no());
                        detailBean.setNo(param.getReg_no());
                        detailBean.setLogo(param.getShareImage());
                        detailBean.setType("Brand");
                        detailBean.setName(param.getShareTitle());
                        openMallDetail(detailBean);
                    } else if (TextUtils.equals("patentDetail", jsCallBean.getPageName())) {
                        ParamBean param = jsCallBean.getParam();
                        if (param == null) {
                            return;
                        }
                        MallDetailBean detailBean = new MallDetailBean();
                        detailBean.setId(param.getPatent_id());
                        detailBean.setNo(param.getPatent_id());
                        detailBean.setLogo(param.getShareImage());
                        detailBean.setType("Patent");
                        detailBean.setName(param.getShareTitle());
                        openMallDetail(detailBean);
                    } else {
                        String pageName = jsCallBean.getPageName();
                        ParamBean param = jsCallBean.getParam();
                        // The type is "0" only when param is null; otherwise param's type goes
                        // into the URL as it is. For example, pageName "x" with type "2" gives the
                        // route view/x?type=2.
                        String type = "0";
                        if (param != null) {
                            type = param.getType();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url_key", "https://h5.example/index.html#/view/" + pageName + "?type=" + type);
                        ActivityNavigator.startActivity(MzwWebViewActivity.this, MzwWebViewActivity.class, bundle);
                    }
                }
                callBackFunction.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
            }
        });

    }

    /**
     * 根据不同的需求场景，处理
     */
    private void handleJsBridgeCall(JsCallBean jsCallBean) {
        // Dispatches on pageName; names it does not match are ignored. This one bundle is filled
        // only by the branches that start an activity with extras.
        Bundle bundle = new Bundle();
        if (TextUtils.equals(jsCallBean.getPageName(), "toMoreService")) {
            ParamBean param = jsCallBean.getParam();
            // Both a null param and an empty type fall back to "0", so the route always carries a
            // type value.
            String type = "0";
            if (param != null) {
                type = param.getType();
                if (TextUtils.isEmpty(type)) {
                    type = "0";
                }
            }
            bundle.putString("url_key", "https://h5.example/index.html#/view/moreService?type=" + type);
            ActivityNavigator.startActivity(MzwWebViewActivity.this, MzwWebViewActivity.class, bundle);

        } else if (TextUtils.equals(jsCallBean.getPageName(), "toShare")) {
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }
            shareWebPage(param.getTitle(), param.getContent(), param.getImageUrl());
        } else if (TextUtils.equals(jsCallBean.getPageName(), "requestForLeavePhone")) {
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }
            String phone = UserSession.getInstance().getPhone();
            // The web need is appended to a fixed Chinese label, and param's type is sent as the
            // info_type.
            String need = "名品商标APP客户商标咨询注册，商标名称：" + param.getNeed();
            leavePhone(param.getType(), need, phone);

        } else if (TextUtils.equals(jsCallBean.getPageName(), "toStore")) {
            ParamBean param = jsCallBean.getParam();
            String key = "";
            // Defaults to index 1 with an empty keyword. A null or non-numeric type makes parseInt
            // throw, and the catch keeps 1, so "2" gives index 2 while "abc" gives 1.
            int position = 1;
            if (param != null) {
                key = param.getKeyString();
                try {
                    position = Integer.parseInt(param.getType());
                } catch (Exception e) {
                }
            }
            openMainWithKeyword(key, position);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "leavePhone")) {
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }

            // For patents, a logged-in user submits at once with the session phone. Otherwise
            // btnType "联系卖家" opens the phone-input sheet, and any other value opens the get-price
            // sheet labelled with btnType. Types other than patent and brand do nothing.
            if (TextUtils.equals("patent", param.getType())) {
                String phone = UserSession.getInstance().getPhone();
                if (UserSession.getInstance().isLogin()) {
                    leavePhone("5.00", param.getNeed(), phone);
                } else {
                    if (TextUtils.equals("联系卖家", param.getBtnType())) {
                        showLeavePhoneInputDialog("5.00", param.getNeed(), phone);
                    } else {
                        showLeavePhoneDialog("5.00", param.getNeed(), phone, param.getBtnType());
                    }
                }
            } else if (TextUtils.equals("brand", param.getType())) {
                // For brands, both listed button types submit directly when logged in. When not
                // logged in, "联系卖家" asks for a phone, while "立即砍价" and any other button type go to
                // login through openOrderPage.
                if (TextUtils.equals("联系卖家", param.getBtnType())) {
                    String phone = UserSession.getInstance().getPhone();
                    if (UserSession.getInstance().isLogin()) {
                        leavePhone("1.00", param.getNeed(), phone);
                    } else {
                        showLeavePhoneInputDialog("1.00", param.getNeed(), phone);
                    }
                } else if (TextUtils.equals("立即砍价", param.getBtnType())) {
                    String phone = UserSession.getInstance().getPhone();
                    if (UserSession.getInstance().isLogin()) {
                        leavePhone("1.00", param.getNeed(), phone);
                    } else {
                        openOrderPage(param);
                    }
                } else {
                    openOrderPage(param);
                }
            }

        } else if (TextUtils.equals(jsCallBean.getPageName(), "toMassageCode")) {
            //注销验证
            ActivityNavigator.startActivity(MzwWebViewActivity.this, CancelAccountActivity.class);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toBuyBrand")) {
            // Brand and patent purchases share one sheet; the dialog type 0 or 1 and the info type
            // differ.
            showPurchaseDialog("1.00", 0);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toBuyPatent")) {
            showPurchaseDialog("5.00", 1);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toSearchBrandDetail")) {
            ParamBean param = jsCallBean.getParam();
            // A missing param or empty id stops here. A logged-in user opens BrandDetailActivity
            // with key_id; otherwise login starts.
            String id = param == null ? "" : param.getId();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            if (UserSession.getInstance().isLogin()) {
                bundle.putString("key_id", id);
                ActivityNavigator.startActivity(MzwWebViewActivity.this, BrandDetailActivity.class, bundle);
            } else {
                openOrderPage(param);
            }
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toBrandSearch")) {
            //前往商标查询页
            bundle.putInt("selectIndex", 0);
            ActivityNavigator.startActivity(MzwWebViewActivity.this, SearchMainActivity.class, bundle);

        } else if (TextUtils.equals(jsCallBean.getPageName(), "brandRegister")) {
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }
            //商标注册
            boolean isLogin = UserSession.getInstance().isLogin();
            String phone = UserSession.getInstance().getPhone();
            if (isLogin) {
                String need = "名品商标APP客户商标咨询注册，商标名称：" + param.getNeed();
                leavePhone("2.00", need, phone);
            } else {
                showBrandRegisterDialog(3, param.getNeed());
            }
        }
    }

    /**
     * 通知 H5 登录状态
     */
    private void notifyLoginSuccess() {
        // Sends the current phone and member id as JSON to the page's "loginSuccess" handler; the
        // page's reply is ignored.
        String phone = UserSession.getInstance().getPhone();
        String userId = UserSession.getInstance().getMemberId();
        CallJsBean bean = new CallJsBean(phone, userId);
        String json = new Gson().toJson(bean);
        webView.callHandler("loginSuccess", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void openMainWithKeyword(String keyword, int position) {
        // MainActivity reads "index" as the tab position, plus the keyword, with "from" set to
        // "web".
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putString("from", "web");
        bundle.putString("keyword", keyword);
        ActivityNavigator.startActivity(MzwWebViewActivity.this, MainActivity.class, bundle);
    }

    private void openMallDetail(MallDetailBean eBuyActBean) {
        DetailPageOpener.openDetail(this, eBuyActBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks web history unless the WebView is already on the starting url, in which
            // case super handles the key. Going back bypasses the cache, so the earlier page
            // reloads from the network.
            if (webView.canGoBack() && !TextUtils.equals(webView.getUrl(), url)) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            finishActivity(this);
        }
    }

    /**
     * Calls super first in each override so the bridge client's own handling keeps running, then
     * updates the progress view or logs.
     */
    private class CustomWebViewClient extends BridgeWebViewClient {

        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            progressView.show();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            progressView.hide();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

            // Cancels the load on any SSL error, so the page with the certificate problem is not
            // shown.
            if (sslErrorHandler != null) {
                sslErrorHandler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.e("=====load error=====" + error.toString());
        }
    }

    private void shareWebPage(String title, String describe, String icon) {
        // Shares the starting url, not the page currently shown. Without a url nothing is shared.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle(title);
        shareInfoBean.setDescription(describe);
        shareInfoBean.setThumb(icon);
        String s;
        // Chooses the separator by whether a query already exists:
        // "index.html#/view/moreService?type=0" becomes "...?type=0&isShare=1", and "a.html"
        // becomes "a.html?isShare=1".
        if (url.indexOf("?") == -1) {
            s = "?isShare=1";
        } else {
            s = "&isShare=1";
        }
        shareInfoBean.setWebPageUrl(url + s);
        ShareHelper.getInstance(this).share(shareInfoBean);
    }

    private void openOrderPage(ParamBean param) {
        // The login type starts at "2.00". It takes param's type only when info_type is empty and
        // type is not, so info_type "" with type "5.00" gives "5.00", and any non-empty info_type
        // keeps "2.00".
        String type = "2.00";
        if (param != null) {
            if (TextUtils.isEmpty(param.getInfo_type())) {
                String info_type = param.getType();
                if (!TextUtils.isEmpty(info_type)) {
                    type = info_type;
                }
            }
        }
        LoginManager.getInstance().login(this, type);
    }

    private void leavePhone(final String infoType, final String need, final String phone) {
        // Builds the leavePhone request with visit_type "7" and hands it to the presenter, then
        // tags analytics with the same phone.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", infoType);
        map.put("need", need);//留言内容
        getPresent().leavePhone(this, map);
        GrowingAnalytics.getInstance().setUserId(phone);
    }

    /**
     * The phone typed into the sheet is the one submitted, and the infoType and need are captured
     * from the caller.
     */
    private void showLeavePhoneDialog(String infoType, String need, String phone, String btnType) {
        BottomSheetDialogFactory bottomSheetDialog = new BottomSheetDialogFactory();
        bottomSheetDialog.showGetPriceDialog(MzwWebViewActivity.this, btnType, new BottomSheetDialogFactory.OnPhoneSubmitListener() {
            @Override
            public void onSubmit(String phone) {
                leavePhone(infoType, need, phone);
            }
        });
    }

    private void showLeavePhoneInputDialog(String infoType, String need, String phone) {
        BottomSheetDialogFactory bottomSheetDialog = new BottomSheetDialogFactory();
        bottomSheetDialog.showContactSellerDialog(MzwWebViewActivity.this, new BottomSheetDialogFactory.OnPhoneSubmitListener() {
            @Override
            public void onSubmit(String phone) {
                leavePhone(infoType, need, phone);
            }
        });
    }

    /**
     * Phone and needs both come from the sheet, and type picks the sheet variant.
     */
    private void showPurchaseDialog(String infoType, int type) {
        BottomSheetDialogFactory bottomSheetDialog = new BottomSheetDialogFactory();
        bottomSheetDialog.showNeedBuyDialog(MzwWebViewActivity.this, type, new BottomSheetDialogFactory.OnNeedSubmitListener() {
            @Override
            public void onSubmit(String phone, String needs) {
                leavePhone(infoType, needs, phone);
            }
        });
    }

    /**
     * Submits with "2.00" whatever type is; type and needs only set up the sheet.
     */
    private void showBrandRegisterDialog(int type, String needs) {
        BottomSheetDialogFactory bottomSheetDialog = new BottomSheetDialogFactory();
        bottomSheetDialog.showConsultingDialog(MzwWebViewActivity.this, type, needs, new BottomSheetDialogFactory.OnNeedSubmitListener() {
            @Override
            public void onSubmit(String phone, String needs) {
                leavePhone("2.00", needs, phone);
            }
        });
    }

    @Override
    public void getNetData() {

    }

    @Subscribe
    public void loginSuccess(LoginEvent event) {
        notifyLoginSuccess();
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView and stops, blanks, clears and destroys it. Destroy is wrapped
        // because a failure there should not stop the EventBus unregister that follows.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.clearCache(true);
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        // Unregistering before super.onDestroy pairs with the register in getLayoutId, so no
        // LoginEvent reaches a destroyed WebView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Keeps the toolbar title and both progress displays in step with the page.
     */
    final class CustomChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.d("=====onReceivedTitle==" + title);
            // Titles that look like a URL, an H5 route or a file path are skipped, so
            // "index.html#/view/x" leaves the previous toolbar text in place.
            if (!TextUtils.isEmpty(title) && !title.contains("http") && !title.contains("index.html#/")
                    && !title.contains("file:")) {
                titleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.d("======newProgress======>:" + newProgress);
            // Progress shows at least 30: a report of 12 shows 30%, and 75 shows 75%.
            if (newProgress <= 30) {
                progressView.setProgress(30);
                progressText.setText("30%");
                progressBar.setProgress(30);
            } else {
                progressView.setProgress(newProgress);
                progressText.setText(newProgress + "%");
                progressBar.setProgress(newProgress);
            }

            // At 100 the overlay is hidden and the animation stopped, even on pages where it was
            // never shown.
            if (newProgress >= 100) {
                loadingAnimation.cancelAnimation();
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}

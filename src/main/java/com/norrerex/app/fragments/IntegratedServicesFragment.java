/*
 * Hosts a JsBridge web page with a fixed service-list URL and turns the page's bridge calls into
 * native navigation, sharing, login prompts and phone-lead submissions. initView sets up the
 * refresh header, progress bar and back bar, then initWebView configures the view and registers
 * the jumpToNativePage and jumpToWebPage handlers before the first load. JSON requests from the
 * page are decoded into JsCallBean and dispatched on the page name, mostly through handleJsCall.
 * Lead requests end in leavePhone, which passes a parameter map to the LeavePhoneAltPresenter. A
 * LoginSuccessEvent received over EventBus is pushed back to the page, and onDestroy tears down
 * the web view before unregistering from EventBus.
 */
package com.norrerex.app.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.CancelAccountActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.bean.CallJsBean;
import com.norrerex.app.bean.JsCallBean;
import com.norrerex.app.bean.MallDetailBean;
import com.norrerex.app.bean.ParamBean;
import com.norrerex.app.presenter.LeavePhoneAltPresenter;
import com.norrerex.app.view2.NoOpAltView;
import com.norrerex.app.servicelinks.DetailPageOpener;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.ShareHelper;
import com.norrerex.app.view.WebProgress;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment whose content is one BridgeWebView; it acts as the MVP view for the presenter created
 * in createPresent.
 */
public class IntegratedServicesFragment extends MvpFragment implements View.OnClickListener, NoOpAltView {
    private BridgeWebView webView;
    private WebProgress progressBar;
    private TextView titleView;
    /**
     * Read from the "isShow" argument in onCreate and false when no arguments are set; initView
     * uses it to show the back bar with a normal title or hide it with a bold title.
     */
    private boolean backVisible;
    /**
     * Set once in initView to the loaded page; shareInfo builds the share link from it and does
     * nothing while it is empty.
     */
    private String url;
    /**
     * onPageFinished ends its refresh, so a refresh completes when the reloaded page finishes,
     * including the blank page loaded on a main-frame error.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_web_layout;
    }

    public IntegratedServicesFragment() {
    }

    /**
     * The presenter built here must stay a LeavePhoneAltPresenter, because leavePhone casts
     * getPresent() to that type.
     */
    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    public static IntegratedServicesFragment newInstance() {
        return new IntegratedServicesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and unregistration at the end of onDestroy, so loginSuccess
        // can receive events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            backVisible = getArguments().getBoolean("isShow", false);
        }
    }

    /**
     * Left empty because all loading is done by the web page started in initView.
     */
    @Override
    public void getNetData() {
    }

    @Override
    protected void initView(View view) {
        LinearLayout layout = view.findViewById(R.id.back_layout);
        titleView = view.findViewById(R.id.title_tv);
        if (backVisible) {
            layout.setVisibility(View.VISIBLE);
            titleView.setTypeface(null, Typeface.NORMAL);
        } else {
            layout.setVisibility(View.GONE);
            titleView.setTypeface(null, Typeface.BOLD);
        }

        refreshLayout = view.findViewById(R.id.refreshLayout);
        MaterialHeader header = view.findViewById(R.id.refresh_head);
        header.setProgressBackgroundColorSchemeResource(android.R.color.white);
        header.setColorSchemeResources(R.color.app_color_44D484);

        // Pull-to-refresh reloads the same fixed service URL rather than the current page, so any
        // in-page navigation is reset.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                String loadUrl = "https://app.example/index.html#/view/moreService";
                webView.loadUrl(loadUrl);
            }
        });
        progressBar = view.findViewById(R.id.progress);
        // Starts at 30, the same floor onProgressChanged keeps, so the bar never shows less than
        // 30 while loading.
        progressBar.setProgress(30);
        webView = view.findViewById(R.id.webView);
        // Finishes the host activity with a slide-right animation, and only while the fragment is
        // still attached.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        // initWebView must run before the first loadUrl so the clients and bridge handlers are in
        // place when the page starts calling them.
        initWebView();
        String loadUrl = "https://app.example/index.html#/view/moreService";
        url = loadUrl;
        Logger.d("=========url=====>:" + loadUrl);
        webView.loadUrl(loadUrl);
    }

    private void initWebView() {
        // JavaScript and DOM storage are needed for the H5 page and the bridge; file access from
        // pages is kept off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(true);
        // A fixed text zoom of 100 stops the system font size from rescaling the page.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The chrome client drives the title and progress value, and the bridge client drives
        // show/hide of the bar and the end of a refresh.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageWebViewClient(webView));

        // Handles page requests that run native actions, with an optional login gate.
        webView.registerHandler("jumpToNativePage", new BridgeHandler() {//注意该方法的第一个参数，对应H5接口前缀

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("===========>:" + data);
                // Empty data skips all actions but still sends the reply below; a null parse
                // result returns after the toast without replying.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    JsCallBean jsCallBean = gson.fromJson(data, JsCallBean.class);
                    if (jsCallBean == null) {
                        ToastUtil.showToast("参数异常");
                        return;
                    }
                    // When needLogin is set and no user is logged in, the request is not run;
                    // openPurchase starts login with the request's param instead.
                    if (jsCallBean.isNeedLogin()) {
                        if (UserSession.getInstance().isLogin()) {
                            handleJsCall(jsCallBean);
                        } else {
                            openPurchase(jsCallBean.getParam());
                        }
                    } else {
                        handleJsCall(jsCallBean);
                    }
                }
                // The reply is a fixed text for every handled request and carries no result of the
                // action.
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
            }
        });

        // Handles page requests that open another page: a brand or patent detail natively, or any
        // other page name as a new web page.
        webView.registerHandler("jumpToWebPage", new BridgeHandler() {//注意该方法的第一个参数，对应H5接口前缀

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("===========>:" + data);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    JsCallBean jsCallBean = gson.fromJson(data, JsCallBean.class);
                    if (jsCallBean == null) {
                        ToastUtil.showToast("参数异常");
                        return;
                    }
                    // For a brand, id and number both come from reg_no; the patent branch below
                    // uses patent_id for both. Logo and name come from the share image and share
                    // title in both.
                    if (TextUtils.equals("brandDetail", jsCallBean.getPageName())) {
                        ParamBean param = jsCallBean.getParam();
                        if (param == null) {
                            return;
                        }
                        MallDetailBean mallDetailBean = new MallDetailBean();
                        mallDetailBean.setId(param.getReg_no());
                        mallDetailBean.setNo(param.getReg_no());
                        mallDetailBean.setLogo(param.getShareImage());
                        mallDetailBean.setType("Brand");
                        mallDetailBean.setName(param.getShareTitle());
                        openMallDetail(mallDetailBean);

                    } else if (TextUtils.equals("patentDetail", jsCallBean.getPageName())) {
                        ParamBean param = jsCallBean.getParam();
                        if (param == null) {
                            return;
                        }
                        MallDetailBean mallDetailBean = new MallDetailBean();
                        mallDetailBean.setId(param.getPatent_id());
                        mallDetailBean.setNo(param.getPatent_id());
                        mallDetailBean.setLogo(param.getShareImage());
                        mallDetailBean.setType("Patent");
                        mallDetailBean.setName(param.getShareTitle());
                        openMallDetail(mallDetailBean);
                    } else {
                        // Any other page name opens in MzwWebViewActivity under the same site,
                        // with type "0" when no param is sent.
                        String pageName = jsCallBean.getPageName();
                        ParamBean param = jsCallBean.getParam();
                        String type = "0";
                        if (param != null) {
                            type = param.getType();
                        }
                        Bundle params = new Bundle();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("https://app.example/").append("index.html#/view/").append(pageName).append("?").append("type=").append(type);
                        params.putString("url_key", stringBuilder.toString());
                        ActivityNavigator.start(getActivity(), MzwWebViewActivity.class, params);
                    }
                }
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
            }
        });
    }

    /**
     * Dispatches a decoded request on its page name; an unmatched name does nothing. Brand
     * requests use info type "1.00" and patent requests "5.00" throughout.
     */
    private void handleJsCall(JsCallBean jsCallBean) {
        Bundle params = new Bundle();
        if (TextUtils.equals(jsCallBean.getPageName(), "toMoreService")) {
            ParamBean param = jsCallBean.getParam();
            // Type falls back to "0" when param is missing or its type is empty; type "3" gives
            // ...#/view/MoreService?type=3.
            String type = "0";
            if (param != null) {
                String paramType = param.getType();
                if (!TextUtils.isEmpty(paramType)) {
                    type = paramType;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://app.example/").append("index.html#/view/MoreService?type=").append(type);
            params.putString("url_key", stringBuilder.toString());
            ActivityNavigator.start(getActivity(), MzwWebViewActivity.class, params);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toShare")) {
            // Sharing needs a param; the title, content and image URL it carries are handed to
            // shareInfo unchecked.
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }
            String titel = param.getTitle();
            String content = param.getContent();
            String imageUrl = param.getImageUrl();
            shareInfo(titel, content, imageUrl);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "requestForLeavePhone")) {
            // Sends the lead at once with the session phone and the param's own type as info type,
            // without a dialog.
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }
            String need = param.getNeed();
            String phone = UserSession.getInstance().getPhone();
            leavePhone(param.getType(), need, phone);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toStore")) {
            // keyString becomes the search keyword and type the tab index; without a param the
            // keyword is empty and the index 1.
            ParamBean param = jsCallBean.getParam();
            String type = "";
            int currentPosition = 1;
            if (param != null) {
                type = param.getKeyString();
                try {
                    // parseInt throws on null or non-numeric text and the catch keeps index 1, so
                    // "3" opens tab 3 and "abc" opens tab 1.
                    currentPosition = Integer.parseInt(param.getType());
                } catch (Exception e) {
                }
            }
            openMainPage(type, currentPosition);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "leavePhone")) {
            // Patent leads submit directly when logged in; otherwise a dialog collects the number,
            // the contact dialog for the "联系卖家" button and the price dialog, titled with the
            // button type, for any other button.
            ParamBean param = jsCallBean.getParam();
            if (param == null) {
                return;
            }

            if (TextUtils.equals("patent", param.getType())) {
                String phone = UserSession.getInstance().getPhone();
                if (UserSession.getInstance().isLogin()) {
                    leavePhone("5.00", param.getNeed(), phone);
                } else {
                    if (TextUtils.equals("联系卖家", param.getBtnType())) {
                        showPhoneDialog("5.00", param.getNeed(), phone);
                    } else {
                        showPhoneDialogWithType("5.00", param.getNeed(), phone, param.getBtnType());
                    }
                }

            } else if (TextUtils.equals("brand", param.getType())) {
                // Brand leads for "联系卖家" submit or show the contact dialog, "立即砍价" submits when
                // logged in but starts login otherwise, and any other button starts login. A type
                // other than "patent" or "brand" does nothing.
                if (TextUtils.equals("联系卖家", param.getBtnType())) {
                    String phone = UserSession.getInstance().getPhone();
                    if (UserSession.getInstance().isLogin()) {
                        leavePhone("1.00", param.getNeed(), phone);
                    } else {
                        showPhoneDialog("1.00", param.getNeed(), phone);
                    }
                } else if (TextUtils.equals("立即砍价", param.getBtnType())) {
                    String phone = UserSession.getInstance().getPhone();
                    if (UserSession.getInstance().isLogin()) {
                        leavePhone("1.00", param.getNeed(), phone);
                    } else {
                        openPurchase(param);
                    }
                } else {
                    openPurchase(param);
                }
            }
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toMassageCode")) {
            ActivityNavigator.start(getActivity(), CancelAccountActivity.class);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toBuyBrand")) {
            // The second argument is passed as visibleNum to the need-to-buy dialog, 0 for brands
            // and 1 for patents.
            showPurchaseDialog("1.00", 0);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toBuyPatent")) {
            showPurchaseDialog("5.00", 1);
        } else if (TextUtils.equals(jsCallBean.getPageName(), "toSearchBrandDetail")) {
            // A missing param or an empty id returns without opening the brand detail page.
            ParamBean param = jsCallBean.getParam();
            String id = "";
            if (param != null) {
                id = param.getId();
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }
            params.putString("key_id", id);
            ActivityNavigator.start(getActivity(), BrandDetailActivity.class, params);
        }
    }

    // 给H5发送登录成功事件
    private void notifyLoginSuccess() {
        // Sends phone and member id from the session as JSON to the page's loginSuccess handler;
        // the page's reply is ignored.
        String phone = UserSession.getInstance().getPhone();
        String memberId = UserSession.getInstance().getMemberId();
        CallJsBean callJsBean = new CallJsBean(phone, memberId);
        String jsCommodityId = new Gson().toJson(callJsBean);
        webView.callHandler("loginSuccess", jsCommodityId, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Opens MainActivity with the tab index, the keyword and from="web" in its extras.
     */
    private void openMainPage(String keyword, int currentPosition) {
        Bundle params = new Bundle();
        params.putInt("index", currentPosition);
        params.putString("from", "web");
        params.putString("keyword", keyword);
        ActivityNavigator.start(getActivity(), MainActivity.class, params);
    }

    /**
     * Detail pages for both brands and patents open through DetailPageOpener with the bean built
     * in jumpToWebPage.
     */
    private void openMallDetail(final MallDetailBean itemBean) {
        DetailPageOpener.openDetail(getActivity(), itemBean);
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity without the slide animation used by the back bar listener in
        // initView.
        if (v.getId() == R.id.back_layout) {
            getActivity().finish();
        }
    }

    private void shareInfo(String titel, String content, String imageUrl) {
        // Sharing needs url, the page loaded in initView. The share link is url with "isShare=1"
        // appended after "&" when url already carries a query string, and after "?" otherwise. For
        // example, ...#/view/x?type=1 becomes ...#/view/x?type=1&isShare=1.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The share card takes its title, description and thumbnail straight from the page's
        // toShare param.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle(titel);
        shareInfoBean.setDescription(content);
        shareInfoBean.setThumb(imageUrl);
        String tempUrl = url;
        String shareUrl = "https://app.example/index.html#/view/";
        if (tempUrl.contains(shareUrl)) {
            tempUrl = tempUrl.replace(shareUrl, shareUrl);
        }
        tempUrl = tempUrl + (tempUrl.contains("?") ? "&" : "?") + "isShare=1";
        shareInfoBean.setWebPageUrl(tempUrl);
        ShareHelper.getInstance(getActivity()).share(shareInfoBean);
    }

    final class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.d("=====onReceivedTitle==" + title);
            // Titles that are empty or contain "http", "index.html#/" or "file:" are skipped, so
            // the bar keeps its last readable title instead of showing a URL.
            if (!TextUtils.isEmpty(title) && !title.contains("http")  // 标题中不能包含
                    && !title.contains("index.html#/")  // 标题中不能包含
                    && !title.contains("file:")) {
                titleView.setText(title);// 设置页面标题
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.d("======newProgress======>:" + newProgress);
            // Values up to 30 are clamped to 30; for example 10 shows 30 and 65 shows 65.
            if (newProgress <= 30) {
                progressBar.setProgress(30);
            } else {
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Extends BridgeWebViewClient so the bridge keeps handling its messages; each override calls
     * super first.
     */
    private class PageWebViewClient extends BridgeWebViewClient {
        public PageWebViewClient(BridgeWebView webView) {
            super(webView);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown on each page start, including the blank page loaded after an error.
            progressBar.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.hide();
            refreshLayout.finishRefresh();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any SSL error cancels the load, so a page with a certificate problem is never shown.
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.e("=====load error=====" + error.toString());
            // A failed main-frame load is replaced with a blank page. That load triggers
            // onPageFinished, which hides the progress bar and ends any refresh.
            if (request.isForMainFrame()) {
                view.loadUrl("about:blank");
            }
        }
    }

    /**
     * Starts login with an info type that defaults to "2.00"; the param's type replaces it only
     * when param exists, info_type is empty and type is not. For example an empty info_type with
     * type "1.00" gives "1.00", while a non-empty info_type keeps "2.00".
     */
    private void openPurchase(ParamBean param) {
        String type = "2.00";
        if (param != null && TextUtils.isEmpty(param.getInfo_type())) {
            String paramType = param.getType();
            if (!TextUtils.isEmpty(paramType)) {
                type = paramType;
            }
        }
        LoginManager.getInstance().login(getActivity(), type);
    }

    private void leavePhone(String infoType, String need, String phone) {
        // Builds the lead request with Action "leavePhone" and visit_type "7", then hands it to
        // the presenter through a cast that relies on createPresent; the phone is also set as the
        // analytics user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phone);
        map.put("info_type", infoType);
        map.put("need", need);
        ((LeavePhoneAltPresenter) getPresent()).leavePhone(getActivity(), map);
        GrowingAnalytics.getInstance().setUserId(phone);
    }

    /**
     * The number sent is the one typed in the dialog, and the button type is passed to the dialog
     * for display.
     */
    private void showPhoneDialogWithType(String infoType, String need, String phone, String btnType) {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showGetPriceDialog(getActivity(), btnType, new BottomSheetDialogFactory.OnPhoneSubmitListener() {
            @Override
            public void onSubmit(String mobile) {
                leavePhone(infoType, need, mobile);
            }
        });
    }

    /**
     * Same flow as showPhoneDialogWithType but with the contact-seller dialog, which takes no
     * button type.
     */
    private void showPhoneDialog(String infoType, String need, String phone) {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showContactSellerDialog(getActivity(), new BottomSheetDialogFactory.OnPhoneSubmitListener() {
            @Override
            public void onSubmit(String mobile) {
                leavePhone(infoType, need, mobile);
            }
        });
    }

    /**
     * The dialog supplies both the mobile number and the need text; only the info type comes from
     * the caller.
     */
    private void showPurchaseDialog(String infoType, int visibleNum) {
        BottomSheetDialogFactory factory = new BottomSheetDialogFactory();
        factory.showNeedBuyDialog(getActivity(), visibleNum, new BottomSheetDialogFactory.OnNeedSubmitListener() {
            @Override
            public void onSubmit(String mobile, String need) {
                leavePhone(infoType, need, mobile);
            }
        });
    }

    /**
     * Called by EventBus on each LoginSuccessEvent while registered, so the page learns of logins
     * made elsewhere in the app.
     */
    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {
        notifyLoginSuccess();
    }

    /**
     * Kept public and typed as LeavePhoneAltPresenter so createPresent returns the type leavePhone
     * expects.
     */
    public LeavePhoneAltPresenter newPresenter() {
        return new LeavePhoneAltPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, since a WebView must be detached
        // from the view hierarchy before it is destroyed.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Stopping the load, turning off JavaScript and loading a blank page ensure no page
            // script or bridge call runs while the view is torn down; destroy is wrapped so a
            // failure there does not skip the EventBus unregister.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Unregistering last pairs with the registration in onCreate, so no further login events
        // reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}

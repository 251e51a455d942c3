/*
 * Drives the main screen, the banner and service routing helpers, the store launcher, the H5
 * bridge pages and About under Robolectric, against a stub backend from TestSupport. The tests
 * check which activity each action starts and what lead each form posts. setUp presets the
 * key-value store so no privacy or first-start prompt gets in the way. Backend replies arrive
 * asynchronously, so tests poll with TestSupport.waitUntil rather than relying on one looper idle.
 * Started activities are popped one at a time from the shadow activity, so each action's intent
 * must be taken with next() before the next action, or a later assertion reads an older intent.
 */
package com.norrerex.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.activities.AboutActivity;
import com.norrerex.app.activities.MoreServiceActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.bean.ArticleInfo;
import com.norrerex.app.bean.BannerInfo;
import com.norrerex.app.bean.MallDetailBean;
import com.norrerex.app.servicelinks.AppMarketLauncher;
import com.norrerex.app.servicelinks.BannerJumper;
import com.norrerex.app.servicelinks.DetailPageOpener;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.norrerex.app.view.UpdateDialog;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.util.KvStore;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

/** Home tab, banner and service routes, leads, the IP-services page, H5 pages and About. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndServicesTest {
    /**
     * This toast appears after the backend accepts a lead; tests poll for it because the reply is
     * asynchronous.
     */
    private static final String OK = "业务受理成功，稍后业务顾问会尽快与您取得联系！";
    private BackendServer server;

    @Before
    public void setUp() {
        // The leads list accumulates, so tests record its size first and count from there instead
        // of assuming zero.
        server = TestSupport.server();
        // a returning user: privacy terms agreed, first-start login prompt already seen
        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
        KvStore.getInstance().putBoolean("first_open", false);
    }

    private static MainActivity startMain() {
        // setup() runs create, start and resume, which starts the home tab's requests.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<ArticleInfo> articles(Activity a) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // Reads the adapter's data list directly, so counts include articles whose rows are not
        // laid out.
        return ((BaseQuickAdapter<ArticleInfo, ?>) list.getAdapter()).getData();
    }

    private static void passTime() {
        // Moves the looper clock one second so delayed posts, such as a tab switch, fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idle first so intents started from posted click work are recorded.
        // getNextStartedActivity pops one intent and returns null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String opened(Activity a) {
        Intent i = next(a);
        // Formats the intent as the class name without the app package, plus the url_key extra
        // after a space; a news row reads 'activities.MzwWebViewActivity' and its URL. Throws if
        // nothing was started.
        return i.getComponent().getClassName().replace("com.norrerex.app.", "") + (i.hasExtra("url_key") ? " " + i.getStringExtra("url_key") : "");
    }

    private static void setVersionName(String name) {
        Application app = ApplicationProvider.getApplicationContext();
        // Lowering the version name in the shadow package info makes the update check find a newer
        // release.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** The app's buttons ignore a second tap within 800 ms of wall-clock time. */
    private static void pauseBetweenTaps() {
        try {
            // A real sleep is needed because the tap guard uses wall-clock time; 850 ms clears its
            // 800 ms window.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Types a phone into the sheet's field (focus first, as a person does) and confirms. */
    private static void submitPhone(Dialog sheet, String phone) {
        EditText field = sheet.findViewById(R.id.edit_phone);
        field.requestFocus();
        field.setText(phone);
        pauseBetweenTaps();
        sheet.findViewById(R.id.sure).performClick();
    }

    private JsonObject awaitLead(int count) {
        // Waits for exactly count leads and returns the newest, so callers pass a running total
        // such as leads + 2.
        TestSupport.waitUntil(() -> server.leads().size() == count);
        return server.leads().get(count - 1);
    }

    private static BannerInfo banner(String type, String url) {
        // Both values are pasted into the JSON text as they are, so they must not contain a single
        // quote.
        return new Gson().fromJson("{jumpType:'" + type + "',jumpUrl:'" + url + "'}", BannerInfo.class);
    }

    private static String bridge(BridgeWebView web, String handler, String json) {
        // The one-element array lets the callback store the reply. The value stays null if the
        // handler never answers, as with a 'null' payload.
        String[] answer = {null};
        web.dispatchMessage(handler, json, data -> answer[0] = data);
        return answer[0];
    }

    /**
     * A logged-in start loads 20 articles and four brand cards and hides the bottom login bar. The
     * first brand card shows its price in 万.
     */
    @Test
    public void homeTabShowsBannersBrandsConsultantsFirstArticlePageAndUnreadBadge() {
        TestSupport.loginAs("13800138000");
        MainActivity main = startMain();
        ViewGroup brands = main.findViewById(R.id.brand_layout);
        TestSupport.waitUntil(() -> articles(main).size() > 0 && brands.getChildCount() > 0);
        assertEquals(20, articles(main).size());
        assertEquals("101", articles(main).get(0).getId());
        assertEquals(4, brands.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_login_iv).getVisibility());
        assertEquals("￥30.00万", ((TextView) brands.getChildAt(0).findViewById(R.id.category_tv)).getText().toString());
        assertTrue(((ViewGroup) main.findViewById(R.id.consultant_layout)).getChildCount() > 0);
        ViewGroup banner = main.findViewById(R.id.banner_view);
        TestSupport.waitUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);

        // Two seconds of looper time let the delayed unread-count request run. The badge then
        // shows a number or '99+', and no dialog has been opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView badge = main.findViewById(R.id.message_num);
        TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(badge.getText().toString().matches("\\d+|99\\+"));
        assertNull(ShadowDialog.getLatestDialog());

        // Adapter position 1 opens article 101, which is first in the data list, so one row sits
        // ahead of the data.
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        list.scrollToPosition(1);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("activities.MzwWebViewActivity https://h5.example/index.html#/view/NewsDetail?id=101", opened(main));
    }

    @Test
    public void guestSeesUpdateAndLoginBarListPagesOnScrollAndRepeatTabTapStartsOver() {
        // An older version name makes startup show the UpdateDialog once the first page is in;
        // left_tv closes it.
        setVersionName("0.9.0");
        MainActivity main = startMain();
        TestSupport.waitUntil(() -> articles(main).size() == 20 && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.0", ((TextView) update.findViewById(R.id.versionName)).getText().toString());
        update.findViewById(R.id.left_tv).performClick();
        assertFalse(update.isShowing());

        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        // Scrolling to the last row loads the next page, 20 plus 5 more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> articles(main).size() == 25);
        // Tapping the home tab again while on it reloads from page one, so after the one-second
        // delay the list is back to 20.
        main.findViewById(R.id.ll_tab_one).performClick();
        passTime();
        TestSupport.waitUntil(() -> articles(main).size() == 20);

        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_login_iv).getVisibility());
        // A guest's login entry points store an info_type before opening login: '1.00' from the
        // bottom bar, '2.00' from messages.
        main.findViewById(R.id.do_login_button3).performClick();
        assertEquals("activities.PhoneLoginActivity", opened(main));
        assertEquals("1.00", KvStore.getInstance().getString("info_type", ""));
        main.findViewById(R.id.message_iv).performClick();
        assertEquals("activities.PhoneLoginActivity", opened(main));
        assertEquals("2.00", KvStore.getInstance().getString("info_type", ""));
        TestSupport.loginAs("13800138000");
        // After the session login, posting LoginSuccessEvent hides the bottom bar.
        EventBus.getDefault().post(new LoginSuccessEvent());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_login_iv).getVisibility());
    }

    @Test
    public void bannerShortcutAndDetailRoutesOpenWhatTheyName() {
        MainActivity main = startMain();
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        TestSupport.waitUntil(() -> pages.getChildCount() > 0);
        // The first banner page opens search at tab 0. The 'patent_query' target opens it at tab
        // 1.
        pages.getChildAt(0).performClick();
        Intent search = next(main);
        assertEquals("com.norrerex.app.search.SearchMainActivity", search.getComponent().getClassName());
        assertEquals(0, search.getIntExtra("selectIndex", -1));
        BannerJumper.openBanner(main, banner("app", "patent_query"));
        assertEquals(1, next(main).getIntExtra("selectIndex", -1));
        BannerJumper.openBanner(main, banner("app", "moreService"));
        assertEquals("activities.MoreServiceActivity", opened(main));
        BannerJumper.openBanner(main, banner("html", "https://x.example/a"));
        assertEquals("activities.MzwWebViewActivity https://x.example/a", opened(main));
        // A relative html target is appended to the shop H5 base, while an absolute URL is passed
        // on as it is.
        BannerJumper.openBanner(main, banner("html", "news/1"));
        assertEquals("activities.MzwWebViewActivity https://h5.shop.example/index.html#/view/news/1", opened(main));
        // An empty html target, an unknown app target and an unknown jump type start nothing, so
        // next() returns null after all three.
        BannerJumper.openBanner(main, banner("html", ""));
        BannerJumper.openBanner(main, banner("app", "unknown"));
        BannerJumper.openBanner(main, banner("other", "mall"));
        assertNull(next(main));
        // 'monitor' switches MainActivity to its fourth tab instead of starting an activity.
        BannerJumper.openBanner(main, banner("app", "monitor"));
        assertTrue(main.findViewById(R.id.tv_tab_four).isSelected());

        main.findViewById(R.id.home_hot_2).performClick();
        assertEquals("activities.MzwWebViewActivity https://web.example/index.html#/view/brandRegister?type=2", opened(main));
        // An unknown service id still opens the H5 activity, but with no url_key extra.
        ServiceNavigator.openService(main, 999);
        assertEquals("activities.MzwWebViewActivity", opened(main));
        // Known service names map to the price page with their own type, plus isLogin=0 for a
        // guest. An unknown name starts nothing.
        ServiceNavigator.openServiceByName(main, "代缴年费");
        assertEquals("activities.MzwWebViewActivity https://web.example/index.html#/view/patentPrice?type=0&isLogin=0", opened(main));
        ServiceNavigator.openServiceByName(main, "专利转让变更");
        assertEquals("activities.MzwWebViewActivity https://web.example/index.html#/view/patentPrice?type=4&isLogin=0", opened(main));
        ServiceNavigator.openServiceByName(main, "不存在的服务");
        assertNull(next(main));

        // The detail page and id parameter follow the type: Brand gives brandDetail with reg_no,
        // Patent gives patentDetail with patent_id. A guest gets isLogin=0 and no userId; after
        // login the URL carries isLogin=1 and the member id.
        MallDetailBean brand = new MallDetailBean();
        brand.setId("R1");
        brand.setType("Brand");
        DetailPageOpener.openDetail(main, brand);
        String url = next(main).getStringExtra("url_key");
        assertTrue(url, url.startsWith("https://h5.shop.example/index.html#/view/brandDetail?")
                && url.contains("reg_no=R1") && url.contains("isLogin=0") && !url.contains("userId"));
        UserInfo user = TestSupport.loginAs("13800138000");
        brand.setType("Patent");
        DetailPageOpener.openDetail(main, brand);
        url = next(main).getStringExtra("url_key");
        assertTrue(url, url.contains("/patentDetail?") && url.contains("patent_id=R1")
                && url.contains("isLogin=1") && url.contains("userId=" + user.getMember_id()));

        // home_hot_1 switches to the second tab after the delay.
        main.findViewById(R.id.home_hot_1).performClick();
        passTime();
        assertTrue(main.findViewById(R.id.tv_tab_two).isSelected());
    }

    @Test
    public void appMarketLauncherOpensTheStoreElseTheBrowser() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The store route is a market details URI for the package, aimed at one store app's
        // package.
        AppMarketLauncher.openAppStore(a, "com.norrerex.app", "https://downloads.example/app");
        Intent market = next(a);
        assertEquals("market://details?id=com.norrerex.app", market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());
        // An empty package name starts nothing, even with a fallback URL given.
        AppMarketLauncher.openInMarket(a, "", null, "https://downloads.example/app");
        assertNull(next(a));

        Application app = ApplicationProvider.getApplicationContext();
        // With checkActivities on, only resolvable intents start. The market intent has no
        // handler, so the launcher falls back to the download URL, registered here as browsable.
        shadowOf(app).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/app"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
        AppMarketLauncher.openAppStore(a, "com.norrerex.app", "https://downloads.example/app");
        assertEquals("https://downloads.example/app", next(a).getDataString());
    }

    @Test
    public void homeLeadsCheckThePhoneSendTheirNeedAndAskAGuestToLogIn() {
        MainActivity main = startMain();
        ViewGroup brands = main.findViewById(R.id.brand_layout);
        ViewGroup consultants = main.findViewById(R.id.consultant_layout);
        TestSupport.waitUntil(() -> brands.getChildCount() > 0 && consultants.getChildCount() > 0);
        // The starting count makes the lead numbers below relative.
        int leads = server.leads().size();

        consultants.getChildAt(0).findViewById(R.id.call_2).performClick();
        Dialog consult = ShadowDialog.getLatestDialog();
        // Sure with an empty field shows the phone-format toast and sends nothing.
        consult.findViewById(R.id.sure).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submitPhone(consult, "13912345678");
        // A consultant lead carries the typed phone, info_type '1.00', an empty need and
        // visit_type '7'.
        JsonObject lead = awaitLead(leads + 1);
        assertEquals("13912345678", lead.get("mobile").getAsString());
        assertEquals("1.00", lead.get("info_type").getAsString());
        assertEquals("", lead.get("need").getAsString());
        assertEquals("7", lead.get("visit_type").getAsString());
        TestSupport.waitUntil(() -> OK.equals(ShadowToast.getTextOfLatestToast()));

        View row = brands.getChildAt(0);
        // A guest's price query goes to login with info_type '1.00'. The call button instead opens
        // the phone sheet, whose lead names the brand card in its need.
        row.findViewById(R.id.query_price).performClick();
        assertEquals("activities.PhoneLoginActivity", opened(main));
        assertEquals("1.00", KvStore.getInstance().getString("info_type", ""));
        row.findViewById(R.id.call).performClick();
        submitPhone(ShadowDialog.getLatestDialog(), "13912345679");
        String name = ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
        assertTrue(awaitLead(leads + 2).get("need").getAsString().startsWith("示例APP中查看了商标,商标名称:" + name + ",注册号:"));

        TestSupport.loginAs("13800138000");
        // After login the price query posts a lead straight away with the session's mobile; the
        // pause clears the tap window left by the earlier taps.
        pauseBetweenTaps();
        brands.getChildAt(0).findViewById(R.id.query_price).performClick();
        assertEquals("13800138000", awaitLead(leads + 3).get("mobile").getAsString());
    }

    @Test
    public void servicesTabLoadsItsPageAndOpensThePagesThePageNames() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_tab_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String more = "https://app.example/index.html#/view/moreService";
        BridgeWebView web = main.findViewById(R.id.webView);
        assertEquals(more, shadowOf(web).getLastLoadedUrl());
        // Inside the tab the back bar is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.back_layout).getVisibility());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // After a successful load the page is swapped to about:blank. A pull-to-refresh must load
        // the services URL again and finish within three seconds of looper time.
        web.loadUrl("about:blank");
        passTime();
        SmartRefreshLayout refresh = (SmartRefreshLayout) web.getParent();
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(more, shadowOf(web).getLastLoadedUrl());
        assertFalse(refresh.isRefreshing());

        String ack = "指定Handler收到Web发来的数据，回传数据给你";
        // A handled native jump answers with this fixed acknowledgement, and toMoreService carries
        // its type into the URL.
        assertEquals(ack, bridge(web, "jumpToNativePage", "{pageName:'toMoreService',param:{type:'3'}}"));
        assertEquals("activities.MzwWebViewActivity https://app.example/index.html#/view/MoreService?type=3", opened(main));
        // toStore maps its param into the index and keyword extras, plus from='web'.
        bridge(web, "jumpToNativePage", "{pageName:'toStore',param:{type:'1',keyString:'茶'}}");
        Intent store = next(main);
        assertEquals(1, store.getIntExtra("index", 0));
        assertEquals("web", store.getStringExtra("from"));
        assertEquals("茶", store.getStringExtra("keyword"));
        bridge(web, "jumpToNativePage", "{pageName:'toSearchBrandDetail',param:{id:'T001'}}");
        assertEquals("T001", next(main).getStringExtra("key_id"));
        // A needLogin target reached as a guest saves the param type as info_type and opens login.
        bridge(web, "jumpToNativePage", "{pageName:'toMassageCode',needLogin:true,param:{type:'3.00'}}");
        assertEquals("activities.PhoneLoginActivity", opened(main));
        assertEquals("3.00", KvStore.getInstance().getString("info_type", ""));

        bridge(web, "jumpToWebPage", "{pageName:'brandDetail',param:{reg_no:'R9'}}");
        assertTrue(next(main).getStringExtra("url_key").contains("/brandDetail?"));
        bridge(web, "jumpToWebPage", "{pageName:'patentAnnual',param:{type:'2'}}");
        assertEquals("activities.MzwWebViewActivity https://app.example/index.html#/view/patentAnnual?type=2", opened(main));
        bridge(web, "jumpToNativePage", "{pageName:'toShare',param:{title:'T',content:'C'}}");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rb_vx) != null);
        // A null payload gets no reply, and a toast is shown instead.
        assertNull(bridge(web, "jumpToWebPage", "null"));
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());

        UserInfo user = TestSupport.loginAs("13800138000");
        // After the login event the tab evaluates a loginSuccess script carrying the mobile and
        // member id; the same needLogin target then opens CancelAccountActivity.
        EventBus.getDefault().post(new LoginSuccessEvent());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("loginSuccess") && js.contains("13800138000") && js.contains(user.getMember_id()));
        bridge(web, "jumpToNativePage", "{pageName:'toMassageCode',needLogin:true}");
        assertEquals("activities.CancelAccountActivity", opened(main));
    }

    @Test
    public void moreServicesPageShowsItsBackBarWhichCloses() {
        MoreServiceActivity more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        BridgeWebView web = more.findViewById(R.id.webView);
        assertEquals("https://app.example/index.html#/view/moreService", shadowOf(web).getLastLoadedUrl());
        View back = more.findViewById(R.id.back_layout);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back bar finishes the activity.
        back.performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void h5PageLoadsItsUrlRunsTheBridgeActionsAndTellsThePageOfALogin() {
        String url = "https://h5.example/index.html#/view/NewsDetail?id=101";
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), MzwWebViewActivity.class).putExtra("url_key", url);
        MzwWebViewActivity page = Robolectric.buildActivity(MzwWebViewActivity.class, start).setup().get();
        BridgeWebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The chrome client's progress callback drives the percent label.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals("60%", ((TextView) page.findViewById(R.id.progress_tv)).getText().toString());

        // With no param, toMoreService defaults to type=0 on this page's H5 base rather than the
        // services tab's.
        bridge(web, "jumpToNativePage", "{pageName:'toMoreService'}");
        assertEquals("activities.MzwWebViewActivity https://h5.example/index.html#/view/moreService?type=0", opened(page));
        bridge(web, "jumpToNativePage", "{pageName:'toBrandSearch'}");
        assertEquals(0, next(page).getIntExtra("selectIndex", -1));
        bridge(web, "jumpToNativePage", "{pageName:'toShare',param:{title:'T',content:'C'}}");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rb_vx) != null);
        // A guest asking for the brand detail is sent to login; after login the same message opens
        // it with key_id.
        bridge(web, "jumpToNativePage", "{pageName:'toSearchBrandDetail',param:{id:'T001'}}");
        assertEquals("activities.PhoneLoginActivity", opened(page));
        bridge(web, "jumpToWebPage", "{pageName:'patentDetail',param:{patent_id:'P001'}}");
        assertTrue(next(page).getStringExtra("url_key").contains("patent_id=P001"));
        int leads = server.leads().size();
        // toBuyPatent opens a need sheet, and its lead has info_type '5.00' and the typed need.
        bridge(web, "jumpToNativePage", "{pageName:'toBuyPatent'}");
        Dialog need = ShadowDialog.getLatestDialog();
        ((EditText) need.findViewById(R.id.need_et)).setText("化工发明");
        submitPhone(need, "13912345678");
        JsonObject lead = awaitLead(leads + 1);
        assertEquals("5.00", lead.get("info_type").getAsString());
        assertEquals("化工发明", lead.get("need").getAsString());

        // Here only the session login happens, with no event posted, and the page still receives
        // the loginSuccess script.
        UserInfo user = TestSupport.loginAs("13800138000");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("loginSuccess") && js.contains("13800138000") && js.contains(user.getMember_id()));
        bridge(web, "jumpToNativePage", "{pageName:'toSearchBrandDetail',param:{id:'T001'}}");
        assertEquals("T001", next(page).getStringExtra("key_id"));
        // For a logged-in user, requestForLeavePhone posts at once with the session mobile and
        // builds the need from a fixed prefix plus the given name.
        bridge(web, "jumpToNativePage", "{pageName:'requestForLeavePhone',param:{type:'2.00',need:'云岚'}}");
        lead = awaitLead(leads + 2);
        assertEquals("13800138000", lead.get("mobile").getAsString());
        assertEquals("名品商标APP客户商标咨询注册，商标名称：云岚", lead.get("need").getAsString());
        // leavePhone with type 'brand' maps to info_type '1.00'.
        bridge(web, "jumpToNativePage", "{pageName:'leavePhone',param:{type:'brand',btnType:'联系卖家',need:'N'}}");
        assertEquals("1.00", awaitLead(leads + 3).get("info_type").getAsString());
        TestSupport.waitUntil(() -> OK.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsVersionSaysUpToDateOrOffersTheUpdateAndOpensAgreements() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号:1.0.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        // At the current version the check ends with the up-to-date toast.
        about.findViewById(R.id.check_update).performClick();
        TestSupport.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With an older version name the check shows the UpdateDialog with the release notes, and
        // right_tv opens the store's market URI.
        setVersionName("0.9.0");
        about.findViewById(R.id.check_update).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.updateDesc)).getText().toString().contains("优化商标查询体验"));
        update.findViewById(R.id.right_tv).performClick();
        assertEquals("market://details?id=com.norrerex.app", next(about).getDataString());

        // The user agreement opens AgreementActivity with its URL and hideBottom set. The privacy
        // link passes its own title.
        about.findViewById(R.id.tips_user).performClick();
        Intent agreement = next(about);
        assertEquals("com.norrerex.app.activities.AgreementActivity", agreement.getComponent().getClassName());
        assertEquals("https://h5.app.example/index.html#/view/userPolicy2", agreement.getStringExtra("url_key"));
        assertTrue(agreement.getBooleanExtra("hideBottom", false));
        about.findViewById(R.id.tips_private).performClick();
        assertEquals("隐私政策", next(about).getStringExtra("title_key"));
    }
}

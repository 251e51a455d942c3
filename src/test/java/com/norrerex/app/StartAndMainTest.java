/*
 * Drives the app through Robolectric from the launcher entry to the five-tab main screen, with
 * network calls answered by the BackendServer that TestSupport.server() starts and points the app
 * at. Robolectric records activity starts instead of performing them, so each test builds the next
 * screen itself from the intent read off the current screen's shadow. The helpers idle the main
 * looper after a click, so posted work, dialogs and started intents exist before assertions read
 * them. settle() keeps looping and moving the clock while answers arrive on other threads. Tabs
 * are addressed by index 0 to 4 into the TABS, TEXTS and ICONS arrays, which must stay in the same
 * order.
 */
package com.norrerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.collection.GrowingIO;
import com.norrerex.app.activities.AgreementActivity;
import com.norrerex.app.activities.IntentParseActivity;
import com.norrerex.app.activities.SplashActivity;
import com.norrerex.app.activities.WelcomeGuideActivity;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.fragments.HomeFragment;
import com.norrerex.app.fragments.IntegratedServicesFragment;
import com.norrerex.app.fragments.MallBrandMPFragment;
import com.norrerex.app.fragments.MyFragment;
import com.norrerex.app.monitor.MonitorFragment;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.mvp.MvpView;
import com.raldevan.base.app.util.KvStore;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import io.reactivex.rxjava3.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The start (consent, guide, deep link, push) and the five-tab main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {
    /**
     * Index i picks the same tab in all three arrays: tap() clicks TABS[i], and assertSelected()
     * checks TEXTS[i] and ICONS[i].
     */
    private static final int[] TABS = {R.id.ll_tab_one, R.id.ll_tab_two, R.id.ll_tab_three, R.id.ll_tab_four, R.id.ll_tab_five};
    private static final int[] TEXTS = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five};
    private static final int[] ICONS = {R.id.iv_tab_one, R.id.iv_tab_two, R.id.iv_tab_three, R.id.iv_tab_four, R.id.iv_tab_five};

    @Test
    public void firstStartAgreesThenGuideThenMainTabsShowWhatTheServerSent() throws Exception {
        // Getting the server first also resets the one-click token and the push alias error code
        // that an earlier test may have set.
        TestSupport.server();
        Context app = ApplicationProvider.getApplicationContext();
        // The launch intent comes from the manifest, so this checks that the splash is the
        // declared entry point and not merely a screen that can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // privacyPrompt() moves the clock one second before reading the dialog. The sure view
        // stores consent and starts push collection and analytics, which the next three lines
        // check.
        privacyPrompt().findViewById(R.id.sure).performClick();
        assertTrue(KvStore.getInstance().getBoolean(VersionTags.agreeUserPrivateTag, false));
        assertTrue(JCollectionAuth.isAuth());
        assertTrue(GrowingIO.getInstance().isStarted());

        Intent toGuide = next(splash);
        assertEquals(WelcomeGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, toGuide).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(4, false);
        // The pager is moved to the page at index 4 without a swipe animation, then the enter view
        // is clicked.
        guide.findViewById(R.id.tv_enter).performClick();
        assertTrue(guide.isFinishing());
        Intent toMain = next(guide);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // With first_open unset, the main screen's first run starts the phone login screen and
        // writes first_open as false.
        assertEquals("com.norrerex.app.activities.PhoneLoginActivity", next(main).getComponent().getClassName());
        assertFalse(KvStore.getInstance().getBoolean("first_open", true));
        // the member logs in on the screen the first-start prompt opened, and monitors a trademark
        monitor(TestSupport.loginAs("13900000701"), "T017");

        // settle() is needed because the tab's data comes over the network. The texts are entries
        // the BackendServer returns for each list.
        settle(() -> shows(main, "嘉华"));
        tap(main, 1);
        settle(() -> shows(main, "云岚"));
        tap(main, 2);
        // The services tab loads a web page instead of native views, so the check reads the last
        // URL the WebView shadow recorded.
        WebView web = shownTab(main).getView().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/view/moreService"));
        tap(main, 3);
        settle(() -> shows(main, "嘉华"));
        tap(main, 4);
        // The patent view on the my tab reads 1 because monitor() added one trademark monitor for
        // this member above.
        settle(() -> ((TextView) main.findViewById(R.id.patent)).getText().toString().equals("1"));
    }

    @Test
    public void decliningShowsTheSecondPromptWhoseChoicesStoreTheirFlagAndLaterStartsGoStraightOn() {
        // With first_open already false, the screen after the splash is the main screen rather
        // than the guide of the first test.
        KvStore.getInstance().putBoolean("first_open", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyPrompt().findViewById(R.id.cancel).performClick();
        // Declining the first prompt opens a second AlertDialog. Its negative button stores
        // baseServiceTag but leaves consent and push collection off.
        click(secondPrompt().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(KvStore.getInstance().getBoolean(VersionTags.baseServiceTag, false));
        assertFalse(KvStore.getInstance().getBoolean(VersionTags.agreeUserPrivateTag, false));
        assertFalse(JCollectionAuth.isAuth());
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        laterStartGoesStraightToMain();

        // Clearing baseServiceTag makes the next start ask again, this time to check the positive
        // choice of the second prompt.
        KvStore.getInstance().putBoolean(VersionTags.baseServiceTag, false);
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyPrompt().findViewById(R.id.cancel).performClick();
        click(secondPrompt().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(KvStore.getInstance().getBoolean(VersionTags.agreeUserPrivateTag, false));
        assertTrue(JCollectionAuth.isAuth());
        assertEquals(MainActivity.class.getName(), next(third).getComponent().getClassName());
        laterStartGoesStraightToMain();
    }

    /**
     * After either choice, a new start must not show a dialog: the latest dialog is still the same
     * object after the clock moves, and the splash goes straight to the main screen.
     */
    private static void laterStartGoesStraightToMain() {
        Dialog before = ShadowDialog.getLatestDialog();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second is the same wait privacyPrompt() uses before it expects the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void promptLinkOpensTheAgreementWhoseAgreeButtonAnswers201() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView tips = privacyPrompt().findViewById(R.id.tips_1);
        Spanned text = (Spanned) tips.getText();
        // Takes the clickable span at index 1 of the tips text. The checks below expect it to open
        // the privacy policy page, so the order of links in that text matters.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(tips);
        // The link starts the agreement for a result, so its intent is read from the for-result
        // queue, not the plain started-activity queue.
        Intent open = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(AgreementActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://app.example/index.html#/view/privacyPolicy2", open.getStringExtra("url_key"));

        // Built without hideBottom, the agreement screen hides its agree view. With hideBottom
        // false the view shows, and clicking it answers.
        AgreementActivity readOnly = Robolectric.buildActivity(AgreementActivity.class, open).setup().get();
        assertEquals(View.GONE, readOnly.findViewById(R.id.agree_tv_1).getVisibility());
        AgreementActivity toAccept = Robolectric.buildActivity(AgreementActivity.class, open.putExtra("hideBottom", false)).setup().get();
        toAccept.findViewById(R.id.agree_tv_1).performClick();
        // Agreeing sets result code 201 and finishes the screen, and the caller receives that code
        // through the result it started for.
        assertEquals(201, shadowOf(toAccept).getResultCode());
        assertTrue(toAccept.isFinishing());
    }

    @Test
    public void deepLinkForwardsToTheSplash() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norrerex://open"));
        Context app = ApplicationProvider.getApplicationContext();
        link.setPackage(app.getPackageName());
        // Resolving through the package manager checks the manifest's intent filter for this
        // scheme, instead of naming the activity by hand.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        IntentParseActivity parse = Robolectric.buildActivity(IntentParseActivity.class, link).setup().get();
        assertEquals(SplashActivity.class.getName(), next(parse).getComponent().getClassName());
        assertTrue(parse.isFinishing());
    }

    @Test
    public void tabTapsSelectTheirTabAndRepeatTapsOnTheFirstTwoRefreshThem() {
        MainActivity main = main();
        Class<?>[] screens = {HomeFragment.class, MallBrandMPFragment.class, IntegratedServicesFragment.class, MonitorFragment.class, MyFragment.class};
        // Visits the tabs in reverse, so each tap moves to a tab not yet shown, ending on tab 0.
        // Each tap must select only its own text and icon and show exactly one fragment, of the
        // listed class.
        for (int i = 4; i >= 0; i--) {
            tap(main, i);
            assertSelected(main, i);
            assertEquals(screens[i], shownTab(main).getClass());
        }
        // Tab 1 comes first because tab 0 is already shown after the loop, so the first tap here
        // really switches tabs.
        for (int i = 1; i >= 0; i--) {
            tap(main, i);
            View tab = shownTab(main).getView();
            String loaded = i == 0 ? "嘉华" : "云岚";
            // Waits for the first load to end, because refreshed() is false while a refresh runs,
            // and a refresh asked for during one is dropped.
            settle(() -> shows(tab, loaded) && refreshed(tab));
            // The listener is attached after the load, so the recorded states come only from the
            // repeat tap below.
            List<RefreshState> states = new ArrayList<>();
            ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).setOnMultiListener(new SimpleMultiListener() {
                @Override
                public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                    states.add(newState);
                }
            });
            tap(main, i);
            // A second tap on the tab already shown starts a refresh, so Refreshing must show up
            // among the recorded states.
            settle(() -> states.contains(RefreshState.Refreshing));
        }

        // picking another tab pauses the shown one: an answer it still waits for must reach it
        MallBrandMPFragment mall = (MallBrandMPFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MallBrandMPFragment).findFirst().get();
        // Makes the mall tab the shown one before binding, so that the later tap on tab 0 pauses
        // it.
        tap(main, 1);
        PublishSubject<String> answer = PublishSubject.create();
        List<String> received = new ArrayList<>();
        // bindLifecycle() ties the subject to the mall fragment's lifecycle. The value sent after
        // switching away must still be delivered, so hiding a tab must not end that binding.
        answer.compose(((MvpView) mall).<String>bindLifecycle()).subscribe(received::add);
        tap(main, 0);
        answer.onNext("brands");
        assertEquals(Collections.singletonList("brands"), received);
    }

    @Test
    public void newIntentExtrasAndTabSwitchEventsReachTheTabTheyName() throws Exception {
        TestSupport.server();
        KvStore.getInstance().putBoolean("first_open", false);
        // The controller is kept so newIntent() can deliver intents to this same activity, as a
        // singleTask screen receives them on a device.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ActivityInfo info = main.getPackageManager().getActivityInfo(main.getComponentName(), 0);
        // The launch mode is read from the manifest, since the newIntent calls below only match a
        // device when the activity is singleTask.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        tap(main, 1);
        View mall = shownTab(main).getView();
        View list = mall.findViewById(R.id.brand_list);
        settle(() -> shows(list, "云岚") && refreshed(mall));
        tap(main, 0);
        // index picks the tab. from=web with a keyword fills the mall search box and reloads the
        // list filtered by it, so the unfiltered entry must disappear.
        c.newIntent(new Intent().putExtra("index", 1).putExtra("from", "web").putExtra("keyword", "星河"));
        assertSelected(main, 1);
        assertEquals("星河", ((EditText) mall.findViewById(R.id.et_keyword)).getText().toString());
        settle(() -> shows(list, "星河") && !shows(list, "云岚") && refreshed(mall));
        // from=brand without a keyword empties the search box and reloads the unfiltered list.
        c.newIntent(new Intent().putExtra("index", 1).putExtra("from", "brand"));
        assertEquals("", ((EditText) mall.findViewById(R.id.et_keyword)).getText().toString());
        settle(() -> shows(list, "云岚") && refreshed(mall));

        CategoryInfo wine = new CategoryInfo();
        wine.setCode(33);
        wine.setId(33);
        wine.setShort_name("33-酒");
        // A category list extra shows the category's short name on the tab and limits the list to
        // that category.
        c.newIntent(new Intent().putExtra("index", 1).putExtra("from", "category")
                .putExtra("categoryInfos", new ArrayList<>(Collections.singletonList(wine))));
        settle(() -> shows(mall, "33-酒") && shows(list, "山泉") && !shows(list, "云岚") && refreshed(mall));

        // Index 3 with a currentIndex extra, then index 4 alone; only the selected tab is checked
        // here.
        c.newIntent(new Intent().putExtra("index", 3).putExtra("currentIndex", 0));
        assertSelected(main, 3);
        c.newIntent(new Intent().putExtra("index", 4));
        assertSelected(main, 4);

        // A TabSwitchEvent on the default EventBus also switches tabs. Arriving at tab 1 this way
        // drops the category filter the intent set, so its short name goes away.
        EventBus.getDefault().post(new TabSwitchEvent(1, 0));
        assertSelected(main, 1);
        settle(() -> !shows(main, "33-酒"));
        EventBus.getDefault().post(new TabSwitchEvent(3, 0));
        assertSelected(main, 3);
    }

    @Test
    public void expiredLoginAnswerClearsTheSessionAndAsksForLoginAgain() {
        TestSupport.loginAs("13900000702");
        MainActivity main = main();
        // Logins issued before this call count as expired on the server, so the my tab's next
        // request gets the expired-login answer.
        TestSupport.server().expireLogins();
        tap(main, 4);
        // The session clears after a network answer on another thread, so waitUntil keeps idling
        // the main looper until it does.
        TestSupport.waitUntil(() -> !UserSession.getInstance().isLogin());
        assertTrue(ShadowToast.showedToast("登录信息已过期，请重新登录"));
        assertEquals("com.norrerex.app.activities.PhoneLoginActivity", next(main).getComponent().getClassName());
    }

    @Test
    public void secondBackPressWithinTheIntervalLeaves() {
        MainActivity main = main();
        // The first back press only shows a toast and keeps the screen. The second press comes
        // right after, inside the interval, and finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void appStartBindsThePushAliasOnlyForALoggedInMemberWithPushOnAndConsent() {
        // onCreate runs again after each settings change, so each run reads push_on_off and
        // consent afresh. The alias is set to the phone only when a member is logged in and both
        // are true.
        MyApplication app = ApplicationProvider.getApplicationContext();
        TestSupport.server();
        TestSupport.loginAs("13900000703");
        app.onCreate();
        // Logged in, but push_on_off is unset, so no alias is bound.
        assertFalse("13900000703".equals(JPushInterface.getTestAlias()));
        KvStore.getInstance().putBoolean("push_on_off", true);
        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, false);
        app.onCreate();
        // Push is on but consent is false, so still no alias.
        assertFalse("13900000703".equals(JPushInterface.getTestAlias()));
        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
        app.onCreate();
        assertEquals("13900000703", JPushInterface.getTestAlias());
    }

    /**
     * Starts a main screen with the server ready and first_open false, so it neither opens the
     * phone login screen nor records a first open.
     */
    private static MainActivity main() {
        TestSupport.server();
        KvStore.getInstance().putBoolean("first_open", false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock one second so delayed posts run, then fails unless the latest
     * dialog is showing.
     */
    private static Dialog privacyPrompt() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Runs pending main-looper work so the dialog posted by the previous click exists. The cast
     * fails if the latest dialog is not an AlertDialog.
     */
    private static AlertDialog secondPrompt() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because a screen may start its next activity from a posted task. Returns null
     * when nothing was started, and consumes the intent it returns.
     */
    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Idles so the fragment work from the click is done before callers read the shown fragment.
     */
    private static void tap(MainActivity main, int tab) {
        main.findViewById(TABS[tab]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles for the same reason. Exactly one text and one icon, those of the given tab, must be
     * selected.
     */
    private static void assertSelected(MainActivity main, int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int j = 0; j < 5; j++) {
            assertEquals(tab == j, main.findViewById(TEXTS[j]).isSelected());
            assertEquals(tab == j, main.findViewById(ICONS[j]).isSelected());
        }
    }

    /** The one tab fragment that is shown. */
    private static Fragment shownTab(MainActivity main) {
        // Exactly one fragment must be added and not hidden; the assertion fails when there are
        // none or several.
        List<Fragment> shown = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Runs the main looper and its clock (delays, animations) until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            // Moves the clock 100 ms per round so delayed posts and animations advance, while
            // waitUntil also sleeps in real time for network threads, up to its 10-second limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Whether the tab's list is done refreshing (a refresh asked for meanwhile is dropped). */
    private static boolean refreshed(View tab) {
        // None is the idle state; any other state means a refresh or load is still in progress.
        return ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).getState() == RefreshState.None;
    }

    /** Whether a shown text view on the screen holds this text. */
    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // A view that is not shown, and so every view under it, never matches. Text on hidden tabs
        // is therefore ignored when searching the whole window.
        if (!v.isShown()) {
            return false;
        }
        // The text must equal the whole string, not just contain it.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds a trademark monitor for the member on the stand-in server, as the detail screen does. */
    private static void monitor(UserInfo member, String id) throws Exception {
        String body = "{\"userId\":\"" + member.getMember_id() + "\",\"ptOrTkId\":\"" + id + "\",\"monitorType\":\"trademark\"}";
        // Blocking execute() on the test thread means the monitor exists before the main screen
        // asks for it. close() releases the response.
        new OkHttpClient().newCall(new Request.Builder().url("http://" + TestSupport.server().hostAndPort() + "/mzkquery/monitor/insert")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }
}

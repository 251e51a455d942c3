/*
 * Drives the My tab of the main screen and every screen it opens under Robolectric, against the
 * BackendServer from TestSupport, and checks both what the UI shows and what the server stored.
 * Tests build each next screen from the intent the previous click actually started, so a wrong
 * target fails at once. Network results are awaited by polling with TestSupport.waitUntil. Helpers
 * post JSON straight to server routes to seed monitors or read counts, so assertions can compare
 * app state with server state. setUp stores the start-up flags before any screen is built, and
 * tearDown clears injected route failures.
 */
package com.norrerex.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.activities.AboutActivity;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.ChatActivity;
import com.norrerex.app.activities.CollectionActivity;
import com.norrerex.app.activities.EditCompanyActivity;
import com.norrerex.app.activities.MessageCenterActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.activities.PhoneLoginActivity;
import com.norrerex.app.activities.SettingActivity;
import com.norrerex.app.activities.SplashActivity;
import com.norrerex.app.activities.UserInfoEditActivity;
import com.norrerex.app.bean.MessageBean;
import com.norrerex.app.jpush.OpenClickActivity;
import com.norrerex.app.search.SearchMainActivity;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.model.MessageReadEvent;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.BackendServer;

/** The My tab: header and counters, its entries, profile, messages, consultation, settings and push. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // The same backend the app's requests reach in these tests, which is why values saved
        // through the UI can be read back from it.
        server = TestSupport.server();
        // Stored before any activity is built, so screens created later already read the accepted
        // agreement and a non-first open.
        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
        KvStore.getInstance().putBoolean("first_open", false);
    }

    @After
    public void tearDown() {
        // Passing null clears every failing route a test set, so an injected failure never makes
        // the next test's requests fail.
        server.failRoutes(null);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the window visible, so the returned screen
        // has laid-out, clickable views; a null intent is accepted, as myTab passes.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen showing its fifth tab, the My tab. */
    private MainActivity myTab() {
        MainActivity main = start(MainActivity.class, null);
        // A click only posts the tab switch; the idle that follows runs it before the caller looks
        // at the tab.
        main.findViewById(R.id.ll_tab_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a view of the screen and returns the screen it starts, which must be of this type. */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; if nothing started it is null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent the click produced, so its extras reach it as
        // in the app.
        return start(type, next);
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View dialogView(int id) {
        // Takes whichever dialog was shown last, so it must be called after the click that shows
        // the wanted dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** A finger tap (down, up) on the view, then the main looper's clock runs on past animations. */
    private static void tap(View v) {
        // Both events share the down time t; the up event is stamped 50 ms later, a short press at
        // (5, 5) in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The paused main looper only moves when told, so this second of clock lets a switch's
        // animation and any delayed callbacks finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Posts this JSON to a route of the stand-in server and returns its answer. */
    private String post(String route, String json) throws Exception {
        // The response is closed by try-with-resources once body().string() has read the whole
        // answer.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("http://" + server.hostAndPort() + "/" + route)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return r.body().string();
        }
    }

    /** Adds a monitor for the member on the stand-in server, as the detail screens do. */
    private void monitor(UserInfo member, String type, String id) throws Exception {
        // Each insert makes the server add messages for that member, which the counters and the
        // message centre later show.
        post("mzkquery/monitor/insert", "{\"userId\":\"" + member.getMember_id() + "\",\"ptOrTkId\":\"" + id + "\",\"monitorType\":\"" + type + "\"}");
    }

    /** A field of the member as the stand-in server keeps it ("" when it has none). */
    private String saved(String phone, String field) {
        JsonElement value = server.loginMember(phone).get(field);
        // get returns null for a field the record lacks, mapped to "" so callers can always
        // compare strings.
        return value == null ? "" : value.getAsString();
    }

    /** The member's unread messages, as the stand-in server counts them. */
    private int unread(UserInfo member) throws Exception {
        String answer = post("monitor/unReadMsgCount", "{\"userId\":\"" + member.getMember_id() + "\"}");
        // The answer's "data" field holds the count as a number.
        return JsonParser.parseString(answer).getAsJsonObject().get("data").getAsInt();
    }

    /** Taps a row of the list and returns the screen it starts, which must be of this type. */
    private static Intent clickRow(Activity a, RecyclerView rv, int position, Class<?> type) {
        // Scrolling first lets the list bind a holder for that position; until layout runs,
        // findViewHolderForAdapterPosition returns null, hence the wait.
        rv.scrollToPosition(position);
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The intent is returned but not started, so callers only check its extras.
        return next;
    }

    /** The wheels of the picker now shown on the screen. */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> found) {
        // Depth-first walk in child order; hidden pickers are skipped so only the open picker's
        // wheels are collected, in layout order, which the birthday test relies on as year, month,
        // day.
        if (v instanceof NumberPicker && v.isShown()) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /** What Glide was last asked to show in this image view. */
    private static String image(Activity a, int id) {
        // String.valueOf turns a missing tag into "null", so a contains check on it fails rather
        // than throwing.
        return String.valueOf(a.findViewById(id).getTag(R.id.glide_custom_view_target_tag));
    }

    /** Counts MessageReadEvents. */
    public static class Reads {
        /**
         * Raised on whatever thread posts the event and read by the test while it polls.
         */
        int count;

        @Subscribe
        public void onRead(MessageReadEvent e) {
            count++;
        }
    }

    @Test
    public void myTabShowsTheGuestThenTheLoggedInMemberWithCountersAndOpensEachEntry() throws Exception {
        MainActivity main = myTab();
        // A guest sees the welcome texts, no edit entry, and the message entry leads to login.
        assertEquals("欢迎使用蓝鲸平台", text(main, R.id.nick_name));
        assertEquals("发现更多精彩，一键登录", text(main, R.id.phone));
        assertEquals(View.GONE, main.findViewById(R.id.my_edit).getVisibility());
        open(main, R.id.message_layout, PhoneLoginActivity.class);

        // The member's record is fetched before logging in so monitors can be seeded and the
        // counters already include them at login.
        UserInfo member = new Gson().fromJson(server.loginMember("13714000101"), UserInfo.class);
        monitor(member, "trademark", "T001");
        monitor(member, "patent", "P001");
        // The one-click login then gets a token the server issued for this phone, so tapping login
        // logs in that member.
        JVerificationInterface.setTestToken(server.issueOneClickToken("13714000101"));
        main.findViewById(R.id.login_tv).performClick();
        // The patent counter reaching 2 after one trademark and one patent monitor shows the login
        // finished and the counters loaded.
        TestSupport.waitUntil(() -> "2".equals(text(main, R.id.patent)));
        // The phone shows with its middle four digits masked.
        assertEquals("137****0101", text(main, R.id.phone));
        assertEquals(View.GONE, main.findViewById(R.id.login_tv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_edit).getVisibility());
        assertEquals("0", text(main, R.id.collection));
        // Messages exist because the two monitors just added produce them.
        assertTrue(Integer.parseInt(text(main, R.id.message)) > 0);

        open(main, R.id.my_edit, UserInfoEditActivity.class);
        open(main, R.id.chat_layout, ChatActivity.class);
        open(main, R.id.collection_layout, CollectionActivity.class);
        open(main, R.id.message_layout, MessageCenterActivity.class);
        // The settings screen is kept so the test can log out from it at the end, while the main
        // screen is still alive.
        SettingActivity setting = open(main, R.id.setting_layout, SettingActivity.class);
        // The query entry opens search on its first tab, passed as selectIndex 0.
        assertEquals(0, open(main, R.id.query_ll, SearchMainActivity.class).getIntent().getIntExtra("selectIndex", -1));
        // This entry switches the main screen to tab four instead of starting a screen, so the
        // test idles and checks the tab's selection.
        main.findViewById(R.id.patent_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_tab_four).isSelected());

        // With CALL_PHONE already granted, the call option in the service dialog starts
        // ACTION_CALL at once with no permission sheet.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.kefu_layout).performClick();
        dialogView(R.id.call_layout).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // Logging out in settings updates the main screen too: welcome text back and all three
        // counters empty, so their concatenation is "".
        setting.findViewById(R.id.login_out).performClick();
        assertEquals("欢迎使用蓝鲸平台", text(main, R.id.nick_name));
        assertEquals("", text(main, R.id.patent) + text(main, R.id.collection) + text(main, R.id.message));
    }

    @Test
    public void profileEditSavesSexBirthdayAddressAndCompanyOneAtATime() {
        // Logged in before the tab is built, so the tab and the edit screen open as that member.
        TestSupport.loginAs("13714000201");
        UserInfoEditActivity edit = open(myTab(), R.id.my_edit, UserInfoEditActivity.class);
        assertEquals("137****0201", text(edit, R.id.edit_phone));
        edit.findViewById(R.id.sex_tv).performClick();
        dialogView(R.id.woman_layout).performClick();
        dialogView(R.id.sure).performClick();
        // The sex is saved through the server, so the label changes only after the answer arrives.
        TestSupport.waitUntil(() -> "女".equals(text(edit, R.id.sex_tv)));

        edit.findViewById(R.id.birthday_tv).performClick();
        // Wheels come back as year, month, day; the year wheel counts from 1945, so value 45 is
        // 1990, and months and days count from zero, so 4 and 6 give May 7th and the stored
        // "1990-05-07".
        List<NumberPicker> date = wheels(edit.getWindow().getDecorView(), new ArrayList<>());
        date.get(0).setValue(1990 - 1945);
        date.get(1).setValue(4);
        date.get(2).setValue(6);
        edit.findViewById(R.id.tv_finish).performClick();
        TestSupport.waitUntil(() -> "1990-05-07".equals(UserSession.getInstance().getUserInfo().getMember_birthday()));

        edit.findViewById(R.id.address_tv).performClick();
        // The first wheel is the province; its second entry is picked and the other wheels keep
        // their first entries, which yields the combined address string asserted below.
        NumberPicker provinces = wheels(edit.getWindow().getDecorView(), new ArrayList<>()).get(0);
        assertEquals("上海市", provinces.getDisplayedValues()[1]);
        provinces.setValue(1);
        edit.findViewById(R.id.tv_finish).performClick();
        TestSupport.waitUntil(() -> "上海市上海市黄浦区".equals(UserSession.getInstance().getUserInfo().getMember_address()));

        EditCompanyActivity company = open(edit, R.id.company_tv, EditCompanyActivity.class);
        company.findViewById(R.id.account_login_tv).performClick();
        // An empty name is refused with a toast and nothing is sent.
        assertEquals("请输入正确的公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) company.findViewById(R.id.name_et)).setText("云岚茶业有限公司");
        company.findViewById(R.id.account_login_tv).performClick();
        // The company screen finishes after a successful save, and the edit screen shows the new
        // name.
        TestSupport.waitUntil(company::isFinishing);
        assertEquals("云岚茶业有限公司", text(edit, R.id.company_tv));

        // Each field reached the server; the chosen sex is stored as "2".
        assertEquals("2", saved("13714000201", "member_sex"));
        assertEquals("1990-05-07", saved("13714000201", "member_birthday"));
        assertEquals("上海市上海市黄浦区", saved("13714000201", "member_address"));
        assertEquals("云岚茶业有限公司", saved("13714000201", "member_company"));
    }

    @Test
    public void aPickedPictureIsCompressedAndUploadedAsTheAvatarThatTheMyTabThenShows() throws Exception {
        TestSupport.loginAs("13714000301");
        MainActivity main = myTab();
        UserInfoEditActivity edit = open(main, R.id.my_edit, UserInfoEditActivity.class);
        // A small 64 by 48 PNG in the cache directory plays the picked picture.
        File picture = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The avatar asks the gallery with ACTION_PICK under request code 100.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null); // a cancelled pick brings nothing
        edit.findViewById(R.id.avatar).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The upload, compression and profile save run asynchronously; the session's avatar then
        // holds the path the server gave.
        TestSupport.waitUntil(() -> UserSession.getInstance().getUserInfo().getMember_avatar().contains("/files/img/avatar-"));
        String avatar = UserSession.getInstance().getUserInfo().getMember_avatar();
        // The server's saved avatar equals the session's, and both the edit screen and the My tab
        // asked Glide to load it.
        assertEquals(avatar, saved("13714000301", "member_avatar"));
        assertTrue(image(edit, R.id.avatar).contains(avatar));
        assertTrue(image(main, R.id.avatar).contains(avatar));
    }

    @Test
    public void messageCentrePagesMarksAllReadAndOpensTheTrademarkOrPatent() throws Exception {
        UserInfo member = TestSupport.loginAs("13714000401");
        monitor(member, "trademark", "T001");
        for (int i = 1; i <= 12; i++) {
            monitor(member, "patent", String.format("P%03d", i));
        }
        // One trademark and twelve patent monitors give more than 20 unread messages, so the list
        // needs more than one page.
        int total = unread(member);
        assertTrue(total > 20);
        Reads reads = new Reads();
        // Registered before the screen opens, so the read event posted on loading is not missed.
        EventBus.getDefault().register(reads);
        MessageCenterActivity messages = open(myTab(), R.id.message_layout, MessageCenterActivity.class);
        RecyclerView rv = messages.findViewById(R.id.message_rv);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<MessageBean, ?> adapter = (BaseQuickAdapter<MessageBean, ?>) rv.getAdapter();
        // The first page holds 20 rows, and opening the centre posts exactly one MessageReadEvent.
        TestSupport.waitUntil(() -> adapter.getData().size() == 20 && reads.count == 1);
        EventBus.getDefault().unregister(reads);
        // Opening the centre marked every message read on the server.
        assertEquals(0, unread(member));
        // Reaching the last row loads the next page, repeated until all unread rows are in the
        // list.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> adapter.getData().size() == total);

        List<MessageBean> rows = adapter.getData();
        MessageBean mark = rows.stream().filter(m -> "trademark".equals(m.getMonitorType())).findFirst().get();
        MessageBean patent = rows.stream().filter(m -> "patent".equals(m.getMonitorType())).findFirst().get();
        // A trademark row opens the brand detail with the monitored id; a patent row opens the
        // patent detail with the row's monitorPk.
        assertEquals("T001", clickRow(messages, rv, rows.indexOf(mark), BrandDetailActivity.class).getStringExtra("key_id"));
        assertEquals(patent.getMonitorPk(), clickRow(messages, rv, rows.indexOf(patent), PatentDetailActivity.class).getStringExtra("monitorPk"));
    }

    @Test
    public void messageCentreThatCannotLoadSaysSoAndShowsTheEmptyList() {
        TestSupport.loginAs("13714000402");
        // Only the message list route fails; the login and the tab load normally.
        server.failRoutes("monitor/myMessage");
        MessageCenterActivity messages = open(myTab(), R.id.message_layout, MessageCenterActivity.class);
        TestSupport.waitUntil(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rv = messages.findViewById(R.id.message_rv);
        // After the failure the adapter's single item is its empty view.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void consultSheetSendsALeadOrCallsTheHotlineOnceCallsArePermitted() throws Exception {
        TestSupport.loginAs("13714000501");
        ChatActivity chat = open(myTab(), R.id.chat_layout, ChatActivity.class);
        // Leads already stored are counted so the new one is found at that index.
        int leads = server.leads().size();
        chat.findViewById(R.id.zx_13).performClick();
        dialogView(R.id.sure).performClick();
        TestSupport.waitUntil(() -> "业务受理成功，稍后业务顾问会尽快与您取得联系！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = server.leads().get(leads);
        assertEquals("13714000501", lead.get("mobile").getAsString());
        // The lead carries the member's phone and the info type "1.00" of this entry.
        assertEquals("1.00", lead.get("info_type").getAsString());

        Thread.sleep(810); // the entry ignores a second tap within its interval
        chat.findViewById(R.id.zx_13).performClick();
        EditText phone = (EditText) dialogView(R.id.edit_phone);
        phone.requestFocus();
        // Seven digits are too few, so sending is refused with a toast.
        phone.setText("1371400");
        dialogView(R.id.sure).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // CALL_PHONE is not granted yet, so the hotline first shows a permission sheet whose
        // confirm asks for the permission.
        dialogView(R.id.hot_call).performClick();
        dialogView(R.id.sure).performClick(); // the permission sheet
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED; a refusal shows a toast and opens the app's
        // details settings.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals("拨打电话权限被禁止，请去应用设置打开权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(chat).getNextStartedActivity().getAction());

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Waits out the entry's tap interval again.
        Thread.sleep(810);
        chat.findViewById(R.id.zx_13).performClick();
        dialogView(R.id.hot_call).performClick();
        // With the permission granted, the hotline calls the number directly.
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void settingsSwitchesAskAGuestToLogInAndForAMemberTurnPushOnAndOffAndSaveTheSmsSetting() {
        MainActivity main = myTab();
        SettingActivity guest = open(main, R.id.setting_layout, SettingActivity.class);
        assertEquals(View.GONE, guest.findViewById(R.id.login_out).getVisibility());
        SwitchButton guestPush = guest.findViewById(R.id.switch_button_send);
        // A guest's tap is refused: the switch stays off and the login screen opens.
        tap(guestPush);
        assertFalse(guestPush.isChecked());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginAs("13714000601");
        // Logged in while the main screen lives; a fresh settings screen now shows the logout
        // entry.
        SettingActivity setting = open(main, R.id.setting_layout, SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.login_out).getVisibility());
        SwitchButton push = setting.findViewById(R.id.switch_button_send);
        // Turning push on stores the flag, binds the member's phone as alias and resumes push.
        tap(push);
        assertTrue(KvStore.getInstance().getBoolean("push_on_off", false));
        assertEquals("13714000601", JPushInterface.getTestAlias());
        assertFalse(JPushInterface.isPushStopped(setting));
        // Turning it off stores false and stops push.
        tap(push);
        assertFalse(KvStore.getInstance().getBoolean("push_on_off", true));
        assertTrue(JPushInterface.isPushStopped(setting));
        TestSupport.loginAs("13714000601"); // a new login binds the alias again; push stays off
        assertTrue(JPushInterface.isPushStopped(setting));

        SwitchButton sms = setting.findViewById(R.id.switch_button_message);
        tap(sms);
        // The SMS switch is saved on the server as sms_receive "1" and locally as message_on_off.
        TestSupport.waitUntil(() -> "1".equals(saved("13714000601", "sms_receive")));
        assertTrue(KvStore.getInstance().getBoolean("message_on_off", false));
        // With the settings route failing, turning SMS off shows the error toast and the server
        // keeps "1".
        server.failRoutes("monitor/setting");
        tap(sms);
        TestSupport.waitUntil(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", saved("13714000601", "sms_receive"));

        open(setting, R.id.about_layout, AboutActivity.class);
        MzwWebViewActivity cancel = open(setting, R.id.cancellation_layout, MzwWebViewActivity.class);
        // Account cancellation opens a web page whose URL carries the DelectAccount2 path.
        assertTrue(cancel.getIntent().getStringExtra("url_key").contains("DelectAccount2"));
    }

    @Test
    public void pushAliasFollowsLoginAndLogoutAndIsRetriedAMinuteAfterThePushServiceFails() {
        // Push is on before the login, so the login tries to bind the alias.
        KvStore.getInstance().putBoolean("push_on_off", true);
        MainActivity main = myTab();
        UserInfo member = new Gson().fromJson(server.loginMember("13714000701"), UserInfo.class);
        // A nonzero error code makes the push alias calls fail.
        JPushInterface.setTestAliasErrorCode(6022);
        UserSession.getInstance().saveLogin(member); // as each login screen does
        shadowOf(Looper.getMainLooper()).idle();
        // The failed call left the alias unset.
        assertFalse("13714000701".equals(JPushInterface.getTestAlias()));
        JPushInterface.setTestAliasErrorCode(0);
        // Clearing the error and running the clock on 60 seconds lets the retry bind the alias.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("13714000701", JPushInterface.getTestAlias());

        SettingActivity setting = open(main, R.id.setting_layout, SettingActivity.class);
        JPushInterface.setTestAliasErrorCode(6022);
        // Logging out while alias calls fail leaves the old alias in place.
        setting.findViewById(R.id.login_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13714000701", JPushInterface.getTestAlias());
        JPushInterface.setTestAliasErrorCode(0);
        // The retry a minute later removes it, leaving no alias.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(JPushInterface.getTestAlias());
    }

    @Test
    public void tappingANotificationReadsItsDataAndGoesOnToTheApp() {
        // The extra holds the notification JSON; the screen finishes at once, starts the splash
        // screen and logs the title it read.
        OpenClickActivity open = start(OpenClickActivity.class, new Intent().putExtra("JMessageExtra", "{\"n_title\":\"监测提醒\"}"));
        assertTrue(open.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("OpenClickActivity").stream().anyMatch(l -> l.msg.contains("监测提醒")));
    }
}

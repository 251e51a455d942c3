/*
 * Drives the monitor tab and the screens for viewing and adding trademark and patent monitors
 * under Robolectric. Tests log in through TestSupport, then seed monitors and applicants through
 * the app's own TrademarkPatentService, so the data passes through the client the screens use.
 * They build screens and poll with await, which moves the main looper's clock between checks,
 * until rows, toasts or started intents appear. Fragments are found by walking nested fragment
 * managers, and rows by scrolling until a holder is bound. Row counts asserted below follow from
 * the marks and applicants the BackendServer holds for the ids used.
 */
package com.norrerex.app.monitor;

import static com.norrerex.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.activities.AddPatentSearchActivity;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.LookOverAllBrandActivity;
import com.norrerex.app.activities.PatentDetailActivity;
import com.norrerex.app.activities.PhoneLoginActivity;
import com.norrerex.app.api.TrademarkPatentService;
import com.norrerex.app.bean.ESPatentBean;
import com.norrerex.app.bean.MonitorApplicant;
import com.norrerex.app.bean.MonitorBrand;
import com.norrerex.app.fragments.AddPatentSearchFragment;
import com.norrerex.app.monitor.brand.BrandRiskDetailActivity;
import com.norrerex.app.monitor.brand.MonitorBrandAllFragment;
import com.norrerex.app.monitor.brand.MonitorBrandPersonalFragment;
import com.norrerex.app.monitor.brand.add.AddBrandMonitorFragment;
import com.norrerex.app.monitor.brand.add.AddMonitorActivity;
import com.norrerex.app.monitor.patent.add.AddPatentMonitorFragment;
import com.norrerex.app.search.brand.BrandSearchResultActivity;
import com.norrerex.app.search.brand.BrandSearchResultFragment;
import com.raldevan.base.app.bean.ApplicantInfo;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.RegistrationInfo;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The monitor tab, risk timeline, an applicant's marks, adding trademark and patent monitors. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    private static final String[] ALL_MARKS = new String[42];

    static {
        // Ids are one-based and three digits: i = 0 gives "T001", i = 41 gives "T042".
        for (int i = 0; i < 42; i++) ALL_MARKS[i] = String.format("T%03d", i + 1);
    }

    /** Records the monitor changes posted on the event bus. */
    public static class Changes {
        /**
         * Filled on the thread that posts each event, read by the test after its wait.
         */
        final List<RegistrationInfo> seen = new ArrayList<>();

        @Subscribe
        public void on(RegistrationInfo info) {
            seen.add(info);
        }
    }

    /** The monitor tab (tab 4) of the main screen, as a tap shows it. */
    private static MainActivity monitorTab() {
        // Called first only for its effect; its result is not used here.
        TestSupport.server();
        KvStore.getInstance().putBoolean("first_open", false);
        // No intent is given, so the main screen opens on its default tab before tab four is
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Monitors the given trademarks for the logged-in member, through the app's own service. */
    private static void monitor(String... ids) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("monitorType", "trademark");
        body.put("ptOrTkIds", List.of(ids));
        body.put("userId", UserSession.getInstance().getMemberId());
        // blockingFirst waits for the answer, so the monitors exist before any screen loads.
        RetrofitClient.getInstance().createMzService(TrademarkPatentService.class).insertMonitor(RetrofitClient.toJsonBody(body)).blockingFirst();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        // Depth-first over each fragment and its child fragments; returns the first match, or null
        // when none is found.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.brand_list);
    }

    private static List<?> rows(RecyclerView rv) {
        // Works only for lists whose adapter is a BaseQuickAdapter; the result is the adapter's
        // live data list.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll moves the paused main looper 100 ms, so callbacks the app posted or
            // delayed run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View row(RecyclerView rv, int position) {
        // The holder exists only once the list has laid out that position, hence the scroll and
        // the wait.
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowView(RecyclerView rv, int position, int id) {
        View row = row(rv, position);
        // The wanted id may belong to the row's root view itself, which findViewById on the root
        // would still find; the explicit check keeps that case plain.
        return row.getId() == id ? row : row.findViewById(id);
    }

    /** A row with risks reads "…发生变更，有 N条 风险动态". */
    private static void assertRiskRowsEndWithTheirLabel(RecyclerView rv) {
        // Takes the first row whose risk count is nonzero; the list must hold one, or get throws.
        int risky = 0;
        while (((MonitorBrand) rows(rv).get(risky)).getRiskDynamics() == 0) risky++;
        assertEquals("风险动态", ((TextView) rowView(rv, risky, R.id.tips3_tv)).getText().toString());
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started; a found intent is removed from the record.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The member's monitored marks as the monitor list gets them, riskiest first. */
    private static List<MonitorBrand> monitored() {
        HashMap<String, Object> body = new HashMap<>();
        // 50 covers all 42 seeded marks, so one request returns them all.
        body.put("pageSize", "50");
        body.put("userId", UserSession.getInstance().getMemberId());
        body.put("orderByTop", "1");
        return service().getMonitorTrademarkResp(RetrofitClient.toJsonBody(body)).blockingFirst().getData().getList();
    }

    private static TrademarkPatentService service() {
        return RetrofitClient.getInstance().createMzService(TrademarkPatentService.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a search type in the sheet; taps again until the tap is past the 800 ms guard against double taps. */
    private static void pickType(View typeLayout, int row) {
        // The sheet ignores taps within 800 ms, so clicks repeat until a dialog other than the one
        // shown before appears.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            typeLayout.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv);
        await(() -> types.findViewHolderForAdapterPosition(row) != null);
        // row is the position of the wanted type in the sheet's list.
        types.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The applicant row of the monitor tab, as the server lists it for the logged-in member. */
    private static MonitorApplicant applicant(String name) {
        HashMap<String, Object> body = new HashMap<>(Map.of("monitorType", "trademark",
                "userId", UserSession.getInstance().getMemberId(), "applyName", name));
        // The applicant is added first, then the first page of the member's applicants is read.
        service().addMonitorApplicant(body).blockingFirst();
        body = new HashMap<>(Map.of("pageSize", "20", "pageNum", "1", "userId", UserSession.getInstance().getMemberId()));
        // Returns row 0, so the member must have no other applicant.
        return service().getMonitorApplicantList(RetrofitClient.toJsonBody(body)).blockingFirst().getData().getPage().getList().get(0);
    }

    private static AddPatentSearchFragment patentTab(AddPatentSearchActivity act, int type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their searchType argument; no match is an assertion failure.
            if (f.getArguments().getInt("searchType") == type) return (AddPatentSearchFragment) f;
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void monitorTabAsksGuestsToLogInThenListsMarksAndApplicantsAndReloads() throws InterruptedException {
        MainActivity main = monitorTab();
        MonitorBrandAllFragment marks = find(main.getSupportFragmentManager(), MonitorBrandAllFragment.class);
        RecyclerView rv = list(marks);
        // A guest's empty list shows its tip once loaded; the tip and the add button both lead to
        // login.
        await(() -> rv.findViewById(R.id.tips1_tv) != null);
        rv.findViewById(R.id.tips1_tv).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), started(main));
        main.findViewById(R.id.add_monitor).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), started(main));

        TestSupport.loginAs("13900001301");
        monitor("T001", "T002", "T003");
        service().addMonitorApplicant(new HashMap<>(Map.of("monitorType", "trademark", "userId",
                UserSession.getInstance().getMemberId(), "applyName", "北京乐途文化传媒有限公司"))).blockingFirst();
        // Posting the login event makes the tab reload for the new member.
        EventBus.getDefault().post(new LoginSuccessEvent()); // as the login screens do after a login
        // Seven rows: the three marks monitored directly plus the four marks of the added
        // applicant.
        await(() -> rows(rv).size() == 7);
        assertRiskRowsEndWithTheirLabel(rv);
        rowView(rv, 0, R.id.content_layout).performClick();
        Intent risk = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandRiskDetailActivity.class.getName(), risk.getComponent().getClassName());
        // The risk screen gets the tapped row's MonitorBrand under data_key.
        assertEquals(((MonitorBrand) rows(rv).get(0)).getTid(), ((MonitorBrand) risk.getSerializableExtra("data_key")).getTid());

        int letu = 0; // cancels one of the applicant's four marks
        while (!"北京乐途文化传媒有限公司".equals(((MonitorBrand) rows(rv).get(letu)).getApplicant())) letu++;
        rowView(rv, letu, R.id.delete_tv).performClick();
        // Cancelling asks for confirmation first; after it the list drops to six rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && rows(rv).size() == 6);

        Thread.sleep(810); // the add button ignores a second tap within its interval
        main.findViewById(R.id.add_monitor).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddMonitorActivity.class.getName(), add.getComponent().getClassName());
        // The add screen opens on its trademark page, selectIndex 0.
        assertEquals(0, add.getIntExtra("selectIndex", -1));

        MonitorBrandPersonalFragment applicants = find(main.getSupportFragmentManager(), MonitorBrandPersonalFragment.class);
        TabLayout tabs = applicants.getParentFragment().getView().findViewById(R.id.tab_layout);
        // The applicant list lives on the parent's second tab, which loads once selected.
        tabs.getTabAt(1).select();
        RecyclerView people = list(applicants);
        await(() -> rows(people).size() == 1);
        // The applicant's count is 3 because one of its four marks was cancelled above.
        assertEquals("监测商标数量：3", ((TextView) rowView(people, 0, R.id.count_tv)).getText().toString());
        rowView(people, 0, R.id.all_tv).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(LookOverAllBrandActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("北京乐途文化传媒有限公司", ((MonitorApplicant) all.getSerializableExtra("data_key")).getApplicant());

        UserSession.getInstance().clearUser();
        EventBus.getDefault().post(new LogoutEvent());
        // Clearing the session and posting the logout event empties both lists.
        await(() -> rows(rv).isEmpty() && rows(people).isEmpty());
    }

    @Test
    public void riskTimelineShowsTheMarkItsRisksOrTheEmptyTextOpensTheMarkAndSendsALead() {
        TestSupport.loginAs("13900001302");
        monitor(ALL_MARKS);
        // Marks come back riskiest first, so the first has risks and the last, with 42 marks, has
        // none.
        List<MonitorBrand> marks = monitored();
        MonitorBrand risky = marks.get(0);
        MonitorBrand calm = marks.get(marks.size() - 1);
        assertTrue(risky.getRiskDynamics() > 0 && calm.getRiskDynamics() == 0);

        BrandRiskDetailActivity act = Robolectric.buildActivity(BrandRiskDetailActivity.class,
                new Intent().putExtra("data_key", risky)).setup().get();
        LinearLayout timeline = act.findViewById(R.id.flow_path_layout);
        // The timeline gets one child per risk of the mark.
        await(() -> timeline.getChildCount() == risky.getRiskDynamics());
        assertEquals(risky.getTmName(), text(act, R.id.trademarkName));
        assertEquals("注册号:" + risky.getRegNum(), text(act, R.id.registrationNum));
        assertTrue(text(act, R.id.addMonitorTime).startsWith("添加时间：20"));
        assertTrue(((TextView) timeline.getChildAt(0).findViewById(R.id.content)).getText().toString().contains(risky.getTmName()));

        act.findViewById(R.id.detail_tv).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(risky.getTid(), detail.getStringExtra("key_id"));
        // The report entry sends a lead of type "6.02" whose need text ends with the mark's
        // registration number.
        act.findViewById(R.id.report_tv).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("业务受理成功"));
        List<JsonObject> leads = TestSupport.server().leads();
        JsonObject lead = leads.get(leads.size() - 1);
        assertEquals("6.02", lead.get("info_type").getAsString());
        assertTrue(lead.get("need").getAsString().endsWith("注册号:" + risky.getRegNum()));

        BrandRiskDetailActivity none = Robolectric.buildActivity(BrandRiskDetailActivity.class,
                new Intent().putExtra("data_key", calm)).setup().get();
        LinearLayout empty = none.findViewById(R.id.flow_path_layout);
        // A mark without risks shows one child, the empty text.
        await(() -> empty.getChildCount() == 1);
        assertEquals("暂时没有新的风险动态", ((TextView) empty.findViewById(R.id.tips1_tv)).getText().toString());
    }

    @Test
    public void applicantsMarksListByApplicantAndCancelOne() {
        TestSupport.loginAs("13900001303");
        MonitorApplicant yunlan = applicant("杭州云岚茶业有限公司");
        LookOverAllBrandActivity act = Robolectric.buildActivity(LookOverAllBrandActivity.class,
                new Intent().putExtra("data_key", yunlan)).setup().get();
        RecyclerView rv = act.findViewById(R.id.brand_list);
        // The applicant has five marks in three classes, each class followed by a semicolon.
        await(() -> rows(rv).size() == 5);
        assertEquals("杭州云岚茶业有限公司", text(act, R.id.name_tv));
        assertEquals("申请商标数量：5", text(act, R.id.total_tv));
        assertEquals("30;31;43;", text(act, R.id.intClass_tv));
        assertRiskRowsEndWithTheirLabel(rv);
        // Rows on this screen hide the add-monitor entry.
        assertEquals(View.GONE, rowView(rv, 0, R.id.add_monitor_tv).getVisibility());

        Changes spy = new Changes();
        EventBus.getDefault().register(spy);
        String regNum = ((MonitorBrand) rows(rv).get(0)).getRegNum();
        // Here cancelling needs no confirmation; it removes the row and posts a RegistrationInfo
        // for the mark's number.
        rowView(rv, 0, R.id.delete_tv).performClick();
        await(() -> rows(rv).size() == 4);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(regNum, spy.seen.get(0).getRegNum());
        EventBus.getDefault().unregister(spy);
        // Tapping a row's content opens its risk screen.
        rowView(rv, 0, R.id.content).performClick();
        assertEquals(BrandRiskDetailActivity.class.getName(), started(act));
    }

    @Test
    public void addTrademarkMonitorByRegNumberApplicantOrNameThenTheListShowsIt() {
        TestSupport.loginAs("13900001304");
        MainActivity main = monitorTab();
        RecyclerView rv = list(find(main.getSupportFragmentManager(), MonitorBrandAllFragment.class));
        await(() -> rv.findViewById(R.id.tips1_tv) != null);
        rv.findViewById(R.id.tips1_tv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The empty list's tip opens the add screen on its trademark page.
        assertEquals(0, intent.getIntExtra("selectIndex", -1));
        AddMonitorActivity add = Robolectric.buildActivity(AddMonitorActivity.class, intent).setup().get();
        View page = find(add.getSupportFragmentManager(), AddBrandMonitorFragment.class).getView();
        EditText keyword = page.findViewById(R.id.et_keyword);

        // Type row 2 searches by registration number; adding one shows a toast, and the still-open
        // monitor tab lists the mark.
        pickType(page.findViewById(R.id.search_type_layout), 2);
        assertEquals("注册号", ((TextView) page.findViewById(R.id.search_type_tv)).getText().toString());
        keyword.setText("10026518");
        page.findViewById(R.id.add_tv).performClick();
        awaitToast("添加成功");
        await(() -> rows(rv).size() == 1);
        assertEquals("星河智联", ((MonitorBrand) rows(rv).get(0)).getTmName());

        // Type row 1 searches applicants; the search key gives three applicants.
        pickType(page.findViewById(R.id.search_type_layout), 1);
        keyword.setText("科技");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = page.findViewById(R.id.rv);
        await(() -> rows(found).size() == 3);
        row(found, 1).performClick();
        Intent results = shadowOf(add).getNextStartedActivity();
        assertEquals(BrandSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(((ApplicantInfo) rows(found).get(1)).getAppNameCn(), results.getStringExtra("searchText"));
        // Tapping an applicant opens brand search on the applicant field, selectIndex 2, with the
        // flag that makes adding a monitor add the applicant.
        assertEquals(2, results.getIntExtra("selectIndex", -1));
        assertTrue(results.getBooleanExtra("isAddMonitorByApplicant", false));

        pickType(page.findViewById(R.id.search_type_layout), 0);
        keyword.setText("星河");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Type row 0 starts a name search at once with selectIndex 1 and the typed text.
        Intent byName = shadowOf(add).getNextStartedActivity();
        assertEquals("星河", byName.getStringExtra("searchText"));
        assertEquals(1, byName.getIntExtra("selectIndex", -1));
    }

    @Test
    public void monitoringAMarkFromAnApplicantsResultsMonitorsTheApplicant() {
        TestSupport.server().setCaptchaEvery(0);
        TestSupport.loginAs("13900001305");
        MainActivity main = monitorTab();
        RecyclerView people = list(find(main.getSupportFragmentManager(), MonitorBrandPersonalFragment.class));
        BrandSearchResultActivity results = Robolectric.buildActivity(BrandSearchResultActivity.class, new Intent()
                .putExtra("searchText", "广州嘉华饮品有限公司").putExtra("selectIndex", 2).putExtra("isAddMonitorByApplicant", true)).setup().get();
        BrandSearchResultFragment tab = null;
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            // The tab searching field 2 is the applicant tab whose list is used.
            if (f.getArguments().getInt("searchField") == 2) tab = (BrandSearchResultFragment) f;
        }
        RecyclerView rv = list(tab);
        await(() -> !rows(rv).isEmpty());
        rowView(rv, 1, R.id.add_monitor_tv).performClick();
        awaitToast("添加成功");
        // Adding one mark from these results adds the applicant, which the monitor tab's applicant
        // list then shows.
        await(() -> rows(people).size() == 1);
        assertEquals("广州嘉华饮品有限公司", ((MonitorApplicant) rows(people).get(0)).getApplicant());
    }

    @Test
    public void addPatentMonitorSearchesTheChosenFieldAddsAMonitorAndOpensThePatent() {
        TestSupport.loginAs("13900001306");
        AddMonitorActivity add = Robolectric.buildActivity(AddMonitorActivity.class, new Intent().putExtra("selectIndex", 0)).setup().get();
        ((TabLayout) add.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The second tab is the patent page; its search type starts as patent name.
        assertEquals(1, ((ViewPager) add.findViewById(R.id.view_pager)).getCurrentItem());
        View page = find(add.getSupportFragmentManager(), AddPatentMonitorFragment.class).getView();
        assertEquals("专利名称", ((TextView) page.findViewById(R.id.search_type_tv)).getText().toString());
        pickType(page.findViewById(R.id.search_type_layout), 2);
        ((EditText) page.findViewById(R.id.et_keyword)).setText("星河");
        page.findViewById(R.id.add_tv).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(AddPatentSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Type row 2 searches by applicant and opens the patent search with selectIndex 2.
        assertEquals(2, intent.getIntExtra("selectIndex", -1));

        AddPatentSearchActivity search = Robolectric.buildActivity(AddPatentSearchActivity.class, intent).setup().get();
        AddPatentSearchFragment byApplicant = patentTab(search, 2);
        RecyclerView rv = list(byApplicant);
        await(() -> !rows(rv).isEmpty());
        // Every result's applicant contains the keyword, and the count text matches the rows
        // loaded.
        for (Object p : rows(rv)) assertTrue(((ESPatentBean) p).getSqr_name().contains("星河"));
        assertEquals("为您查询到" + rows(rv).size() + "条数据", byApplicant.resultCountView.getText().toString());
        rowView(rv, 0, R.id.add_monitor_tv).performClick();
        awaitToast("添加监测成功");
        // Adding a monitor shows a toast and marks the row's monitor status 1.
        assertEquals(1, ((ESPatentBean) rows(rv).get(0)).getMonitorStatus());
        row(rv, 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PatentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row tap opens the patent detail keyed by its application number.
        assertEquals(((ESPatentBean) rows(rv).get(0)).getShenqinghao(), detail.getStringExtra("key_id"));

        ((ViewPager) search.findViewById(R.id.content_container)).setCurrentItem(3);
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("李娜");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView byInventor = list(patentTab(search, 3));
        await(() -> !rows(byInventor).isEmpty() && ((ESPatentBean) rows(byInventor).get(0)).getFamingren().contains("李娜"));
    }

    @Test
    public void monitoredMarksAndPatentSearchResultsPageByTwenty() {
        TestSupport.loginAs("13900001307");
        monitor(Arrays.copyOf(ALL_MARKS, 25));
        MainActivity main = monitorTab();
        RecyclerView rv = list(find(main.getSupportFragmentManager(), MonitorBrandAllFragment.class));
        // 25 monitored marks arrive 20 at a time: the first page, then the last five once row 19
        // is reached.
        await(() -> rows(rv).size() == 20);
        rv.scrollToPosition(19);
        await(() -> rows(rv).size() == 25);

        AddPatentSearchActivity search = Robolectric.buildActivity(AddPatentSearchActivity.class,
                new Intent().putExtra("selectIndex", 1).putExtra("searchText", "CN")).setup().get();
        AddPatentSearchFragment byNumber = patentTab(search, 1);
        RecyclerView found = list(byNumber);
        await(() -> rows(found).size() == 20);
        found.scrollToPosition(19);
        // The patent search pages the same way and its count text shows the total of 25.
        await(() -> rows(found).size() == 25);
        assertEquals("为您查询到25条数据", byNumber.resultCountView.getText().toString());
    }

    @Test
    public void emptyInputUnknownNumbersAndFailedAnswersShowTheirMessages() {
        BackendServer server = TestSupport.server();
        TestSupport.loginAs("13900001308");
        AddMonitorActivity add = Robolectric.buildActivity(AddMonitorActivity.class, new Intent()).setup().get();
        View page = find(add.getSupportFragmentManager(), AddBrandMonitorFragment.class).getView();
        EditText keyword = page.findViewById(R.id.et_keyword);
        pickType(page.findViewById(R.id.search_type_layout), 2);
        // Adding with an empty registration number is refused with a toast.
        page.findViewById(R.id.add_tv).performClick();
        assertEquals("请输入商标申请/注册号", ShadowToast.getTextOfLatestToast());
        keyword.setText("99999999");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown number and an unknown applicant each end in their own toast.
        awaitToast("找不到该商标，请检查注册号是否正确");
        pickType(page.findViewById(R.id.search_type_layout), 1);
        keyword.setText("无此申请人");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitToast("暂无数据");

        AddPatentSearchActivity search = Robolectric.buildActivity(AddPatentSearchActivity.class,
                new Intent().putExtra("searchText", "无此专利")).setup().get();
        AddPatentSearchFragment byName = patentTab(search, 0);
        await(() -> "为您查询到0条数据".equals(byName.resultCountView.getText().toString()));
        // With no results the count text is set to zero but hidden.
        assertEquals(View.GONE, byName.resultCountView.getVisibility());

        MonitorApplicant letu = applicant("北京乐途文化传媒有限公司");
        LookOverAllBrandActivity all = Robolectric.buildActivity(LookOverAllBrandActivity.class,
                new Intent().putExtra("data_key", letu)).setup().get();
        RecyclerView marks = all.findViewById(R.id.brand_list);
        await(() -> rows(marks).size() == 4);
        HashMap<String, Object> cancel = new HashMap<>(Map.of("id", ((MonitorBrand) rows(marks).get(0)).getTid(),
                "userId", UserSession.getInstance().getMemberId(), "monitorType", "trademark"));
        // The monitor is cancelled through the service first, so the later tap cancels a monitor
        // the server no longer has.
        service().cancelMonitor(RetrofitClient.toJsonBody(cancel)).blockingFirst();
        rowView(marks, 0, R.id.delete_tv).performClick();
        awaitToast("未找到该监测");
        // The failed cancel keeps all four rows.
        assertEquals(4, rows(marks).size());

        server.failRoutes("getMZKMonitorTrademarkRespByApplyName");
        try {
            // Clearing toasts stops an identical earlier toast from passing the next wait.
            ShadowToast.reset();
            ((SmartRefreshLayout) all.findViewById(R.id.refreshLayout)).autoRefresh();
            awaitToast("网络开小差了，请稍后再试");
            // A failed refresh keeps the rows already shown.
            assertEquals(4, rows(marks).size());
            server.failRoutes("queryPtEs");
            ShadowToast.reset();
            EditText patentKeyword = search.findViewById(R.id.et_keyword);
            patentKeyword.setText("茶");
            patentKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            awaitToast("网络开小差了，请稍后再试");
        } finally {
            // Failures are cleared even when an assertion throws, so later tests are not affected.
            server.failRoutes(null);
        }
    }
}

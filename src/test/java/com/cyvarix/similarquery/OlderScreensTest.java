/*
 * Robolectric tests that drive the result screens through their views: typing into et_keyword and
 * firing the IME search action, clicking drop-down filter rows, switching ViewPager tabs and
 * picking items in picker screens. Loads are awaited with waitUntil, which advances the main
 * looper's clock on each check. settle keeps searches and filters from starting while any
 * SmartRefreshLayout is still busy. Hand-offs are followed by taking the next started intent and
 * opening that activity with it, and picker results are fed back with receiveResult. Rows are read
 * from each list's BaseQuickAdapter data, and private fragment lists are reached by reflection.
 */
package com.cyvarix.similarquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvarix.similarquery.activity.ApplyPersonInfoActivity;
import com.cyvarix.similarquery.activity.ApproximateBrandCateActivity;
import com.cyvarix.similarquery.activity.ApproximateRetrievalActivity;
import com.cyvarix.similarquery.activity.ApproximateSimilarGroupsActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.activities.AddBrandSearchActivity;
import com.norrerex.app.activities.ApproximateRetrievalResultActivity;
import com.norrerex.app.activities.BrandSearchResultActivity;
import com.norrerex.app.activities.LookOverAllPatentActivity;
import com.norrerex.app.activities.PhoneLoginActivity;
import com.norrerex.app.activities.SettingActivity;
import com.norrerex.app.activities.PatentSearchResultActivity;
import com.norrerex.app.activities.SearchMainActivity;
import com.norrerex.app.bean.BrandItemBean;
import com.norrerex.app.bean.ESBrandBean;
import com.norrerex.app.bean.ESPatentBean;
import com.norrerex.app.bean.KeyCount;
import com.norrerex.app.bean.PatentItemBean;
import com.raldevan.base.app.bean.ApplicantInfo;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.bean.SearchConditions;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The older search chain, the similar-trademark module and its results, all patents of a person. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /** Waits for the condition while letting the main looper's clock run (the lists load after a delay). */
    private static void waitUntil(BooleanSupplier condition) {
        // Each check first runs 100 ms of the main looper's queued and delayed tasks, so results
        // posted with a delay can land before the condition is read.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent started(Activity from) {
        // peek leaves the intent queued; the get below removes it, so a later call sees the next
        // start and not this one.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits, as a person does, until no list of the screen is still refreshing: a busy one ignores a new search. */
    private static void settle(View screen) {
        // Checks from the root view, so a busy list anywhere in the window counts, not only one
        // near the given view.
        waitUntil(() -> !refreshing(screen.getRootView()));
    }

    private static boolean refreshing(View v) {
        // Any state other than None, such as refreshing or loading more, counts as busy.
        if (v instanceof SmartRefreshLayout && ((SmartRefreshLayout) v).getState() != RefreshState.None) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (refreshing(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private static void search(EditText et, String text) {
        // Waiting first keeps a refresh that is still running from swallowing the new search.
        settle(et);
        et.setText(text);
        // Sends the same action as the keyboard's search key, so the screen's editor-action
        // listener runs the query.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView list(Fragment f) {
        // All these list fragments use the same brand_list id.
        return f.getView().findViewById(R.id.brand_list);
    }

    private static boolean shows(View v, String text) {
        // Only shown TextViews count; contentEquals also matches styled text whose CharSequence is
        // not a String.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Fragment f) {
        // T is taken from the caller's assignment and is not checked; a wrong T fails later with
        // ClassCastException when an element is used.
        return ((BaseQuickAdapter<T, ?>) list(f).getAdapter()).getData();
    }

    /** Picks the row with this key in filter menu n of a result screen. */
    private static void filter(Activity act, int menu, String key) {
        settle(act.getWindow().getDecorView());
        // In DropDownMenuX, child 0 is the tab bar and child 1 the panel container, each holding
        // one child per menu in the same order.
        ViewGroup dropDown = act.findViewById(R.id.dropdown_menu);
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(menu).performClick();
        // Clicking the tab made this panel visible; its rv lists the KeyCount rows of that filter.
        RecyclerView rv = ((ViewGroup) dropDown.getChildAt(1)).getChildAt(menu).findViewById(R.id.rv);
        List<KeyCount> keys = ((BaseQuickAdapter<KeyCount, ?>) rv.getAdapter()).getData();
        // Clicks the first row whose key equals the wanted one, then stops.
        for (int i = 0; i < keys.size(); i++) {
            if (key.equals(keys.get(i).getKey())) {
                clickRow(rv, i);
                return;
            }
        }
        // A missing key fails the test here rather than leaving the filter untouched.
        throw new AssertionError("no filter row " + key);
    }

    @Test
    public void brandSearchChainWithTabsAndFilters() {
        TestSupport.server();
        SearchMainActivity main = open(SearchMainActivity.class, new Intent());
        search(main.findViewById(R.id.et_keyword), "云岚");
        Intent next = started(main);
        // The search screen hands the keyword to the brand result screen in the searchText extra.
        assertEquals(BrandSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("云岚", next.getStringExtra("searchText"));

        // The result screen is opened with the exact intent the search screen started.
        BrandSearchResultActivity results = open(BrandSearchResultActivity.class, next);
        // The tab fragments are kept in a private field named fragments, read by reflection.
        List<Fragment> tabs = ReflectionHelpers.getField(results, "fragments");
        waitUntil(() -> !rows(tabs.get(0)).isEmpty());
        List<BrandItemBean> byName = rows(tabs.get(0));
        for (BrandItemBean b : byName) assertTrue(b.getTrademarkName().contains("云岚"));
        // the class filter narrows every tab's list to one class
        String cls = byName.get(0).getIntClass();
        // The key is taken from the first row of the current results, so the filter menu offers
        // it.
        filter(results, 0, cls);
        // Expects the first tab to hold exactly two rows, all of that class.
        waitUntil(() -> rows(tabs.get(0)).size() == 2 && rows(tabs.get(0)).stream().allMatch(b -> ((BrandItemBean) b).getIntClass().equals(cls)));
        assertTrue(((TextView) tabs.get(0).getView().findViewById(R.id.num_tv)).getText().toString().startsWith("为您查询到"));
        // the registration-number tab runs a typed number through its own field
        String regNum = rows(tabs.get(0)).stream().map(b -> ((BrandItemBean) b).getRegistrationNum()).findFirst().get();
        ((ViewPager) results.findViewById(R.id.content_container)).setCurrentItem(2);
        // The registration number of a filtered row goes into the shared keyword field while page
        // 2 is shown, so that tab runs it.
        search(results.findViewById(R.id.et_keyword), regNum);
        // Expects exactly one row: the one whose number was typed.
        waitUntil(() -> rows(tabs.get(2)).size() == 1);
        assertEquals(regNum, ((BrandItemBean) rows(tabs.get(2)).get(0)).getRegistrationNum());
        // another tab reruns the number when shown: no name holds it
        ((ViewPager) results.findViewById(R.id.content_container)).setCurrentItem(1);
        // Waits for the empty-list text in page 1's list rather than for a row count.
        waitUntil(() -> shows(list(tabs.get(1)), "暂无相关商标"));
    }

    @Test
    public void patentSearchChainWithTabsAndFilters() {
        TestSupport.server();
        // selectIndex 1 opens the search screen on its page 1.
        SearchMainActivity main = open(SearchMainActivity.class, new Intent().putExtra("selectIndex", 1));
        List<Fragment> pages = ReflectionHelpers.getField(main, "fragments");
        // Each page has its own et_keyword, so the field is looked up inside page 1's view.
        search(pages.get(1).getView().findViewById(R.id.et_keyword), "一种");
        Intent next = started(main);
        assertEquals(PatentSearchResultActivity.class.getName(), next.getComponent().getClassName());

        PatentSearchResultActivity results = open(PatentSearchResultActivity.class, next);
        List<Fragment> tabs = ReflectionHelpers.getField(results, "fragments");
        waitUntil(() -> !rows(tabs.get(0)).isEmpty());
        // Every row's title must start with the keyword.
        for (Object p : rows(tabs.get(0))) assertTrue(((PatentItemBean) p).getMingcheng().startsWith("一种"));
        // Menu 1 of this screen filters by legal status.
        filter(results, 1, "实质审查");
        waitUntil(() -> rows(tabs.get(0)).stream().allMatch(p -> "实质审查".equals(((PatentItemBean) p).getLawStatus())));
        // the applicant tab searches applicants' names, with the status filter carried over
        ((ViewPager) results.findViewById(R.id.content_container)).setCurrentItem(3);
        // The keyword field is shared by the tabs; the search goes to page 3, the one shown.
        search(results.findViewById(R.id.et_keyword), "青禾食品");
        waitUntil(() -> rows(tabs.get(3)).size() == 1);
        assertEquals("一种发酵乳的制备方法", ((PatentItemBean) rows(tabs.get(3)).get(0)).getMingcheng());
    }

    /** Opens the picker the form started, lets it act, then hands its result back to the form. */
    private static <T extends Activity> void pick(Activity form, int clicked, Class<T> picker, Consumer<T> act) {
        // Clicking the form's field should start the picker; started waits for that intent.
        form.findViewById(clicked).performClick();
        Intent request = started(form);
        assertEquals(picker.getName(), request.getComponent().getClassName());
        // Opening the picker with the form's own request intent gives it the extras the form sent.
        T screen = open(picker, request);
        act.accept(screen);
        // query_tv confirms the picker, which must then finish with RESULT_OK.
        screen.findViewById(R.id.query_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass a result between activities on its own, so the picker's result
        // intent is delivered to the form for the request that started it.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling makes the adapter bind the row, so a view holder can exist for it.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        // Callers fetch the row again inside later waits, since a holder may be rebound to another
        // position.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView rv, int position) {
        row(rv, position).performClick();
    }

    @Test
    public void similarSearchWithItsPickers() {
        TestSupport.server();
        ApproximateRetrievalActivity form = open(ApproximateRetrievalActivity.class, new Intent());
        pick(form, R.id.category_tv, ApproximateBrandCateActivity.class, cate -> {
            RecyclerView rv = cate.findViewById(R.id.rv);
            // Waits for the class list to load before searching it for class 30.
            waitUntil(() -> rv.getAdapter().getItemCount() > 30);
            List<IntClassBean> classes = ((BaseQuickAdapter<IntClassBean, ?>) rv.getAdapter()).getData();
            // There is no break, so every row of class 30 is clicked.
            for (int i = 0; i < classes.size(); i++) if (classes.get(i).getIntClass() == 30) clickRow(rv, i);
        });
        // The form shows the chosen classes as numbers, each followed by a semicolon.
        assertEquals("30;", ((TextView) form.findViewById(R.id.category_tv)).getText().toString());
        pick(form, R.id.similar_tv, ApproximateSimilarGroupsActivity.class, groups -> {
            ExpandableListView list = groups.findViewById(R.id.expandableListView);
            waitUntil(() -> list.getExpandableListAdapter() != null);
            // A child row only has a flat position once its group is expanded.
            list.expandGroup(0);
            int child = 0;
            while (!"3006".equals(((ChildBean) list.getExpandableListAdapter().getChild(0, child)).getCode())) child++;
            // performItemClick with the child's flat position makes the list call its child-click
            // listener, as a tap on that child would.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        });
        assertEquals("3006;", ((TextView) form.findViewById(R.id.similar_tv)).getText().toString());
        pick(form, R.id.apply_tv, ApplyPersonInfoActivity.class, people -> {
            // The applicant picker searches by name, using the same settle-then-search step as the
            // result screens.
            search(people.findViewById(R.id.et_keyword), "云岚茶业");
            RecyclerView rv = people.findViewById(R.id.rv);
            waitUntil(() -> rv.getAdapter().getItemCount() > 0 && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
            clickRow(rv, 0);
        });
        // The form shows the chosen applicant's name.
        assertTrue(((TextView) form.findViewById(R.id.apply_tv)).getText().toString().startsWith("杭州云"));

        ((EditText) form.findViewById(R.id.name_et)).setText("云岚");
        // With classes, groups and applicant chosen, query_tv starts the result screen.
        form.findViewById(R.id.query_tv).performClick();
        Intent result = started(form);
        assertEquals(ApproximateRetrievalResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("云岚", result.getStringExtra("searchText"));
        // The chosen class and applicant travel in the serialized SearchConditions under
        // conditions_key.
        SearchConditions sent = (SearchConditions) result.getSerializableExtra("conditions_key");
        assertEquals(30, sent.getIntClsList().get(0).getIntClass());
        assertEquals("杭州云岚茶业有限公司", ((ApplicantInfo) sent.getApplicantInfos().get(0)).getAppNameCn());
    }

    @Test
    public void approximateResultsWithFiltersAndAdvancedSearch() {
        TestSupport.server();
        // The conditions are built here directly, so the result screen is exercised without going
        // through the form.
        SearchConditions conditions = new SearchConditions();
        conditions.setTmName("青禾");
        IntClassBean cls = new IntClassBean();
        cls.setIntClass(30);
        conditions.setIntClsList(new ArrayList<>(List.of(cls)));
        conditions.setCircaCondition(ConfigIndex.circaConditionList1());
        conditions.setSearchType(new ConfigBean("汉字", "1"));
        ApproximateRetrievalResultActivity results = open(ApproximateRetrievalResultActivity.class, new Intent()
                .putExtra("searchText", "青禾").putExtra("conditions_key", conditions).putExtra("seniorType", 1).putExtra("selectIndex", 1));
        // The results list is the fragment placed in content_container.
        Fragment list = results.getSupportFragmentManager().findFragmentById(R.id.content_container);
        // Compares the names in order, so both the rows and their order must match.
        waitUntil(() -> names(list).equals(List.of("禾青")));
        // a typed name reruns the similar search with the same conditions
        search(results.findViewById(R.id.et_keyword), "云岚");
        waitUntil(() -> names(list).equals(List.of("云岚", "云岚山")));
        // Menu 1 narrows the same rerun search by status, leaving one name.
        filter(results, 1, "已初审");
        waitUntil(() -> names(list).equals(List.of("云岚山")));
        // advanced search edits the conditions in the form and hands them back
        results.findViewById(R.id.advancedSearch).performClick();
        Intent request = started(results);
        assertEquals(ApproximateRetrievalActivity.class.getName(), request.getComponent().getClassName());
        // The form is opened for a result, flagged by isForResult.
        assertTrue(request.getBooleanExtra("isForResult", false));
        ApproximateRetrievalActivity form = open(ApproximateRetrievalActivity.class, request);
        // The form is prefilled with the name typed last, not the one the screen was opened with.
        assertEquals("云岚", ((EditText) form.findViewById(R.id.name_et)).getText().toString());
        ((EditText) form.findViewById(R.id.name_et)).setText("禾青");
        ((ViewGroup) form.findViewById(R.id.statue_flow)).getChildAt(0).performClick();
        // After the name is changed and the first status chip is tapped, query_tv should finish
        // the form with RESULT_OK.
        form.findViewById(R.id.query_tv).performClick();
        waitUntil(() -> shadowOf(form).getResultCode() == Activity.RESULT_OK);
        // Handing the result back updates the keyword field and reruns the search with the edited
        // conditions.
        shadowOf(results).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("禾青", ((EditText) results.findViewById(R.id.et_keyword)).getText().toString());
        waitUntil(() -> names(list).equals(List.of("禾青")));
    }

    private static List<String> names(Fragment f) {
        // getData is called by reflection, so the adapter's item type is never cast here.
        return ReflectionHelpers.<List<BrandItemBean>>callInstanceMethod(list(f).getAdapter(), "getData").stream()
                .map(BrandItemBean::getTrademarkName).collect(Collectors.toList());
    }

    private static List<String> patents(Activity a) {
        RecyclerView rv = a.findViewById(R.id.brand_list);
        // Sorted so the comparison does not depend on the order in which the list arrives.
        return ((BaseQuickAdapter<ESPatentBean, ?>) rv.getAdapter()).getData().stream()
                .map(ESPatentBean::getMingcheng).sorted().collect(Collectors.toList());
    }

    @Test
    public void allPatentsOfAnApplicantOrInventor() {
        TestSupport.server();
        // searchType is 0 for the applicant search here and 1 for the inventor search below, each
        // with its own key_id.
        LookOverAllPatentActivity byApplicant = open(LookOverAllPatentActivity.class, new Intent()
                .putExtra("searchText", "深圳星河智能科技有限公司").putExtra("searchType", 0).putExtra("key_id", "P001"));
        waitUntil(() -> patents(byApplicant).size() == 3);
        assertEquals(List.of("一种基于深度学习的商标图像检索方法", "一种无线路由器的信号增强方法", "智能手环"), patents(byApplicant));
        // query_num shows the count of found patents as plain digits.
        assertEquals("3", ((TextView) byApplicant.findViewById(R.id.query_num)).getText().toString());

        LookOverAllPatentActivity byInventor = open(LookOverAllPatentActivity.class, new Intent()
                .putExtra("searchText", "黄敏").putExtra("searchType", 1).putExtra("key_id", "P017"));
        waitUntil(() -> patents(byInventor).size() == 4);
    }

    @Test
    public void trademarksOfAnApplicantToAddMonitors() {
        TestSupport.loginAs("13900139001");
        // selectIndex 2 opens the screen on its page 2, the page read below.
        AddBrandSearchActivity screen = open(AddBrandSearchActivity.class, new Intent()
                .putExtra("searchText", "杭州云岚茶业").putExtra("selectIndex", 2));
        // This screen keeps its fragments in a field named fragmentList, not fragments.
        List<Fragment> tabs = ReflectionHelpers.getField(screen, "fragmentList");
        RecyclerView rv = list(tabs.get(2));
        waitUntil(() -> rows(tabs.get(2)).size() == 5);
        assertEquals("为您查询到5条数据", ((TextView) tabs.get(2).getView().findViewById(R.id.num_tv)).getText().toString());
        // marks is the adapter's data list, read again after the click so that the bean's new
        // monitor status shows.
        List<ESBrandBean> marks = rows(tabs.get(2));
        row(rv, 1).findViewById(R.id.add_monitor_tv).performClick();
        // Both the bean's status and the rebound row's monitoring label must change.
        waitUntil(() -> marks.get(1).getMonitorStatus() == 1 && row(rv, 1).findViewById(R.id.monitoring_tv).isShown());
        // The neighbouring row stays unmonitored.
        assertEquals(0, marks.get(0).getMonitorStatus());
    }

    /** Adding a monitor from all patents asks for a login first; logging out (in Settings) reloads the list without it. */
    @Test
    public void monitorsInAllPatentsFollowTheLogin() {
        TestSupport.server();
        LookOverAllPatentActivity screen = open(LookOverAllPatentActivity.class, new Intent()
                .putExtra("searchText", "深圳星河智能科技有限公司").putExtra("searchType", 0).putExtra("key_id", "P001"));
        RecyclerView rv = screen.findViewById(R.id.brand_list);
        waitUntil(() -> rv.getAdapter().getItemCount() >= 3);
        List<ESPatentBean> rows = ((BaseQuickAdapter<ESPatentBean, ?>) rv.getAdapter()).getData();
        // Finds the first row that is not yet monitored.
        int free = 0;
        while (rows.get(free).getMonitorStatus() != 0) free++;
        // free changes inside the loop, so this final copy is what the lambdas below capture.
        int at = free;
        row(rv, at).findViewById(R.id.add_monitor_tv).performClick();
        // Without a login, the add button starts the phone login screen instead of adding.
        assertEquals(PhoneLoginActivity.class.getName(), started(screen).getComponent().getClassName());

        TestSupport.loginAs("13900139000");
        // After logging in, the same button adds the monitor.
        row(rv, at).findViewById(R.id.add_monitor_tv).performClick();
        waitUntil(() -> rows.get(at).getMonitorStatus() == 1 && row(rv, at).findViewById(R.id.monitoring_tv).isShown());
        // Logging out from a separately opened settings screen must reach this list, which is
        // still open.
        open(SettingActivity.class, new Intent()).findViewById(R.id.login_out).performClick();
        // Reads the adapter's data anew on each check, since a reload may replace the list
        // captured above.
        waitUntil(() -> ((BaseQuickAdapter<ESPatentBean, ?>) rv.getAdapter()).getData().stream().allMatch(p -> p.getMonitorStatus() == 0));
    }
}

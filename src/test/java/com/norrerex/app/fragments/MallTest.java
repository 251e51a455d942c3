/*
 * Drives the trademark mall tab and the favourites screen end to end under Robolectric, against
 * the server from TestSupport that tests seed with collect and break with failRoutes. Each test
 * builds MainActivity, switches tabs by clicking the tab views, and reads results back through the
 * brand adapter's data, the filter chip list and the refresh header state. Most filter changes go
 * through reload, which steps the main looper until the adapter holds a different list and the
 * header is idle. openMall sets the controller, main and mall fields that the helpers read, so it
 * must run before any helper that touches mall.
 */
package com.norrerex.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.activities.CollectionActivity;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.bean.MallBrandItem;
import com.raldevan.base.app.VersionTags;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** The trademark mall tab (MainActivity tab 2) and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * Compared with the component of a started intent whenever a guest action has to send the user
     * to log in.
     */
    private static final String LOGIN = "com.norrerex.app.activities.PhoneLoginActivity";
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View mall;

    @Before
    public void setUp() {
        // Both keys are stored before any activity exists, because every test builds MainActivity
        // only after setUp.
        server = TestSupport.server();
        KvStore.getInstance().putBoolean(VersionTags.agreeUserPrivateTag, true);
        KvStore.getInstance().putBoolean("first_open", false);
    }

    @After
    public void tearDown() {
        // Passing null switches off any route failure a test turned on; the failure tests also
        // pass null mid-test before retrying.
        server.failRoutes(null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            // Idling for a duration moves the paused looper's clock, so delayed posts become due;
            // a plain idle() would run only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Idles first so the fragment transaction queued by a tab click is committed before the
        // list is searched; the first fragment of the type wins.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Starts the app's main screen, opens the mall tab and waits for its first page. */
    private void openMall() {
        // setup() takes the activity through create, start, resume and visible before the tab is
        // clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.ll_tab_two).performClick();
        mall = fragment(main, MallBrandMPFragment.class).getView();
        // Ten adapter rows make the first page because each row holds two brands; waiting for
        // atRest as well keeps a later autoRefresh from hitting a busy header.
        waitFor(() -> rows().size() == 10 && atRest());
    }

    /** The pull-to-refresh header is back at rest: it takes the next refresh (a busy one ignores it). */
    private boolean atRest() {
        return ((SmartRefreshLayout) mall.findViewById(R.id.refreshLayout)).getState() == RefreshState.None;
    }

    private RecyclerView list(int id) {
        return mall.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private List<MallBrandItem> rows() {
        // A cast is needed because the adapter's item type is not known from the RecyclerView;
        // reload compares the returned list by reference.
        return ((BaseQuickAdapter<MallBrandItem, ?>) list(R.id.brand_list).getAdapter()).getData();
    }

    /** The names of the brands listed, left then right. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (MallBrandItem row : rows()) {
            names.add(row.getLeft().getName());
            // A final row can hold one brand, so three brands give names from two rows and the
            // right slot is skipped when null.
            if (row.getRight() != null) {
                names.add(row.getRight().getName());
            }
        }
        return names;
    }

    /** Does what changes the filters, then waits for the list the server sends back for them. */
    private void reload(Runnable action) {
        // The list is kept by reference, not copied: the wait below ends only once the fragment
        // gives the adapter a new list object, even one with the same contents.
        List<MallBrandItem> before = rows();
        action.run();
        // A page appended to the same list would not pass this check, which is why the paging
        // tests wait on a size instead.
        waitFor(() -> rows() != before && atRest());
    }

    /** The view of row {@code position}, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the position out; without this,
        // findViewHolderForAdapterPosition returns null for an off-screen row and itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens drop-down menu {@code index} and taps row {@code position} of its list. */
    private void pickFromMenu(int index, int position) {
        ViewGroup menu = mall.findViewById(R.id.dropdown_menu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 of the menu holds the headers and child 1 the panels, paired by index; only
        // panel 0 (classes) uses category_rv, all others use rv.
        View panel = ((ViewGroup) menu.getChildAt(1)).getChildAt(index);
        row(panel.findViewById(index == 0 ? R.id.category_rv : R.id.rv), position).performClick();
    }

    private List<String> chips() {
        List<String> out = new ArrayList<>();
        // A hidden chip bar counts as no chips, even if its adapter still holds items.
        if (mall.findViewById(R.id.history_ll).getVisibility() == View.VISIBLE) {
            RecyclerView chips = list(R.id.history_rv);
            for (int i = 0; i < chips.getAdapter().getItemCount(); i++) {
                out.add(text(row(chips, i), R.id.hot_words_tv));
            }
        }
        return out;
    }

    @Test
    public void mallTabListsTrademarksInPairsAndARowOpensItsDetailPage() {
        openMall();
        View first = row(list(R.id.brand_list), 0);
        // For a guest the left and right brand of row 0 show their names, and category_tv shows
        // the class rather than a price.
        assertEquals("云岚", text(first, R.id.name_tv));
        assertEquals("青禾", text(first, R.id.name_tv_2));
        assertEquals("30-方便食品", text(first, R.id.category_tv));
        assertEquals("查询价格", text(first, R.id.query_price));
        // Eight hot words are listed under the search box.
        assertEquals(8, list(R.id.hostWordsRv).getAdapter().getItemCount());

        first.findViewById(R.id.left_item).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.norrerex.app.activities.MzwWebViewActivity", detail.getComponent().getClassName());
        // The detail URL carries the left brand's registration number and isLogin=0 for a guest.
        assertTrue(detail.getStringExtra("url_key"), detail.getStringExtra("url_key").contains("brandDetail?reg_no=10014105&isLogin=0"));
    }

    @Test
    public void favouritesFromTheMyTabListGroupsAndDeleteTheChosenOnes() {
        // The favourites are seeded for this phone before logging in, so the first count already
        // sees all three.
        server.collect("13900001001", "T001", "T033", "T008");
        TestSupport.loginAs("13900001001");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        main.findViewById(R.id.ll_tab_five).performClick();
        TextView badge = fragment(main, MallBrandMPFragment.class).getView().findViewById(R.id.collection_num);
        // The count badge is read from the mall fragment's view while the My tab is showing, and
        // must reach 3 and become visible.
        waitFor(() -> "3".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        fragment(main, MyFragment.class).getView().findViewById(R.id.collection_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());

        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class, open).setup().get();
        RecyclerView list = favourites.findViewById(R.id.collection_brand_rv);
        // Three favourites give five items, because group header rows sit among the brand rows.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("09类-科学仪器", text(row(list, 0), R.id.name));
        assertEquals("星河", text(row(list, 1), R.id.name));
        assertEquals("30-方便食品", text(row(list, 3), R.id.category_name));
        favourites.findViewById(R.id.zixun_tv).performClick();
        // The consult button leaves a lead carrying the logged-in phone number.
        waitFor(() -> server.leads().stream().anyMatch(l -> l.get("mobile").getAsString().equals("13900001001")));

        // manage: tick 星河 and delete it; its group goes with it
        favourites.findViewById(R.id.right_text).performClick();
        row(list, 1).findViewById(R.id.check_iv).performClick();
        // check_num_tv sits outside the list, so it is found from the content root.
        assertEquals("全部(1)", text(favourites.findViewById(android.R.id.content), R.id.check_num_tv));
        favourites.findViewById(R.id.delete_tv).performClick();
        // Five items lose both 星河 and its header row, leaving three.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("30类-方便食品", text(row(list, 0), R.id.name));
        // Pausing and resuming the main screen makes it count again, so the badge drops from 3 to
        // 2.
        app.pause().resume(); // back on the My tab, which counts again
        waitFor(() -> "2".equals(badge.getText().toString()));

        // select all and delete: the empty screen recommends trademarks instead
        favourites.findViewById(R.id.all_layout).performClick();
        // Select all ticks the two brands left; header rows are not counted.
        assertEquals("全部(2)", text(favourites.findViewById(android.R.id.content), R.id.check_num_tv));
        favourites.findViewById(R.id.delete_tv).performClick();
        // Once every favourite is gone, the recommendation block shows and its list holds more
        // than one item.
        waitFor(() -> favourites.findViewById(R.id.my_recommend_layout).getVisibility() == View.VISIBLE
                && ((RecyclerView) favourites.findViewById(R.id.recommend_brand_rv)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void keywordHotWordsAndFilterChipsSearchAndATappedChipDropsItsFilter() {
        openMall();
        EditText box = mall.findViewById(R.id.et_keyword);
        box.setText("星河");
        // The IME search action starts the search; the keyword then shows as the only chip.
        reload(() -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(List.of("星河", "星河优品"), names());
        assertEquals(List.of("星河"), chips());

        // a hot word replaces the keyword and shows in the box
        reload(() -> row(list(R.id.hostWordsRv), 1).performClick());
        assertEquals("云岚", box.getText().toString());
        assertEquals(List.of("云岚"), names());

        // the class menu: one class and one of its tags, which becomes the keyword
        reload(() -> {
            // Position 33 of the class menu gives the chip 33-酒; tag 1 then becomes both the
            // keyword and a second chip once sig_sure confirms.
            pickFromMenu(0, 33);
            row(mall.findViewById(R.id.tags_rv), 1).performClick();
            mall.findViewById(R.id.sig_sure).performClick();
        });
        assertEquals(List.of("山泉记", "山泉"), names());
        assertEquals(List.of("33-酒", "白酒"), chips());
        assertEquals("白酒", box.getText().toString());

        // tapping a chip drops that filter alone
        reload(() -> row(list(R.id.history_rv), 1).performClick());
        assertEquals(List.of("33-酒"), chips());
        assertEquals("", box.getText().toString());
        reload(() -> row(list(R.id.history_rv), 0).performClick());
        // Dropping the last chip brings back the full first page of ten rows.
        assertEquals(10, rows().size());
        assertEquals(List.of(), chips());
    }

    @Test
    public void dropDownFiltersNarrowAndSortTheListAndClearingResetsThemAll() {
        openMall();
        // Menu 1, row 2 keeps the four brands shown, listed left then right.
        reload(() -> pickFromMenu(1, 2));
        assertEquals(List.of("NOVALINK", "ECOLEAF", "SUNNYBAY", "YUNLAN"), names());
        reload(() -> pickFromMenu(2, 1));
        reload(() -> pickFromMenu(4, 5));
        assertEquals(List.of("YUNLAN", "SUNNYBAY", "ECOLEAF"), names());
        // Chips follow the menu order 1, 2, 4, whatever order the picks were made in.
        assertEquals(List.of("纯英文(拼音)", "1-3万", "价格从低到高排序"), chips());
        reload(() -> pickFromMenu(3, 2));
        // Adding menu 3, row 2 to the other filters leaves no brands.
        assertTrue(names().isEmpty());

        // clearing asks first, then every filter and its menu go back to none
        mall.findViewById(R.id.delete_iv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清空历史记录？", ((TextView) ask.findViewById(R.id.tips)).getText().toString());
        reload(() -> ask.findViewById(R.id.sure).performClick());
        assertEquals(10, rows().size());
        assertEquals(List.of(), chips());
        ViewGroup menu = mall.findViewById(R.id.dropdown_menu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = ((ViewGroup) menu.getChildAt(1)).getChildAt(1).findViewById(R.id.rv);
        // The type menu shows row 0 selected again and row 2, picked earlier, no longer selected.
        assertTrue(row(types, 0).findViewById(R.id.name).isSelected());
        assertFalse(row(types, 2).findViewById(R.id.name).isSelected());
    }

    @Test
    public void pagesOfTwentyLoadOnScrollUntilAShortPageEndsThemAndRefreshStartsOver() {
        openMall();
        RecyclerView list = list(R.id.brand_list);
        // Scrolling to row 10 reaches the end of the first page and asks for the next one.
        row(list, 10);
        // The second page adds four rows, at most eight brands, fewer than twenty, so paging ends
        // at 14 rows.
        waitFor(() -> rows().size() == 14 && atRest());
        assertEquals("华诚", rows().get(13).getRight().getName());
        // Position 14 is the load-more footer, which now shows its end view.
        View footer = row(list, 14);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());

        // A refresh reloads from the first page, back to ten rows.
        reload(() -> ((SmartRefreshLayout) mall.findViewById(R.id.refreshLayout)).autoRefresh());
        assertEquals(10, rows().size());
    }

    @Test
    public void aFailedLaterPageShowsTheFailedFooterWhoseTapAsksForItAgain() {
        openMall();
        RecyclerView list = list(R.id.brand_list);
        // Failing hz_api makes the next page fail while the first stays on screen.
        server.failRoutes("hz_api");
        row(list, 10);
        waitFor(() -> row(list, 10).findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE);
        server.failRoutes(null);
        // Position 10 is the footer in its failed state; tapping it asks for the page again now
        // that the route works.
        row(list, 10).performClick();
        waitFor(() -> rows().size() == 14 && atRest());
    }

    @Test
    public void anEmptyResultShowsTheEmptyViewAndAFailedLoadTellsWhy() {
        openMall();
        EditText box = mall.findViewById(R.id.et_keyword);
        box.setText("无此商标");
        reload(() -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertTrue(rows().isEmpty());
        // No data rows, yet the adapter counts one item: the empty view.
        assertEquals(1, list(R.id.brand_list).getAdapter().getItemCount());

        server.failRoutes("hz_api");
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A failed search shows the toast and leaves the list empty.
        waitFor(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void deepLinksApplyAKeywordOrClassesAndTheTabEventResets() {
        openMall();
        Intent web = new Intent(main, MainActivity.class).putExtra("index", 1).putExtra("from", "web").putExtra("keyword", "乐途");
        // newIntent hands the running MainActivity a deep link for tab index 1 carrying a keyword,
        // which fills both the list and the box.
        reload(() -> controller.newIntent(web));
        assertEquals(List.of("乐途", "乐途游"), names());
        assertEquals("乐途", ((EditText) mall.findViewById(R.id.et_keyword)).getText().toString());

        CategoryInfo wine = new CategoryInfo();
        wine.setId(33);
        wine.setShort_name("33-酒");
        ArrayList<CategoryInfo> classes = new ArrayList<>(List.of(wine));
        // A category link carries classes and a similar code; the class shows as a chip.
        Intent category = new Intent(main, MainActivity.class).putExtra("index", 1).putExtra("from", "category")
                .putExtra("categoryInfos", classes).putExtra("similar", "3301");
        reload(() -> controller.newIntent(category));
        assertEquals(List.of("山泉记", "山泉"), names());
        assertEquals(List.of("33-酒"), chips());

        // TabSwitchEvent(1, 0) clears every filter and restores the first page.
        reload(() -> EventBus.getDefault().post(new TabSwitchEvent(1, 0)));
        assertEquals(10, rows().size());
        assertEquals(List.of(), chips());
    }

    @Test
    public void aGuestIsAskedToLogInOrLeaveAPhoneAndLogoutRedrawsAMembersRows() {
        openMall();
        View first = row(list(R.id.brand_list), 0);
        first.findViewById(R.id.query_price).performClick();
        // A guest's price query opens login instead of bargaining.
        assertEquals(LOGIN, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mall.findViewById(R.id.collection_layout).performClick();
        assertEquals(LOGIN, shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a guest's call asks for a phone and leaves it for the seller
        first.findViewById(R.id.call).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText phone = sheet.findViewById(R.id.edit_phone);
        // Idling lets the sheet finish showing before the phone field takes focus.
        shadowOf(Looper.getMainLooper()).idle();
        phone.requestFocus();
        phone.setText("13700001111");
        sheet.findViewById(R.id.sure).performClick();
        waitFor(() -> server.leads().stream().anyMatch(l -> l.get("mobile").getAsString().equals("13700001111")));
        JsonObject lead = server.leads().get(server.leads().size() - 1);
        // The guest's lead carries info_type 1.00, and its need text names the brand and its
        // registration number.
        assertEquals("1.00", lead.get("info_type").getAsString());
        assertTrue(lead.get("need").getAsString().contains("商标名称:云岚注册号:10014105"));

        // a member sees prices, bargains at once and opens the favourites
        TestSupport.loginAs("13900001002");
        // openMall builds a new MainActivity and replaces the controller, main and mall fields, so
        // rows are read again from the member's screen.
        openMall();
        first = row(list(R.id.brand_list), 0);
        assertEquals("立即砍价", text(first, R.id.query_price));
        // A member's row shows the price in place of the class and offers bargaining at once.
        assertEquals("￥8.80万", text(first, R.id.category_tv));
        first.findViewById(R.id.query_price).performClick();
        waitFor(() -> server.leads().stream().anyMatch(l -> l.get("mobile").getAsString().equals("13900001002")));
        mall.findViewById(R.id.collection_layout).performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logout (as the settings screen posts it) redraws the rows for a guest
        UserSession.getInstance().clearUser();
        EventBus.getDefault().post(new LogoutEvent());
        // The guest label comes back at once after the post, with no looper stepping.
        assertEquals("查询价格", text(row(list(R.id.brand_list), 0), R.id.query_price));
    }

    @Test
    public void aGuestIsAskedToLogInForFavouritesAndAFailedLoadShowsRecommendationsThatLeadBackToTheMall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_five).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.collection_layout).performClick();
        assertEquals(LOGIN, shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginAs("13900001003");
        // Failing the group route makes the favourites load fail, so recommendations show instead.
        server.failRoutes("getCollectionForGroup");
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView recommended = favourites.findViewById(R.id.recommend_brand_rv);
        waitFor(() -> recommended.getAdapter().getItemCount() > 1
                && favourites.findViewById(R.id.my_recommend_layout).getVisibility() == View.VISIBLE);
        // The consult button is hidden while only recommendations show.
        assertEquals(View.GONE, favourites.findViewById(R.id.zixun_tv).getVisibility());
        assertEquals("￥30.00万", text(row(recommended, 1), R.id.price));
        row(recommended, 0).findViewById(R.id.go_mall_tv).performClick();
        Intent mall = shadowOf(favourites).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mall.getComponent().getClassName());
        // The go-to-mall button opens MainActivity on tab index 1, the mall.
        assertEquals(1, mall.getIntExtra("index", 0));
    }
}

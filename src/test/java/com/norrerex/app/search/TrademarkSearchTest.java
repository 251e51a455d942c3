/*
 * Exercises trademark search from the entry screen through the result tabs, filters, the for-sale
 * list, a trademark's detail, picture preview and the class screens, all against the TestSupport
 * server. Results are read from each tab's BrandSearchAdapter, found by the fragment's searchField
 * argument, and rows are reached with rowView, which scrolls until the holder is bound. Network
 * answers arrive off the main thread, so every check after a request goes through await. await
 * also moves the main looper's clock forward so delayed posts, such as the refresh header closing,
 * can run. The captcha frequency and failing routes are cleared before and after each test so no
 * setting leaks into the next.
 */
package com.norrerex.app.search;

import static com.norrerex.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.TestSupport;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.activities.BrandListSaleActivity;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.activities.PhoneLoginActivity;
import com.norrerex.app.activities.PicturePreviewActivityActivity;
import com.norrerex.app.adapters.BrandOnSaleAdapter;
import com.norrerex.app.adapters.BrandSearchAdapter;
import com.norrerex.app.adapters.KeyCountAdapter;
import com.norrerex.app.bean.BrandItemBean;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.bean.KeyCount;
import com.norrerex.app.category.BrandCategoryActivity;
import com.norrerex.app.category.BrandCategoryDetailActivity;
import com.norrerex.app.category.BrandCategorySearchActivity;
import com.norrerex.app.category.CategorySearchDetailActivity;
import com.norrerex.app.search.brand.BrandSearchResultActivity;
import com.norrerex.app.search.brand.BrandSearchResultFragment;
import com.norrerex.app.servicelinks.SearchHistory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Trademark search entry, results, on-sale list, detail and classes. */
@RunWith(RobolectricTestRunner.class)
public class TrademarkSearchTest {

    /**
     * Runs both before and after every test. A test that turns on the captcha or failing routes
     * cannot affect the next one even if it fails midway, and TestSupport.server() also points the
     * app at the server again.
     */
    @Before
    @After
    public void resetServer() {
        TestSupport.server().setCaptchaEvery(0);
        TestSupport.server().failRoutes(null);
    }

    /**
     * Extras come as alternating key and value pairs: an Integer value becomes an int extra and
     * any other value is cast to String. For example ("searchText", "云岚", "selectIndex", 0) gives
     * one string extra and one int extra. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // Returns the controller rather than the activity so a test can drive lifecycle steps such
        // as pause and resume later.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void clickRow(RecyclerView rv, int position) {
        rowView(rv, position, View.NO_ID).performClick();
    }

    /**
     * Depth-first search for the first view whose whole text equals the given text, in child
     * order; returns null if none matches.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static BrandSearchAdapter adapter(Fragment tab) {
        return (BrandSearchAdapter) list(tab).getAdapter();
    }

    /** Opens filter menu n of the results screen, ticks the row with this key and confirms. */
    private static void filter(Activity act, int menu, String key) {
        // Lets any refresh header finish closing first, since a panel opened while it is still
        // animating may not take the clicks.
        settle();
        ViewGroup dropDown = act.findViewById(R.id.dropdown_menu);
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(menu).performClick();
        View panel = ((ViewGroup) dropDown.getChildAt(1)).getChildAt(menu);
        RecyclerView rv = panel.findViewById(R.id.rv);
        List<KeyCount> rows = ((KeyCountAdapter) rv.getAdapter()).getData();
        // Every row whose key matches is ticked, so a key that appears twice would be ticked
        // twice.
        for (int i = 0; i < rows.size(); i++) if (key.equals(rows.get(i).getKey())) clickRow(rv, i);
        panel.findViewById(R.id.sureTv).performClick();
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // once; null means nothing new was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each check first moves the main looper forward by 100 ms of looper time, so delayed
            // tasks run even while the wall clock barely moves; waitUntil still gives up after 10
            // s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets the pull-to-refresh header finish closing, as it has by the time a person acts again. */
    private static void settle() {
        // Two seconds of looper time runs every delayed task due in that span, including the
        // header's closing animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static BrandSearchResultFragment tab(BrandSearchResultActivity act, int index) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their searchField argument, not by pager position, so the index
            // is the search field: 0 similar, 1 exact and 2 applicant, as the tests use them.
            if (f.getArguments().getInt("searchField") == index) return (BrandSearchResultFragment) f;
        }
        throw new AssertionError("no tab " + index);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.brand_list);
    }

    private static View rowView(RecyclerView rv, int position, int id) {
        // Scrolling makes the RecyclerView bind the row; the wait covers the layout pass that
        // creates its holder.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // View.NO_ID asks for the whole row; any other id returns that child inside the row.
        return id == View.NO_ID ? row : row.findViewById(id);
    }

    @Test
    public void searchEntryPicksApplicantTypeSuggestsNamesAndOpensResultsThenHistory() {
        ActivityController<SearchMainActivity> c = open(SearchMainActivity.class, "selectIndex", 0);
        SearchMainActivity act = c.get();
        act.findViewById(R.id.search_type_layout).performClick();
        // Row 2 of the search-type dialog is the applicant type, which later appears as
        // selectIndex 2 in the results intent.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv), 2);
        assertEquals("申请人", ((TextView) act.findViewById(R.id.search_type_tv)).getText().toString());

        ((EditText) act.findViewById(R.id.et_keyword)).setText("云岚");
        ListView suggestions = act.findViewById(R.id.search_lv);
        // Typing into the keyword box brings up the suggestion list once the server answers.
        waitUntil(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals("杭州云岚茶业有限公司", suggestions.getAdapter().getItem(0));
        suggestions.performItemClick(null, 0, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BrandSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("杭州云岚茶业有限公司", next.getStringExtra("searchText"));
        assertEquals(2, next.getIntExtra("selectIndex", -1));
        // The results screen is built from the captured intent, so it gets the same searchText and
        // selectIndex the entry screen sent.
        BrandSearchResultActivity results = Robolectric.buildActivity(BrandSearchResultActivity.class, next).setup().get();
        await(() -> !adapter(tab(results, 2)).getData().isEmpty());
        for (BrandItemBean b : adapter(tab(results, 2)).getData()) assertEquals("杭州云岚茶业有限公司", b.getApplyName());

        // Pausing and resuming makes the entry screen reload its search history, which now holds
        // the name just searched.
        c.pause().resume();
        ViewGroup history = act.findViewById(R.id.flow);
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("杭州云岚茶业有限公司", shadowOf(act).getNextStartedActivity().getStringExtra("searchText"));
        // The delete icon clears the whole history, leaving no chips.
        act.findViewById(R.id.delete_iv).performClick();
        assertEquals(0, history.getChildCount());
        act.findViewById(R.id.brand_category).performClick();
        assertEquals(BrandCategoryActivity.class.getName(), started(act));
    }

    @Test
    public void similarResultsShowTheRiskHeaderAndActOnARow() {
        BrandSearchResultActivity act = open(BrandSearchResultActivity.class, "searchText", "云星河", "selectIndex", 0).get();
        RecyclerView rv = list(tab(act, 0));
        BrandSearchAdapter adapter = (BrandSearchAdapter) rv.getAdapter();
        await(() -> !adapter.getData().isEmpty());
        // All 10 results fit on one page, so the first load returns them all.
        assertEquals(10, adapter.getData().size());
        TextView riskName = act.findViewById(R.id.riskName);
        await(() -> riskName.getText().length() > 0);
        assertEquals("云星河-注册风险评分", riskName.getText().toString());

        // Row positions are one more than data indexes, because position 0 is the risk header;
        // position 1 is data item 0, as the detail check below shows.
        rowView(rv, 1, R.id.brand_item_layout).performClick();
        // A guest tapping a row is sent to login, and no detail screen opens.
        assertEquals(PhoneLoginActivity.class.getName(), started(act));
        TestSupport.loginAs("13800138000");
        rowView(rv, 1, R.id.brand_item_layout).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(adapter.getData().get(0).getTid(), detail.getStringExtra("key_id"));

        int free = 0;
        while (adapter.getData().get(free).getMonitorStatus() != 0) free++;
        final int row = free + 1;
        rowView(rv, row, R.id.add_monitor_tv).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowView(rv, row, R.id.monitoring_tv).getVisibility());

        // Position 10 is the last of the 10 results, data index 9.
        rowView(rv, 10, R.id.tel_iv).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("业务受理成功"));
        rowView(rv, 1, R.id.report_tv).performClick();
        // The report address ends with the trademark name, URL-encoded with Uri.encode.
        assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("url_key").endsWith("riskReport?name=" + Uri.encode(adapter.getData().get(0).getTrademarkName())));
        rowView(rv, 1, R.id.more_tv_2).performClick();
        Intent sale = shadowOf(act).getNextStartedActivity();
        assertEquals(BrandListSaleActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(0, sale.getIntExtra("index", -1));
    }

    @Test
    public void filtersNarrowTheListAndOtherTabsSearchTheirOwnField() {
        BrandSearchResultActivity act = open(BrandSearchResultActivity.class, "searchText", "星河乐途云禾青山", "selectIndex", 0).get();
        BrandSearchAdapter similar = adapter(tab(act, 0));
        // 20 is the first page; this search matches more marks than that.
        await(() -> similar.getData().size() == 20);
        filter(act, 0, "30");
        // Filtering on class 30 leaves 3 rows, each with an international class starting with
        // "30-".
        await(() -> similar.getData().size() == 3);
        for (BrandItemBean b : similar.getData()) assertTrue(b.getIntClass().startsWith("30-"));
        filter(act, 1, "已注册");
        await(() -> similar.getData().size() == 1);
        // The status filter applies on top of the class filter, narrowing the 3 rows to one.
        assertEquals("已注册", similar.getData().get(0).getLawStatus());

        findText(act.findViewById(R.id.magic_indicator), "精准查询").performClick();
        await(() -> "未查询到相关商标".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView exactList = list(tab(act, 1));
        assertEquals(0, adapter(tab(act, 1)).getData().size());
        // The adapter reports one item with no data, which is the empty view.
        assertEquals(1, exactList.getAdapter().getItemCount());
        // Lets the refresh header close before the next search starts from the keyword box.
        settle();

        EditText box = act.findViewById(R.id.et_keyword);
        box.setText("星河");
        // Pressing the keyboard's search action searches the tab now showing, the exact tab, and
        // records the keyword first in the brand search history.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> adapter(tab(act, 1)).getData().size() == 3);
        assertEquals("星河", SearchHistory.getHistory("brand_history").get(0));
        findText(act.findViewById(R.id.magic_indicator), "申请人").performClick();
        await(() -> !adapter(tab(act, 2)).getData().isEmpty());
        // The applicant tab searches the applicant field, so every applicant name contains the
        // keyword.
        for (BrandItemBean b : adapter(tab(act, 2)).getData()) assertTrue(b.getApplyName().contains("星河"));
    }

    @Test
    public void guestsStopAtTwentyRowsWhileMembersPageOn() {
        BrandSearchResultActivity guest = open(BrandSearchResultActivity.class, "searchText", "星河乐途云禾青山", "selectIndex", 0).get();
        RecyclerView rv = list(tab(guest, 0));
        await(() -> adapter(tab(guest, 0)).getData().size() == 20);
        // Scrolling to the last item triggers loading the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // For a guest, paging shows a dialog with a confirm button instead of loading more, and
        // the list stays at 20.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv) != null);
        assertEquals(20, adapter(tab(guest, 0)).getData().size());

        TestSupport.loginAs("13800138000");
        BrandSearchResultActivity member = open(BrandSearchResultActivity.class, "searchText", "星河乐途云禾青山", "selectIndex", 0).get();
        RecyclerView memberRv = list(tab(member, 0));
        await(() -> adapter(tab(member, 0)).getData().size() == 20);
        memberRv.scrollToPosition(memberRv.getAdapter().getItemCount() - 1);
        // A member's scroll loads the second page, which holds the remaining 2 of 22 results.
        await(() -> adapter(tab(member, 0)).getData().size() == 22);
    }

    @Test
    public void serverErrorEmptiesTheListWithItsMessage() {
        // Makes the server fail the similar-search route, so the first load gets an error reply.
        TestSupport.server().failRoutes("similarSearch");
        BrandSearchResultActivity act = open(BrandSearchResultActivity.class, "searchText", "云岚", "selectIndex", 0).get();
        await(() -> "网络开小差了，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(adapter(tab(act, 0)).getData().isEmpty());
        // The single item is the empty view, shown with the error message.
        assertEquals(1, list(tab(act, 0)).getAdapter().getItemCount());
    }

    /** Drags the slider from the left end until the piece (44 of the puzzle's 280 px) sits at this fraction. */
    private static void slide(Dialog dialog, float fraction) {
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener calls mimic a drag: start tracking, move, stop tracking, which is when the
        // answer is checked.
        l.onStartTrackingTouch(bar);
        bar.setProgress(1);
        // The piece can move 280 − 44 = 236 px, so its left edge at fraction f of the puzzle width
        // needs f·280/236 of the slider's travel. The ×100 scale assumes a maximum progress of
        // 100. Example: f = 0.5 gives 0.5·280/236·100 ≈ 59.3, rounded to progress 59.
        bar.setProgress(Math.round(fraction * 280 / 236 * 100));
        l.onStopTrackingTouch(bar);
    }

    @Test
    public void captchaWrongSlideGivesANewPuzzleAndARightSlideResumesTheSearch() {
        // Every second search asks for a captcha, so the initial load passes and the keyword
        // search below is stopped.
        TestSupport.server().setCaptchaEvery(2);
        BrandSearchResultActivity act = open(BrandSearchResultActivity.class, "searchText", "云岚", "selectIndex", 0).get();
        BrandSearchAdapter similar = adapter(tab(act, 0));
        await(() -> !similar.getData().isEmpty());
        settle();
        EditText box = act.findViewById(R.id.et_keyword);
        box.setText("星河");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends once the dialog on screen is the captcha, recognised by its seek bar.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.seekbar) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((SeekBar) dialog.findViewById(R.id.seekbar)).getThumb()); // the seek bar's own style
        View puzzle = dialog.findViewById(R.id.CaptchaView);
        ImageView background = dialog.findViewById(R.id.captcha_bg_iv);
        Object firstPicture = background.getDrawable();
        // The puzzle view keeps the captchaId of the puzzle it shows, and the server gives the
        // correct fraction for that id.
        float answer = TestSupport.server().captchaAnswer(ReflectionHelpers.getField(puzzle, "captchaId"));

        // Slides to the far side from the answer so it surely misses: 0.84 when the answer is
        // below half, otherwise 0.01. Progress for 0.84 is about 99.7, rounded to 100.
        slide(dialog, answer < 0.5f ? 0.84f : 0.01f);
        // A miss keeps the dialog open and loads a new picture, so the drawable object changes.
        await(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()) && background.getDrawable() != firstPicture);
        assertTrue(dialog.isShowing());
        // Reads the answer again because the failed slide replaced the puzzle and its id.
        slide(dialog, TestSupport.server().captchaAnswer(ReflectionHelpers.getField(puzzle, "captchaId")));
        await(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());
        // Solving the captcha continues the stopped search, so the list now shows results for the
        // new keyword.
        await(() -> !similar.getData().isEmpty() && similar.getData().get(0).getTrademarkName().equals("星河"));
    }

    @Test
    public void advancedFilterSearchesOnlyTheTickedSimilarityConditions() {
        BrandSearchResultActivity act = open(BrandSearchResultActivity.class, "searchText", "星河", "selectIndex", 0).get();
        BrandSearchAdapter similar = adapter(tab(act, 0));
        await(() -> similar.getData().size() > 1);
        settle();
        ViewGroup dropDown = act.findViewById(R.id.dropdown_menu);
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(3).performClick();
        View panel = ((ViewGroup) dropDown.getChildAt(1)).getChildAt(3);
        // Reset clears every ticked condition, so only row 0 is ticked when the filter is
        // confirmed.
        panel.findViewById(R.id.resetTv).performClick();
        clickRow(panel.findViewById(R.id.circaCondition_rv), 0);
        panel.findViewById(R.id.sureTv).performClick();
        // With only the first condition searched, a single mark remains, the exact name.
        await(() -> similar.getData().size() == 1);
        assertEquals("星河", similar.getData().get(0).getTrademarkName());
    }

    @Test
    public void onSaleListFromMoreShowsOnlyMarksForSaleWithPagingMonitorAndPhone() {
        TestSupport.loginAs("13800138000");
        // A long keyword matches enough marks to fill a page and include one that is for sale.
        BrandSearchResultActivity results = open(BrandSearchResultActivity.class, "searchText", "星河乐途云禾青山锦嘉晨栎悦优米鸮华", "selectIndex", 0).get();
        BrandSearchAdapter found = adapter(tab(results, 0));
        await(() -> found.getData().size() == 20);
        int onSale = 0;
        while (!"1".equals(found.getData().get(onSale).getBelongTo())) onSale++;
        rowView(list(tab(results, 0)), onSale + 1, R.id.more_tv_2).performClick();
        BrandListSaleActivity sale = Robolectric.buildActivity(BrandListSaleActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        RecyclerView rv = sale.findViewById(R.id.message_rv);
        BrandOnSaleAdapter rows = (BrandOnSaleAdapter) rv.getAdapter();
        await(() -> rows.getData().size() == 20);
        rv.scrollToPosition(rows.getItemCount() - 1);
        // The for-sale list pages from 20 to 22 on scroll because the member is logged in.
        await(() -> rows.getData().size() == 22);
        for (BrandItemBean b : rows.getData()) assertEquals("1", b.getBelongTo());

        int free = 0;
        while (rows.getData().get(free).getMonitorStatus() != 0) free++;
        // Unlike the results list, the for-sale list has no header, so the data index is the row
        // position.
        final int row = free;
        rowView(rv, row, R.id.add_monitor_tv).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowView(rv, row, R.id.monitoring_tv).getVisibility());
        rowView(rv, 9, R.id.tel_iv).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("业务受理成功"));
    }

    @Test
    public void detailShowsItsSectionsAddsAndCancelsMonitoringConsultsAndPreviewsNotices() throws InterruptedException {
        BrandDetailActivity guest = open(BrandDetailActivity.class, "key_id", "T008").get();
        RecyclerView guestSections = guest.findViewById(R.id.rc_view);
        // The detail shows 8 sections even to a guest.
        await(() -> guestSections.getAdapter() != null && guestSections.getAdapter().getItemCount() == 8);
        // A guest tapping the claim button is sent to login.
        guest.findViewById(R.id.detail_claim_ll).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), started(guest));

        TestSupport.loginAs("13800138000");
        BrandDetailActivity act = open(BrandDetailActivity.class, "key_id", "T008").get();
        RecyclerView sections = act.findViewById(R.id.rc_view);
        TextView claim = act.findViewById(R.id.claim_tv);
        await(() -> sections.getAdapter().getItemCount() == 8);
        assertEquals("星河", ((TextView) rowView(sections, 0, R.id.trademarkName)).getText().toString());
        // Section 3 lists 4 service entries.
        assertEquals(4, ((ViewGroup) rowView(sections, 3, R.id.service_layout)).getChildCount());
        assertEquals("加入监测", claim.getText().toString());
        act.findViewById(R.id.detail_claim_ll).performClick();
        await(() -> "添加监测成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After a successful add the button changes to cancel monitoring; settle lets the label
        // update land.
        assertEquals("取消监测", claim.getText().toString());
        Thread.sleep(810); // the claim button takes one tap per 800 ms of wall-clock time
        act.findViewById(R.id.detail_claim_ll).performClick();
        // Cancelling monitoring asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals("加入监测", claim.getText().toString());

        act.findViewById(R.id.monitoring_tv).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("业务受理成功"));
        // Section 6 holds the notices; the second notice's preview opens its own picture.
        ViewGroup notices = (ViewGroup) rowView(sections, 6, R.id.notice_content_layout);
        assertEquals(2, notices.getChildCount());
        notices.getChildAt(1).findViewById(R.id.lookover).performClick();
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(PicturePreviewActivityActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(((List<?>) preview.getSerializableExtra("url_list")).get(0).toString().contains("notice-T008-2"));
    }

    @Test
    public void picturePreviewOpensAtTheTappedPicture() {
        ArrayList<String> urls = new ArrayList<>();
        for (String k : new String[]{"p1", "p2", "p3"}) urls.add("http://" + TestSupport.server().hostAndPort() + "/files/img/" + k + ".png");
        // image_index 2 asks for the third of the three pictures.
        Intent intent = new Intent().putExtra("url_list", urls).putExtra("image_index", 2);
        PicturePreviewActivityActivity act = Robolectric.buildActivity(PicturePreviewActivityActivity.class, intent).setup().get();
        ViewPager pager = act.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void classListOpensTheMallForAClassItsDetailAndTheClassSearch() {
        BrandCategoryActivity act = open(BrandCategoryActivity.class).get();
        RecyclerView rv = act.findViewById(R.id.brand_list);
        // The list has 46 items; row 30 is class 30, as the name checked below shows.
        await(() -> rv.getAdapter().getItemCount() == 46);
        clickRow(rv, 30);
        Intent mall = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(1, mall.getIntExtra("index", -1));
        // Tapping a class row opens the mall tab (index 1) filtered by that class.
        assertEquals("30-方便食品", ((List<CategoryInfo>) mall.getSerializableExtra("categoryInfos")).get(0).getShort_name());
        rowView(rv, 30, R.id.more_brand_cate_tv).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(BrandCategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(30, detail.getIntExtra("intClass", -1));
        assertEquals("30-方便食品", detail.getStringExtra("intClassName"));
        act.findViewById(R.id.et_keyword).performClick();
        // The keyword box is not edited here; tapping it opens the class search screen.
        assertEquals(BrandCategorySearchActivity.class.getName(), started(act));
    }

    @Test
    public void classDetailShowsItsGroupsOpensTheMallForAGroupAndTakesAPhone() {
        BrandCategoryDetailActivity act = open(BrandCategoryDetailActivity.class, "intClass", 30, "intClassName", "30-方便食品").get();
        ExpandableListView groups = act.findViewById(R.id.brand_detail_list);
        // Waits for both the groups adapter and the phone button, which appear only after the
        // class data loads.
        await(() -> groups.getExpandableListAdapter() != null && act.findViewById(R.id.call_tv) != null);
        assertEquals("第30类", ((TextView) act.findViewById(R.id.intClass)).getText().toString());
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        // getChildView builds the child view straight from the adapter, so the test needs no
        // expand click to reach group 1's first item.
        View group = groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups);
        assertEquals("3006 茶及茶叶代用品", ((TextView) group.findViewById(R.id.remark)).getText().toString());
        group.findViewById(R.id.scan).performClick();
        Intent mall = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mall.getComponent().getClassName());
        // The group's scan button opens the mall filtered by that group's code.
        assertEquals("3006", mall.getStringExtra("similar"));

        EditText phone = act.findViewById(R.id.edit_phone);
        phone.setText("123");
        act.findViewById(R.id.call_tv).performClick();
        // A three-digit number fails the phone check on the device, so no request is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900001111");
        act.findViewById(R.id.call_tv).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("业务受理成功"));
        List<JsonObject> leads = TestSupport.server().leads();
        // The server records each lead; the newest one carries the submitted phone.
        assertEquals("13900001111", leads.get(leads.size() - 1).get("mobile").getAsString());
    }

    @Test
    public void classKeywordSearchOpensItsWebPageAndTheNativeSearchCountsMatchingClasses() {
        BrandCategorySearchActivity search = open(BrandCategorySearchActivity.class).get();
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("茶");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(MzwWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The keyword search on this screen opens a web page with the keyword in its address.
        assertTrue(web.getStringExtra("url_key").endsWith("BrandSearchClassDetail?keyString=茶"));

        CategorySearchDetailActivity found = open(CategorySearchDetailActivity.class, "searchText", "茶").get();
        TextView count = found.findViewById(R.id.num);
        await(() -> count.getVisibility() == View.VISIBLE && count.getText().length() > 0);
        // The native search reports a count of at least 1, written without leading zeros.
        assertTrue(count.getText().toString().matches("查询结果：[1-9]\\d*条数据"));
        ExpandableListView classes = found.findViewById(R.id.brand_detail_list);
        // Clicking group 0 expands it, so the list gains child rows whose notes text is checked.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        await(() -> classes.getChildCount() > 1 && ((TextView) classes.getChildAt(1).findViewById(R.id.notes)).getText().toString().startsWith("本类主要包括"));
        CategorySearchDetailActivity none = open(CategorySearchDetailActivity.class, "searchText", "无此商品").get();
        await(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // With no matches the empty view shows and the count line is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.num).getVisibility());
    }
}

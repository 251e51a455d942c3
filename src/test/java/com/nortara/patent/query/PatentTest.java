/*
 * Robolectric tests that drive the patent search, result, detail, PDF and monitored-detail screens
 * against a stub backend server obtained from TestSupport. Each test opens an activity through an
 * intent aimed at the app package, acts on it by clicks and typed text, and runs the main looper
 * until the expected answer appears. PdfHandOver shadows PDFView and stores the view and bytes it
 * was given in static fields, which freshDay clears before every test. Leads the server kept are
 * read back only after their success toast shows. Helpers find rows, filter panels, pager pages
 * and private fields.
 */
package com.nortara.patent.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerex.app.TestSupport;
import com.norrerex.app.search.SearchMainActivity;
import com.norrerex.app.search.patent.PatentSearchFragment;
import com.nortara.patent.query.config.PatentConfigBean;
import com.nortara.patent.query.data.PatentSearchData;
import com.nortara.patent.query.ui.PdfViewActivity;
import com.nortara.patent.query.ui.commonly.CommonlyPatentSearchActivity;
import com.nortara.patent.query.ui.detail.PatentDetailActivity;
import com.nortara.patent.query.ui.detail.ViewLargeImageActivity;
import com.nortara.patent.query.view.UserTipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Patent search (entry, results, query, filters, paging, error codes), patent details, PDF screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PatentTest.PdfHandOver.class, instrumentedPackages = "com.github.barteksc.pdfviewer")
public class PatentTest {

    /** Notes the document handed to a PDF view (which can't render here), then lets the view go on. */
    @Implements(PDFView.class)
    public static class PdfHandOver extends ShadowViewGroup {
        /**
         * Static, so the values outlive a test; freshDay nulls them so a document from an earlier
         * test cannot satisfy a later wait.
         */
        static PDFView view;
        static byte[] bytes;
        /**
         * Robolectric injects here the PDFView instance this shadow stands for.
         */
        @RealObject
        PDFView real;

        @Implementation
        protected PDFView.Configurator fromBytes(byte[] data) {
            // The view and bytes are recorded before forwarding, so a test sees them even though
            // the document can't be rendered here.
            view = real;
            bytes = data;
            // Calls the unshadowed fromBytes through the reflector, so the real Configurator is
            // returned and the view's own loading chain goes on; calling real.fromBytes directly
            // would come back into this shadow.
            return reflector(Real.class, real).fromBytes(data);
        }

        @ForType(PDFView.class)
        interface Real {
            @Direct
            PDFView.Configurator fromBytes(byte[] data);
        }
    }

    private BackendServer server;

    @Before
    public void freshDay() {
        // Taken anew before each test and given the same quota pair, so a test that lowers the
        // quota does not leave it lowered for the next.
        server = TestSupport.server();
        server.setPatentQuota(20, 200);
        PdfHandOver.view = null;
        PdfHandOver.bytes = null;
    }

    @Test
    public void patentTabPicksTheFieldAndOpensTheResultScreenWithTheKeyword() {
        // selectIndex 1 must show the patent tab: fragment() throws an AssertionError if no
        // PatentSearchFragment is attached.
        SearchMainActivity main = open(SearchMainActivity.class, new Intent().putExtra("selectIndex", 1));
        View root = fragment(main, PatentSearchFragment.class).getView();
        assertEquals("名称摘要", text(root, R.id.search_type_tv));
        root.findViewById(R.id.search_type_layout).performClick();
        // Row 1 of the field dialog's list switches the label from the default shown above to 名称.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv), 1);
        assertEquals("名称", text(root, R.id.search_type_tv));
        EditText keyword = root.findViewById(R.id.et_keyword);
        // The surrounding spaces are there to show the keyword extra arrives trimmed as 茶叶.
        keyword.setText(" 茶叶 ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call
        // returns the next one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonlyPatentSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("名称", next.getStringExtra("searchText"));
        // The label 名称 travels with its backend key title.
        assertEquals("title", next.getStringExtra("search_key"));
        assertEquals("茶叶", next.getStringExtra("searchTextValue"));
    }

    @Test
    public void resultScreenListsTheMatchesAndARowOpensTheDetail() {
        TestSupport.loginAs("13900001201");
        CommonlyPatentSearchActivity a = results("名称", "title", "一种");
        RecyclerView list = a.findViewById(R.id.brand_list);
        List<PatentSearchData> rows = rows(a);
        // More than five rows is the smallest answer this stub search is expected to give for 一种.
        assertTrue(rows.size() > 5);
        for (PatentSearchData d : rows) {
            assertTrue(d.getTitle().contains("一种"));
        }
        // num_tv sits in the list header and shows the number of data rows.
        assertEquals(String.valueOf(rows.size()), text(list, R.id.num_tv));
        // Position 1 is the first data row because the header holds position 0; so the row clicked
        // below is rows.get(0), whose id is checked as patentId.
        assertTrue(text(row(list, 1), R.id.documentNumber).startsWith("公开号：CN"));

        clickRow(list, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PatentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rows.get(0).getId(), next.getStringExtra("patentId"));
    }

    @Test
    public void fieldChangeAndFiltersRebuildTheQueryAndSelectAllFollowsItsEntries() {
        // results() waits on the adapter's item count, not its data, so a search with no match
        // still returns: the empty view carrying tips1_tv counts as an item.
        CommonlyPatentSearchActivity a = results("名称摘要", "ta", "星河");
        assertTrue(rows(a).isEmpty());
        assertEquals("没有找到您要的内容，请换个词试试～", text(a.findViewById(R.id.brand_list), R.id.tips1_tv));
        reload(a, () -> {
            a.findViewById(R.id.search_type_tv).performClick();
            // Entry 8 of the field dialog is 申请人; changing the field alone re-runs the query with
            // the keyword already in the box.
            clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv), 8);
        });
        assertEquals("申请人", text(a.getWindow().getDecorView(), R.id.search_type_tv));
        assertEquals(3, rows(a).size());
        for (PatentSearchData d : rows(a)) {
            assertTrue(d.getApplicant().contains("星河"));
        }

        EditText keyword = a.findViewById(R.id.et_keyword);
        // The new keyword is only typed, not searched; the field change below is what sends it.
        keyword.setText("一种");
        reload(a, () -> {
            a.findViewById(R.id.search_type_tv).performClick();
            clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv), 0);
        });
        int all = rows(a).size();
        ViewGroup menu = a.findViewById(R.id.dropdown_menu);
        // These picks only mark entries; rows stay unchanged until the sure button of a panel is
        // tapped.
        pick(menu, 0, 3);
        pick(menu, 1, 1);
        pick(menu, 2, 4);
        // Confirming on the third panel applies the marks of all three tabs at once, so each row
        // must meet all three conditions checked below.
        reload(a, () -> panel(menu, 2).findViewById(R.id.sureTv).performClick());
        assertTrue(!rows(a).isEmpty() && rows(a).size() < all);
        for (PatentSearchData d : rows(a)) {
            assertEquals("实用新型", d.getType());
            assertEquals("有效专利", d.getLegalStatus());
            assertTrue(d.getApplicationDate().startsWith("2019"));
        }
        for (int tab = 0; tab < 3; tab++) {
            // Once filters are applied, every tab title in the tab bar turns to the highlight
            // color 0xFF44D484.
            assertEquals(0xFF44D484, ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(tab)).getCurrentTextColor());
        }

        // The adapter's own list, so the selection changes made below can be read from it without
        // looking it up again.
        List<PatentConfigBean> types = entries(menu, 0);
        // Entry 0 acts as select-all: tapping it marks every entry.
        pick(menu, 0, 0);
        assertTrue(types.stream().allMatch(PatentConfigBean::isSelect));
        // Unmarking one entry also unmarks entry 0, while the other entries stay marked.
        pick(menu, 0, 2);
        assertTrue(!types.get(0).isSelect() && types.get(1).isSelect());
        // Marking entry 2 again makes every entry marked, so entry 0 follows and is marked again.
        pick(menu, 0, 2);
        assertTrue(types.get(0).isSelect());
        int narrowed = rows(a).size();
        reload(a, () -> panel(menu, 0).findViewById(R.id.sureTv).performClick());
        // With every type marked, confirming gives more rows than the single-type filter before
        // it.
        assertTrue(rows(a).size() > narrowed);
        // And the first tab title goes back to the plain 0xFF333333, as with no type filter.
        assertEquals(0xFF333333, ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getCurrentTextColor());
        int everyType = rows(a).size();
        pick(menu, 0, 1);
        // Reset unmarks every entry, including the one just picked.
        panel(menu, 0).findViewById(R.id.resetTv).performClick();
        assertTrue(types.stream().noneMatch(PatentConfigBean::isSelect));
        reload(a, () -> panel(menu, 0).findViewById(R.id.sureTv).performClick());
        // Confirming with no type marked gives the same count as with every type marked.
        assertEquals(everyType, rows(a).size());
    }

    @Test
    public void headerCountsTheRowsExpandsAndCollapsesThemAndAShortPageEndsPaging() {
        CommonlyPatentSearchActivity a = results("名称摘要", "ta", "一种");
        RecyclerView list = a.findViewById(R.id.brand_list);
        int n = rows(a).size();
        // Fewer than 50 rows makes the first answer a short page, after which the list must show
        // its load-end footer rather than ask for more.
        assertTrue(n > 0 && n < 50);
        assertEquals(String.valueOf(n), text(list, R.id.num_tv));
        // The footer view is only bound once the list is measured and laid out.
        layout(list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_more_load_end_view).getVisibility());

        TextView options = list.findViewById(R.id.options_tv);
        options.performClick();
        assertEquals("收起列表", options.getText().toString());
        // Expanding switches every row to item type 1, the layout that shows the summary.
        assertTrue(rows(a).stream().allMatch(d -> d.getItemType() == 1));
        // Back to the top so that position 1 is within the laid-out area when row() binds it.
        list.scrollToPosition(0);
        assertTrue(text(row(list, 1), R.id.summary).startsWith("摘要："));
        options.performClick();
        assertEquals("展开列表", options.getText().toString());
        assertTrue(rows(a).stream().allMatch(d -> d.getItemType() == 0));

        // A pull-to-refresh starts again from the first page, so the count is unchanged.
        reload(a, () -> ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh());
        assertEquals(n, rows(a).size());
    }

    @Test
    public void guestPastTheQuotaIsAskedToLogInAndTheMemberThenGetsTheQuotaSheet() {
        server.setPatentQuota(0, 0);
        CommonlyPatentSearchActivity a = results("名称摘要", "ta", "一种");
        // With the quota at zero a guest gets the login prompt in the empty view and a
        // UserTipDialog.
        assertEquals("请登录后再查询！", text(a.findViewById(R.id.brand_list), R.id.tips1_tv));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof UserTipDialog);
        tip.findViewById(R.id.right_tv).performClick();
        assertEquals("com.norrerex.app.activities.PhoneLoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginAs("13900001202");
        // Logging in re-runs the query, and the answer for a member past the quota opens a new
        // dialog, the quota sheet.
        waitFor(() -> ShadowDialog.getLatestDialog() != tip);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("当日免费查询次数已使用完，如需继续查询请联系顾问", text(sheet.findViewById(android.R.id.content), R.id.msg_tv));
        assertEquals("当日免费查询次数已使用完", text(a.findViewById(R.id.brand_list), R.id.tips1_tv));
        sheet.findViewById(R.id.query_tv).performClick();
        JsonObject lead = lead("业务受理成功，稍后业务顾问会尽快与您取得联系！");
        assertEquals("13900001202", lead.get("mobile").getAsString());
        // Leads from the search quota sheet carry info_type 4.00.
        assertEquals("4.00", lead.get("info_type").getAsString());
        assertEquals("示例APP客户，用户需要查询专利。", lead.get("need").getAsString());
    }

    @Test
    public void rowServicesLeaveAPhoneThroughTheFormForGuestsAndDirectlyForMembers() {
        CommonlyPatentSearchActivity a = results("名称", "title", "商标图像");
        RecyclerView list = a.findViewById(R.id.brand_list);
        assertEquals("申请同类专利", text(row(list, 1), R.id.service_tv_2));
        assertEquals("更多服务", text(row(list, 1), R.id.service_tv_1));

        // For a guest a row tap opens phone login instead of the detail.
        clickRow(list, 1);
        assertEquals("com.norrerex.app.activities.PhoneLoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).findViewById(R.id.service_tv_2).performClick();
        View form = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The form's need field is prefilled as type-title of the row.
        assertEquals("发明授权-一种基于深度学习的商标图像检索方法", text(form, R.id.need_et));
        EditText phone = form.findViewById(R.id.edit_phone);
        phone.requestFocus();
        phone.setText("13900001203");
        form.findViewById(R.id.sure).performClick();
        JsonObject lead = lead("业务受理成功，稍后业务顾问会尽快与您取得联系！");
        assertEquals("13900001203", lead.get("mobile").getAsString());
        assertEquals("4.00", lead.get("info_type").getAsString());

        // The login re-queries the list, so reload waits for the new answer before the row is used
        // again.
        reload(a, () -> TestSupport.loginAs("13900001204"));
        // lead() waits for toast text, and the earlier lead left the same text showing; clearing
        // it makes the wait depend on the new request.
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.service_tv_1).performClick();
        // For a member, entry 0 of the service list posts the lead at once without a form, with
        // info_type 6.01 and the row's type-title as need.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv), 0);
        lead = lead("业务受理成功，稍后业务顾问会尽快与您取得联系！");
        assertEquals("13900001204", lead.get("mobile").getAsString());
        assertEquals("6.01", lead.get("info_type").getAsString());
        assertEquals("发明授权-一种基于深度学习的商标图像检索方法", lead.get("need").getAsString());
    }

    @Test
    public void detailShowsTheRowAtOnceReloadsOnLoginThenEachTabFetchesItsPartOnce() {
        // Gson parses this relaxed JSON (unquoted names, single quotes) into the row passed along
        // as the data extra.
        PatentSearchData row = new Gson().fromJson("{id:'P001',title:'一种基于深度学习的商标图像检索方法',type:'发明授权',"
                + "legalStatus:'有效专利',onSale:true}", PatentSearchData.class);
        // The row in the intent is what the detail can show at once, before its own answer
        // arrives.
        PatentDetailActivity a = detailAfterLogin(new Intent().putExtra("patentId", "P001").putExtra("data", row), "13900001205");
        View base = page(a, 0);
        assertEquals("申请号：CN201811000000.0", text(base, R.id.applicationNumber));
        assertEquals("IPC分类号：G06F 16/583", text(base, R.id.loc));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buy_tv).getVisibility());

        tab(a, "权利要求", 1);
        assertTrue(text(page(a, 1), R.id.claims).startsWith("1. 一种基于深度学习"));
        tab(a, "说明书", 2);
        assertTrue(text(page(a, 2), R.id.description).startsWith("技术领域\n"));
        tab(a, "法律信息", 3);
        assertTrue(((ViewGroup) page(a, 3).findViewById(R.id.law_path_layout)).getChildCount() > 0);
        tab(a, "引证文献", 6);
        assertEquals(2, ((RecyclerView) page(a, 6).findViewById(R.id.byy_rv)).getAdapter().getItemCount());
        tab(a, "附图", 4);
        page(a, 4).findViewById(R.id.imageView).performClick();
        assertEquals(ViewLargeImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tab(a, "PDF全文", 7);
        // The PDF tab hands its download to the pdfView of its own page, and the bytes start with
        // the %PDF- header.
        assertEquals(page(a, 7).findViewById(R.id.pdfView), PdfHandOver.view);
        assertTrue(new String(PdfHandOver.bytes, 0, 5).startsWith("%PDF-"));
        // scrollHandle and its textView are private, so they are read by reflection.
        Object handle = field(fragmentAt(a, 7), "scrollHandle");
        assertEquals(Color.BLACK, ((TextView) field(handle, "textView")).getCurrentTextColor());

        // Each load shows a dialog; going back to tabs already visited must not add any, so every
        // tab fetches its part only once.
        int loads = ShadowDialog.getShownDialogs().size();
        tab(a, "权利要求", 1);
        tab(a, "PDF全文", 7);
        assertEquals(loads, ShadowDialog.getShownDialogs().size());

        // a similar row carries its services unsplit (no service list): its detail still opens
        tab(a, "相似专利", 5);
        RecyclerView similar = page(a, 5).findViewById(R.id.rv);
        clickRow(similar, 0);
        Intent similarRow = shadowOf(a).getNextStartedActivity();
        // Opens the intent the similar-row click started; the title it shows must be that of the
        // row it carries as data.
        PatentDetailActivity other = detail(similarRow);
        PatentSearchData shown = (PatentSearchData) similarRow.getSerializableExtra("data");
        assertEquals(shown.getTitle(), text(other.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void detailBasePageShowsAnAnswerThatCameBeforeItsPagerWasLaidOut() {
        TestSupport.loginAs("13900001209");
        ActivityController<PatentDetailActivity> c = Robolectric.buildActivity(PatentDetailActivity.class,
                new Intent().putExtra("patentId", "P001").setClassName("com.norrerex.app", PatentDetailActivity.class.getName())).create();
        PatentDetailActivity a = c.get();
        waitFor(() -> "一种基于深度学习的商标图像检索方法".contentEquals(((TextView) a.findViewById(R.id.title)).getText()));
        // The answer has arrived while the base page fragment still has no view.
        assertNull(page(a, 0));
        // Finishing the lifecycle lays out the pager; the page must then show the answer it
        // missed.
        c.start().postCreate(null).resume().visible();
        waitFor(() -> page(a, 0) != null);
        assertEquals("申请号：CN201811000000.0", text(page(a, 0), R.id.applicationNumber));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buy_tv).getVisibility());
    }

    @Test
    public void detailQuotaSheetLeadsAndAFailedDownloadClosesItsSpinner() {
        server.setPatentQuota(20, 0);
        TestSupport.loginAs("13900001206");
        PatentDetailActivity a = detail(new Intent().putExtra("patentId", "P002"));
        // Waits for the quota sheet specifically: other dialogs, such as a loading spinner, carry
        // no msg_tv.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("当日免费查看次数已使用完，如需继续查看请联系顾问", text(sheet.findViewById(android.R.id.content), R.id.msg_tv));
        // tips1_tv is a private field of the activity, read by reflection.
        assertEquals("当日免费查询次数已使用完", ((TextView) field(a, "tips1_tv")).getText().toString());
        sheet.findViewById(R.id.query_tv).performClick();
        assertEquals("示例APP客户，用户需要查询专利。", lead("业务受理成功，稍后业务顾问会尽快与您取得联系！").get("need").getAsString());
        // Both leads show the same toast text, so it is cleared before the next one.
        ShadowToast.reset();
        a.findViewById(R.id.consulting_tv).performClick();
        assertEquals("示例APP客户，用户咨询专利申请业务！", lead("业务受理成功，稍后业务顾问会尽快与您取得联系！").get("need").getAsString());

        server.setPatentQuota(20, 200);
        // Logging in again with the quota restored reloads the detail, which fills the base page
        // title.
        TestSupport.loginAs("13900001206");
        View base = page(a, 0);
        waitFor(() -> text(base, R.id.title).startsWith("专利名称："));
        ShadowToast.reset();
        a.findViewById(R.id.buy_tv).performClick();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.industry_rv), 0);
        JsonObject lead = lead("业务受理成功，稍后业务顾问会尽快与您取得联系！");
        // Leads from the buy list end with -type-title of the patent.
        assertTrue(lead.get("need").getAsString().endsWith("-实用新型-一种茶叶低温萃取装置"));
        // Replaces the trailing port digits of host:port with a port that has no listener, for
        // example host:8080 becoming host:N, so the PDF download fails to connect.
        System.setProperty("backend.host", server.hostAndPort().replaceAll("\\d+$", String.valueOf(TestSupport.closedPort())));
        try {
            withText(a.findViewById(R.id.magic_indicator), "PDF全文").performClick();
            Dialog spinner = ShadowDialog.getLatestDialog();
            // The failed download must still close its loading dialog.
            waitFor(() -> !spinner.isShowing());
        } finally {
            // Restored in finally so later tests reach the server even if the wait above fails.
            server.useForApp();
        }
        // The PDF view never received a document.
        assertNull(PdfHandOver.bytes);
    }

    @Test
    public void standalonePdfScreenDownloadsItsDocumentAndHandsItToThePdfView() {
        // No extras are needed: the screen fetches its document by itself.
        PdfViewActivity a = open(PdfViewActivity.class, new Intent());
        waitFor(() -> PdfHandOver.bytes != null);
        assertEquals(a.findViewById(R.id.pdfView), PdfHandOver.view);
        assertTrue(new String(PdfHandOver.bytes, 0, 5).startsWith("%PDF-"));
    }

    @Test
    public void monitoredPatentDetailLoadsByNumberOrKeyAndAddsAndCancelsItsMonitor() {
        TestSupport.loginAs("13900001208");
        // This is the app's other PatentDetailActivity, named in full because the simple name is
        // taken by the import; key_id loads it by application number.
        com.norrerex.app.activities.PatentDetailActivity a = monitored(new Intent().putExtra("key_id", "CN201811000000.0"));
        RecyclerView sections = a.findViewById(R.id.rc_view);
        assertEquals("一种基于深度学习的商标图像检索方法", text(row(sections, 0), R.id.pt_name));
        // The related patents in section 7 arrive later than the sections themselves.
        waitFor(() -> ((ViewGroup) row(sections, 7).findViewById(R.id.recommend_patent_layout)).getChildCount() > 0);
        View related = ((ViewGroup) row(sections, 7).findViewById(R.id.recommend_patent_layout)).getChildAt(0);
        // Related patents show none of the monitor or phone controls.
        for (int id : new int[]{R.id.monitoring_tv, R.id.add_monitor_tv, R.id.tel_iv}) {
            assertEquals(View.GONE, related.findViewById(id).getVisibility());
        }
        TextView label = a.findViewById(R.id.patent_monitoring_layout).findViewById(R.id.monitoring_tv);
        assertEquals("加入监测", label.getText().toString());
        a.findViewById(R.id.patent_monitoring_layout).performClick();
        waitFor(() -> "取消监测".equals(label.getText().toString()));
        a.findViewById(R.id.patent_monitoring_layout).performClick();
        // Cancelling asks for confirmation first; adding does not.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> "取消监测成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入监测", label.getText().toString());
        a.findViewById(R.id.consulting_tv).performClick();
        JsonObject lead = lead("业务受理成功，稍后业务顾问会尽快与您取得联系！");
        // Leads from the monitored detail carry info_type 5.00 and name the patent and its
        // application number.
        assertEquals("5.00", lead.get("info_type").getAsString());
        assertEquals("示例APP客户咨询专利，专利名称:一种基于深度学习的商标图像检索方法，申请号:CN201811000000.0",
                lead.get("need").getAsString());

        // monitorPk loads the same screen by key instead of number.
        com.norrerex.app.activities.PatentDetailActivity byKey = monitored(new Intent().putExtra("monitorPk", "P002"));
        assertEquals("一种茶叶低温萃取装置", text(row(byKey.findViewById(R.id.rc_view), 0), R.id.pt_name));
    }

    // ------------------------------------------------------------------ helpers

    private com.norrerex.app.activities.PatentDetailActivity monitored(Intent in) {
        com.norrerex.app.activities.PatentDetailActivity a = open(com.norrerex.app.activities.PatentDetailActivity.class, in);
        RecyclerView sections = a.findViewById(R.id.rc_view);
        // The screen is ready once all eight sections are in the adapter.
        waitFor(() -> sections.getAdapter().getItemCount() == 8);
        return a;
    }


    private <T extends Activity> T open(Class<T> type, Intent in) {
        // The intent gets an explicit component in the app package; setup() runs create, start,
        // resume and visible.
        return Robolectric.buildActivity(type, in.setClassName("com.norrerex.app", type.getName())).setup().get();
    }

    private CommonlyPatentSearchActivity results(String label, String key, String keyword) {
        Bundle b = new Bundle();
        b.putString("searchText", label);
        b.putString("search_key", key);
        b.putString("searchTextValue", keyword);
        b.putString("search_type", "1");
        CommonlyPatentSearchActivity a = open(CommonlyPatentSearchActivity.class, new Intent().putExtras(b));
        RecyclerView list = a.findViewById(R.id.brand_list);
        // Waits until the refresh header has closed too, so the first answer is fully applied
        // before the test acts.
        waitFor(() -> list != null && list.getAdapter().getItemCount() > 0 && settled(a));
        return a;
    }

    /** Runs the action and waits until the list holds a new answer. */
    private static void reload(CommonlyPatentSearchActivity a, Runnable action) {
        List<PatentSearchData> before = rows(a);
        action.run();
        // Compared by identity: each answer replaces the adapter's list object, so a new answer
        // with the same content still ends the wait.
        waitFor(() -> rows(a) != before && settled(a));
    }

    /** The pull-to-refresh header is closed again (a refresh asked for before that is refused, as on a phone). */
    private static boolean settled(CommonlyPatentSearchActivity a) {
        return ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).getState() == RefreshState.None;
    }

    @SuppressWarnings("unchecked")
    private static List<PatentSearchData> rows(CommonlyPatentSearchActivity a) {
        RecyclerView list = a.findViewById(R.id.brand_list);
        // Before the list exists this gives an empty list instead of failing.
        return list == null ? new ArrayList<>() : ((BaseQuickAdapter<PatentSearchData, ?>) list.getAdapter()).getData();
    }

    /** Opens a filter tab (if closed) and taps an entry of its panel. */
    private static void pick(ViewGroup menu, int tab, int entry) {
        // Tapping the title of an open tab would close its panel, so it is only tapped when the
        // panel is hidden.
        if (panel(menu, tab).getVisibility() != View.VISIBLE) {
            ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        }
        clickRow(panel(menu, tab).findViewById(R.id.rv), entry);
    }

    private static View panel(ViewGroup menu, int tab) {
        // Child 0 of the menu is the tab bar and child 1 holds one panel per tab, in the same
        // order.
        return ((ViewGroup) menu.getChildAt(1)).getChildAt(tab);
    }

    @SuppressWarnings("unchecked")
    private static List<PatentConfigBean> entries(ViewGroup menu, int tab) {
        RecyclerView rv = panel(menu, tab).findViewById(R.id.rv);
        return ((BaseQuickAdapter<PatentConfigBean, ?>) rv.getAdapter()).getData();
    }

    /** Waits for the toast of an accepted request and returns the last lead the server kept. */
    private JsonObject lead(String toast) {
        // Only once the toast shows is the lead known to be stored; the last entry is taken, and
        // an empty list throws.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> leads = server.leads();
        return leads.get(leads.size() - 1);
    }

    private PatentDetailActivity detail(Intent in) {
        return open(PatentDetailActivity.class, in);
    }

    /**
     * Opens the detail as a guest past the quota, so that the first base answer is a refusal, then logs in: the
     * login reloads it.
     */
    private PatentDetailActivity detailAfterLogin(Intent in, String phone) {
        // A zero first count makes the guest's first base answer the refusal, while the second
        // count stays open.
        server.setPatentQuota(0, 200);
        PatentDetailActivity a = detail(in);
        waitFor(() -> "请登录后再查询".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.loginAs(phone);
        View base = page(a, 0);
        waitFor(() -> text(base, R.id.title).startsWith("专利名称："));
        return a;
    }

    private static Fragment fragmentAt(PatentDetailActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.content_container);
        // The page fragments are taken from the pager's adapter by index, matching the tab order
        // used by tab().
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static View page(PatentDetailActivity a, int index) {
        return fragmentAt(a, index).getView();
    }

    /** Taps the detail tab with this title and waits until its page is shown and its loading is over. */
    private static void tab(PatentDetailActivity a, String title, int index) {
        withText(a.findViewById(R.id.magic_indicator), title).performClick();
        ViewPager pager = a.findViewById(R.id.content_container);
        // A tab counts as loaded when the pager shows its index and the latest dialog, its loading
        // spinner, is closed.
        waitFor(() -> pager.getCurrentItem() == index && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View withText(View root, String text) {
        // Depth-first search that returns the first view in tree order whose text equals the
        // title, or null if none does.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static <F extends Fragment> F fragment(AppCompatActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first attached fragment of this type wins; none found ends the test with an
            // AssertionError.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Object field(Object o, String name) {
        // Walks up from the runtime class, so a field declared in a superclass is found too; the
        // nearest declaration wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void layout(RecyclerView rv) {
        // An exact 720 by 20000 pixel size lets the list bind many rows at once; without a layout
        // findViewHolderForAdapterPosition finds nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
    }

    /** The row view at this adapter position (header rows count). */
    private static View row(RecyclerView rv, int position) {
        // Laid out on every call so rows changed since the last call are bound again; a position
        // outside the laid-out area gives null.
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static void clickRow(View recycler, int position) {
        row((RecyclerView) recycler, position).performClick();
        // Lets the click's posted work run before the test reads the result.
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper clock by 300 ms, running the tasks that fall due, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper (clock included, for delayed refreshes) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Each poll first runs the looper, so the condition can change between checks;
        // TestSupport.waitUntil decides how long it keeps polling.
        TestSupport.waitUntil(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }
}

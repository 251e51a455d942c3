/*
 * Runs under Robolectric against one AppCompatActivity and checks several list screens: the
 * category, price and advanced-filter menus, the tag colour helper, the keyed search history, the
 * code-sending countdown and the consult bottom sheet. Menu layouts are inflated into the activity
 * and driven by taps. The helpers share that activity and the paused main looper, so every scroll
 * or tap is followed by idle() to run posted layout and adapter work before a row is read. Rows
 * are scrolled into view before reading, because a RecyclerView only binds holders for laid-out
 * positions. Sheet taps sleep on the wall clock, because the repeat-tap guard does not follow the
 * looper's fake time.
 */
package com.norrerex.app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrerex.app.R;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.servicelinks.SearchHistory;
import com.norrerex.app.servicelinks.TagStyler;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.norrerex.app.view.SendCodeTimer;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.view.seekbar.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/** The rules the list filters, tags, search history, code timer and consult sheet rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets a fresh activity;
     * setup() takes it to resumed so inflated content can be measured and laid out.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Shows the layout as the screen's content and returns its root. */
    @SuppressWarnings("unchecked")
    private <T extends View> T show(int layout) {
        // Inflating with a null parent drops the root's own layout params; setContentView then
        // places it to fill the content frame.
        View root = LayoutInflater.from(activity).inflate(layout, null);
        activity.setContentView(root);
        // Drains work the new views posted, such as the first layout pass, before the caller
        // touches rows.
        idle();
        // Unchecked cast: the caller's target type must match the layout's root class, or a
        // ClassCastException surfaces at the caller's assignment.
        return (T) root;
    }

    private static void idle() {
        // In paused looper mode, posted work waits until it is drained; idle() runs everything due
        // now without moving the fake clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view after 0.81 s (the wall clock), so that its repeat-tap filter lets the tap through. */
    private static void tap(Dialog sheet, int id) throws InterruptedException {
        // A real sleep is needed because the tap guard compares wall-clock times; 810 ms just
        // clears the window since the previous tap.
        Thread.sleep(810);
        sheet.findViewById(id).performClick();
    }

    /** Taps row {@code position} of the list, as a finger would. */
    private static void tapRow(View parent, int listId, int position) {
        RecyclerView list = parent.findViewById(listId);
        // Without scrolling first, findViewHolderForAdapterPosition returns null for rows not laid
        // out, and the click below would throw a NullPointerException.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets any refresh the click posted run, so the caller's next read sees the new selection.
        idle();
    }

    /**
     * Returns the label with a trailing '*' when the TextView is selected, so one string checks
     * both text and highlight; the chosen all-classes row reads '全部商标类别*'.
     */
    private static String rowText(View parent, int listId, int position, int textId) {
        RecyclerView list = parent.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
        return text.getText() + (text.isSelected() ? "*" : "");
    }

    /**
     * Gson fills a LinkedHashMap in insertion order (30, then 9), so row 0 is the fixed
     * all-classes row, row 1 is class 30 and row 2 is class 9. Labels pad the code to two digits,
     * which turns 9 into '09-科学仪器'.
     */
    @Test
    public void categoryMenuPicksOneClassWithTagAndGroupOrSeveralClassesAndResets() {
        MenuCategoryLayout menu = show(R.layout.mall_menu_content_category_layout);
        List<Object[]> single = new ArrayList<>();
        List<List<CategoryInfo>> multi = new ArrayList<>();
        menu.setOnCallBack(new MenuCategoryLayout.CategoryCallback() {
            @Override
            public void onSingleSure(List<CategoryInfo> infoList, String key, String similar) {
                single.add(new Object[]{infoList, key, similar});
            }

            @Override
            public void onMulSure(List<CategoryInfo> infoList) {
                multi.add(infoList);
            }
        });
        // The anonymous TypeToken subclass keeps the generic map type, so each value is parsed as
        // a CategoryInfo rather than a plain map.
        LinkedHashMap<String, CategoryInfo> data = new Gson().fromJson(
                "{'30':{'id':30,'code':30,'short_name':'方便食品','brand_tags':['茶叶','咖啡'],'brand_groups':[{'code':'3006'}]},"
                        + "'9':{'id':9,'code':9,'short_name':'科学仪器','brand_tags':[],'brand_groups':[{'code':'0901'}]}}",
                new TypeToken<LinkedHashMap<String, CategoryInfo>>() { }.getType());
        menu.setCategoryData(data);
        idle();
        assertEquals("全部商标类别*", rowText(menu, R.id.category_rv, 0, R.id.category_tv));
        assertEquals("09-科学仪器", rowText(menu, R.id.category_rv, 2, R.id.category_tv));

        // one class, one tag and one similar group; the tag is the keyword, the group the similar code
        tapRow(menu, R.id.category_rv, 1);
        assertEquals("不限*", rowText(menu, R.id.tags_rv, 0, R.id.category_tv));
        tapRow(menu, R.id.tags_rv, 2);
        tapRow(menu, R.id.groups_rv, 1);
        // Choosing a tag moves the highlight off the no-limit row, so the '*' disappears.
        assertEquals("不限", rowText(menu, R.id.tags_rv, 0, R.id.category_tv));
        menu.findViewById(R.id.sig_sure).performClick();
        Object[] sure = single.get(0);
        assertEquals(30, ((List<CategoryInfo>) sure[0]).get(0).getId());
        assertEquals("咖啡", sure[1]);
        assertEquals("3006", sure[2]);

        // reset keeps the class but puts its tag and group back to 不限
        menu.findViewById(R.id.sig_reset).performClick();
        menu.findViewById(R.id.sig_sure).performClick();
        // Reset keeps the one chosen class in the list, while the keyword and similar code come
        // back as empty strings, not null.
        assertEquals(Arrays.asList(1, "", ""), Arrays.asList(((List<?>) single.get(1)[0]).size(), single.get(1)[1], single.get(1)[2]));
        // the "all" row sends no class
        tapRow(menu, R.id.category_rv, 0);
        menu.findViewById(R.id.sig_sure).performClick();
        assertTrue(((List<?>) single.get(2)[0]).isEmpty());

        // several classes: each tap toggles; reset clears them all
        menu.findViewById(R.id.mul_but).performClick();
        // The multi list has no all row, so position 0 is class 30. The taps 0, 1, 0 cancel class
        // 30 out and leave only class 9.
        tapRow(menu, R.id.mul_category_rv, 0);
        tapRow(menu, R.id.mul_category_rv, 1);
        tapRow(menu, R.id.mul_category_rv, 0);
        menu.findViewById(R.id.mul_sure).performClick();
        assertEquals(1, multi.get(0).size());
        assertEquals(9, multi.get(0).get(0).getId());
        menu.findViewById(R.id.mul_reset).performClick();
        menu.findViewById(R.id.mul_sure).performClick();
        assertTrue(multi.get(1).isEmpty());

        // the menu is filled once: later pages don't rename the classes again
        menu.setCategoryData(data);
        assertEquals("30-方便食品", rowText(menu, R.id.category_rv, 1, R.id.category_tv));
        tapRow(menu, R.id.category_rv, 2);
        // resetSelection returns the highlight to the all row even after row 2 was chosen; the
        // idle lets that refresh run before the read.
        menu.resetSelection();
        idle();
        assertEquals("全部商标类别*", rowText(menu, R.id.category_rv, 0, R.id.category_tv));
    }

    @Test
    public void priceMenuMatchesPresetsAndSliderAndResetsToNoLimit() {
        MenuPriceLayout menu = show(R.layout.mall_menu_price_layout);
        List<ConfigBean> picked = new ArrayList<>();
        menu.setCallBack(picked::add);
        TextView text = menu.findViewById(R.id.price_tv);
        RangeSeekBar bar = menu.findViewById(R.id.sb_range_1);

        // a preset reports at once and moves the slider
        tapRow(menu, R.id.rv, 2);
        assertEquals("3,6", picked.get(0).getCode());
        assertEquals("3 - 6万", text.getText().toString());

        // the slider: one open end, then the top preset, whose slider end is 100
        bar.setProgress(4.6f, 100);
        menu.findViewById(R.id.sure).performClick();
        assertEquals("5万以上", picked.get(1).getName());
        assertEquals("5,100", picked.get(1).getCode());
        assertEquals("价格不限", rowText(menu, R.id.rv, 0, R.id.name));
        // A low end of 0 is the other open side, so 0 to 30 reads as an upper limit only.
        bar.setProgress(0, 30);
        assertEquals("30万以下", text.getText().toString());
        // 20 to 100 equals the top preset at row 5, so that row is highlighted once the posted
        // refresh runs.
        bar.setProgress(20, 100);
        idle();
        assertEquals("20万以上*", rowText(menu, R.id.rv, 5, R.id.name));

        // Reset reports no limit with an empty code and moves the highlight back to row 0.
        menu.reset();
        menu.findViewById(R.id.sure).performClick();
        assertEquals("价格不限", picked.get(2).getName());
        assertEquals("", picked.get(2).getCode());
        idle();
        assertEquals("价格不限*", rowText(menu, R.id.rv, 0, R.id.name));
    }

    @Test
    public void advancedFilterChecksConditionsNameAndTypeBeforeSearching() {
        AdvancedFilteringLayout filter = show(R.layout.search_menu_advanced_filtering_layout);
        EditText name = new EditText(activity);
        // The name field is outside the filter layout, so an EditText is handed in; the checks
        // read it when sure is tapped.
        filter.setName_et(name);
        List<Object[]> searches = new ArrayList<>();
        filter.setOnCallBack((conditions, type, input) -> searches.add(new Object[]{conditions, type, input}));
        View sure = filter.findViewById(R.id.sureTv);

        // every condition starts selected
        int all = filter.getCircaConditionList().size();
        // The checks run in order (empty name, then wrong script for the default type). Each shows
        // a toast and returns before the callback.
        sure.performClick();
        assertEquals("请输入商标名称", ShadowToast.getTextOfLatestToast());
        name.setText("abc");
        sure.performClick();
        assertEquals("请输入汉字", ShadowToast.getTextOfLatestToast());
        // A space between Chinese characters still passes the default type's check, and the input
        // is passed on unchanged.
        name.setText("云 岚");
        tapRow(filter, R.id.circaCondition_rv, 0);
        sure.performClick();
        Object[] search = searches.get(0);
        assertEquals(all - 1, ((List<?>) search[0]).size());
        assertEquals("1", ((ConfigBean) search[1]).getCode());
        assertEquals("云 岚", search[2]);

        // reset unticks all: a search needs one condition again
        filter.findViewById(R.id.resetTv).performClick();
        sure.performClick();
        assertEquals("请至少选择一个近似条件", ShadowToast.getTextOfLatestToast());

        // another type reloads its conditions, all ticked, and clears the input
        filter.findViewById(R.id.zt_rb).performClick();
        assertEquals("", name.getText().toString());
        name.setText("abc");
        sure.performClick();
        assertEquals("请输入字头", ShadowToast.getTextOfLatestToast());
        name.setText("a b");
        sure.performClick();
        assertEquals("5", ((ConfigBean) searches.get(1)[1]).getCode());
        // Only two searches reached the callback, since every toast case returned early.
        assertEquals(2, searches.size());
    }

    @Test
    public void tagStylerColoursLawStatusPatentTypeAndValidity() {
        TextView view = new TextView(activity);
        // Each pair is an input and its expected colour. An unknown law status gets the same grey
        // as '已无效', and the text is shown as given.
        String[][] law = {{"已注册", "#7763F4"}, {"已无效", "#999999"}, {"已驳回", "#FF363B"},
                {"已初审", "#1155DA"}, {"申请中", "#FF8C05"}, {"其他", "#999999"}};
        for (String[] c : law) {
            TagStyler.setLawStatusStyle(view, c[0]);
            assertEquals(c[0], Color.parseColor(c[1]), view.getCurrentTextColor());
            assertEquals(c[0], c[0], view.getText().toString());
        }
        // A null patent type takes the invention colour rather than failing.
        String[][] type = {{"发明", "#00D396"}, {"实用", "#FFA337"}, {"外观", "#419AFF"}, {null, "#00D396"}};
        for (String[] c : type) {
            TagStyler.setPatentTypeStyle(view, c[0]);
            assertEquals(Color.parseColor(c[1]), view.getCurrentTextColor());
        }
        // An empty validity takes the same colour as '无效'.
        String[][] validity = {{"有效", "#00D396"}, {"无效", "#606266"}, {"申请中", "#419AFF"}, {"", "#606266"}};
        for (String[] c : validity) {
            TagStyler.setValidityStyle(view, c[0]);
            assertEquals(Color.parseColor(c[1]), view.getCurrentTextColor());
        }
    }

    @Test
    public void searchHistoryKeepsTenNewestFirstWithoutDuplicates() {
        // History is kept per key, and an empty word is never stored.
        assertTrue(SearchHistory.getHistory("k").isEmpty());
        SearchHistory.pushHistory("k", "");
        assertTrue(SearchHistory.getHistory("k").isEmpty());
        // Twelve pushes keep only the newest ten, w12 down to w3.
        for (int i = 1; i <= 12; i++) {
            SearchHistory.pushHistory("k", "w" + i);
        }
        // Pushing w5 again removes its old entry and puts it at the front, so the list stays at
        // ten and w3 is not dropped.
        SearchHistory.pushHistory("k", "w5");
        assertEquals(Arrays.asList("w5", "w12", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3"),
                SearchHistory.getHistory("k"));
        assertTrue(SearchHistory.getHistory("other").isEmpty());
        SearchHistory.clearHistory("k");
        assertTrue(SearchHistory.getHistory("k").isEmpty());
    }

    @Test
    public void sendCodeTimerCountsDownDisabledThenOffersSendingAgain() {
        TextView button = new TextView(activity);
        // Runs for 60 s in 1 s ticks on the main looper.
        new SendCodeTimer(60_000, 1_000, button).start();
        idle();
        assertFalse(button.isEnabled());
        // The first tick can land on either side of the first second, so the label may show 60 or
        // 59.
        assertTrue(button.getText().toString().matches("重新发送\\((60|59)\\)"));
        // idleFor moves the looper clock that the timer is scheduled on; after 30.5 s the count
        // reads 30 or 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertTrue(button.getText().toString().matches("重新发送\\((30|29)\\)"));
        // Another 30 s passes the 60 s end, so onFinish re-enables the button and restores its
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(button.isEnabled());
        assertEquals("发送验证码", button.getText().toString());
    }

    @Test
    public void consultSheetSendsOnlyAMobileNumber() throws InterruptedException {
        List<String> sent = new ArrayList<>();
        BottomSheetDialogFactory.OnConsultListener listener = new BottomSheetDialogFactory.OnConsultListener() {
            @Override
            public void onPhoneSubmit(String phone) {
                sent.add(phone);
            }

            @Override
            public void onCallHotline(String hotline) {
                sent.add("call " + hotline);
            }
        };
        // a guest types the number
        Dialog sheet = new BottomSheetDialogFactory().showConsultDialog(activity, listener);
        EditText phone = sheet.findViewById(R.id.edit_phone);
        idle();
        assertTrue(phone.requestFocus());
        // Ten digits fail the mobile check, a toast is shown and the sheet stays open.
        phone.setText("1380013800");
        tap(sheet, R.id.sure);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // Eleven digits that do not start with 1 are rejected as well, so nothing is sent.
        phone.setText("23800138000");
        tap(sheet, R.id.sure);
        assertTrue(sent.isEmpty());
        phone.setText("13800138000");
        // A valid number reaches onPhoneSubmit and the sheet closes.
        tap(sheet, R.id.sure);
        assertEquals(Arrays.asList("13800138000"), sent);
        assertFalse(sheet.isShowing());

        // a member's masked number is shown, and the stored number is sent
        UserInfo user = new UserInfo();
        user.setMember_id("m1");
        user.setMember_mobile("13912345678");
        UserSession.getInstance().saveLogin(user);
        sheet = new BottomSheetDialogFactory().showConsultDialog(activity, listener);
        assertEquals("139****5678", ((EditText) sheet.findViewById(R.id.edit_phone)).getText().toString());
        tap(sheet, R.id.sure);
        assertEquals("13912345678", sent.get(1));
    }
}

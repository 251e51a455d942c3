/*
 * Builds a brand-category filter panel with a single-select mode and a multi-select mode, and a
 * radio group swaps between their two child layouts. setCategoryData turns a map of numbered
 * categories into two lists. The single-select list starts with an all-categories entry, and each
 * of its categories gets a "不限" tag and group at index 0. The multi-select list holds new entries
 * that carry only the id and the numbered name. Picking a category fills the tag and group grids
 * from it and resets their choices to "不限", and the confirm buttons read the select flags and pass
 * the result to the CategoryCallback.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.CategoryAdapter;
import com.norrerex.app.adapters.CategoryGroupAdapter;
import com.norrerex.app.adapters.CategoryTagsAdapter;
import com.norrerex.app.adapters.MulCategoryAdapter;
import com.norrerex.app.bean.BrandGroupsBean;
import com.norrerex.app.bean.BrandTag;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.view.RecyclerItemDecoration;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are looked up only in onFinishInflate, so this must be inflated from a layout containing
 * every id used there before any public method is called.
 */
public class MenuCategoryLayout extends LinearLayout implements View.OnClickListener {

    private RecyclerView categoryRecycler;
    private RecyclerView mulCategoryRecycler;
    private CategoryTagsAdapter tagsAdapter;
    private CategoryGroupAdapter groupAdapter;
    private CategoryAdapter categoryAdapter;
    private MulCategoryAdapter mulCategoryAdapter;
    private TextView groupTitle;
    private TextView tagsTitle;
    private LinearLayout bottomLayout;
    private CategoryCallback callback;
    /**
     * Index into categoryAdapter's data of the chosen single-select category; 0 is the
     * all-categories entry added by buildCategoryList, and that value hides the group and tag
     * titles.
     */
    private int selectedPosition;
    private LinearLayout singleLayout;
    private LinearLayout mulLayout;
    private NestedScrollView scrollView;
    /**
     * Stays null until the first non-null map is loaded; setCategoryData uses that to load data
     * only once.
     */
    private List<CategoryInfo> categoryInfoList;

    /**
     * Separate CategoryInfo objects from the single-select ones, so toggling select here does not
     * change single-select state.
     */
    private List<CategoryInfo> mulCategoryList;

    public MenuCategoryLayout(Context context) {
        super(context);
    }

    public MenuCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Clicks here go to onClick, which matches none of its branches for this id, so tapping
        // the panel background does nothing.
        findViewById(R.id.item_layout).setOnClickListener(this);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton sigBut = findViewById(R.id.sig_but);
        RadioButton mulBut = findViewById(R.id.mul_but);
        // Checking sig_but before the listener is attached means this initial choice does not go
        // through switchMode; the layout's own initial visibility applies.
        radioGroup.check(R.id.sig_but);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> switchMode(group, checkedId));
        TextView sigReset = findViewById(R.id.sig_reset);
        TextView sigSure = findViewById(R.id.sig_sure);
        sigReset.setOnClickListener(this);
        sigSure.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom_ll);
        groupTitle = findViewById(R.id.group_title);
        tagsTitle = findViewById(R.id.tags_title);
        singleLayout = findViewById(R.id.sig_ll);
        mulLayout = findViewById(R.id.mul_ll);

        TextView mulReset = findViewById(R.id.mul_reset);
        TextView mulSure = findViewById(R.id.mul_sure);
        mulReset.setOnClickListener(this);
        mulSure.setOnClickListener(this);

        categoryRecycler = findViewById(R.id.category_rv);
        RecyclerView tagsRv = findViewById(R.id.tags_rv);
        RecyclerView groupsRv = findViewById(R.id.groups_rv);
        scrollView = findViewById(R.id.ScrollView);

        //单选
        categoryAdapter = new CategoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tapping a category changes selectedPosition; the tag and group listeners
                // below change flags and leave it alone.
                selectCategory(position);
                selectedPosition = position;
            }
        });

        tagsAdapter = new CategoryTagsAdapter();
        // Tags use a two-column staggered grid and groups use a three-column one; decoration
        // spacing is given in dp and converted to pixels.
        tagsRv.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        tagsRv.addItemDecoration(new RecyclerItemDecoration(0, 0, AppUtils.dp2px(15, getContext()), AppUtils.dp2px(12, getContext())));
        tagsRv.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every tag and then sets the tapped one, so exactly one tag carries the
                // flag that the sig_sure branch scans.
                List<BrandTag> data = tagsAdapter.getData();
                for (BrandTag item : data) {
                    item.setSelect(false);
                }
                data.get(position).setSelect(true);
                tagsAdapter.notifyDataSetChanged();
            }
        });
        groupAdapter = new CategoryGroupAdapter();
        groupsRv.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        groupsRv.addItemDecoration(new RecyclerItemDecoration(0, 0, AppUtils.dp2px(15, getContext()), AppUtils.dp2px(12, getContext())));
        groupsRv.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-choice rule as the tags: exactly one group ends up selected.
                List<BrandGroupsBean> data = groupAdapter.getData();
                for (BrandGroupsBean item : data) {
                    item.setSelect(false);
                }
                data.get(position).setSelect(true);
                groupAdapter.notifyDataSetChanged();
            }
        });


        //多选
        mulCategoryAdapter = new MulCategoryAdapter(getContext());
        mulCategoryRecycler = findViewById(R.id.mul_category_rv);
        LinearLayoutManager mulLayoutManager = new LinearLayoutManager(getContext());
        mulLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mulCategoryRecycler.setLayoutManager(mulLayoutManager);
        mulCategoryRecycler.setHasFixedSize(true);
        mulCategoryRecycler.setAdapter(mulCategoryAdapter);
        mulCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles only the tapped entry and leaves the others as they are, so any number
                // may be selected at once.
                CategoryInfo categoryInfo = mulCategoryAdapter.getData().get(position);
                categoryInfo.setSelect(!categoryInfo.isSelect());

                mulCategoryAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows the panel for the checked button and hides the other; any other id leaves both
     * unchanged. Each visibility change is followed by the matching VdsAgent call.
     */
    private void switchMode(RadioGroup group, int checkedId) {
        VdsAgent.lambdaOnCheckedChangeRadioGroup(group, checkedId);
        if (checkedId == R.id.sig_but) {
            singleLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(singleLayout, View.VISIBLE);
            mulLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mulLayout, View.GONE);
        } else if (checkedId == R.id.mul_but) {
            singleLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(singleLayout, View.GONE);
            mulLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mulLayout, View.VISIBLE);
        }
    }

    /**
     * Clears the flag on every category and resets each one's tags and groups to index 0, which is
     * where buildCategoryList puts "不限". Switching categories therefore never carries over an
     * earlier tag or group choice. The caller must store the position in selectedPosition itself.
     * An empty list returns with no effect, and a position outside the list throws.
     */
    private void selectCategory(int position) {
        List<CategoryInfo> data = categoryAdapter.getData();
        if (data.isEmpty()) {
            return;
        }
        CategoryInfo info = data.get(position);
        for (CategoryInfo item : data) {
            item.setSelect(false);
            List<BrandTag> brandTags = item.getBrandTags();
            if (brandTags != null) {
                for (BrandTag tag : brandTags) {
                    tag.setSelect(false);
                }
                // For categories built by buildCategoryList, the tag list always starts with the
                // "不限" tag, so index 0 exists.
                BrandTag brandTag = brandTags.get(0);
                brandTag.setSelect(true);
            }
            List<BrandGroupsBean> brandGroups = item.getBrand_groups();
            if (brandGroups != null) {
                for (BrandGroupsBean group : brandGroups) {
                    group.setSelect(false);
                }
                brandGroups.get(0).setSelect(true);
            }
        }
        info.setSelect(true);
        categoryAdapter.notifyDataSetChanged();

        // Position 0 is the all-categories entry, which gets no tags or groups from
        // buildCategoryList, so its titles are hidden.
        if (position != 0) {
            groupTitle.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(groupTitle, VISIBLE);
            tagsTitle.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tagsTitle, VISIBLE);
        } else {
            groupTitle.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(groupTitle, GONE);
            tagsTitle.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tagsTitle, GONE);
        }
        bottomLayout.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(bottomLayout, VISIBLE);
        tagsAdapter.setNewData(info.getBrandTags());
        groupAdapter.setNewData(info.getBrand_groups());
    }

    /**
     * Map keys must parse as integers and become the displayed category number. The multi-select
     * list is built first because buildCategoryList rewrites each value's short name in place; in
     * the other order, multi-select names would get the number prefix twice. Once a non-null map
     * has loaded, later calls are ignored. A null map leaves categoryInfoList null, so a later
     * call can still load. selectedPosition is 0 until a category is tapped, so the titles start
     * hidden.
     */
    public void setCategoryData(LinkedHashMap<String, CategoryInfo> data1) {
        if (categoryInfoList != null) {
            return;
        }

        buildMulCategoryList(data1);
        mulCategoryAdapter.setNewData(mulCategoryList);


        buildCategoryList(data1);
        categoryAdapter.setNewData(categoryInfoList);
        if (selectedPosition != 0) {
            groupTitle.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(groupTitle, VISIBLE);
            tagsTitle.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tagsTitle, VISIBLE);
        } else {
            groupTitle.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(groupTitle, GONE);
            tagsTitle.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tagsTitle, GONE);
        }
        bottomLayout.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(bottomLayout, VISIBLE);
    }

    /**
     * Creates one new CategoryInfo per entry, in map order, with only the id and a numbered name.
     * For example, key "5" with short name "X" gives "05-X", and key "12" gives "12-X". A
     * non-numeric key makes Integer.valueOf throw NumberFormatException.
     */
    private void buildMulCategoryList(LinkedHashMap<String, CategoryInfo> data) {
        if (data == null) {
            return;
        }
        mulCategoryList = new ArrayList<>();

        for (Map.Entry<String, CategoryInfo> entry : data.entrySet()) {
            String key = entry.getKey();
            CategoryInfo value = entry.getValue();

            CategoryInfo info = new CategoryInfo();
            info.setShort_name(String.format("%02d",Integer.valueOf(key)) + "-" + value.getShort_name());
            info.setId(value.getId());

            mulCategoryList.add(info);
        }
    }

    /**
     * Unlike the multi-select list, this keeps and changes the map's own CategoryInfo objects. It
     * prefixes each name, sets a new BrandTag list and inserts into brand_groups. The leading
     * all-categories entry starts selected, which matches the initial selectedPosition of 0.
     */
    private void buildCategoryList(LinkedHashMap<String, CategoryInfo> data) {
        if (data == null) {
            return;
        }
        categoryInfoList = new ArrayList<>();
        CategoryInfo info = new CategoryInfo();
        info.setSelect(true);
        info.setShort_name("全部商标类别");
        categoryInfoList.add(info);

        for (Map.Entry<String, CategoryInfo> entry : data.entrySet()) {
            String key = entry.getKey();
            Logger.d("======key====>" + key);
            CategoryInfo value = entry.getValue();
            value.setShort_name(String.format("%02d",Integer.valueOf(key)) + "-" + value.getShort_name());

            // The tag list starts with a selected "不限" tag whose key is empty, so confirming
            // without a tag choice gives an empty keyword. Each brand_tags string becomes a tag
            // with that string as both name and key; for example, ["a","b"] gives 不限, a, b.
            List<BrandTag> tagList = new ArrayList<>();
            BrandTag brandTag = new BrandTag();
            brandTag.setName("不限");
            brandTag.setKey("");
            brandTag.setSelect(true);
            tagList.add(brandTag);
            List<String> brand_tags = value.getBrand_tags();
            if (brand_tags != null) {
                for (String item : brand_tags) {
                    BrandTag tag = new BrandTag();
                    tag.setName(item);
                    tag.setKey(item);
                    tag.setSelect(false);
                    tagList.add(tag);
                }
            }
            value.setBrandTags(tagList);

            List<BrandGroupsBean> brand_groups = value.getBrand_groups();
            // The "不限" group carries only a code, which sig_sure turns back into an empty similar
            // code. When brand_groups is null, no group list is created, and selectCategory and
            // sig_sure skip groups for that category.
            BrandGroupsBean groupsBean = new BrandGroupsBean();
            groupsBean.setCode("不限");
            groupsBean.setSelect(true);

            // Puts the "不限" group at index 0 of the existing list, if any, so that list must be
            // mutable. selectCategory's reset to index 0 relies on this placement.
            if (brand_groups != null) {
                brand_groups.add(0, groupsBean);
            }
            categoryInfoList.add(value);
        }
        Logger.d("=============" + categoryInfoList);
    }


    /**
     * Returns single mode to the all-categories entry and scrolls to the top, then clears every
     * multi-select flag. Unlike mul_reset, it resets both modes.
     */
    public void resetSelection() {
        selectCategory(0);
        categoryRecycler.smoothScrollToPosition(0);
        selectedPosition = 0;

        //重置多选
        List<CategoryInfo> mulList = mulCategoryAdapter.getData();
        for (CategoryInfo info : mulList) {
            info.setSelect(false);
        }
        mulCategoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When a category is chosen, calling selectCategory on it again keeps that category and
        // sets its tags and groups back to "不限"; otherwise it resets to the all-categories entry.
        if (v.getId() == R.id.sig_reset) {
            if (selectedPosition != 0) {
                selectCategory(selectedPosition);
            } else {
                selectCategory(0);
                categoryRecycler.smoothScrollToPosition(0);
                selectedPosition = 0;
            }
        } else if (v.getId() == R.id.sig_sure) {
            // Takes the key of the last selected tag and the code of the last selected group; the
            // single-choice listeners leave at most one of each. A "不限" group gives "", and so
            // does the empty key of the "不限" tag. For the all-categories entry the list passed on
            // is empty; otherwise it holds only the chosen category. For example, category 3 with
            // tag "a" and group "不限" calls onSingleSure([category 3], "a", "").
            CategoryInfo category = categoryAdapter.getData().get(selectedPosition);
            List<BrandTag> tags = category.getBrandTags();
            String keyword = "";
            if (tags != null) {
                for (BrandTag item : tags) {
                    if (item.isSelect()) {
                        keyword = item.getKey();
                    }
                }
            }
            Logger.d("======keyword=====>" + keyword);
            List<BrandGroupsBean> groups = category.getBrand_groups();
            String similarCode = "";
            if (groups != null) {
                for (BrandGroupsBean item : groups) {
                    if (item.isSelect()) {
                        if (TextUtils.equals(item.getCode(), "不限")) {
                            similarCode = "";
                        } else {
                            similarCode = item.getCode();
                        }
                    }
                }
            }
            Logger.d("======similar=====>" + similarCode);
            if (callback != null) {
                List<CategoryInfo> cateList = new ArrayList<>();
                if (selectedPosition != 0) {
                    cateList.add(categoryAdapter.getData().get(selectedPosition));
                }
                callback.onSingleSure(cateList, keyword, similarCode);
            }
        } else if (v.getId() == R.id.mul_reset) {

            //重置多选
            List<CategoryInfo> mulList = mulCategoryAdapter.getData();
            for (CategoryInfo info : mulList) {
                info.setSelect(false);
            }
            mulCategoryAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.mul_sure) {
            // Without a callback nothing is collected. Otherwise the selected entries are passed
            // in list order, and the list may be empty.
            if (callback == null) {
                return;
            }
            List<CategoryInfo> mulList = new ArrayList<>();
            for (CategoryInfo info : mulCategoryAdapter.getData()) {
                if (info.isSelect()) {
                    mulList.add(info);
                }
            }

            callback.onMulSure(mulList);
        }
    }

    public void setOnCallBack(CategoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Applies the same flag to both category lists and to the scroll view.
     */
    public void setNestedScrolling(boolean enabled) {
        categoryRecycler.setNestedScrollingEnabled(enabled);
        scrollView.setNestedScrollingEnabled(enabled);
        mulCategoryRecycler.setNestedScrollingEnabled(enabled);
    }


    /**
     * onSingleSure gets the chosen category list (empty for all categories), the tag keyword and
     * the group code, with both strings "" when unrestricted. onMulSure gets the selected
     * multi-select entries, which carry only an id and a numbered name.
     */
    public interface CategoryCallback {
        void onSingleSure(List<CategoryInfo> infoList, String key, String similar);

        void onMulSure(List<CategoryInfo> infoList);
    }
}

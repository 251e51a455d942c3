/*
 * A filter panel that lets the user pick a search type from a radio group, choose "approximate
 * conditions" in a two-column grid, and confirm a name to search for. Picking one of the five text
 * types replaces searchType, reloads that type's condition list with every item selected, clears
 * the input and updates the hint. The confirm button collects the selected conditions, checks the
 * entered text against the current type's rule, and passes conditions, type and raw text to the
 * registered OnSearchListener. The input box is supplied from outside through setName_et and must
 * be set before the type changes or confirm is tapped, since both use it.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.ApproximateAdapter;
import com.norrerex.app.view.RecyclerItemDecoration;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级筛选视图
 */
public class AdvancedFilteringLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Not looked up in this layout; it is only assigned by setName_et.
     */
    private EditText nameEditText;
    private LinearLayout circaConditionLayout;
    private ExpandableListView expandableListView;
    private RecyclerView recyclerView;
    private ApproximateAdapter approximateAdapter;

    /**
     * Holds the conditions for the current search code, taken from ConfigIndex. Reset, confirm and
     * getCircaConditionList all read the select flags from this list.
     */
    private List<ConfigBean> circaConditionList;
    private OnSearchListener callBack;
    private RadioGroup radioGroup;
    private TextView tipsTv;
    /**
     * Defaults to code "1", which matches the initial check of hz_rb and the initial
     * loadConditionList("1") in onFinishInflate.
     */
    private ConfigBean searchType = new ConfigBean("汉字", "1");

    /**
     * Called only from the confirm button, after validation passes; nameEt is the text as typed,
     * with its spaces kept.
     */
    public interface OnSearchListener {

        /**
         * 筛选回调
         *
         * @param circaCondition 近似条件数据
         * @param type           搜索类型
         * @param nameEt         输入内容
         */
        void onSearch(List<ConfigBean> circaCondition, ConfigBean type, String nameEt);
    }

    public AdvancedFilteringLayout(Context context) {
        super(context);
    }

    public AdvancedFilteringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedFilteringLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The root is registered too, so taps on it reach onClick, which does nothing for ids
        // other than resetTv and sureTv.
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.resetTv).setOnClickListener(this);
        findViewById(R.id.sureTv).setOnClickListener(this);

        tipsTv = findViewById(R.id.tips_tv);

        radioGroup = findViewById(R.id.radioGroup);
        // Checked before the listener is attached, so this first selection does not run the
        // listener while nameEditText and the condition views are still null.
        radioGroup.check(R.id.hz_rb);
        // The listener uses circaConditionLayout and expandableListView, which are assigned below;
        // that works because it only runs on later check changes.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            VdsAgent.lambdaOnCheckedChangeRadioGroup(group, checkedId);

            if (checkedId == R.id.hz_rb) {
                Logger.d("====radioGroup=======1");
                // searchType must be replaced before resetConditions, because resetConditions
                // loads the list by searchType.getCode().
                searchType = new ConfigBean("汉字", "1");
                resetConditions();
                nameEditText.setText("");
                tipsTv.setText("* 注意：汉字查询时仅限输入汉字，且不包含空格");
                circaConditionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(circaConditionLayout, View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expandableListView, View.GONE);
            } else if (checkedId == R.id.py_rb) {
                Logger.d("====radioGroup=======2");
                searchType = new ConfigBean("拼音", "2");
                resetConditions();
                nameEditText.setText("");
                tipsTv.setText("* 注意：拼音查询时仅限输入拼音，每个字的拼音之间加空格；例如：mai zhi wang。");
                circaConditionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(circaConditionLayout, View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expandableListView, View.GONE);
            } else if (checkedId == R.id.yw_rb) {
                Logger.d("====radioGroup=======3");
                searchType = new ConfigBean("英文", "3");
                resetConditions();
                nameEditText.setText("");
                tipsTv.setText("* 注意：英文查询时仅限输入3个或以上英文字母，（支持‘&’或‘.’小数点等符号），3个以下英文字母请选择字头查询。");
                circaConditionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(circaConditionLayout, View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expandableListView, View.GONE);
            } else if (checkedId == R.id.sz_rb) {
                Logger.d("====radioGroup=======4");
                searchType = new ConfigBean("数字", "4");
                resetConditions();
                nameEditText.setText("");
                tipsTv.setText("* 注意：数字查询时仅限输入阿拉伯数字");
                circaConditionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(circaConditionLayout, View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expandableListView, View.GONE);
            } else if (checkedId == R.id.zt_rb) {
                Logger.d("====radioGroup=======5");
                searchType = new ConfigBean("字头", "5");
                resetConditions();
                nameEditText.setText("");
                tipsTv.setText("* 注意：字头查询时仅限输入1个或2个英文字母，3个以上英文字母请选择英文查询。");
                circaConditionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(circaConditionLayout, View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expandableListView, View.GONE);
            } else if (checkedId == R.id.fw_rb) {
                Logger.d("====radioGroup=======6");
                circaConditionLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(circaConditionLayout, View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(expandableListView, View.VISIBLE);
            }
        });

        circaConditionLayout = findViewById(R.id.circaCondition_ll);
        expandableListView = findViewById(R.id.expandableListView);

        recyclerView = findViewById(R.id.circaCondition_rv);
        // Order matters: the adapter must exist before refreshAdapter, and code "1" matches the
        // default searchType.
        initAdapter();
        loadConditionList("1");
        refreshAdapter();
    }

    /**
     * Sets up a vertical staggered grid with two columns. Tapping an item flips that item's select
     * flag and redraws the whole grid.
     */
    private void initAdapter() {
        approximateAdapter = new ApproximateAdapter(getContext());
        StaggeredGridLayoutManager verticalLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);
        // The 8 and 12 values are in dp and are converted to pixels for the current display
        // density.
        recyclerView.addItemDecoration(new RecyclerItemDecoration(0, 0, AppUtils.dp2px(8, getContext()), AppUtils.dp2px(12, getContext())));
        recyclerView.setAdapter(approximateAdapter);

        approximateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data; the flag is stored on the ConfigBean
                // itself.
                ConfigBean item = approximateAdapter.getData().get(position);
                item.setSelect(!item.isSelect());
                approximateAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads the conditions for the current search code and pushes them to the grid, with all
     * items selected again.
     */
    private void resetConditions() {
        loadConditionList(searchType.getCode());
        refreshAdapter();
    }

    /**
     * Codes "1" to "5" map to circaConditionList1 to circaConditionList5. Any other code leaves
     * the previous list in place, and that list is then re-selected by the loop.
     */
    private void loadConditionList(String searchCode) {
        switch (searchCode) {
            case "1":
                circaConditionList = ConfigIndex.circaConditionList1();
                break;
            case "2":
                circaConditionList = ConfigIndex.circaConditionList2();
                break;
            case "3":
                circaConditionList = ConfigIndex.circaConditionList3();
                break;
            case "4":
                circaConditionList = ConfigIndex.circaConditionList4();
                break;
            case "5":
                circaConditionList = ConfigIndex.circaConditionList5();
                break;
        }
        // Every loaded condition starts selected, so a newly picked type offers all conditions
        // until the user deselects some.
        for (ConfigBean bean : circaConditionList) {
            bean.setSelect(true);
        }
    }

    /**
     * Shows the current condition list in the grid.
     */
    private void refreshAdapter() {
        approximateAdapter.setNewData(circaConditionList);
    }

    /**
     * 设置输入框视图
     *
     * @param name_et 输入框视图
     */
    public void setName_et(EditText name_et) {
        // Must be called before the radio group changes or confirm is tapped, since both use this
        // field.
        this.nameEditText = name_et;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Reset clears every select flag but does not reload the list, so confirm will show the
        // "choose at least one" toast until some item is tapped again.
        if (v.getId() == R.id.resetTv) {
            for (ConfigBean item : circaConditionList) {
                item.setSelect(false);
            }
            approximateAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.sureTv) {

            // The selection is checked first; the name is checked only when at least one condition
            // is selected.
            List<ConfigBean> ds = getCircaCondition();
            if (ds.isEmpty()) {
                ToastUtil.showToast("请至少选择一个近似条件");
            } else {
                // The emptiness check runs on the raw text, before spaces are removed.
                String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请输入商标名称");
                    return;
                }
                String type = searchType.getCode();
                // Spaces are removed only for validation; the callback still receives the original
                // name. For example, the pinyin "mai zhi wang" is checked as "maizhiwang" with
                // isAllLetters.
                String value = name.replace(" ", "");
                if (TextUtils.equals(type, "1")) {
                    if (!CommonUtils.isAllChinese(value)) {
                        ToastUtil.showToast("请输入汉字");
                        return;
                    }
                } else if (TextUtils.equals(type, "2")) {
                    if (!CommonUtils.isAllLetters(value)) {
                        ToastUtil.showToast("请输入拼音");
                        return;
                    }
                } else if (TextUtils.equals(type, "3")) {
                    // For English, '&' and '.' are stripped first, and the rest must be all
                    // letters and at least three long. For example, "A&B.C" becomes "ABC" (length
                    // 3) and passes, while "AB" is rejected.
                    String letters = value.replace("&", "").replace(".", "");
                    if (!CommonUtils.isAllLetters(letters) || letters.length() < 3) {
                        ToastUtil.showToast("请输入英文");
                        return;
                    }
                } else if (TextUtils.equals(type, "4")) {
                    if (!CommonUtils.isAllDigits(value)) {
                        ToastUtil.showToast("请输入数字");
                        return;
                    }
                } else if (TextUtils.equals(type, "5")) {
                    // Initials must be all letters and at most two long. For example, "AB" passes
                    // and "ABC" is rejected by the length check below.
                    if (!CommonUtils.isAllLetters(value)) {
                        ToastUtil.showToast("请输入字头");
                        return;
                    }
                    if (value.length() > 2) {
                        ToastUtil.showToast("请输入字头");
                        return;
                    }
                }
                // With no listener registered, a valid confirm has no effect.
                if (callBack != null) {
                    callBack.onSearch(ds, searchType, name);
                }
            }
        }
    }

    /**
     * Builds a new list of the selected conditions in list order; it holds the same ConfigBean
     * objects, not copies.
     */
    private List<ConfigBean> getCircaCondition() {
        List<ConfigBean> result = new ArrayList<>();
        for (ConfigBean condition : circaConditionList) {
            if (condition.isSelect()) result.add(condition);
        }
        return result;
    }

    public void setOnCallBack(OnSearchListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the list field itself, including its current select flags.
     */
    public List<ConfigBean> getCircaConditionList() {
        return circaConditionList;
    }

    public ConfigBean getSearchType() {
        return searchType;
    }
}

/*
 * Runs the patent keyword search screen. The user picks a search type from a dialog, then either
 * presses the keyboard's search action or taps a saved history chip. Both routes go through
 * startSearch. It hides the keyboard, opens CommonlyPatentSearchActivity with the current type
 * name, type key and keyword, and records the keyword in the "patent_history" list. The type name
 * and key are shared fields that the dialog sets and startSearch reads. The history chips are
 * rebuilt from SearchHistory on each onResume.
 */
package com.norrerex.app.search.patent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.servicelinks.SearchHistory;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KeyboardUtils;
import com.raldevan.base.app.util.Logger;
import com.nex3z.flowlayout.FlowLayout;
import com.nortara.patent.query.config.PatentConfigBean;
import com.nortara.patent.query.config.PatentConfigIndex;
import com.nortara.patent.query.ui.commonly.CommonlyPatentSearchActivity;
import com.nortara.patent.query.view.PatentDialogs;

import java.util.List;

/**
 * Patent search fragment.
 */
public class PatentSearchFragment extends BaseFragment {

    /**
     * Loaded once when the fragment instance is created. It is the list of choices offered by the
     * search type dialog.
     */
    private final List<PatentConfigBean> patentSearchTypes = PatentConfigIndex.getPatentSearchTypeList();

    private EditText keywordEdit;
    private FlowLayout historyFlow;
    private TextView searchTypeTv;
    /**
     * This default name and key are sent with a search if the user never opens the type dialog.
     * The two fields always change together in onSelect.
     */
    private String searchTypeName = "名称摘要";
    private String searchKey = "ta";

    public static PatentSearchFragment newInstance() {
        return new PatentSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setFragmentPageName(this, "专利查询");
        return R.layout.fragment_search_patent_layout;
    }

    @Override
    protected void initView(View view) {
        searchTypeTv = view.findViewById(R.id.search_type_tv);
        keywordEdit = view.findViewById(R.id.et_keyword);
        historyFlow = view.findViewById(R.id.flow);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. A keyword that is empty after trimming is
                // swallowed without opening anything or saving history. Returning false for other
                // actions leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = keywordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword))
                        return true;
                    startSearch(keyword);
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears both the stored history and the chips on screen. Without removeAllViews,
                // the old chips would stay visible until the next onResume.
                SearchHistory.clearHistory("patent_history");
                historyFlow.removeAllViews();
            }
        });
        view.findViewById(R.id.search_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing a type updates the label, the name and key sent with later searches,
                // and the hint. It does not re-run any search.
                new PatentDialogs().showSearchTypeDialog(getActivity(), patentSearchTypes, new PatentDialogs.SearchTypeSelectListener() {
                    @Override
                    public void onSelect(PatentConfigBean bean) {
                        String typeName = bean.getName();
                        searchTypeTv.setText(typeName);
                        searchTypeName = bean.getName();
                        searchKey = bean.getKey();
                        keywordEdit.setHint("请输入" + typeName);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes a keyword pushed by startSearch appear when the user
        // comes back from the results screen.
        loadHistory();
    }

    private void startSearch(String keyword) {
        Bundle bundle = new Bundle();
        Logger.d("search =====>:" + keyword);
        KeyboardUtils.hideSoftInput(getActivity(), keywordEdit);
        bundle.putString("searchText", searchTypeName);
        bundle.putString("search_key", searchKey);
        bundle.putString("searchTextValue", keyword);
        bundle.putString("search_type", "1");
        ActivityNavigator.navigate(getActivity(), CommonlyPatentSearchActivity.class, bundle);
        // The keyword here is already trimmed by both callers, so history stores the same text
        // that was searched.
        SearchHistory.pushHistory("patent_history", keyword);
    }

    private void loadHistory() {
        // onResume calls this repeatedly, so existing chips are removed first to avoid showing
        // each entry more than once.
        historyFlow.removeAllViews();
        List<String> histories = SearchHistory.getHistory("patent_history");
        for (String string : histories) {
            TextView historyTv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_history_tv, null);
            historyTv.setText(string);
            historyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    String keyword = historyTv.getText().toString().trim();
                    Logger.d("======>:" + keyword);
                    startSearch(keyword);
                    SearchHistory.pushHistory("patent_history", keyword);
                }
            });
            historyFlow.addView(historyTv);
        }
    }

    /**
     * Returns silently if called before initView has bound the field. The field is made focusable
     * before the second requestFocus, so focus can land even if the first request failed.
     */
    public void showKeyboard() {
        if (keywordEdit == null) return;
        keywordEdit.requestFocus();
        keywordEdit.setFocusable(true);
        keywordEdit.setFocusableInTouchMode(true);
        keywordEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) keywordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(keywordEdit, 0);
    }
}

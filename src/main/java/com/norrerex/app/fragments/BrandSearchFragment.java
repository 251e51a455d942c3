/*
 * Brand search entry screen. The keyboard's search action takes the trimmed keyword, opens the
 * results screen and records the keyword in the "brand_history" store. Stored keywords appear as
 * tappable chips in a flow layout, rebuilt on every resume, and tapping a chip searches that
 * keyword again. The delete icon clears both the stored history and the chips, and the category
 * button opens the category screen.
 */
package com.norrerex.app.fragments;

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

import com.norrerex.app.R;
import com.norrerex.app.activities.BrandSearchResultActivity;
import com.norrerex.app.category.BrandCategoryActivity;
import com.norrerex.app.servicelinks.SearchHistory;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ActivityUtils;
import com.raldevan.base.app.util.LogUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class BrandSearchFragment extends BaseFragment {
    private EditText keywordEdit;
    private com.nex3z.flowlayout.FlowLayout flowLayout;

    public static BrandSearchFragment newInstance() {
        return new BrandSearchFragment();
    }

    @Override
    protected void initView(View view) {
        keywordEdit = view.findViewById(R.id.et_keyword);
        flowLayout = view.findViewById(R.id.flow);
        // The keyword field takes focus as soon as the view is built.
        keywordEdit.requestFocus();
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        view.findViewById(R.id.delete_iv).setOnClickListener(v -> onClearHistoryClick(v));
        view.findViewById(R.id.brand_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商标分类
                ActivityUtils.startActivity(getActivity(), BrandCategoryActivity.class);
            }
        });
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. An empty or whitespace-only keyword is also consumed
        // but starts no search, and any other action returns false so the system handles it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = keywordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                //关键词为空
                return true;
            }
            performSearch();
            return true;
        }
        return false;
    }

    private void onClearHistoryClick(View v) {
        // Clearing the store alone would leave the chips on screen until the next resume, so the
        // chips are removed as well.
        SearchHistory.clearHistory("brand_history");
        flowLayout.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up keywords pushed while the results screen was open.
        loadHistory();
    }

    private void performSearch() {
        final String keyword = keywordEdit.getText().toString().trim();
        LogUtils.d("search =====>:" + keyword);
        hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", keyword);
        ActivityUtils.startActivity(getActivity(), BrandSearchResultActivity.class, bundle);
        // The keyword is recorded after the results screen is started, so the chips show it on the
        // next resume.
        SearchHistory.pushHistory("brand_history", keyword);
    }

    private void loadHistory() {
        // Old chips are removed first, otherwise each resume would add the list again.
        flowLayout.removeAllViews();
        List<String> hotList = SearchHistory.getHistory("brand_history");
        for (String history : hotList) {
            final TextView historyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_history_tv, null);
            historyView.setText(history);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("======>:" + historyView.getText().toString());
                    // The chip's own text, trimmed, is the keyword. It is pushed again, so what
                    // that does to its place in the history is up to SearchHistory.
                    final String keyword = historyView.getText().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText", keyword);
                    ActivityUtils.startActivity(getActivity(), BrandSearchResultActivity.class, bundle);
                    SearchHistory.pushHistory("brand_history", keyword);
                }
            });
            flowLayout.addView(historyView);
        }
    }

    public void hideKeyboard() {
        // The token comes from the keyword field, so the keyboard that field opened is closed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_brand_layout;
    }
}

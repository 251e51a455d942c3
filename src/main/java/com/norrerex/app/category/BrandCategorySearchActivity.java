/*
 * Lets the user search classes by keyword and keeps a local search history under the key
 * "category_history". A search from the keyboard action, or a tap on a history chip, hides the
 * keyboard, opens MzwWebViewActivity on a results page with the keyword in its URL, and pushes the
 * keyword into that history. onResume rebuilds the chips from storage each time the screen becomes
 * visible, so a keyword searched before leaving appears on return. The delete icon clears both the
 * stored history and the chips.
 */
package com.norrerex.app.category;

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
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.servicelinks.SearchHistory;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.Logger;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

/**
 * 商标类别搜索
 */

public class BrandCategorySearchActivity extends BaseActivity {

    private EditText keywordInput;
    private FlowLayout historyLayout;

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setActivityPageName(this,"商标类别查询");
        return R.layout.activity_brand_category_search_layout;
    }

    @Override
    protected void initView(final Bundle bundle) {
        keywordInput = findViewById(R.id.et_keyword);
        historyLayout = findViewById(R.id.flow);
        // Focuses the input on open so the user can type at once.
        keywordInput.requestFocus();
        keywordInput.setOnEditorActionListener(this::handleEditorAction);
        findViewById(R.id.delete_iv).setOnClickListener(this::clearSearchHistory);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Blank or whitespace-only input returns true, which
        // consumes the action without searching, and any other action returns false so default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            String keyword = keywordInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)){
                return true;
            }
            submitSearch();
            return true;
        }
        return false;
    }

    private void clearSearchHistory(View view) {
        VdsAgent.lambdaOnClick(view);
        SearchHistory.clearHistory("category_history");
        // Clearing storage alone would leave the old chips visible until the next onResume, so the
        // views are removed at once.
        historyLayout.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHistory();
    }

    private void submitSearch() {
        String searchText = keywordInput.getText().toString().trim();
        Logger.d("search =====>:"+searchText);
        hideKeyboard();
        Bundle bundle = new Bundle();
        // The trimmed keyword is appended as the keyString value inside the page's hash route.
        bundle.putString("url_key","https://app.brandsearch.example/index.html#/view/BrandSearchClassDetail?keyString="+searchText);
        bundle.putString("title_key","商标类别查询结果");
        ActivityNavigator.navigate(this,MzwWebViewActivity.class,bundle);
        // The keyword is recorded after navigation starts, so the chip appears when onResume runs
        // on return.
        SearchHistory.pushHistory("category_history", searchText);
    }
    private void  showHistory() {
        // Views are cleared first so that repeated onResume calls do not add the same chips twice.
        historyLayout.removeAllViews();
        List<String> historyList = SearchHistory.getHistory("category_history");
        for (final String item : historyList) {
            final TextView historyTv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_history_tv, null);
            historyTv.setText(item);
            historyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideKeyboard();
                    Logger.d("======>:"+historyTv.getText().toString());
                    // A chip tap repeats submitSearch's steps with the chip's text and never
                    // changes keywordInput.
                    String searchText = historyTv.getText().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString("url_key","https://app.brandsearch.example/index.html#/view/BrandSearchClassDetail?keyString="+searchText);
                    bundle.putString("title_key","商标类别查询结果");
                    ActivityNavigator.navigate(BrandCategorySearchActivity.this,MzwWebViewActivity.class,bundle);
                    SearchHistory.pushHistory("category_history", searchText);
                }
            });
            historyLayout.addView(historyTv);
        }
    }

    @Override
    protected void initData(final Bundle bundle) {
    }
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so the keyboard is hidden even when a history chip, not
        // the input, was tapped.
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }
}

/*
 * Keyword search screen for patents. The keyboard's search action opens PatentSearchResultActivity
 * with the trimmed text and records it in the "patent_history" search history. The history is
 * rebuilt as tappable chips on every resume, so searches made from this screen appear when the
 * user returns. Tapping a chip repeats that search and pushes it again, and the delete button
 * clears both the stored history and the chips.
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
import com.norrerex.app.activities.PatentSearchResultActivity;
import com.norrerex.app.servicelinks.SearchHistory;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.LogUtil;
import com.nex3z.flowlayout.FlowLayout;

public class PatentSearchFragment extends BaseFragment {
    private EditText searchEdit;
    private FlowLayout historyFlow;

    public static PatentSearchFragment newInstance() {
        return new PatentSearchFragment();
    }


    @Override
    protected void initView(View rootView) {
        searchEdit = rootView.findViewById(R.id.et_keyword);
        historyFlow = rootView.findViewById(R.id.flow);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String info = searchEdit.getText().toString().trim();
                    // Blank input still consumes the search action, so nothing is searched and the
                    // key is not handled further.
                    if (TextUtils.isEmpty(info)) {
                        return true;
                    }
                    doSearch();
                    return true;
                }
                // Other editor actions return false so the default handling applies.
                return false;
            }
        });
        View deleteBtn = rootView.findViewById(R.id.delete_iv);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored list and the chips shown, so the screen matches storage
                // without waiting for a resume.
                SearchHistory.clearHistory("patent_history");
                historyFlow.removeAllViews();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistory();
    }

    private void doSearch() {
        // Re-reads and trims the field rather than taking text from the caller; the keyboard is
        // hidden before the result screen opens.
        String info = searchEdit.getText().toString().trim();
        LogUtil.d("search =====>:" + info);
        hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", info);
        ActivityNavigator.open(getActivity(), PatentSearchResultActivity.class, bundle);
        SearchHistory.pushHistory("patent_history", info);
    }

    private void refreshHistory() {
        // Existing chips are removed first, otherwise each resume would append the whole history
        // again.
        historyFlow.removeAllViews();
        for (String item : SearchHistory.getHistory("patent_history")) {
            final TextView historyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_history_tv, null);
            historyView.setText(item);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's own text is used as the query, so a tap repeats exactly the
                    // stored entry.
                    String info = historyView.getText().toString().trim();
                    LogUtil.d("======>:" + info);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText", info);
                    ActivityNavigator.open(getActivity(), PatentSearchResultActivity.class, bundle);
                    SearchHistory.pushHistory("patent_history", info);
                }
            });
            historyFlow.addView(historyView);
        }
    }

    public void hideKeyboard() {
        // Needs the fragment to be attached and initView to have run, since it uses the activity
        // and the search field's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    public void showKeyboard() {
        // Returns early if called before initView has set the field.
        if (searchEdit == null) {
            return;
        }
        searchEdit.requestFocus();
        // The field is made focusable and focusable in touch mode before focus is requested again,
        // and only then is the keyboard asked to show for it.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEdit, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_patent_layout;
    }

}

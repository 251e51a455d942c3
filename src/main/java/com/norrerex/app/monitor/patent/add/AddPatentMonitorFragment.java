/*
 * Collects a patent search keyword and a search type, then opens AddPatentSearchActivity with
 * both. The type comes from a bottom-sheet list built from ConfigIndex.getPatentMonitorList(), and
 * when none has been picked it falls back to a default with res 0. The keyboard search action and
 * the add button both route through searchPatent, which checks the keyword and passes the type's
 * res value on as selectIndex.
 */
package com.norrerex.app.monitor.patent.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.AddPatentSearchActivity;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.KeyboardUtil;
import com.raldevan.base.app.listener.MultiClickListener;

import java.util.List;

public class AddPatentMonitorFragment extends BaseFragment {

    /**
     * Null until the user picks an option from the sheet; getSelectedTypeOrDefault covers that
     * case.
     */
    private ConfigBean selectedType;
    private final List<ConfigBean> optionList = ConfigIndex.getPatentMonitorList();
    private EditText editText;
    private TextView typeTv;

    @Override
    protected int getLayoutId() {
        GrowingAnalytics.getInstance().setFragmentPageName(this, "添加专利监测");
        return R.layout.fragment_add_patent_layout;
    }

    @Override
    protected void initView(View view) {
        typeTv = view.findViewById(R.id.search_type_tv);
        editText = view.findViewById(R.id.et_keyword);
        editText.requestFocus();
        editText.setOnEditorActionListener((v, i, keyEvent) -> searchAction(v, i, keyEvent));
        view.findViewById(R.id.search_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                new BottomSheetDialogFactory().showBrandSearchDialog(getActivity(), optionList, new BottomSheetDialogFactory.OnConfigSelectListener() {
                    @Override
                    public void onSure(ConfigBean config) {
                        // The keyword is cleared because it was typed for the previously selected
                        // type.
                        editText.setText("");
                        editText.requestFocus();
                        selectedType = config;
                        typeTv.setText(selectedType.getName());
                    }
                });
            }
        });
        view.findViewById(R.id.add_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String text = editText.getText().toString().trim();
                searchPatent(text);
            }
        });
    }

    /**
     * Only the search action is consumed; any other action returns false so the default handling
     * still runs. An empty keyword here gets a generic prompt and never reaches searchPatent.
     */
    private boolean searchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast("请输入关键词");
                return true;
            }
            searchPatent(text);
            return true;
        }
        return false;
    }

    private void searchPatent(String keyword) {
        // The res value, 0 to 3, picks a type-specific prompt; any other value shows no prompt but
        // still stops the search.
        int selectType = getSelectedTypeOrDefault().getRes();
        if (TextUtils.isEmpty(keyword)) {
            if (selectType == 0) {
                ToastUtil.showToast("请输入专利名称");
            } else if (selectType == 1) {
                ToastUtil.showToast("请输入专利申请号");
            } else if (selectType == 2) {
                ToastUtil.showToast("请输入专利申请人");
            } else if (selectType == 3) {
                ToastUtil.showToast("请输入专利发明人");
            }
            return;
        }
        // The keyboard is hidden before leaving for the result screen.
        KeyboardUtil.hideKeyboard(getActivity(), editText);
        Bundle bundle = new Bundle();
        // With no type picked this carries 0 from the default config.
        bundle.putInt("selectIndex", selectType);
        bundle.putString("searchText", keyword);
        ActivityNavigator.open(getActivity(), AddPatentSearchActivity.class, bundle);
    }

    /**
     * A new default with res 0 is built on each call, which matches the first prompt branch in
     * searchPatent.
     */
    private ConfigBean getSelectedTypeOrDefault() {
        if (selectedType != null) {
            return selectedType;
        }
        return new ConfigBean("专利名称", "0", 0);
    }
}

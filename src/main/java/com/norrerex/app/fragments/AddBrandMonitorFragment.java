/*
 * Offers three ways to start monitoring a trademark: by name, by registration number or by
 * applicant. Each button checks its own text field. When the field is not empty, the button opens
 * AddBrandSearchActivity with the typed text as searchText and an index saying which field it came
 * from.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerex.app.R;
import com.norrerex.app.activities.AddBrandSearchActivity;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.ToastUtil;

public class AddBrandMonitorFragment extends BaseFragment implements View.OnClickListener {
    private TextView addByNameButton;
    private EditText nameEditText;
    private TextView addByRegistrationButton;
    private EditText registrationNumEditText;
    private EditText applyNameEditText;
    private TextView addByApplicantButton;

    public static AddBrandMonitorFragment newInstance() {
        return new AddBrandMonitorFragment();
    }

    @Override
    protected void initView(View parentView) {
        nameEditText = parentView.findViewById(R.id.name_et);
        registrationNumEditText = parentView.findViewById(R.id.registration_num_et);
        applyNameEditText = parentView.findViewById(R.id.applyName_et);
        addByNameButton = parentView.findViewById(R.id.add_1);
        addByRegistrationButton = parentView.findViewById(R.id.add_2);
        addByApplicantButton = parentView.findViewById(R.id.add_3);
        // This fragment is the single listener for all three buttons; onClick tells them apart by
        // comparing the view to the stored fields.
        addByNameButton.setOnClickListener(this);
        addByRegistrationButton.setOnClickListener(this);
        addByApplicantButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The identity comparison works because the fields hold the exact views wired in initView,
        // which must run before any click.
        if (view == addByNameButton) {
            String searchText = nameEditText.getText().toString();
            // Only null or zero-length input is rejected; text made only of spaces passes.
            if (TextUtils.isEmpty(searchText)) {
                ToastUtil.show("请输入商标名称");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchText);
            // selectIndex is 0 here, 1 for the registration number and 2 for the applicant.
            bundle.putInt("selectIndex", 0);
            ActivityNavigator.start(getActivity(), AddBrandSearchActivity.class, bundle);
        } else if (view == addByRegistrationButton) {
            String regNum = registrationNumEditText.getText().toString();
            if (TextUtils.isEmpty(regNum)) {
                ToastUtil.show("请输入商标注册号");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", regNum);
            bundle.putInt("selectIndex", 1);
            ActivityNavigator.start(getActivity(), AddBrandSearchActivity.class, bundle);
        } else if (view == addByApplicantButton) {
            String applyName = applyNameEditText.getText().toString();
            if (TextUtils.isEmpty(applyName)) {
                ToastUtil.show("请输入商标申请人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", applyName);
            bundle.putInt("selectIndex", 2);
            ActivityNavigator.start(getActivity(), AddBrandSearchActivity.class, bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_brand_layout;
    }
}

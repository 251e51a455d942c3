/*
 * Turns one of four text inputs into a patent search request. Each input field is paired with a
 * clickable view, and this fragment is the click listener for all four. A click reads the paired
 * field and stops with a toast prompt if it is empty. Otherwise it starts AddPatentSearchActivity
 * with a bundle holding the typed text under "searchText" and the field's slot, 0 to 3, under
 * "selectIndex".
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerex.app.R;
import com.norrerex.app.activities.AddPatentSearchActivity;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.util.ActivityNavigator;

public class AddPatentMonitorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Input fields, read only at click time; each one pairs by position with the view on the next
     * line.
     */
    private EditText nameEdit, registrationNumEdit, applyNameEdit, inventorEdit;
    /**
     * Clickable views; onClick tells them apart by reference equality, so each must be the same
     * instance that was found in initView.
     */
    private TextView searchNameView, searchRegNumView, searchApplicantView, searchInventorView;

    public static AddPatentMonitorFragment newInstance() {
        return new AddPatentMonitorFragment();
    }

    @Override
    protected void initView(View view) {
        nameEdit = view.findViewById(R.id.name_et);
        registrationNumEdit = view.findViewById(R.id.registration_num_et);
        applyNameEdit = view.findViewById(R.id.applyName_et);
        inventorEdit = view.findViewById(R.id.fmr_et);

        searchNameView = view.findViewById(R.id.add_1);
        searchRegNumView = view.findViewById(R.id.add_2);
        searchApplicantView = view.findViewById(R.id.add_3);
        searchInventorView = view.findViewById(R.id.add_4);

        // One shared listener serves all four views, and onClick picks the branch by comparing the
        // clicked view against these fields.
        searchNameView.setOnClickListener(this);
        searchRegNumView.setOnClickListener(this);
        searchApplicantView.setOnClickListener(this);
        searchInventorView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_patent_layout;
    }

    @Override
    public void onClick(View v) {
        if (v == searchNameView) {
            String name = nameEdit.getText().toString();
            // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
            // passes and is sent as is.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入专利名称");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", name);
            // The receiver relies on this index to know which field was typed: 0 for this one,
            // then 1, 2 and 3 for the branches below in order.
            bundle.putInt("selectIndex", 0);
            ActivityNavigator.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        } else if (v == searchRegNumView) {
            String num = registrationNumEdit.getText().toString();
            if (TextUtils.isEmpty(num)) {
                ToastUtil.show("请输入专利申请号");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", num);
            bundle.putInt("selectIndex", 1);
            ActivityNavigator.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        } else if (v == searchApplicantView) {
            String name = applyNameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入专利申请人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", name);
            bundle.putInt("selectIndex", 2);
            ActivityNavigator.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        } else if (v == searchInventorView) {
            String name = inventorEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入专利发明人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", name);
            bundle.putInt("selectIndex", 3);
            ActivityNavigator.startActivity(getActivity(), AddPatentSearchActivity.class, bundle);
        }

    }
}

/*
 * Lets the member change their company name. On start the name field gets focus and the soft
 * keyboard is shown. Submitting sends a saveMemberInfo request with the name and stored member id
 * through MemberPresenter. When showMemberInfo receives the result, it stores the returned member
 * in the session, posts UserInfoChangedEvent on EventBus so other screens can refresh, and closes
 * the screen.
 */
package com.norrerex.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.MemberInfo;
import com.norrerex.app.presenter.MemberPresenter;
import com.norrerex.app.view2.MemberView;
import com.raldevan.base.app.model.UserInfoChangedEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑公司界面
 */
public class EditCompanyActivity extends MvpActivity implements View.OnClickListener, MemberView {

    private EditText nameEditText;
    private TextView submitTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_company_layout;
    }

    @Override
    public MvpPresenter createPresent() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nameEditText = findViewById(R.id.name_et);
        submitTextView = findViewById(R.id.account_login_tv);
        submitTextView.setOnClickListener(this);
        // Runs after nameEditText is assigned; it returns early if the field was not found.
        focusNameInput();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void getNetData() {
    }

    public MemberPresenter createPresenter() {
        return new MemberPresenter();
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Matches by view reference, not by id.
        if (submitTextView == v) {
            saveCompany();
        }
    }

    private void saveCompany() {
        String name = nameEditText.getText().toString();
        // Only an empty name is rejected; a name of spaces is still sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入正确的公司名称");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("member_company", name);
        params.put("Action", "saveMemberInfo");
        params.put("member_id", KvStore.getInstance().getString("member_id", ""));
        ((MemberPresenter) getPresent()).loadMemberInfo(this, params);
    }

    @Override
    public void showMemberInfo(MemberInfo bean) {
        // Saves the returned member before posting the event, so receivers can read the new data.
        UserSession.getInstance().saveUserInfo(bean.getMember());
        EventBus.getDefault().post(new UserInfoChangedEvent());
        finish();
    }

    @Override
    public void showMemberUpdate(MemberInfo bean) {
    }

    private void focusNameInput() {
        if (nameEditText == null) {
            return;
        }
        // The field must be focusable and focused before showSoftInput is called, or the keyboard
        // may not open.
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.requestFocus();
        InputMethodManager manager = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(nameEditText, 0);
    }
}

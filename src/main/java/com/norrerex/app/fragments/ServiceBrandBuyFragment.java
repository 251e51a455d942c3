/*
 * Collects a free-text trademark requirement and submits it. The sure button checks sign-in,
 * rejects empty text with a toast, and otherwise sends the text with the stored mobile through
 * LeavePhonePresenter.leavePhone. Signed-out users are sent to login instead, and getNetData loads
 * nothing.
 */
package com.norrerex.app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.presenter.LeavePhonePresenter;
import com.norrerex.app.view2.NoOpView;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;

public class ServiceBrandBuyFragment extends MvpFragment implements NoOpView {
    private EditText needEdit;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected void initView(View view) {
        this.needEdit = (EditText) view.findViewById(R.id.need_et);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sign-in is checked before the text, so a signed-out user goes to login even if
                // text was entered.
                if (UserSession.getInstance().isLogin()) {
                    String need = ServiceBrandBuyFragment.this.needEdit.getText().toString();
                    if (TextUtils.isEmpty(need)) {
                        ToastUtil.showToast("请输入您对商标的要求");
                        return;
                    } else {
                        ServiceBrandBuyFragment.this.submitNeed(need);
                        return;
                    }
                }
                LoginManager.getInstance().login(ServiceBrandBuyFragment.this.getActivity(), "2.00");
            }
        });
    }

    public LeavePhonePresenter newPresenter() {
        return new LeavePhonePresenter();
    }

    /**
     * The mobile is read from KvStore under member_mobile, with an empty string if none is stored;
     * the other fields are fixed values sent with every request.
     */
    private void submitNeed(String need) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Action", "leavePhone");
        hashMap.put("visit_type", "7");
        hashMap.put("mobile", KvStore.getInstance().getString("member_mobile", ""));
        hashMap.put("info_type", "1.00");
        hashMap.put("need", need);
        ((LeavePhonePresenter) getPresent()).leavePhone(getActivity(), hashMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_buy_brand_layout;
    }

    @Override
    public void getNetData() {
    }
}

/*
 * Shows one monitored trademark's details and its risk-change timeline. initData reads the
 * MonitorBrand passed under "data_key", fills the header and wires the detail and report buttons;
 * getNetData asks BrandRiskPresenter for the risk history, which comes back through showBrandRisk
 * and is drawn by setData into flow_path_layout. Each of these paths checks monitorBrand first, so
 * a missing extra leaves the screen unbound and sends no request. The report button submits a
 * callback request with the user's phone when logged in, otherwise it opens login.
 */
package com.norrerex.app.monitor.brand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.BrandDetailActivity;
import com.norrerex.app.bean.BrandRiskResult;
import com.norrerex.app.bean.MonitorBrand;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class BrandRiskDetailActivity extends MvpActivity implements View.OnClickListener, BrandRiskView {
    /**
     * Container that setData empties and refills with one inflated row per risk message.
     */
    private LinearLayout infoLayout;
    /**
     * Set only from the launching intent; stays null when the extra is absent.
     */
    private MonitorBrand monitorBrand;

    @Override
    public MvpPresenter createPresent() {
        // The presenter is later cast back to BrandRiskPresenter, so newPresenter must keep
        // returning one.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // The page name is registered while the layout id is requested, so analytics knows the
        // page before the view exists.
        GrowingAnalytics.getInstance().setActivityPageName(this, "商标风险动态详情页");
        return R.layout.activity_brand_risk_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        infoLayout = this.findViewById(R.id.flow_path_layout);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            monitorBrand = (MonitorBrand) extras.getSerializable("data_key");
        }
        // Returning here skips binding the header and both click listeners, leaving the buttons
        // inert.
        if (monitorBrand == null) {
            return;
        }

        TextView nameText = this.findViewById(R.id.trademarkName);
        TextView typeText = this.findViewById(R.id.intClass);
        TextView numText = this.findViewById(R.id.registrationNum);
        nameText.setText(monitorBrand.getTmName());

        typeText.setText(monitorBrand.getIntClass());
        numText.setText("注册号:" + monitorBrand.getRegNum());

        ImageView imageView = this.findViewById(R.id.brand_logo);
        ImageLoaderHolder.getInstance().displayRoundedImage(this, monitorBrand.getImgUrl(), R.drawable.img_default_trademark, imageView, AppUtils.getCornerRadius(3, this));

        findViewById(R.id.detail_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (monitorBrand == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The detail screen gets the trademark's tid, whereas loadRiskDetail sends getId()
                // as the "tid" request parameter.
                bundle.putString("key_id", monitorBrand.getTid());
                ActivityNavigator.startActivity(BrandRiskDetailActivity.this, BrandDetailActivity.class, bundle);
            }
        });

        findViewById(R.id.report_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (monitorBrand == null) {
                    return;
                }
                if (UserSession.getInstance().isLogin()) {
                    // The remark embeds the trademark name and registration number so the request
                    // identifies which mark it concerns.
                    submitLeavePhone("优选知产APP客户咨询法律案件商标业务," + "商标名:" + monitorBrand.getTmName() + "，注册号:" + monitorBrand.getRegNum());
                } else {
                    LoginManager.getInstance().login(BrandRiskDetailActivity.this, "2.00");
                }
            }
        });

    }

    @Override
    public void showBrandRisk(BrandRiskResult result) {
        TextView addMonitorTime = this.findViewById(R.id.addMonitorTime);
        // trimOrDefault keeps the label readable when the add time is missing.
        addMonitorTime.setText("添加时间：" + CommonUtils.trimOrDefault(result.getAddMonitorTime()));
        setData(result.getMzkTmMonitorDynamicMsgs());
    }

    public void setData(List<BrandRiskResult.MzkTmMonitorDynamicMsgsBean> list) {
        // Old rows are removed first, so each result replaces the timeline instead of appending to
        // it.
        infoLayout.removeAllViews();
        // A null or empty list yields one placeholder row instead of an empty container.
        if (list == null || list.isEmpty()) {
            final View flowPathItem = LayoutInflater.from(this).inflate(R.layout.empty_risk_layout, null);
            TextView info1Tv = flowPathItem.findViewById(R.id.tips1_tv);
            info1Tv.setText("暂时没有新的风险动态");
            infoLayout.addView(flowPathItem);
        } else {
            for (int i = 0; i < list.size(); i++) {
                final View flowPathItem = LayoutInflater.from(this).inflate(R.layout.item_flow_risk_layout, null);
                TextView timeText = flowPathItem.findViewById(R.id.time);
                TextView title = flowPathItem.findViewById(R.id.content);
                TextView line = flowPathItem.findViewById(R.id.line);

                TextView line0 = flowPathItem.findViewById(R.id.line0);
                // Only the first row's upper connector is painted white; every later row uses the
                // app color, so with three messages rows 1 and 2 show a colored top line.
                if (i == 0) {
                    line0.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    line0.setBackgroundColor(getResources().getColor(R.color.app_color_09DFA1));
                }

                timeText.setText(list.get(i).getCreatedTime());
                title.setText(list.get(i).getMsg());
                // Only the last row hides its lower connector, using INVISIBLE so the row keeps
                // its layout space.
                if (i == list.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(line, View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(line, View.VISIBLE);
                }
                infoLayout.addView(flowPathItem);
            }
        }

    }

    @Override
    public void getNetData() {

        loadRiskDetail();
    }

    private void loadRiskDetail() {
        if (monitorBrand == null) {
            return;
        }
        HashMap<String, String> apiParams = new HashMap<>();
        apiParams.put("tid", monitorBrand.getId());
        String loginToken = UserSession.getInstance().getMemberId();
        // userId is added only for a non-empty member id, so logged-out requests carry just the
        // tid.
        if (!TextUtils.isEmpty(loginToken)) {
            apiParams.put("userId", loginToken);
        }
        ((BrandRiskPresenter) getPresent()).loadBrandRisk(this, apiParams);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    public BrandRiskPresenter newPresenter() {
        return new BrandRiskPresenter();
    }

    /**
     * Called only from the report button after the login check, so the phone comes from the
     * current session.
     */
    public void submitLeavePhone(String remark) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        String needsGlod = UserSession.getInstance().getPhone();
        params.put("mobile", needsGlod);
        params.put("info_type", "6.02");
        params.put("need", remark);
        ((BrandRiskPresenter) getPresent()).leavePhone(this, params);
        // After the request is handed to the presenter, the same phone is set as the analytics
        // user id and an event is tracked under this page's name.
        GrowingAnalytics.getInstance().setUserId(needsGlod);
        GrowingAnalytics.getInstance().trackYearEvent("商标风险动态详情页");

    }

}

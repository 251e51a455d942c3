/*
 * Binds a fixed set of TextViews from the layout and fills each one with a Chinese label followed
 * by the matching PatentBaseInfo field, passed through CommonUtils.trimOrDefault. setData keeps
 * the info in a field and writes to the views only once they are bound. initView ends by calling
 * setData with that kept value, so the views are filled whichever of the two runs first.
 * setEmptyView swaps the scrolling content for an empty view showing a tip.
 */
package com.nortara.patent.query.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.CommonUtils;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentBaseInfo;

/**
 * Tab that shows a patent's bibliographic fields as labelled lines. Views are bound in initView,
 * so setEmptyView must only be called after the fragment's view has been created; data that
 * setData gets before then is shown when the view is built.
 */
public class PatentBaseFragment extends BaseFragment {
    private NestedScrollView nestedScrollView;
    private View empty_view;
    private TextView tips1_tv;

    private TextView title,    applicationNumber,        applicationDate,   documentNumber,         documentDate, applicant,
            inventor,        firstApplicant,       firstInventor, assignee,
            currentAssignee, mainIpc,  loc, fullPriorityNumber,priorityNumber,  county;
    private TextView agent, agency;
   private TextView summary;
    /**
     * Last non-null info handed to setData. initView replays it, so data that arrives before the
     * view exists is not lost.
     */
    private PatentBaseInfo data;

    public static PatentBaseFragment newInstance(){
        return new PatentBaseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_base_layout;
    }

    @Override
    protected void initView(View v) {

        title = v.findViewById(R.id.title);
        applicationNumber = v.findViewById(R.id.applicationNumber);
        applicationDate = v.findViewById(R.id.applicationDate);

        documentNumber = v.findViewById(R.id.documentNumber);
        documentDate = v.findViewById(R.id.documentDate);
        applicant = v.findViewById(R.id.applicant);

        inventor = v.findViewById(R.id.inventor);
        firstApplicant = v.findViewById(R.id.firstApplicant);
        firstInventor = v.findViewById(R.id.firstInventor);

        assignee = v.findViewById(R.id.assignee);
        currentAssignee = v.findViewById(R.id.currentAssignee);
        mainIpc = v.findViewById(R.id.mainIpc);

        loc = v.findViewById(R.id.loc);
        fullPriorityNumber = v.findViewById(R.id.fullPriorityNumber);
        priorityNumber = v.findViewById(R.id.priorityNumber);

        county = v.findViewById(R.id.county);
        agent = v.findViewById(R.id.agent);
        agency = v.findViewById(R.id.agency);

        summary = v.findViewById(R.id.summary);
        empty_view = v.findViewById(R.id.empty_view);

        tips1_tv = v.findViewById(R.id.tips1_tv);
        nestedScrollView = v.findViewById(R.id.nestedScrollView);
        // Replays any info that arrived before the view was built. If none arrived, data is still
        // null and setData returns at once.
        setData(data);
    }

    public void setData(PatentBaseInfo data) {
        // A null argument leaves both the kept info and the text already on screen unchanged.
        if (data == null) { return; }
        this.data = data;
        if (title == null) { return; } // the pager builds this page's view with its first layout
        title.setText("专利名称："+CommonUtils.trimOrDefault(data.getTitle()));
        applicationNumber.setText("申请号："+CommonUtils.trimOrDefault(data.getApplicationNumber()));

        applicationDate.setText("申请日："+CommonUtils.trimOrDefault(data.getApplicationDate()));
        documentNumber.setText("公开（公告）号："+CommonUtils.trimOrDefault( data.getDocumentNumber()));

        documentDate.setText("公开（公告）日："+CommonUtils.trimOrDefault( data.getDocumentDate()));
        applicant.setText("申请人："+CommonUtils.trimOrDefault(data.getApplicant()));

        inventor.setText("发明人："+CommonUtils.trimOrDefault(  data.getInventor()));
        firstApplicant.setText("第一申请人："+CommonUtils.trimOrDefault(data.getFirstApplicant()));

        firstInventor.setText("第一发明人："+CommonUtils.trimOrDefault( data.getFirstInventor()));
        assignee.setText("专利权人："+CommonUtils.trimOrDefault( data.getAssignee()));

        currentAssignee.setText("当前专利权人："+CommonUtils.trimOrDefault(data.getCurrentAssignee()));
        mainIpc.setText("主分类号："+CommonUtils.trimOrDefault(data.getMainIpc()));
        // TextUtils.equals accepts null, so a null type goes through this check and simply leaves
        // loc as it is. Only an exact match of the type string hides the line.
        if (TextUtils.equals("外观设计",data.getType())){
            loc.setVisibility(View.GONE);
        }
        // The text is set even when the line was just hidden. Setting text does not change
        // visibility.
        loc.setText("IPC分类号："+CommonUtils.trimOrDefault( data.getLoc()));

        fullPriorityNumber.setText("优先权："+CommonUtils.trimOrDefault(data.getFullPriorityNumber()));
        priorityNumber.setText("优先权号："+CommonUtils.trimOrDefault(  data.getPriorityNumber()));

        county.setText("申报国家："+CommonUtils.trimOrDefault(data.getCountry()));
        agent.setText("代理人："+CommonUtils.trimOrDefault(data.getAgent()));
        agency.setText("专利代理机构："+CommonUtils.trimOrDefault(data.getAgency()));
        // The summary is the one field shown without a label prefix, so the view holds only the
        // trimmed text.
        summary.setText(CommonUtils.trimOrDefault(data.getSummary()));
    }

    /**
     * Hides the whole scroll container, so every labelled line disappears together. A later
     * setData only sets text and visibility on those lines inside the container; it does not make
     * the container visible again.
     */
    public void setEmptyView(String tips){
        empty_view.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
        tips1_tv.setText(tips);
    }
}

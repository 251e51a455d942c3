/*
 * Renders a patent detail screen as a RecyclerView in which each PatentDetail entry is one
 * section. The entry's getViewType value, 0 to 7, picks the layout and holder: basic info, notice
 * remark, claims, legal status path, drawings, annual fee, agency or related patents.
 * setPatentDetails installs the list and refreshes it. getItemViewType and onBindViewHolder then
 * read the same entry by position, and onBindViewHolder casts the holder to the class that
 * onCreateViewHolder built for that type. Several sections hand the whole entry to custom layouts
 * that do their own binding.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.PatentDetail;
import com.norrerex.app.component.AnnualFeeLayout;
import com.norrerex.app.component.PatentDrawingsLayout;
import com.norrerex.app.component.PatentLawPathLayout;
import com.norrerex.app.component.PowerRequirementsLayout;
import com.norrerex.app.component.RelevantLayout;
import com.norrerex.app.servicelinks.NameListFormatter;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.CommonUtils;

import java.util.List;

/**
 * Each holder class is paired with exactly one view type. The casts in onBindViewHolder depend on
 * that pairing matching the switch in onCreateViewHolder.
 */
public class PatentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Must be an Activity, because section 0 casts it for the image loader; it is also used for dp
     * conversion.
     */
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Stays null until setPatentDetails runs. Meanwhile getItemCount reports 0, so nothing is
     * bound from it.
     */
    private List<PatentDetail> patentDetails;

    public PatentItemAdapter(Context mContext){
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the returned holder's
     * view itself. The switch covers types 0 through 7.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case 0:
                view = mLayoutInflater.inflate(R.layout.item_patent_contain_introduction,parent,false);
                return new ItemAdapterViewHolder0(view);
            case 1:
                view = mLayoutInflater.inflate(R.layout.item_patent_introduce,parent,false);
                return new ItemAdapterViewHolder1(view);
            case 2:
                view = mLayoutInflater.inflate(R.layout.item_patent_quanli_need,parent,false);
                return new ItemAdapterViewHolder2(view);
            case 3:
                view = mLayoutInflater.inflate(R.layout.item_patent_law_path_layout,parent,false);
                return new ItemAdapterViewHolder3(view);
            case 4:
                view = mLayoutInflater.inflate(R.layout.item_patent_drawings_layout,parent,false);
                return new ItemAdapterViewHolder4(view);
            case 5:
                view = mLayoutInflater.inflate(R.layout.item_contain_annual_fee,parent,false);
                return new ItemAdapterViewHolder5(view);
            case 6:
                view = mLayoutInflater.inflate(R.layout.item_patent_agent,parent,false);
                return new ItemAdapterViewHolder6(view);
            case 7:
                view = mLayoutInflater.inflate(R.layout.item_patent_relevant,parent,false);
                return new ItemAdapterViewHolder7(view);
        }
        return null;
    }

    /**
     * Reads the entry and its view type for the same position, then fills only that section's
     * holder fields.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        PatentDetail detail = patentDetails.get(position);
        switch (viewType){
            case 0:
                //专利数据
                PatentDetail.BaseBean baseBean = detail.getBase();
                //专利 logo 图片
                ImageLoaderHolder.getInstance().displayRoundedImage(
                        (Activity) mContext,
                        detail.getFirstPicture(),
                        R.drawable.img_default_patent,
                        ((ItemAdapterViewHolder0) holder).logoImage,
                        AppUtils.dpToPx(3,mContext));
                //标题和状态
                if (baseBean != null) {
                    ((ItemAdapterViewHolder0) holder).ptName.setText(baseBean.getPtName());
                    ((ItemAdapterViewHolder0) holder).regNum.setText("申请号："+baseBean.getRegNum());
                    // With a case status object, the label reads main status and case status
                    // joined by a hyphen, e.g. "A" and "B" give "A-B". Without one, the label is
                    // given the gray text color and background instead.
                    PatentDetail.BaseBean.CaseStatusObjBean caseStatusObj = baseBean.getCaseStatusObj();
                    if (caseStatusObj != null) {
                        ((ItemAdapterViewHolder0) holder).mainStatus.setText(CommonUtils.trimOrDefault(caseStatusObj.getMainStatus()+"-"+caseStatusObj.getCaseStatus()));
                    } else {
                        ((ItemAdapterViewHolder0) holder).mainStatus.setTextColor(Color.parseColor("#999999"));
                        ((ItemAdapterViewHolder0) holder).mainStatus.setBackgroundResource(R.drawable.home_rect_round_gray_bg);
                    }

                    ((ItemAdapterViewHolder0) holder).ptType.setText("专利类型："+CommonUtils.trimOrDefault(baseBean.getTypeStr()));
                    ((ItemAdapterViewHolder0) holder).baseRegNum.setText("申请号："+CommonUtils.trimOrDefault(baseBean.getRegNum()));
                    ((ItemAdapterViewHolder0) holder).baseRegDate.setText("申请日："+CommonUtils.trimOrDefault(baseBean.getRegDate()));
                    // The classification line shows the main value of the class object, or "--"
                    // when that object is missing.
                    PatentDetail.BaseBean.MainIntClassObjBean mainIntClassObj = baseBean.getMainIntClassObj();
                    if (mainIntClassObj != null) {
                        ((ItemAdapterViewHolder0) holder).ipcClass.setText("分类号："+ CommonUtils.trimOrDefault(mainIntClassObj.getMain()));
                    } else {
                        ((ItemAdapterViewHolder0) holder).ipcClass.setText("分类号："+ "--");
                    }

                }
                //设置基础信息值
                List<PatentDetail.InventorBean> inventor = detail.getInventor();
                ((ItemAdapterViewHolder0) holder).inventorName.setText("发明人："+ NameListFormatter.formatInventors(inventor));
                ((ItemAdapterViewHolder0) holder).noticeNum.setText("公告号："+CommonUtils.trimOrDefault(detail.getPubNum()));
                ((ItemAdapterViewHolder0) holder).noticePubDate.setText("公告日："+CommonUtils.trimOrDefault(detail.getPubDate()));
                // The applicant line is written only when at least one applicant exists.
                // NameListFormatter joins the names, as it does for the inventors above.
                List<PatentDetail.ApplicantBean> applicantBeans = detail.getApplicant();
                //处理多个申请人
                if (applicantBeans != null && !applicantBeans.isEmpty()) {
                    ((ItemAdapterViewHolder0) holder).applyName.setText("申请人："+NameListFormatter.formatApplicants(applicantBeans));
                }
                break;
            case 1:
                //设置专利状态备注说明
                ((ItemAdapterViewHolder1) holder).noticeRemark.setText(CommonUtils.trimOrDefault(detail.getRemark()));
                break;
            case 2:
                //设置权利要求
                ((ItemAdapterViewHolder2) holder).powerRequirementsLayout.setData(detail);
                break;
            case 3:

                //设置法律状态
                List<PatentDetail.LawStatusBeansX> lawStatus = detail.getLawStatus();
                // Both branches build the same status text from the base's case status. They
                // differ only in what the path layout receives: null when there are no law status
                // entries, the list otherwise.
                if (lawStatus == null || lawStatus.isEmpty()) {
                    TextView currentLawStatus = ((ItemAdapterViewHolder3) holder).currentLawStatus;
                    // As in section 0, a detail without base is tolerated here and shows the
                    // default status.
                    PatentDetail.BaseBean baseBeans = detail.getBase();
                    PatentDetail.BaseBean.CaseStatusObjBean caseStatusObj = baseBeans == null ? null : baseBeans.getCaseStatusObj();
                    if (caseStatusObj != null) {
                        currentLawStatus.setText("法律状态：" + caseStatusObj.getMainStatus() + "-" + caseStatusObj.getCaseStatus());
                    } else {
                        currentLawStatus.setText("法律状态：--");
                    }
                    //设置法律状态进度条
                    ((ItemAdapterViewHolder3) holder).lawPathLayout.setData(null);
                } else {
                    PatentDetail.BaseBean baseBeans = detail.getBase();
                    PatentDetail.BaseBean.CaseStatusObjBean caseStatusObj = baseBeans == null ? null : baseBeans.getCaseStatusObj();
                    if (caseStatusObj != null) {
                        ((ItemAdapterViewHolder3) holder).currentLawStatus.setText("法律状态：" + caseStatusObj.getMainStatus() + "-" + caseStatusObj.getCaseStatus());
                    } else {
                        ((ItemAdapterViewHolder3) holder).currentLawStatus.setText("法律状态：--");
                    }
                    ((ItemAdapterViewHolder3) holder).lawPathLayout.setData(detail.getLawStatus());
                }
                break;
            // The count is added inside its own parentheses before the label is joined, so numeric
            // counts are summed: 3 instruction images and 2 remark images give "附图（5)".
            case 4:
                //设置附图
                ((ItemAdapterViewHolder4) holder).drawingsNumText.setText("附图（"+((detail.getInstructionsImgNum())+detail.getRemarkImgNum()) +")");
                ((ItemAdapterViewHolder4) holder).drawingsLayout.setData(detail);
                break;
            case 5:
                //设置年费
                ((ItemAdapterViewHolder5) holder).annualFeeLayout.setData(detail);
                break;
            case 6:
                //设置代理机构
                PatentDetail.BaseBean base = detail.getBase();
                // Joins agent and agency with a semicolon after each is trimmed or defaulted, e.g.
                // "X" and "Y" give "X;Y"; a missing base shows "--".
                if (base != null) {
                    String agent = CommonUtils.trimOrDefault(base.getAgent());
                    String agency = CommonUtils.trimOrDefault(base.getAgency());
                    ((ItemAdapterViewHolder6) holder).agencyText.setText(agent + ";" + agency);
                } else  {
                    //没有专利代理机构，显示--
                    ((ItemAdapterViewHolder6) holder).agencyText.setText("--");
                }

                // The tip appears only when the entry has no related patents. Visibility is set on
                // both paths because holders are recycled, and VdsAgent is told of each change.
                if (detail.getRelevantPatent() == null) {
                    ((ItemAdapterViewHolder6) holder).tips1_tv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((ItemAdapterViewHolder6) holder).tips1_tv, View.VISIBLE);
                } else {
                    ((ItemAdapterViewHolder6) holder).tips1_tv.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((ItemAdapterViewHolder6) holder).tips1_tv, View.GONE);
                }

                break;
            case 7:
                //设置相关专利
                ((ItemAdapterViewHolder7) holder).relevantLayout.setData(detail);
                break;
        }
    }

    /**
     * The type comes from the data, so each entry decides its own section layout.
     */
    @Override
    public int getItemViewType(int position) {
        return patentDetails.get(position).getViewType();
    }

    /**
     * A null list counts as empty, which keeps the RecyclerView from binding before data arrives.
     */
    @Override
    public int getItemCount() {
        return patentDetails == null ? 0 : patentDetails.size();
    }

    /**
     * Keeps the caller's list object itself and rebinds every section. Later edits to that list
     * appear only after another notify.
     */
    public void setPatentDetails(List<PatentDetail> beans){
        this.patentDetails = beans;
        notifyDataSetChanged();
    }

    //专利基础信息
    public static class ItemAdapterViewHolder0 extends RecyclerView.ViewHolder{
        public ImageView logoImage;
        public TextView ptName;
        public TextView regNum;
        public TextView mainStatus;
        public TextView patentValue;
        public TextView ptType;
        public TextView baseRegNum;
        public TextView baseRegDate;
        public TextView inventorName;
        public TextView noticeNum;
        public TextView noticePubDate;
        public TextView applyName;
        public TextView ipcClass;


        /**
         * Looks up every view once so later binds reuse the references. An id missing from the
         * inflated layout leaves its field null.
         */
        public ItemAdapterViewHolder0(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.patent_logo);
            ptName = itemView.findViewById(R.id.pt_name);
            patentValue = itemView.findViewById(R.id.patentValue);
            ptType = itemView.findViewById(R.id.pt_type);
            regNum = itemView.findViewById(R.id.reg_num);
            mainStatus = itemView.findViewById(R.id.main_status);
            baseRegNum = itemView.findViewById(R.id.base_reg_num);
            baseRegDate = itemView.findViewById(R.id.base_reg_date);
            inventorName = itemView.findViewById(R.id.base_inventor_name);
            noticeNum = itemView.findViewById(R.id.base_notice_num);
            noticePubDate = itemView.findViewById(R.id.base_notice_pub_date);
            ipcClass = itemView.findViewById(R.id.base_ipc_int_class);
            applyName = itemView.findViewById(R.id.base_apply_name);
        }
    }

    //专利公告状态
    public static class ItemAdapterViewHolder1 extends RecyclerView.ViewHolder{

        public TextView noticeRemark;

        /**
         * Holds the remark text bound in section 1 from item_patent_introduce.
         */
        public ItemAdapterViewHolder1(@NonNull View itemView) {
            super(itemView);
            noticeRemark = itemView.findViewById(R.id.notice_remark);
        }
    }

    //专利权利要求书
    public static class ItemAdapterViewHolder2 extends RecyclerView.ViewHolder{

        /**
         * Private, yet onBindViewHolder can read it because the holder is nested inside the
         * adapter class.
         */
        private PowerRequirementsLayout powerRequirementsLayout;

        public ItemAdapterViewHolder2(@NonNull View itemView) {
            super(itemView);
            powerRequirementsLayout = itemView.findViewById(R.id.powerRequirements);
        }
    }

    //专利法律状态
    public static class ItemAdapterViewHolder3 extends RecyclerView.ViewHolder{

        public PatentLawPathLayout lawPathLayout;
        public TextView currentLawStatus;

        /**
         * Holds the law path layout and the current status line that section 3 fills.
         */
        public ItemAdapterViewHolder3(@NonNull View itemView) {
            super(itemView);
            lawPathLayout = itemView.findViewById(R.id.PatentLawPathLayout);
            currentLawStatus = itemView.findViewById(R.id.current_law_statues);
        }
    }

    //专利附图
    public static class ItemAdapterViewHolder4 extends RecyclerView.ViewHolder{

        /**
         * Private like the claims holder's field; the enclosing adapter writes the count text and
         * hands the entry to the drawings layout.
         */
        private PatentDrawingsLayout drawingsLayout;
        private TextView drawingsNumText;

        public ItemAdapterViewHolder4(@NonNull View itemView) {
            super(itemView);
            drawingsLayout = itemView.findViewById(R.id.patentDrawingsLayout);
            drawingsNumText = itemView.findViewById(R.id.numTv);
        }
    }

    //年费
    public static class ItemAdapterViewHolder5 extends RecyclerView.ViewHolder{

        public AnnualFeeLayout annualFeeLayout;

        /**
         * Section 5 passes the whole entry to this layout, which does its own fee binding.
         */
        public ItemAdapterViewHolder5(@NonNull View itemView) {
            super(itemView);
            annualFeeLayout = itemView.findViewById(R.id.annualFeeLayout);
        }
    }

    //代理机构
    public static class ItemAdapterViewHolder6 extends RecyclerView.ViewHolder{

        public TextView agencyText;
        public TextView tips1_tv;

        /**
         * Holds the agency text and the tip that section 6 shows when no related patents exist.
         */
        public ItemAdapterViewHolder6(@NonNull View itemView) {
            super(itemView);
            agencyText = itemView.findViewById(R.id.agency);
            tips1_tv = itemView.findViewById(R.id.tips1_tv);
        }
    }

    //相关专利
    public static class ItemAdapterViewHolder7 extends RecyclerView.ViewHolder{

        private RelevantLayout relevantLayout;

        /**
         * Section 7 passes the whole entry to this layout for the related-patent list.
         */
        public ItemAdapterViewHolder7(@NonNull View itemView) {
            super(itemView);
            relevantLayout = itemView.findViewById(R.id.RelevantLayout);
        }
    }



}

/*
 * Supplies the fixed option lists and service entries used by the patent query code. Each list
 * method builds a new ArrayList of PatentConfigBean label/value pairs on every call, so a caller
 * can change one list's selection state without affecting later calls. getPatentService turns a
 * service name into a filled PatentService. getServiceList removes the entry whose title is
 * "申请同类专利", one of the names that getPatentService accepts.
 */
package com.nortara.patent.query.config;

import android.text.TextUtils;

import com.nortara.patent.query.data.PatentService;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so no call depends on an earlier one.
 */
public class PatentConfigIndex {

    //专利搜索类型
    public static List<PatentConfigBean> getPatentSearchTypeList() {
        // The first entry is the only one marked selected, so a fresh list starts with the
        // combined name-and-abstract search type chosen.
        List<PatentConfigBean> list = new ArrayList<>();
        PatentConfigBean data1 = new PatentConfigBean("名称摘要", "ta");
        data1.setSelect(true);
        list.add(data1);
        list.add(new PatentConfigBean("名称", "title"));
        list.add(new PatentConfigBean("摘要", "summary"));
        list.add(new PatentConfigBean("权利要求", "claims"));
        list.add(new PatentConfigBean("名称/摘要/权利要求", "tac"));
        list.add(new PatentConfigBean("说明书", "description"));
        list.add(new PatentConfigBean("申请号", "applicationNumber"));
        list.add(new PatentConfigBean("公开（公告)号", "documentNumber"));
        list.add(new PatentConfigBean("申请人", "applicant"));
        list.add(new PatentConfigBean("发明（设计）人", "inventor"));
        return list;
    }

    //法律状态2
    public static List<PatentConfigBean> getLowStatues() {
        // Entries are built with the label-only constructor, so no separate value is passed here.
        List<PatentConfigBean> list = new ArrayList<>();
        list.add(new PatentConfigBean("有效"));
        list.add(new PatentConfigBean("审中"));
        list.add(new PatentConfigBean("无效"));
        return list;
    }

    //专利类型
    public static List<PatentConfigBean> getPatentTypeList() {
        List<PatentConfigBean> list = new ArrayList<>();
        // The select-all entry has the value "all", and every other entry uses its label text as
        // its value.
        list.add(new PatentConfigBean("全选", "all"));
        list.add(new PatentConfigBean("发明公开", "发明公开"));
        list.add(new PatentConfigBean("发明授权", "发明授权"));
        list.add(new PatentConfigBean("实用新型", "实用新型"));
        list.add(new PatentConfigBean("外观设计", "外观设计"));
        return list;
    }

    //法律状态
    public static List<PatentConfigBean> getLegalStatusList(){
        List<PatentConfigBean> list = new ArrayList<>();
        // Unlike in getPatentTypeList, the select-all entry here uses the label-only constructor
        // and is given no "all" value.
        list.add(new PatentConfigBean("全选"));
        list.add(new PatentConfigBean("有效专利", "有效专利"));
        list.add(new PatentConfigBean("失效专利", "失效专利"));
        list.add(new PatentConfigBean("实质审查", "实质审查"));
        list.add(new PatentConfigBean("无效专利", "无效专利"));
        list.add(new PatentConfigBean("公开", "公开"));
        return list;
    }

    //申请日期
    public static List<PatentConfigBean> getApplicationYearList() {
        List<PatentConfigBean> list = new ArrayList<>();
        list.add(new PatentConfigBean("全选", "all"));
        // Adds twenty year entries after the select-all entry, counting down. j = 0 gives the
        // start year itself and j = 19 gives the start year minus 19, so the newest year comes
        // first and the oldest last. Each entry uses the same year text as label and value.
        for (int j = 0; j < 20; j++) {
            int year = 2022 - j;
            list.add(new PatentConfigBean(year + "", year + ""));
        }
        return list;
    }

    //过滤掉“申请同类专利”
    public static List<PatentService> getServiceList(List<PatentService> datas) {
        List<PatentService> list = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (datas == null) {
            return list;
        }
        for (PatentService service : datas) {
            // TextUtils.equals returns false for a null title, so a service with no title is kept.
            if (TextUtils.equals(service.getTitle(), "申请同类专利")) {
                continue;
            }
            // Services that are kept stay in their input order.
            list.add(service);
        }
        return list;
    }

    /**
     * Builds a new PatentService for a known service name, setting its title to that name along
     * with a description and an infoType code. A null or empty name, or any name not listed in the
     * switch, gives null. Several names share the code "6.01", so infoType alone does not show
     * which service was chosen.
     */
    public static PatentService getPatentService(String infoType) {
        if (TextUtils.isEmpty(infoType)) {
            return null;
        }
        PatentService patentService = new PatentService();
        switch (infoType) {
            case "专利侵权分析":
                patentService.setTitle("专利侵权分析");
                patentService.setDesc("比对产品及目标专利，降低专利侵权风险");
                patentService.setInfoType("6.01");
                break;
            case "专利审查意见答复":
                patentService.setTitle("专利审查意见答复");
                patentService.setDesc("针对专利初审时的问题，答复官方意见，满足授权条件");
                patentService.setInfoType("14.04");
                break;
            case "专利驳回复审":
                patentService.setTitle("专利驳回复审");
                patentService.setDesc("针对专利申请被驳回，为您提供专利复审等业务办理");
                patentService.setInfoType("14.03");
                break;
            // getServiceList removes this entry by its title.
            case "申请同类专利":
                patentService.setTitle("申请同类专利");
                patentService.setDesc("专家量身定制，匹配您对专利的精准需求");
                patentService.setInfoType("4.00");
                break;
            case "委托购买":
                patentService.setTitle("委托购买");
                patentService.setDesc("现成专利，即买即用！");
                patentService.setInfoType("5.00");
                break;
            case "专利布局规划":
                patentService.setTitle("专利布局规划");
                patentService.setDesc("搭建核心专利组合，构建技术壁垒，提升企业价值");
                patentService.setInfoType("6.01");
                break;
            case "代缴年费":
                patentService.setTitle("代缴年费");
                patentService.setDesc("年费/官费等费用代缴，专利状态监控");
                patentService.setInfoType("14.01");
                break;
            case "无效证据检索":
                patentService.setTitle("无效证据检索");
                patentService.setDesc("针对侵权诉讼，全球寻无效证据进行抗辩");
                patentService.setInfoType("6.01");
                break;
            case "竞争对手监测":
                patentService.setTitle("竞争对手监测");
                patentService.setDesc("收集随手专利情报，分析对手战略意图");
                patentService.setInfoType("6.01");
                break;
            case "专利转让变更":
                patentService.setTitle("专利转让变更");
                patentService.setDesc("专利转让/变更业务，支持各类文件申请");
                patentService.setInfoType("14.06");
                break;
            case "专利授权分析":
                patentService.setTitle("专利授权分析");
                patentService.setDesc("综合评估授权通过率，为您提供决策依据");
                patentService.setInfoType("6.01");
                break;
            default:
                // For an unknown name the new object is dropped, so the caller gets null rather
                // than an empty service.
                patentService = null;
        }
        return patentService;
    }

}

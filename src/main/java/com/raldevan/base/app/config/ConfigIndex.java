/*
 * Builds the fixed option lists for the trademark and patent search, sort, monitoring and
 * near-match filters, plus a detail-field list, a status list and grouped consultant cards. Each
 * public list method creates a new ArrayList of newly constructed ConfigBean or ConsultantInfo
 * objects on every call, so a caller can change selection state on its copy without touching
 * another caller's list. The methods share no state and can be called in any order. Most filter
 * lists put a preselected default entry first, while the near-match, detail and status lists flag
 * nothing as selected.
 */
package com.raldevan.base.app.config;

import com.raldevan.base.app.R;
import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.bean.ConsultantInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description：配置参数
 */
public class ConfigIndex {

    /**
     * 商标搜索类型参数
     *
     * @return 商标搜索类型参数List
     */
    public static List<ConfigBean> getBrandTypeList() {
        // The list and its beans are created on each call. Only the first entry is flagged
        // selected here, so the filter opens on that default.
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("不限", "");
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("中文商标", "cn"));
        li.add(new ConfigBean("纯英文(拼音)", "en"));
        li.add(new ConfigBean("纯图形商标", "pic"));
        li.add(new ConfigBean("纯数字商标", "num"));
        // A combined type is one comma-joined string that reuses the single-type codes: English
        // plus graphic becomes "en,pic".
        li.add(new ConfigBean("英文+图形商标", "en,pic"));
        li.add(new ConfigBean("中文+图形商标", "cn,pic"));
        return li;
    }

    /**
     * 商标搜索价格参数
     *
     * @return 商标搜索价格参数List
     */
    public static List<ConfigBean> getBrandPriceList() {
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("价格不限", "");
        item0.setSelect(true);
        li.add(item0);
        // Each price value holds the range's lower and upper bound joined by a comma, taken from
        // the label's numbers, so "1-3万" becomes "1,3".
        li.add(new ConfigBean("1-3万", "1,3"));
        li.add(new ConfigBean("3-6万", "3,6"));
        li.add(new ConfigBean("6-10万", "6,10"));
        li.add(new ConfigBean("10-20万", "10,20"));
        li.add(new ConfigBean("20万以上", "20,9999"));
        return li;
    }

    /**
     * 商标搜索名称长度参数
     *
     * @return 商标搜索名称长度参数List
     */
    public static List<ConfigBean> getBrandTypeLenList() {
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("不限", "");
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("1个字商标", "1"));
        li.add(new ConfigBean("2个字商标", "2"));
        li.add(new ConfigBean("3个字商标", "3"));
        li.add(new ConfigBean("4个字商标", "4"));
        // This open-ended last entry (more than four characters) carries "5", one above the
        // largest exact length.
        li.add(new ConfigBean("4个字以上商标", "5"));
        return li;
    }

    /**
     * 商标搜索方式参数
     *
     * @return 商标搜索方式参数List
     */
    public static List<ConfigBean> getBrandSearchTypeList() {
        List<ConfigBean> li = new ArrayList<>();
        // Here the constructor also takes an int equal to the numeric value string. The ints run
        // from 0 for the preselected first mode up to 4.
        ConfigBean item1 = new ConfigBean("近似查询", "0", 0);
        item1.setSelect(true);
        li.add(item1);
        li.add(new ConfigBean("精准查询", "1", 1));
        li.add(new ConfigBean("申请人", "2", 2));
        li.add(new ConfigBean("申请号", "3", 3));
        li.add(new ConfigBean("代理机构", "4", 4));
        return li;
    }

    /**
     * 商标排序参数
     *
     * @return 商标排序参数List
     */
    public static List<ConfigBean> getBrandDescList() {
        List<ConfigBean> li = new ArrayList<>();
        // The sort entries carry sort key strings instead of numeric codes, with the default
        // placed first and preselected.
        ConfigBean item0 = new ConfigBean("综合排序", "");
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("新上架", "created_at"));
        li.add(new ConfigBean("热门排序", "click_desc"));
        li.add(new ConfigBean("冷门排序", "click_asc"));
        li.add(new ConfigBean("价格从高到低排序", "price_desc"));
        li.add(new ConfigBean("价格从低到高排序", "price_asc"));
        return li;
    }

    /**
     * 专利搜索类型
     *
     * @return 专利搜索类型List
     */
    public static List<ConfigBean> getPatentTypeList() {
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("不限", "");
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("发明专利", "1"));
        li.add(new ConfigBean("实用新型专利", "2"));
        li.add(new ConfigBean("外观设计专利", "3"));
        return li;
    }

    /**
     * 专利搜索行业
     *
     * @return 专利搜索行业List
     */
    public static List<ConfigBean> getPatentIndustryList() {
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("不限", "");
        item0.setSelect(true);
        li.add(item0);
        // The industry values are not list positions: the second entry carries "3" and the fifth
        // carries "10". A selection must therefore be matched by its value, not by its index.
        li.add(new ConfigBean("农林牧业", "1"));
        li.add(new ConfigBean("食品饮料", "3"));
        li.add(new ConfigBean("家居用品", "4"));
        li.add(new ConfigBean("生活娱乐", "5"));
        li.add(new ConfigBean("仪表仪器", "10"));
        li.add(new ConfigBean("化学化工", "39"));
        li.add(new ConfigBean("生物医疗", "40"));
        li.add(new ConfigBean("新型材料", "41"));
        li.add(new ConfigBean("轻工纺织", "42"));
        li.add(new ConfigBean("包装印刷", "43"));
        li.add(new ConfigBean("建筑建材", "44"));
        li.add(new ConfigBean("电子信息", "45"));
        li.add(new ConfigBean("运输交通", "46"));
        return li;
    }

    public static BrandService getBrandService(String serviceName) {
        return null;
    }


    /**
     * 专利搜索排序
     *
     * @return 专利搜索排序
     */
    public static List<ConfigBean> getPatentOrderList() {
        List<ConfigBean> li = new ArrayList<>();
        // As in the brand sort list, the preselected default comes first and the other entries
        // carry sort key strings.
        ConfigBean item0 = new ConfigBean("综合排序", "");
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("更新时间", "update_desc"));
        li.add(new ConfigBean("价格降序", "price_desc"));
        li.add(new ConfigBean("价格升序", "price_asc"));
        return li;
    }

    /**
     * 专利搜索是否在售
     *
     * @return 专利搜索是否在售
     */
    public static List<ConfigBean> getPatentOnSaleList() {
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("不限", "");
        item0.setSelect(true);
        li.add(item0);
        // The sold entry carries "3", not "2", so the value rather than the position identifies
        // the choice.
        li.add(new ConfigBean("在售", "1"));
        li.add(new ConfigBean("已售", "3"));
        return li;
    }

    /**
     * 专利法律状态
     *
     * @return 专利法律状态
     */
    public static List<ConfigBean> getPatentLawList() {
        List<ConfigBean> li = new ArrayList<>();
        ConfigBean item0 = new ConfigBean("不限", "");
        item0.setSelect(true);
        li.add(item0);
        // Each legal status uses its own label text as its value, so editing a label also changes
        // what the selection yields.
        li.add(new ConfigBean("撤回专利申请", "撤回专利申请"));
        li.add(new ConfigBean("待公告", "待公告"));
        li.add(new ConfigBean("等待颁证公告", "等待颁证公告"));
        li.add(new ConfigBean("等年费滞纳金", "等年费滞纳金"));
        li.add(new ConfigBean("视为放弃，等恢复", "视为放弃，等恢复"));
        li.add(new ConfigBean("视为放弃失效", "视为放弃失效"));
        li.add(new ConfigBean("未缴年费终止失效", "未缴年费终止失效"));
        li.add(new ConfigBean("未缴年费专利权终止，等恢复", "未缴年费专利权终止，等恢复"));
        li.add(new ConfigBean("专利权维持", "专利权维持"));
        li.add(new ConfigBean("专利未公开", "专利未公开"));
        li.add(new ConfigBean("准备颁证公告", "准备颁证公告"));
        li.add(new ConfigBean("授权未下证", "授权未下证"));
        li.add(new ConfigBean("授权下证", "授权下证"));
        return li;
    }

    /**
     * 专利监控字段
     *
     * @return 专利监控字段
     */
    public static List<ConfigBean> getPatentMonitorList() {
        List<ConfigBean> li = new ArrayList<>();
        // The int argument mirrors the value string, starting at 0 for the preselected first
        // field.
        ConfigBean item0 = new ConfigBean("专利名称", "0", 0);
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("专利申请号", "1", 1));
        li.add(new ConfigBean("专利申请人", "2", 2));
        li.add(new ConfigBean("专利发明人", "3", 3));
        return li;
    }

    /**
     * 商标监控字段
     *
     * @return 商标监控字段
     */
    public static List<ConfigBean> getBrandMonitorList() {
        List<ConfigBean> li = new ArrayList<>();
        // As in the patent monitor list, the int mirrors the value and starts at 0 for the
        // preselected first of the three fields.
        ConfigBean item0 = new ConfigBean("商标名称", "0", 0);
        item0.setSelect(true);
        li.add(item0);
        li.add(new ConfigBean("申请人", "1", 1));
        li.add(new ConfigBean("注册号", "2", 2));
        return li;
    }

    /**
     * 近似条件配置
     *
     * @return 近似条件List
     */
    public static List<ConfigBean> circaConditionList1() {
        // No entry is preselected here. The int equals the value string, but the entries are not
        // in numeric order: "减字" (8) follows "加字" (5), and 6 and 7 come last. Position and value
        // therefore differ from the sixth entry on.
        List<ConfigBean> li = new ArrayList<>();
        li.add(new ConfigBean("完全相同", "1", 1));
        li.add(new ConfigBean("部分相同", "2", 2));
        li.add(new ConfigBean("前被包含", "3", 3));
        li.add(new ConfigBean("后被包含", "4", 4));
        li.add(new ConfigBean("加字", "5", 5));
        li.add(new ConfigBean("减字", "8", 8));
        li.add(new ConfigBean("变字", "9", 9));
        li.add(new ConfigBean("换序", "10", 10));
        li.add(new ConfigBean("逆序", "11", 11));
        li.add(new ConfigBean("字形相近", "6", 6));
        li.add(new ConfigBean("读音相同", "7", 7));
        return li;
    }

    public static List<ConfigBean> circaConditionList2() {
        List<ConfigBean> li = new ArrayList<>();
        // This single entry's int, 12, follows directly after the largest int in
        // circaConditionList1, which is 11.
        li.add(new ConfigBean("拼音商标相同", "12", 12));
        return li;
    }

    public static List<ConfigBean> getBrandDetail() {
        List<ConfigBean> li = new ArrayList<>();
        // Each label is paired with a camel-case key string rather than a code. No entry is
        // preselected, and the entries are returned in the order added here.
        li.add(new ConfigBean("商标名称", "trademarkName"));
        li.add(new ConfigBean("商标状态", "trademarkStatus"));
        li.add(new ConfigBean("申请日期", "applyDate"));
        li.add(new ConfigBean("商标注册号", "registrationNum"));
        li.add(new ConfigBean("国际分类", "intClass"));
        li.add(new ConfigBean("类似群", "similarGroup"));
        li.add(new ConfigBean("申请人名称 (中文)", "applyChineseName"));
        li.add(new ConfigBean("申请人名称 (英文)", "applyForeignName"));
        li.add(new ConfigBean("申请人地址 (中文)", "applyChineseAddress"));
        li.add(new ConfigBean("申请人地址 (英文)", "applyForeignAddress"));
        li.add(new ConfigBean("初审公告日期", "firstInstanceNoticeDate"));
        li.add(new ConfigBean("初审公告期号", "firstInstanceNoticeNumber"));
        li.add(new ConfigBean("注册公告日期", "registerNoticeDate"));
        li.add(new ConfigBean("注册公告期号", "registerNoticeNumber"));
        li.add(new ConfigBean("是否共有商标", "commonApply"));
        li.add(new ConfigBean("商标类型", "trademarkCategory"));
        li.add(new ConfigBean("专用权期限", "qixian"));
        li.add(new ConfigBean("商标形态", "tmFormType"));
        li.add(new ConfigBean("代理机构名称", "agencyName"));
        li.add(new ConfigBean("商品/服务", "goodservice"));
        return li;
    }

    public static List<ConfigBean> circaConditionList3() {
        List<ConfigBean> li = new ArrayList<>();
        // The value strings repeat those of circaConditionList1, but the ints run from 13 to 22.
        // Across circaConditionList1 to 5 every int is distinct (1–12, 13–22, 23–32, 33–34), even
        // where a value string such as "1" repeats. This list has no 字形相近 entry.
        li.add(new ConfigBean("完全相同", "1", 13));
        li.add(new ConfigBean("部分相同", "2", 14));
        li.add(new ConfigBean("前被包含", "3", 15));
        li.add(new ConfigBean("后被包含", "4", 16));
        li.add(new ConfigBean("加字", "5", 17));
        li.add(new ConfigBean("减字", "8", 18));
        li.add(new ConfigBean("变字", "9", 19));
        li.add(new ConfigBean("换序", "10", 20));
        li.add(new ConfigBean("逆序", "11", 21));
        li.add(new ConfigBean("读音相同", "7", 22));
        return li;
    }

    public static List<ConfigBean> circaConditionList4() {
        List<ConfigBean> li = new ArrayList<>();
        // These are the same value strings as circaConditionList3, with each int shifted up by ten
        // to the range 23–32, which keeps them distinct from the other near-match lists.
        li.add(new ConfigBean("完全相同", "1", 23));
        li.add(new ConfigBean("部分相同", "2", 24));
        li.add(new ConfigBean("前被包含", "3", 25));
        li.add(new ConfigBean("后被包含", "4", 26));
        li.add(new ConfigBean("加字", "5", 27));
        li.add(new ConfigBean("减字", "8", 28));
        li.add(new ConfigBean("变字", "9", 29));
        li.add(new ConfigBean("换序", "10", 30));
        li.add(new ConfigBean("逆序", "11", 31));
        li.add(new ConfigBean("读音相同", "7", 32));
        return li;
    }

    public static List<ConfigBean> circaConditionList5() {
        List<ConfigBean> li = new ArrayList<>();
        // The value "13" appears only in this list. Its ints, 33 and 34, continue the sequence
        // after circaConditionList4's largest int, 32.
        li.add(new ConfigBean("换序相同", "13", 33));
        li.add(new ConfigBean("完全相同", "1", 34));
        return li;
    }

    private static String getString(int resource) {
        return ApplicationHelper.getApplicationContext().getString(resource);
    }

    public static List<List<ConsultantInfo>> getConsultantInfos() {
        // Builds an outer list holding two inner groups of two consultant entries each, returned
        // in the order built. Each entry takes a drawable resource id and hard-coded display
        // strings for the name, two title lines and a ratings tip.
        List<List<ConsultantInfo>> ling = new ArrayList<>();
        List<ConsultantInfo> li1 = new ArrayList<>();
        ConsultantInfo bean1 = new ConsultantInfo();
        bean1.setRes(R.drawable.consultant_res1);
        bean1.setName("林静");
        bean1.setV1("10年商标经理");
        bean1.setV2("月/季度销售冠军");
        bean1.setTips("好评率：99.6%  案例数：8700+");
        li1.add(bean1);
        ConsultantInfo bean2 = new ConsultantInfo();
        bean2.setRes(R.drawable.consultant_res2);
        bean2.setName("孙悦");
        bean2.setV1("8年金牌顾问");
        bean2.setV2("年度冠军");
        bean2.setTips("好评率：99.2%  案例数：9300+");
        li1.add(bean2);
        ling.add(li1);

        // The second group is a separate inner list, so the two groups share no entries.
        List<ConsultantInfo> li2 = new ArrayList<>();
        ConsultantInfo bean3 = new ConsultantInfo();
        bean3.setRes(R.drawable.consultant_res3);
        bean3.setName("周涛");
        bean3.setV1("7年精英顾问");
        bean3.setV2("月度冠军");
        bean3.setTips("好评率：99.5%  案例数：7800+");
        li2.add(bean3);
        ConsultantInfo bean4 = new ConsultantInfo();
        bean4.setRes(R.drawable.consultant_res4);
        bean4.setName("钱雨婷");
        bean4.setV1("11年商标经理");
        bean4.setV2("季度/年度冠军");
        bean4.setTips("好评率：99.8%  案例数：9800+");
        li2.add(bean4);
        ling.add(li2);
        return ling;
    }

    /**
     * 商标状态参数
     *
     * @return 商标状态参数List
     */
    public static List<ConfigBean> getBrandStatue() {
        List<ConfigBean> li = new ArrayList<>();
        // The first entry "全部" is an ordinary option with no selection flag. As in the
        // legal-status list, each value repeats its label.
        li.add(new ConfigBean("全部", "全部"));
        li.add(new ConfigBean("已注册", "已注册"));
        li.add(new ConfigBean("已无效", "已无效"));
        li.add(new ConfigBean("已驳回", "已驳回"));
        li.add(new ConfigBean("已初审", "已初审"));
        li.add(new ConfigBean("申请中", "申请中"));
        return li;
    }

}

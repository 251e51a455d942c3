/*
 * Builds a Bundle of display strings and a page address for a numbered service, then passes it to
 * ActivityNavigator.startActivity with MzwWebViewActivity as the target. There are two independent
 * numbering schemes: openService uses buildServiceBundle, and openPatentService uses
 * buildPatentBundle, so the same int can mean different pages. For example, 2 is
 * brandRegister?type=1 in one and patentPrice?type=0 in the other. openServiceByName maps a fixed
 * set of Chinese service titles onto the patent scheme. The only state read is the login flag from
 * UserSession, taken when a patent bundle is built.
 */
package com.norrerex.app.servicelinks;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrerex.app.activities.MzwWebViewActivity;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;

/**
 * Has only static methods and no fields, so calls do not affect each other. Each call creates a
 * new Bundle, which is handed straight to the navigator.
 */
public class ServiceNavigator {
    // Opens the patent service page that matches the given service title.
    public static void openServiceByName(Activity activity, String name) {
        // TextUtils.equals compares exact text and treats two nulls as equal. A null or unlisted
        // name matches no branch, so the method returns without starting anything. Only the first
        // matching branch runs.
        if (TextUtils.equals(name, "代缴年费")) {
            // Traced example: "代缴年费" gives type 2, so buildPatentBundle puts title "专利年费" and the
            // URL patentPrice?type=0 with the isLogin flag appended.
            openPatentService(activity, 2);
        } else if (TextUtils.equals(name, "专利授权分析")) {
            openPatentService(activity, 5);
        } else if (TextUtils.equals(name, "审查意见答复")) {
            openPatentService(activity, 27);
        } else if (TextUtils.equals(name, "专利驳回复审")) {
            // "专利驳回复审" gives type 10, which buildPatentBundle maps to patentPrice?type=7 rather
            // than to a patenthelp page.
            openPatentService(activity, 10);
        } else if (TextUtils.equals(name, "专利布局规划")) {
            openPatentService(activity, 4);
        } else if (TextUtils.equals(name, "专利侵权分析")) {
            openPatentService(activity, 8);
        } else if (TextUtils.equals(name, "专利转让变更")) {
            openPatentService(activity, 25);
        } else if (TextUtils.equals(name, "竞争对手监测")) {
            // Type 6 falls in the patenthelp group, where the URL type is the case number minus
            // four, so 6 gives patenthelp?type=2.
            openPatentService(activity, 6);
        } else if (TextUtils.equals(name, "无效证据检索")) {
            openPatentService(activity, 9);
        }
    }

    /**
     * Navigation happens even when serviceType has no case. In that event the target activity
     * receives an empty Bundle with no url_key or title_key.
     */
    public static void openService(Activity activity, int serviceType) {
        Bundle serviceData = buildServiceBundle(serviceType);
        ActivityNavigator.startActivity(activity, MzwWebViewActivity.class, serviceData);
    }

    /**
     * Writes up to five string keys: title_key, business_key, share_name_key, share_desc_key and
     * url_key. Which keys are present depends on the case, so a reader of the Bundle gets null
     * from getString for any key the chosen case skips. No login flag is added to these URLs.
     */
    private static Bundle buildServiceBundle(int serviceType) {
        Bundle data = new Bundle();
        switch (serviceType) {
            // The order of case labels has no effect on which case runs. 55 differs from case 5
            // only in share_name_key and in the URL, which uses type=5 where case 5 uses type=4.
            case 55:
                data.putString("title_key", "商标注册服务");
                data.putString("business_key", "2.00");
                data.putString("share_name_key", "澳门注册");
                data.putString("share_desc_key", "代理注册澳门地区商标");
                data.putString("url_key", "https://web.example/index.html#/view/brandRegister?type=5");
                break;
            // 125 repeats case 25's title, business, share name and description. Its URL uses the
            // query speed=1 where case 25 uses type=0.
            case 125:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "软著作品");
                data.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?speed=1");
                break;
            // Sets only a title and a URL. A receiver asking for business_key, share_name_key or
            // share_desc_key gets null.
            case 100:
                data.putString("title_key", "APP备案编号");
                data.putString("url_key", "https://web.example/index.html#/view/filing");
                break;
            // 101 opens the same brandCase?type=0 address as case 13. It carries business_key 7.01
            // instead of 7.07 and has no share strings.
            case 101:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.01");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=0");
                break;
            // 555 and 556 set share strings but no business_key.
            case 555:
                data.putString("title_key", "商标取名服务");
                data.putString("share_name_key", "商标取名");
                data.putString("share_desc_key", "商标取名");
                data.putString("url_key", "https://web.example/index.html#/view/brandRename?type=0");
                break;
            case 556:
                data.putString("title_key", "商标设计服务");
                data.putString("share_name_key", "商标设计");
                data.putString("share_desc_key", "商标设计");
                data.putString("url_key", "https://web.example/index.html#/view/tmDesign?type=0");
                break;
            // Cases 1 to 5 form the registration group. Case 1 omits share_desc_key, and case 4
            // points at otherBrandRegister instead of brandRegister.
            case 1:
                data.putString("title_key", "商标注册服务");
                data.putString("business_key", "2.00");
                data.putString("share_name_key", "基础注册");
                data.putString("url_key", "https://web.example/index.html#/view/brandRegister?type=0");
                break;
            case 2:
                data.putString("title_key", "商标注册服务");
                data.putString("business_key", "2.00");
                data.putString("share_name_key", "标准注册");
                data.putString("share_desc_key", "转嫁注册风险，注册不成功全额退款。");
                data.putString("url_key", "https://web.example/index.html#/view/brandRegister?type=1");
                break;
            case 3:
                data.putString("title_key", "商标注册服务");
                // This is the only registration case whose business_key is 11.00. Cases 1, 2, 4, 5
                // and 55 all use 2.00.
                data.putString("business_key", "11.00");
                data.putString("share_name_key", "保障注册");
                data.putString("share_desc_key", "不同国家，代理费不同，详情请咨询专属顾问。");
                data.putString("url_key", "https://web.example/index.html#/view/brandRegister?type=2");
                break;
            case 4:
                data.putString("title_key", "商标注册服务");
                data.putString("business_key", "2.00");
                data.putString("share_name_key", "国际注册");
                data.putString("share_desc_key", "");
                data.putString("url_key", "https://web.example/index.html#/view/otherBrandRegister?type=0");
                break;
            case 5:
                data.putString("title_key", "商标注册服务");
                data.putString("business_key", "2.00");
                data.putString("share_name_key", "香港注册");
                data.putString("share_desc_key", "代理注册澳门地区商标");
                data.putString("url_key", "https://web.example/index.html#/view/brandRegister?type=4");
                break;
            case 6:
                data.putString("title_key", "商标补正服务");
                data.putString("business_key", "7.12");
                data.putString("share_name_key", "商标补证");
                data.putString("share_desc_key", "补发商标注册证");
                data.putString("url_key", "https://web.example/index.html#/view/brandAddCard?type=0");
                break;
            case 7:
                data.putString("title_key", "商标补正服务");
                data.putString("business_key", "7.12");
                data.putString("share_name_key", "商标补证");
                data.putString("share_desc_key", "补发商标注册证");
                data.putString("url_key", "https://web.example/index.html#/view/brandAddCard?type=3");
                break;
            // Cases 6 to 9 store identical titles, business keys and share strings; only the
            // brandAddCard type differs. The URL type does not follow the case order: 6 maps to 0,
            // 7 to 3, 8 to 2 and 9 to 1.
            case 8:
                data.putString("title_key", "商标补正服务");
                data.putString("business_key", "7.12");
                data.putString("share_name_key", "商标补证");
                data.putString("share_desc_key", "补发商标注册证");
                data.putString("url_key", "https://web.example/index.html#/view/brandAddCard?type=2");
                break;
            case 9:
                data.putString("title_key", "商标补正服务");
                data.putString("business_key", "7.12");
                data.putString("share_name_key", "商标补证");
                data.putString("share_desc_key", "补发商标注册证");
                data.putString("url_key", "https://web.example/index.html#/view/brandAddCard?type=1");
                break;
            // brandCase URL types by case are 13 to 0, 10 to 1, 15 to 2, 11 to 3, 14 to 4, 12 to 5
            // and 16 to 6. The business_key changes per case even though they share one title.
            case 10:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.01");
                data.putString("share_name_key", "商标驳回复审");
                data.putString("share_desc_key", "注册申请被驳回时，可申请复审。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=1");
                break;
            case 11:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.04");
                data.putString("share_name_key", "商标无效宣告");
                data.putString("share_desc_key", "商标注册满5年以上，可提出无效宣告申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=3");
                break;
            case 12:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.03");
                data.putString("share_name_key", "商标异议答辩");
                data.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=5");
                break;
            case 13:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.07");
                data.putString("share_name_key", "商标撤三申请");
                data.putString("share_desc_key", "3年以上未使用的商标，可提出撤销申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=0");
                break;
            case 14:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.03");
                data.putString("share_name_key", "商标撤三答辩");
                data.putString("share_desc_key", "商标被他人提出撤三申请，需提交相关材料，维护商标权益。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=4");
                break;
            case 15:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.02");
                data.putString("share_name_key", "商标异议申请");
                data.putString("share_desc_key", "商标初审期内，可针对近似商标提出异议申请，阻止他人注册成功。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=2");
                break;
            // Case 16 copies case 12's business key, share name and description word for word.
            // Only its URL type, 6 against 5, tells the two apart.
            case 16:
                data.putString("title_key", "商标案件服务");
                data.putString("business_key", "7.03");
                data.putString("share_name_key", "商标异议答辩");
                data.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                data.putString("url_key", "https://web.example/index.html#/view/brandCase?type=6");
                break;
            // brandChange URL types by case are 17 to 0, 18 to 1, 19 to 2, 21 to 3, 23 and 24 to
            // 4, 20 to 5 and 22 to 6.
            case 17:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.06");
                data.putString("share_name_key", "商标续展");
                data.putString("share_desc_key", "若继续保有原商标，需在商标到期前12个月内提出申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=0");
                break;
            case 18:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.11");
                data.putString("share_name_key", "商标转让过户");
                data.putString("share_desc_key", "商标所有权进行转让（过户）。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=1");
                break;
            case 19:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.09");
                data.putString("share_name_key", "商标变更");
                data.putString("share_desc_key", "注册人名医、等级地址做信息变更。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=2");
                break;
            case 20:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.13");
                data.putString("share_name_key", "商标许可备案");
                data.putString("share_desc_key", "不放弃商标权但允许他人使用商标，应当向商标局提出备案申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=5");
                break;
            case 21:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.15");
                data.putString("share_name_key", "商标注销");
                data.putString("share_desc_key", "商标持有人放弃全部或部分商标权，须向商标局提出商标注销申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=3");
                break;
            case 22:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.10");
                data.putString("share_name_key", "商标更正");
                data.putString("share_desc_key", "商标注册申报时，填报资料有误，需做填报资料更正。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=6");
                break;
            case 23:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.14");
                data.putString("share_name_key", "商标删减/撤回注册/转让等");
                data.putString("share_desc_key", "撤回商标局的申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=4");
                break;
            // Case 24 writes exactly the same five values as case 23, so the two numbers produce
            // equal Bundles.
            case 24:
                data.putString("title_key", "商标变更服务");
                data.putString("business_key", "7.14");
                data.putString("share_name_key", "商标删减/撤回注册/转让等");
                data.putString("share_desc_key", "撤回商标局的申请。");
                data.putString("url_key", "https://web.example/index.html#/view/brandChange?type=4");
                break;
            case 25:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "软著作品");
                data.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=0");
                break;
            case 26:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "美术作品");
                data.putString("share_desc_key", "画作、LOGO、漫画、卡通形象、网页等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=1");
                break;
            case 27:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "文学作品");
                data.putString("share_desc_key", "文学、音乐、美术、摄影、电影、建筑及汇编等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=2");
                break;
            case 28:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "音乐作品");
                data.putString("share_desc_key", "歌曲、音乐、铃声、编曲、曲谱等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=3");
                break;
            case 29:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "摄影作品");
                data.putString("share_desc_key", "电视剧、宣传片、动画片、电影、综艺节目、短视频等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=4");
                break;
            case 30:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "工程作品");
                data.putString("share_desc_key", "工程设计图纸、产品设计图、地图、电路示意图、服装设计图等。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=6");
                break;
            case 31:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "版权补证");
                data.putString("share_desc_key", "著作权证书丢失或破损的，登记人可以申请补发证书。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=8");
                break;
            case 32:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "版权变更");
                data.putString("share_desc_key", "著作权存续期间，权利的主体、权利的内容等发生变化。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=9");
                break;
            case 33:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "版权转让");
                data.putString("share_desc_key", "著作权人将著作权中的全部或部分财产权有偿或无偿地移交给他人。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=10");
                break;
            case 34:
                data.putString("title_key", "版权登记服务");
                data.putString("business_key", "3.00");
                data.putString("share_name_key", "版权撤销");
                data.putString("share_desc_key", "软件著作权登记受理后，登记申请批准之前可以随时请求撤回申请。");
                data.putString("url_key", "https://web.example/index.html#/view/copyRightRegister?type=7");
                break;
            // Brand design cases 35 to 42 all use business_key 9.00 and brandDesign URLs, whose
            // type values are not in case order.
            case 35:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "VI 形象设计");
                data.putString("share_desc_key", "帮助品牌战略落地，让你更快积累品牌资产。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=1");
                break;
            case 36:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "UI 设计");
                data.putString("share_desc_key", "与设计师直接对接，产品绝无版权纠纷。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=4");
                break;
            case 37:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "LOGO 设计");
                data.putString("share_desc_key", "产品理念创意设计。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=0");
                break;
            // Case 38 has no share strings and points at the same brandDesign?type=2 address as
            // case 39, so only the missing share keys separate the two Bundles.
            case 38:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=2");
                break;
            case 39:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "品牌包装设计");
                data.putString("share_desc_key", "塑造品牌IP核心形象，助你占据更多市场。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=2");
                break;
            case 40:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "电商设计");
                data.putString("share_desc_key", "店铺装修、运营活动、钻展推广图等电商相关设计。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=3");
                break;
            case 41:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "海报设计");
                data.putString("share_desc_key", "电商海报设计等创新设计。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=6");
                break;
            case 42:
                data.putString("title_key", "品牌设计服务");
                data.putString("business_key", "9.00");
                data.putString("share_name_key", "营销策划");
                data.putString("share_desc_key", "提高企业的品牌，产品快速攻占市场。");
                data.putString("url_key", "https://web.example/index.html#/view/brandDesign?type=7");
                break;
            // Cases 43 to 53 carry only a title and a URL. Case 44's address matches the patent
            // scheme's case 33, but here no isLogin parameter is appended.
            case 43:
                data.putString("title_key", "专利申请");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=0");
                break;
            case 44:
                data.putString("title_key", "国际申请");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=4");
                break;
            case 45:
                data.putString("title_key", "专利综合");
                data.putString("url_key", "https://web.example/index.html#/view/patentPrice?type=0");
                break;
            // Cases 46 to 49 all point at the same safeguarding address. The title_key is the only
            // value that tells the receiver which of them was chosen.
            case 46:
                data.putString("title_key", "商标维权");
                data.putString("url_key", "https://web.example/index.html#/view/safeguarding");
                break;
            case 47:
                data.putString("title_key", "专利维权");
                data.putString("url_key", "https://web.example/index.html#/view/safeguarding");
                break;
            case 48:
                data.putString("title_key", "电商维权");
                data.putString("url_key", "https://web.example/index.html#/view/safeguarding");
                break;
            case 49:
                data.putString("title_key", "案件诉讼");
                data.putString("url_key", "https://web.example/index.html#/view/safeguarding");
                break;
            // Cases 50 to 53 likewise share the companyProject address and differ only in
            // title_key.
            case 50:
                data.putString("title_key", "高新企业");
                data.putString("url_key", "https://web.example/index.html#/view/companyProject");
                break;
            case 51:
                data.putString("title_key", "人才计划");
                data.putString("url_key", "https://web.example/index.html#/view/companyProject");
                break;
            case 52:
                data.putString("title_key", "双软评估");
                data.putString("url_key", "https://web.example/index.html#/view/companyProject");
                break;
            case 53:
                data.putString("title_key", "企业综合");
                data.putString("url_key", "https://web.example/index.html#/view/companyProject");
                break;
            // Any other value, including negatives and numbers missing from the list above, leaves
            // the Bundle empty.
            default:
                break;
        }
        return data;
    }

    public static void openPatentService(Activity activity, int serviceType) {
        Bundle serviceData = buildPatentBundle(serviceType);
        ActivityNavigator.startActivity(activity, MzwWebViewActivity.class, serviceData);
    }

    /**
     * The login flag is read once per call and baked into the URL string. A login or logout after
     * the Bundle is built does not change the address already passed on.
     */
    private static Bundle buildPatentBundle(int serviceType) {
        // The page is told whether the user is logged in via the isLogin query parameter.
        String isLogin = "0";
        // isLogin stays "0" unless the session reports a logged-in user, so the query ends in
        // either isLogin=0 or isLogin=1.
        if (UserSession.getInstance().isLogin()) {
            isLogin = "1";
        }
        // Every case in this switch sets business_key to 2.00 and sets no share strings.
        Bundle data = new Bundle();
        switch (serviceType) {
            case 25:
                data.putString("title_key", "专利变更、转让");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentPrice?type=4&isLogin="+isLogin);
                break;
            case 33:
                data.putString("title_key", "国际申请");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=4&isLogin="+isLogin);
                break;
            case 34:
                data.putString("title_key", "专利定制");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=3&isLogin="+isLogin);
                break;
            // Cases 0, 1 and 3 map to patentApply types 0, 1 and 2. Case 2 is not in this sequence
            // because it goes to patentPrice.
            case 0:
                data.putString("title_key", "发明申请");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=0&isLogin="+isLogin);
                break;
            case 1:
                data.putString("title_key", "实用申请");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=1&isLogin="+isLogin);
                break;
            case 2:
                data.putString("title_key", "专利年费");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentPrice?type=0&isLogin="+isLogin);
                break;
            case 3:
                data.putString("title_key", "外观申请");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentApply?type=2&isLogin="+isLogin);
                break;
            // Cases 4 to 9 map to patenthelp with type equal to the case number minus four, for
            // example 9 gives type=5.
            case 4:
                data.putString("title_key", "专利布局规划");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patenthelp?type=0&isLogin="+isLogin);
                break;
            case 5:
                data.putString("title_key", "专利授权分析");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patenthelp?type=1&isLogin="+isLogin);
                break;
            case 6:
                data.putString("title_key", "竞品对手监测");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patenthelp?type=2&isLogin="+isLogin);
                break;
            case 7:
                data.putString("title_key", "新产品风险预警");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patenthelp?type=3&isLogin="+isLogin);
                break;
            case 8:
                data.putString("title_key", "侵权风险分析");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patenthelp?type=4&isLogin="+isLogin);
                break;
            case 9:
                data.putString("title_key", "无效证据检索");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patenthelp?type=5&isLogin="+isLogin);
                break;
            // Case 10 goes to patentPrice?type=7. Together with cases 2 and 25, it is one of the
            // three patentPrice entries in this scheme.
            case 10:
                data.putString("title_key", "驳回复审");
                data.putString("business_key", "2.00");
                data.putString("url_key", "https://web.example/index.html#/view/patentPrice?type=7&isLogin="+isLogin);
                break;
            // An unmatched type, including any value that only openService defines, returns an
            // empty Bundle with no URL or title.
            default:
                break;
        }
        return data;
    }

}

/*
 * Holds the fields for one trademark's detail in a mutable bean. Names, numbers, statuses and
 * dates are plain strings; monitoring and view mode are int codes; the rest are references to
 * nested lists, maps and beans. No method computes anything: each getter returns the stored field
 * and each setter replaces it. Any derived value, or agreement between related fields, must come
 * from the code that fills the bean. A CaptchaRsp and a path string travel in the same object as
 * the data, and clone() gives a shallow copy whose nested objects stay shared with the original.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.bean.CaptchaRsp;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implementing Cloneable is what lets Object.clone inside clone() copy the fields instead of
 * throwing CloneNotSupportedException.
 */
public class BrandDetail implements Cloneable {
    private String trademarkType;//商标类型
    /**
     * This field is kept apart from tmFormType: each has its own accessors, nothing here copies
     * one into the other, and a reader gets only what its source filled.
     */
    private String trademarkFormType;//商标形式
    private String id;
    private String imgUrl;//图片
    private String trademarkName;
    private String trademarkStatus;
    private String registrationNum;
    private String intClass;
    private String tmFormType;//商标形式

    /**
     * As a primitive int this reads 0 until setMonitorStatus is called, and the class gives no
     * value a special meaning.
     */
    private int monitorStatus;

    /**
     * This returns the stored list itself, not a copy, so adding or removing entries through it
     * changes this bean and, after clone(), the clone too.
     */
    public List<BrandService> getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(List<BrandService> otherServices) {
        this.otherServices = otherServices;
    }

    private List<BrandService> otherServices;

    public CaptchaRsp getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaRsp captcha) {
        this.captcha = captcha;
    }

    /**
     * BrandSearchResult and BrandSimilarSearchResult carry the same captcha and path pair, with
     * identical accessors.
     */
    private CaptchaRsp captcha;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;
    private String belongTo;//申请人

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public int getClaim() {
        return claim;
    }

    public void setClaim(int claim) {
        this.claim = claim;
    }

    private int claim;

    /**
     * Being a LinkedHashMap, it iterates entries in the order they were put. The getter hands out
     * this live map, not a copy.
     */
    private LinkedHashMap<String, String> otherServiceMap;

    public LinkedHashMap<String, String> getOtherServiceMap() {
        return otherServiceMap;
    }

    public void setOtherServiceMap(LinkedHashMap<String, String> otherServiceMap) {
        this.otherServiceMap = otherServiceMap;
    }

    public String getIntRegDate() {
        return intRegDate;
    }

    public void setIntRegDate(String intRegDate) {
        this.intRegDate = intRegDate;
    }

    public String getPriorityDate() {
        return priorityDate;
    }

    public void setPriorityDate(String priorityDate) {
        this.priorityDate = priorityDate;
    }

    public String getLaterAssignDate() {
        return laterAssignDate;
    }

    public void setLaterAssignDate(String laterAssignDate) {
        this.laterAssignDate = laterAssignDate;
    }

    public String getTmFormType() {
        return tmFormType;
    }

    public void setTmFormType(String tmFormType) {
        this.tmFormType = tmFormType;
    }

    /**
     * Dates in this class are plain strings with no parsing or checking, so their format is
     * whatever the filler supplies, and comparing two of them compares text.
     */
    private String intRegDate;//国际注册日
    //优先权日期
    private String priorityDate;
    //后期指定日期
    private String laterAssignDate;

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }

    private String riskStatus;//危险商标，版权监控

    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    private String lawStatus;//法律状态

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    private String monitorId;//监控ID
    private String tid;//申请人id

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public LinkedHashMap<String, String> getMap() {
        return map;
    }

    public void setMap(LinkedHashMap<String, String> map) {
        this.map = map;
    }

    /**
     * This map is separate from otherServiceMap; both map strings to strings, but nothing links
     * their contents.
     */
    private LinkedHashMap<String, String> map;//服务 名称

    public String getTrademarkId() {
        return trademarkId;
    }

    public void setTrademarkId(String trademarkId) {
        this.trademarkId = trademarkId;
    }

    private String trademarkId;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * This reads 0 until setViewType is called.
     */
    private int viewType;       //1.监控详情 2.全部商标详情

    public int getBrandDetailType() {
        return brandDetailType;
    }

    public void setBrandDetailType(int brandDetailType) {
        this.brandDetailType = brandDetailType;
    }

    private int brandDetailType;//商标种类

    /**
     * Object.clone copies each field's value: primitives and immutable strings become independent,
     * but goodsService, applyProgress, map, otherServiceMap, otherServices, captcha and the flow
     * and notice lists still point at the same objects. Give the copy new instances before
     * mutating those if the original must stay unchanged. The declared checked exception still has
     * to be caught or rethrown by callers.
     */
    @Override
    public BrandDetail clone() throws CloneNotSupportedException {
        return (BrandDetail) super.clone();
    }

    public String getTrademarkType() {
        return trademarkType;
    }

    public void setTrademarkType(String trademarkType) {
        this.trademarkType = trademarkType;
    }

    public String getTrademarkFormType() {
        return trademarkFormType;
    }

    public void setTrademarkFormType(String trademarkFormType) {
        this.trademarkFormType = trademarkFormType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTrademarkName() {
        return trademarkName;
    }

    public void setTrademarkName(String trademarkName) {
        this.trademarkName = trademarkName;
    }

    public String getTrademarkStatus() {
        return trademarkStatus;
    }

    public void setTrademarkStatus(String trademarkStatus) {
        this.trademarkStatus = trademarkStatus;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public void setRegistrationNum(String registrationNum) {
        this.registrationNum = registrationNum;
    }


    public String getIntClass() {
        return intClass;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }



    public String getRegisterNoticeDate() {
        return registerNoticeDate;
    }

    public void setRegisterNoticeDate(String registerNoticeDate) {
        this.registerNoticeDate = registerNoticeDate;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    private String registerNoticeDate;//注册公告日
    private String applyDate;
    /**
     * This is a live list, null until set; each GoodsServiceBean in it holds a goodsChineseName
     * and a similarGroup string.
     */
    private List<GoodsServiceBean> goodsService;//商品服务信息

    public List<GoodsServiceBean> getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(List<GoodsServiceBean> goodsService) {
        this.goodsService = goodsService;
    }

    public ApplyProgressBean getApplyProgress() {
        return applyProgress;
    }

    public void setApplyProgress(ApplyProgressBean applyProgress) {
        this.applyProgress = applyProgress;
    }
    public String getSimilarGroup() {
        return similarGroup;
    }

    public void setSimilarGroup(String similarGroup) {
        this.similarGroup = similarGroup;
    }

    public String getApplyChineseName() {
        return applyChineseName;
    }

    public void setApplyChineseName(String applyChineseName) {
        this.applyChineseName = applyChineseName;
    }

    public String getApplyForeignName() {
        return applyForeignName;
    }

    public void setApplyForeignName(String applyForeignName) {
        this.applyForeignName = applyForeignName;
    }

    public String getApplyChineseAddress() {
        return applyChineseAddress;
    }

    public void setApplyChineseAddress(String applyChineseAddress) {
        this.applyChineseAddress = applyChineseAddress;
    }

    public String getApplyForeignAddress() {
        return applyForeignAddress;
    }

    public void setApplyForeignAddress(String applyForeignAddress) {
        this.applyForeignAddress = applyForeignAddress;
    }

    public String getFirstInstanceNoticeDate() {
        return firstInstanceNoticeDate;
    }

    public void setFirstInstanceNoticeDate(String firstInstanceNoticeDate) {
        this.firstInstanceNoticeDate = firstInstanceNoticeDate;
    }

    public String getFirstInstanceNoticeNumber() {
        return firstInstanceNoticeNumber;
    }

    public void setFirstInstanceNoticeNumber(String firstInstanceNoticeNumber) {
        this.firstInstanceNoticeNumber = firstInstanceNoticeNumber;
    }

    public String getRegisterNoticeNumber() {
        return registerNoticeNumber;
    }

    public void setRegisterNoticeNumber(String registerNoticeNumber) {
        this.registerNoticeNumber = registerNoticeNumber;
    }

    public boolean isCommonApply() {
        return commonApply;
    }

    public void setCommonApply(boolean commonApply) {
        this.commonApply = commonApply;
    }

    public String getTrademarkCategory() {
        return trademarkCategory;
    }

    public void setTrademarkCategory(String trademarkCategory) {
        this.trademarkCategory = trademarkCategory;
    }

    public String getSpecialPeriodStartDate() {
        return specialPeriodStartDate;
    }

    public void setSpecialPeriodStartDate(String specialPeriodStartDate) {
        this.specialPeriodStartDate = specialPeriodStartDate;
    }

    public String getSpecialPeriodEndDate() {
        return specialPeriodEndDate;
    }

    public void setSpecialPeriodEndDate(String specialPeriodEndDate) {
        this.specialPeriodEndDate = specialPeriodEndDate;
    }

    public String getSpecialPeriodYear() {
        return specialPeriodYear;
    }

    public void setSpecialPeriodYear(String specialPeriodYear) {
        this.specialPeriodYear = specialPeriodYear;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public List<TrademarkDetailFlowBean> getTrademarkDetailFlow() {
        return trademarkDetailFlow;
    }

    public void setTrademarkDetailFlow(List<TrademarkDetailFlowBean> trademarkDetailFlow) {
        this.trademarkDetailFlow = trademarkDetailFlow;
    }

    public List<TrademarkDetailNoticeBean> getTrademarkDetailNotice() {
        return trademarkDetailNotice;
    }

    public void setTrademarkDetailNotice(List<TrademarkDetailNoticeBean> trademarkDetailNotice) {
        this.trademarkDetailNotice = trademarkDetailNotice;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    private ApplyProgressBean applyProgress;//申请流程信息
    /**
     * This is one string at the detail level, while each GoodsServiceBean in goodsService carries
     * its own similarGroup; nothing here keeps them consistent.
     */
    private String similarGroup;//类似群组


    /**
     * These four name and address strings are set and read one by one and are unrelated to
     * belongTo, so a view that shows one name must choose which field to read.
     */
    private String applyChineseName;
    private String applyForeignName;
    private String applyChineseAddress;
    private String applyForeignAddress;
    private String firstInstanceNoticeDate;

    private String firstInstanceNoticeNumber;
    private String registerNoticeNumber;
    /**
     * This is false until setCommonApply is called.
     */
    private boolean commonApply;
    //	特别时期信息
    private String trademarkCategory;
    private String specialPeriodStartDate;
    private String specialPeriodEndDate;
    /**
     * This is stored as a string like the start and end fields, and the class does not derive it
     * from them.
     */
    private String specialPeriodYear;
    private String agencyName;//代理机构信息

    /**
     * Both lists are null until set and are returned as the same references that were stored.
     */
    private List<TrademarkDetailFlowBean> trademarkDetailFlow;//商标流程
    private List<TrademarkDetailNoticeBean> trademarkDetailNotice;//商标公告


}

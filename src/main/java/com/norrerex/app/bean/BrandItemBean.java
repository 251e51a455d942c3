/*
 * Represents one trademark row, the element type of BrandSearchResult's list. Several facts are
 * stored twice under different names, such as trademarkName and tmName or registrationNum and
 * regNum, and the two copies are independent. The long-named set starts as empty strings, the
 * short-named set as null, so the getter a screen calls decides whether an unset value shows as ""
 * or null. Monitoring state is likewise held twice, as the int monitorStatus and the boolean
 * monitored.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.bean.BrandService;

import java.util.List;

public class BrandItemBean {


    //商标名称
    private String trademarkName = "";
    //商标注册号
    private String registrationNum = "";
    //申请人
    private String applyName = "";
    //商标注册类别（类似群组）
    private String intClass = "";
    //商标状态
    private String trademarkStatus = "";
    ///申请日期
    private String applyDate = "";
    //id
    private String id;
    private String tid;
    private String imgUrl;
    private String lawStatus;//法律状态
    private String tmName;//商标名称
    private String regNum;//商标注册号
    private String appDate;//申请日期
    private String intClsName;//商标注册类别（类似群组）
    private String appNameCn;//申请人
    private String riskStatus;//商标状态注册成功，监控中
    /**
     * This is set apart from monitored; nothing converts between the two, so they change only
     * through their own setters.
     */
    private int monitorStatus;        //已监控：1/未监控：0
    private String belongTo;//申请人
    /**
     * This defaults to an empty string, unlike id and the other fields declared between them.
     */
    private String address = "";

    /**
     * This is a single BrandService kept outside serviceList and otherServices; setting it adds it
     * to neither list.
     */
    private BrandService reNameService;

    /**
     * This returns the live list, null until setServiceList, so changes made through it alter this
     * item.
     */
    public List<BrandService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<BrandService> serviceList) {
        this.serviceList = serviceList;
    }

    private List<BrandService> serviceList;

    public BrandService getReNameService() {
        return reNameService;
    }

    public void setReNameService(BrandService reNameService) {
        this.reNameService = reNameService;
    }

    public List<BrandService> getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(List<BrandService> otherServices) {
        this.otherServices = otherServices;
    }

    private List<BrandService> otherServices;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private boolean monitored;

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    /**
     * This returns null if tmName was never set, whereas getTrademarkName returns "" in that case.
     */
    public String getTmName() {
        return tmName;
    }

    public void setTmName(String tmName) {
        this.tmName = tmName;
    }

    public String getRegNum() {
        return regNum;
    }

    public void setRegNum(String regNum) {
        this.regNum = regNum;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public String getIntClsName() {
        return intClsName;
    }

    public void setIntClsName(String intClsName) {
        this.intClsName = intClsName;
    }

    public String getAppNameCn() {
        return appNameCn;
    }

    public void setAppNameCn(String appNameCn) {
        this.appNameCn = appNameCn;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }


    public String getIntClass() {
        return intClass;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getTrademarkName() {
        return trademarkName;
    }

    public void setTrademarkName(String trademarkName) {
        this.trademarkName = trademarkName;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public void setRegistrationNum(String registrationNum) {
        this.registrationNum = registrationNum;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getTrademarkStatus() {
        return trademarkStatus;
    }

    public void setTrademarkStatus(String trademarkStatus) {
        this.trademarkStatus = trademarkStatus;
    }

    /**
     * belongTo, applyName and appNameCn are three independent strings, and only applyName starts
     * as "".
     */
    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }
}

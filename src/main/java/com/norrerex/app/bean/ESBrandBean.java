/*
 * Holds one record whose field names use underscores, with accessors in the same form, such as
 * getTm_name for tm_name, so mapping by field name or by accessor name gives matching keys. id
 * starts as an empty string and the other strings as null. The selection flag and monitoring
 * status change only through their setters.
 */
package com.norrerex.app.bean;

public class ESBrandBean {
    /**
     * 申请日期
     */
    private String apply_year;
    /**
     * 中文名
     */
    private String app_name_cn;
    /**
     * 英文名
     */
    private String app_name_en;
    /**
     * 商标名称
     */
    private String tm_name;

    public String getTm_name() {
        return tm_name;
    }

    public void setTm_name(String tm_name) {
        this.tm_name = tm_name;
    }

    /**
     * 注册号
     */
    private String reg_num;

    private String int_cls;
    private String img_url;
    private String trademark_status;
    /**
     * id
     */
    private String id ="";

    private String tid;//申请人id
    /**
     * Under JavaBeans naming, isCheck and setCheck describe a property called check, not isCheck,
     * so code that binds by field name and code that binds by accessor see different names.
     */
    private boolean isCheck;//是否选中
    public String getLawStatus() {
        return lawStatus;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    private String lawStatus;//法律状态

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    /**
     * This reads 0 until setMonitorStatus is called, and nothing else in the class reads or
     * changes it.
     */
    private int monitorStatus;    //监控相关预留字段    待定

    public String getApply_year() {
        return apply_year;
    }

    public void setApply_year(String apply_year) {
        this.apply_year = apply_year;
    }

    public String getApp_name_cn() {
        return app_name_cn;
    }

    public void setApp_name_cn(String app_name_cn) {
        this.app_name_cn = app_name_cn;
    }

    public String getApp_name_en() {
        return app_name_en;
    }

    public void setApp_name_en(String app_name_en) {
        this.app_name_en = app_name_en;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getInt_cls() {
        return int_cls;
    }

    public void setInt_cls(String int_cls) {
        this.int_cls = int_cls;
    }

    public String getReg_num() {
        return reg_num;
    }

    public void setReg_num(String reg_num) {
        this.reg_num = reg_num;
    }

    public String getTrademark_status() {
        return trademark_status;
    }

    public void setTrademark_status(String trademark_status) {
        this.trademark_status = trademark_status;
    }
}

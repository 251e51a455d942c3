/*
 * Models one patent entry with mostly String fields, an int monitorStatus and several fields typed
 * as Object. In the sample in the field comment each Object-typed field is null. Because they are
 * Object, any kind of value can be stored, so callers must check the runtime type before using
 * one. Dates such as gonggaori and shenqingri are Strings in the sample's dotted form and are
 * never parsed in this class. imgUrl has a field and accessors but does not appear in the sample.
 */
package com.norrerex.app.bean;

public class PatentItemBean {

    /**
     * anjianzhuangtai : 尚未进入实质审查请求
     * biangenfeiJfr : null
     * dailijigoumingcheng :
     * diyidailiren :
     * dizhi : 被申请人国际联络地址,地址
     * dizhiCurrent : null
     * famingren :
     * fenleihao : A47J31/46
     * gonggaori : 2011.04.20
     * id : 201110099243
     * lawStatus : 实质审查
     * mingcheng : 管路加热即溶咖啡机的水路系统
     * monitorStatus : 1
     * nianfeiJiaofeiJzr : null
     * shengqinfeiJfr : null
     * shenqinghao : 201110099243.8
     * shenqingri : 2006.10.26
     * shouquangonggaori :
     * sqrName :
     * type : invention
     * typeName : 发明公布
     * yinhuashuiJfr : null
     * zhaiyao : 试图所用信息
     * zhuanliquanren :
     * zhuanliquanSfBiangen : null
     */

    private String anjianzhuangtai;
    /**
     * Declared Object rather than String; the sample lists it as null, so its concrete type
     * depends on whatever fills it.
     */
    private Object biangenfeiJfr;
    private String dailijigoumingcheng;
    private String diyidailiren;
    private String dizhi;
    /**
     * dizhiCurrent is Object while dizhi is a String; the sample fills dizhi with text and leaves
     * dizhiCurrent null.
     */
    private Object dizhiCurrent;
    private String famingren;
    private String fenleihao;
    /**
     * Held as text; the sample gives a date in year.month.day form, and no parsing or validation
     * happens in this class.
     */
    private String gonggaori;
    private String id;
    private String lawStatus;
    private String imgUrl;
    private String mingcheng;
    /**
     * An int, so a value missing from the source reads as 0; the sample shows 1.
     */
    private int monitorStatus;
    private Object nianfeiJiaofeiJzr;
    private Object shengqinfeiJfr;
    /**
     * In the sample, shenqinghao is the id with a dot and one more character appended
     * (201110099243 versus 201110099243.8), so the two fields differ and must not be swapped.
     */
    private String shenqinghao;
    private String shenqingri;
    private String shouquangonggaori;
    private String sqrName;
    private String type;
    private String typeName;
    private Object yinhuashuiJfr;
    private String zhaiyao;
    private String zhuanliquanren;
    private Object zhuanliquanSfBiangen;

    /**
     * Returns the raw int; what a value such as the sample's 1 stands for is not defined in this
     * class.
     */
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

    /**
     * imgUrl is absent from the sample above, so it stays null when the incoming data lacks it.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGonggaori() {
        return gonggaori;
    }

    public void setGonggaori(String gonggaori) {
        this.gonggaori = gonggaori;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public void setAnjianzhuangtai(String anjianzhuangtai) {
        this.anjianzhuangtai = anjianzhuangtai;
    }

    /**
     * Returns the stored Object as is; callers must check its type or cast it themselves, and null
     * is the value shown in the sample.
     */
    public Object getBiangenfeiJfr() {
        return biangenfeiJfr;
    }

    public void setBiangenfeiJfr(Object biangenfeiJfr) {
        this.biangenfeiJfr = biangenfeiJfr;
    }

    public String getDailijigoumingcheng() {
        return dailijigoumingcheng;
    }

    public void setDailijigoumingcheng(String dailijigoumingcheng) {
        this.dailijigoumingcheng = dailijigoumingcheng;
    }

    public String getDiyidailiren() {
        return diyidailiren;
    }

    public void setDiyidailiren(String diyidailiren) {
        this.diyidailiren = diyidailiren;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public Object getDizhiCurrent() {
        return dizhiCurrent;
    }

    public void setDizhiCurrent(Object dizhiCurrent) {
        this.dizhiCurrent = dizhiCurrent;
    }

    public String getFamingren() {
        return famingren;
    }

    public void setFamingren(String famingren) {
        this.famingren = famingren;
    }

    public String getFenleihao() {
        return fenleihao;
    }

    public void setFenleihao(String fenleihao) {
        this.fenleihao = fenleihao;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public Object getNianfeiJiaofeiJzr() {
        return nianfeiJiaofeiJzr;
    }

    public void setNianfeiJiaofeiJzr(Object nianfeiJiaofeiJzr) {
        this.nianfeiJiaofeiJzr = nianfeiJiaofeiJzr;
    }

    public Object getShengqinfeiJfr() {
        return shengqinfeiJfr;
    }

    public void setShengqinfeiJfr(Object shengqinfeiJfr) {
        this.shengqinfeiJfr = shengqinfeiJfr;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public void setShenqinghao(String shenqinghao) {
        this.shenqinghao = shenqinghao;
    }

    public String getShenqingri() {
        return shenqingri;
    }

    public void setShenqingri(String shenqingri) {
        this.shenqingri = shenqingri;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public void setShouquangonggaori(String shouquangonggaori) {
        this.shouquangonggaori = shouquangonggaori;
    }

    public String getSqrName() {
        return sqrName;
    }

    public void setSqrName(String sqrName) {
        this.sqrName = sqrName;
    }

    /**
     * type holds a code such as invention in the sample, while typeName holds separate text. The
     * two are set independently and nothing here keeps them in step.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getYinhuashuiJfr() {
        return yinhuashuiJfr;
    }

    public void setYinhuashuiJfr(Object yinhuashuiJfr) {
        this.yinhuashuiJfr = yinhuashuiJfr;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getZhuanliquanren() {
        return zhuanliquanren;
    }

    public void setZhuanliquanren(String zhuanliquanren) {
        this.zhuanliquanren = zhuanliquanren;
    }

    public Object getZhuanliquanSfBiangen() {
        return zhuanliquanSfBiangen;
    }

    public void setZhuanliquanSfBiangen(Object zhuanliquanSfBiangen) {
        this.zhuanliquanSfBiangen = zhuanliquanSfBiangen;
    }
}

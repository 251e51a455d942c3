/*
 * Holds four dates in an application's progress (apply, instance, register and over) as raw
 * strings, with no parsing or format check. Each one stays null until its setter is called.
 */
package com.norrerex.app.bean;

public class ApplyProgressBean {
    private String applyDate;
    private String instanceDate;
    private String registerDate;
    private String overDate;

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getInstanceDate() {
        return instanceDate;
    }

    public void setInstanceDate(String instanceDate) {
        this.instanceDate = instanceDate;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }
}

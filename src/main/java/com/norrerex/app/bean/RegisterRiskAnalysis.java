/*
 * Holds a trademark registration risk result: counts and a class number as Strings, a double
 * riskScore starting at 0, and advice text. Because the counts are Strings, callers must parse
 * them before doing arithmetic, and null means a value was not set.
 */
package com.norrerex.app.bean;

public class RegisterRiskAnalysis {
    //相似商标总数
    private String similarTotal;
    //总数
    private String total;

    //相同商标总数
    private String sameTotal;
    //商品/服务所属类号
    private String clsNum;
    //风险评分
    private double riskScore = 0;
    //注册建议
    private String riskAdvise;


    public String getSimilarTotal() {
        return similarTotal;
    }

    public void setSimilarTotal(String similarTotal) {
        this.similarTotal = similarTotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSameTotal() {
        return sameTotal;
    }

    public void setSameTotal(String sameTotal) {
        this.sameTotal = sameTotal;
    }

    public String getClsNum() {
        return clsNum;
    }

    public void setClsNum(String clsNum) {
        this.clsNum = clsNum;
    }

    /**
     * Returns 0 until setRiskScore runs, so a score that was never set looks the same as a real
     * score of 0.
     */
    public double getRiskScore() {
        return riskScore;
    }

    public void setRiskScore(double riskScore) {
        this.riskScore = riskScore;
    }

    public String getRiskAdvise() {
        return riskAdvise;
    }

    public void setRiskAdvise(String riskAdvise) {
        this.riskAdvise = riskAdvise;
    }
}

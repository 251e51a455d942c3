/*
 * Read-only bridge call: a target page name, its ParamBean and a login flag.
 */
package com.norrerex.app.bean;

/**
 * A call from the H5 page through the JS bridge.
 */
public class JsCallBean {
    private String pageName;
    private ParamBean param;
    /**
     * Defaults to false when absent.
     */
    private boolean needLogin;

    public String getPageName() {
        return pageName;
    }

    public ParamBean getParam() {
        return param;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}

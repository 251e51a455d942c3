/*
 * Carries filter values for a patent listing: a keyword string plus five ConfigBean fields for
 * price, type, c1, onsale and state. Every field starts non-null, keyword as an empty string and
 * each ConfigBean as a fresh instance, so the getters return non-null values until a setter stores
 * null.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.config.ConfigBean;

public class MallPatentRequest {
  //关键字
  private String keyword = "";
  //价格
  private ConfigBean price = new ConfigBean();
  //类型
  private ConfigBean type = new ConfigBean();
  //行业分类
  private ConfigBean c1 = new ConfigBean();
  //是否在售
  private ConfigBean onsale = new ConfigBean();
  //是否关闭
  private ConfigBean state = new ConfigBean();

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public ConfigBean getPrice() {
    return price;
  }

  /**
   * Setters replace the whole ConfigBean reference rather than filling the existing one, so the
   * caller's instance is shared afterwards.
   */
  public void setPrice(ConfigBean price) {
    this.price = price;
  }

  public ConfigBean getType() {
    return type;
  }

  public void setType(ConfigBean type) {
    this.type = type;
  }

  public ConfigBean getC1() {
    return c1;
  }

  public void setC1(ConfigBean c1) {
    this.c1 = c1;
  }

  public ConfigBean getOnsale() {
    return onsale;
  }

  public void setOnsale(ConfigBean onsale) {
    this.onsale = onsale;
  }

  public ConfigBean getState() {
    return state;
  }

  public void setState(ConfigBean state) {
    this.state = state;
  }
}

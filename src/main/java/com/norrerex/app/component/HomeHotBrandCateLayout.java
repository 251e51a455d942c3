/*
 * Home-page panel of hot trademark categories. onFinishInflate wires eight category views, each to
 * a listener holding a fixed class number and label, and wires a button that opens the full
 * category screen. A tap on a category builds a one-entry category list and starts MainActivity
 * with it. setFlag switches between showing that button and showing the full category layout. The
 * view's context is cast to Activity on each launch, so the panel must be hosted by an Activity.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.bean.CategoryInfo;
import com.norrerex.app.category.BrandCategoryActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.util.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeHotBrandCateLayout extends LinearLayout {

  private TextView moreBrandCateTv;
  private LinearLayout allCateLayout;

  public HomeHotBrandCateLayout(Context context) {
    super(context);
  }

  public HomeHotBrandCateLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeHotBrandCateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    moreBrandCateTv = (TextView) findViewById(R.id.more_brand_cate_tv);
    allCateLayout = (LinearLayout) findViewById(R.id.all_cate_layout);
    // Each number is the class passed to launchCategory and the string is its display label;
    // together they become a short name such as "03-" followed by the label.
    findViewById(R.id.cate_03).setOnClickListener(new CategoryClickListener(3, "化妆日用"));
    findViewById(R.id.cate_05).setOnClickListener(new CategoryClickListener(5, "药品制剂"));
    findViewById(R.id.cate_11).setOnClickListener(new CategoryClickListener(11, "灯具空调"));
    findViewById(R.id.cate_25).setOnClickListener(new CategoryClickListener(25, "服装鞋帽"));
    findViewById(R.id.cate_29).setOnClickListener(new CategoryClickListener(29, "食品鱼肉"));
    findViewById(R.id.cate_30).setOnClickListener(new CategoryClickListener(30, "休闲食品"));
    findViewById(R.id.cate_33).setOnClickListener(new CategoryClickListener(33, "白酒洋酒"));
    findViewById(R.id.cate_43).setOnClickListener(new CategoryClickListener(43, "餐饮住宿"));

    findViewById(R.id.more_brand_cate_tv).setOnClickListener(new OnMultiClickListener() {
      @Override public void onMultiClick(View v) {
        ActivityNavigator.startActivity((Activity) HomeHotBrandCateLayout.this.getContext(), BrandCategoryActivity.class);
      }
    });
  }

  /**
   * 1: all category
   */
  public void setFlag(int flag){
    // Flag 1 hides the more button and shows the all-category layout; any other value does the
    // reverse, and each change is mirrored to VdsAgent.
    if(flag == 1){
      moreBrandCateTv.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(moreBrandCateTv, moreBrandCateTv.GONE);
      allCateLayout.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(allCateLayout, allCateLayout.VISIBLE);
    }else{
      moreBrandCateTv.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(moreBrandCateTv, moreBrandCateTv.VISIBLE);
      allCateLayout.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(allCateLayout, allCateLayout.GONE);
    }
  }

  /**
   * Click listener bound to one category; it keeps the class number and label given at wiring time
   * and forwards them to launchCategory on each tap.
   */
  class CategoryClickListener extends OnMultiClickListener {

    private final int intClass;
    private final String intClassName;

    public CategoryClickListener(int intClass, String intClassName) {
      this.intClass = intClass;
      this.intClassName = intClassName;
    }

    @Override public void onMultiClick(View v) {
      launchCategory(intClass, intClassName);
    }
  }

  private void launchCategory(int intClass, String intClassName) {
    List<CategoryInfo> categories = new ArrayList<>();
    CategoryInfo category = new CategoryInfo();
    category.setCode(intClass);
    // Code and id both take the class number, e.g. 25 for the cate_25 view.
    category.setId(intClass);
    // %02d pads to two digits, so class 3 gives "03-" plus the label while 43 stays "43-".
    category.setShort_name(String.format("%02d", intClass) + "-" + intClassName);
    categories.add(category);

    Bundle bd = new Bundle();
    // Extras for MainActivity are index 1, source "category" and the one-element list under
    // "categoryInfos"; the ArrayList is cast to Serializable to fit putSerializable.
    bd.putInt("index", 1);
    bd.putString("from", "category");
    bd.putSerializable("categoryInfos", (Serializable) categories);

    ActivityNavigator.startActivity(((Activity) getContext()), MainActivity.class, bd);
  }
}

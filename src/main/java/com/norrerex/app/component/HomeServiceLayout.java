/*
 * Home-page grid of eight service shortcuts that all share this view as their click listener.
 * onClick branches on the tapped view's id to do one of four things: open the search screen at a
 * given tab, post a tab switch on the default EventBus, open a numbered service through
 * ServiceNavigator, or open the more-services screen. It then records the button's label as a
 * GrowingIO analytics event. The context is cast to Activity for each navigation, so the layout
 * must be hosted by an Activity.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.MoreServiceActivity;
import com.norrerex.app.search.SearchMainActivity;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceLayout extends LinearLayout implements View.OnClickListener{

  public HomeServiceLayout(Context context) {
    super(context);
  }

  public HomeServiceLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeServiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // All eight ids must exist in the inflated layout, since each findViewById result is used
    // without a null check.
    findViewById(R.id.brand_service_1).setOnClickListener(this);
    findViewById(R.id.brand_service_2).setOnClickListener(this);
    findViewById(R.id.brand_service_3).setOnClickListener(this);
    findViewById(R.id.brand_service_4).setOnClickListener(this);
    findViewById(R.id.brand_service_5).setOnClickListener(this);
    findViewById(R.id.brand_service_6).setOnClickListener(this);
    findViewById(R.id.brand_service_7).setOnClickListener(this);
    findViewById(R.id.brand_service_8).setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    // VdsAgent is told of the click first, before any branch runs.
    VdsAgent.onClick(this, v);
    // Only the branches that start an Activity with extras fill this bundle; an id that matches no
    // branch does nothing at all.
    Bundle bd = null;

    if(v.getId() == R.id.brand_service_1){
      bd = new Bundle();
      // Buttons 1 and 2 open the same search screen and differ only in selectIndex, 0 or 1.
      bd.putInt("selectIndex", 0);
      ActivityNavigator.startActivity((Activity) getContext(), SearchMainActivity.class, bd);
      setGrowingIOEvent("商标查询");
    }else if(v.getId() == R.id.brand_service_2){
      bd = new Bundle();
      bd.putInt("selectIndex", 1);
      ActivityNavigator.startActivity((Activity) getContext(), SearchMainActivity.class, bd);
      setGrowingIOEvent("专利查询");
    }else if(v.getId() == R.id.brand_service_3){
      // Instead of starting a screen, this posts TabSwitchEvent(3, 0) for whichever subscriber
      // handles tab switches.
      EventBus.getDefault().post(new TabSwitchEvent(3, 0));
      setGrowingIOEvent("商标监测");
    }else if(v.getId() == R.id.brand_service_4){

      // Buttons 4 to 7 pass ServiceNavigator a fixed service number; this layout does no other
      // mapping.
      ServiceNavigator.openService((Activity) getContext(), 555);
      setGrowingIOEvent("商标取名");
    }else if(v.getId() == R.id.brand_service_5){
      ServiceNavigator.openService((Activity) getContext(), 556);
      setGrowingIOEvent("商标设计");
    }else if(v.getId() == R.id.brand_service_6){
      ServiceNavigator.openService((Activity) getContext(), 17);
      setGrowingIOEvent("商标续展");
    }else if(v.getId() == R.id.brand_service_7){
      ServiceNavigator.openService((Activity) getContext(), 13);
      setGrowingIOEvent("商标维权");
    }else if(v.getId() == R.id.brand_service_8){
      bd = new Bundle();
      bd.putInt("selectIndex", 0);
      ActivityNavigator.startActivity((Activity) getContext(), MoreServiceActivity.class, bd);
      setGrowingIOEvent("更多服务");
    }
  }

  /**
   * Wraps the label in a JSON object under "button" and sends it with a fixed event key; a
   * JSONException is only printed, so a tracking failure never propagates out of the click
   * handler.
   */
  public void setGrowingIOEvent(String button){
    try {
      JSONObject attributes = new JSONObject();
      attributes.put("button", button);
      GrowingAnalytics.getInstance().trackWithProps("mzwapp_sygnq_djdyw", attributes);
    }catch (JSONException e){
      e.printStackTrace();
    }
  }
}

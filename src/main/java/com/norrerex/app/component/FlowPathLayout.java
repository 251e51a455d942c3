/*
 * Renders a list of flow records as a vertical timeline inside a child container that
 * onFinishInflate looks up, so setData only works once inflation has finished. Each setData call
 * replaces the earlier rows with one inflated item per record, numbered in descending order, and
 * hides the connector line under the final row.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.TrademarkDetailFlowBean;

import java.util.List;

public class FlowPathLayout extends LinearLayout {

  private LinearLayout infoLayout;

  public FlowPathLayout(Context context) {
    super(context);
  }

  public FlowPathLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowPathLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    infoLayout = findViewById(R.id.flow_path_layout);
  }

  public void setData(List<TrademarkDetailFlowBean> list){
    // A null list returns early and leaves the previous rows on screen, while an empty list clears
    // them all.
    if(list == null){
      return;
    }

    infoLayout.removeAllViews();
    for (int i=0; i<list.size(); i++){
      View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flow_path_layout, null);
      TextView position = (TextView) view.findViewById(R.id.position);
      // Numbers count down from the list size, so three records show 3, 2, 1 from top to bottom.
      position.setText(""+ (list.size()-i));

      TextView time = (TextView) view.findViewById(R.id.time);
      time.setText(list.get(i).getDate());

      TextView content = (TextView) view.findViewById(R.id.content);
      content.setText(list.get(i).getBusinessName() + " - " +
          list.get(i).getLinkName()+ " - " + list.get(i).getConclusion());

      TextView line = (TextView) view.findViewById(R.id.line);
      // Only the last row hides its line; INVISIBLE keeps the line's space so the row stays
      // aligned with the others.
      if(i == list.size()-1){
        line.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(line, line.INVISIBLE);
      }else{
        line.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(line, line.VISIBLE);
      }

      infoLayout.addView(view);
    }
  }
}

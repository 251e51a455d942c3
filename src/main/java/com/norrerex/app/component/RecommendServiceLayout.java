/*
 * Wires the patent page's recommended service views, nine icons, a "more" text and two further
 * icons, to one click listener class that carries a fixed index from 1 to 12. When tapped, the
 * index selects the action: most indexes call ServiceNavigator.openService with their own fixed
 * service number, index 2 posts a tab switch event on the default EventBus, and index 10 opens the
 * web view activity on a fixed URL. The view must be inflated from XML with all twelve ids and
 * live in an Activity context.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norrerex.app.R;
import com.norrerex.app.activities.MzwWebViewActivity;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * 专利-推荐服务 布局
 */
public class RecommendServiceLayout extends LinearLayout {

    public RecommendServiceLayout(Context context) {
        super(context);
    }

    public RecommendServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendServiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Indexes follow the ids 1 to 9; more_tv is 10, and service_iv_51 and service_iv_61 are 11
        // and 12. A new view or a change of order needs a new index and a matching case below.
        findViewById(R.id.service_iv_1).setOnClickListener(new ServiceClickListener(1));
        findViewById(R.id.service_iv_2).setOnClickListener(new ServiceClickListener(2));
        findViewById(R.id.service_iv_3).setOnClickListener(new ServiceClickListener(3));
        findViewById(R.id.service_iv_4).setOnClickListener(new ServiceClickListener(4));
        findViewById(R.id.service_iv_5).setOnClickListener(new ServiceClickListener(5));
        findViewById(R.id.service_iv_6).setOnClickListener(new ServiceClickListener(6));
        findViewById(R.id.service_iv_7).setOnClickListener(new ServiceClickListener(7));
        findViewById(R.id.service_iv_8).setOnClickListener(new ServiceClickListener(8));
        findViewById(R.id.service_iv_9).setOnClickListener(new ServiceClickListener(9));
        findViewById(R.id.more_tv).setOnClickListener(new ServiceClickListener(10));
        findViewById(R.id.service_iv_51).setOnClickListener(new ServiceClickListener(11));
        findViewById(R.id.service_iv_61).setOnClickListener(new ServiceClickListener(12));
    }

    /**
     * Holds only the fixed index; all work happens in onMultiClick, which is called through the
     * OnMultiClickListener base class rather than onClick.
     */
    private class ServiceClickListener extends OnMultiClickListener {

        private final int position;

        public ServiceClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            Bundle bundle = new Bundle();
            // The index maps to exactly one action; an index with no case does nothing.
            switch (position) {
                case 1:
                    // Each openService call passes a fixed service number; changing a number
                    // changes which service opens, and the Activity cast needs an Activity
                    // context.
                    ServiceNavigator.openService((Activity) getContext(), 3);
                    break;
                case 2:
                    // Index 2 opens no page here; it posts a TabSwitchEvent(1, 0) on the default
                    // EventBus, which acts only if a subscriber is registered for that event.
                    EventBus.getDefault().post(new TabSwitchEvent(1, 0));
                    break;
                case 3:
                    ServiceNavigator.openService((Activity) getContext(), 101);
                    break;
                case 4:
                    ServiceNavigator.openService((Activity) getContext(), 17);
                    break;
                case 5:
                    ServiceNavigator.openService((Activity) getContext(), 46);
                    break;
                case 6:
                    ServiceNavigator.openService((Activity) getContext(), 15);
                    break;
                case 7:
                    ServiceNavigator.openService((Activity) getContext(), 14);
                    break;
                case 8:
                    ServiceNavigator.openService((Activity) getContext(), 11);
                    break;
                case 9:
                    ServiceNavigator.openService((Activity) getContext(), 10);
                    break;
                case 10:// 更多服务网页
                    // The bundle made at the top is used only here, carrying the page address
                    // under "url_key" for the web view activity.
                    bundle.putString("url_key", "https://service.example/index.html#/view/moreService");
                    ActivityNavigator.startActivity((Activity) getContext(), MzwWebViewActivity.class, bundle);
                    break;
                case 11:
                    ServiceNavigator.openService((Activity) getContext(), 37);
                    break;
                case 12:
                    ServiceNavigator.openService((Activity) getContext(), 125);
                    break;
            }
        }
    }
}

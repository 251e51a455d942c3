/*
 * Lets the user pick a price range either from a preset list loaded from ConfigIndex or with a
 * two-thumb RangeSeekBar on a 0–100 scale labelled in 万. Tapping a preset selects it, moves the
 * thumbs to a fixed range for the first six presets, and reports the preset bean through
 * PriceCallback right away. Moving the thumbs recomputes the label and a "left,right" priceCode,
 * then highlights the preset with a matching code. The sure button reports priceCode together with
 * the current label in a new ConfigBean.
 */
package com.norrerex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.adapters.MallMenuAdapter;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.config.ConfigIndex;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.view.seekbar.OnRangeChangedListener;
import com.raldevan.base.app.view.seekbar.RangeSeekBar;

import java.math.BigDecimal;
import java.util.List;

public class MenuPriceLayout extends LinearLayout implements View.OnClickListener {

    private RecyclerView priceRecycler;
    private RangeSeekBar rangeSeekBar;
    private TextView priceText;
    /**
     * Empty means no price limit; otherwise it holds two whole numbers as "left,right". Only the
     * range listener updates it.
     */
    private String priceCode = "";
    private MallMenuAdapter priceAdapter;
    private PriceCallback callback;

    public MenuPriceLayout(Context context) {
        super(context);
    }

    public MenuPriceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuPriceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clicks here reach onClick, which acts only on the sure id, so background taps do
        // nothing.
        findViewById(R.id.item_layout).setOnClickListener(this);
        priceRecycler = findViewById(R.id.rv);
        rangeSeekBar = findViewById(R.id.sb_range_1);
        priceText = findViewById(R.id.price_tv);
        TextView sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        setupViews();
    }

    private void setupViews() {
        priceRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        priceRecycler.hasFixedSize();
        priceAdapter = new MallMenuAdapter();
        priceAdapter.setNewData(ConfigIndex.getBrandPriceList());
        priceRecycler.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ConfigBean> data = priceAdapter.getData();
                // Exactly the tapped preset ends up selected.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelect(i == position);
                }
                // Positions 0–5 map to fixed thumb ranges that depend on the preset list's order;
                // any later position leaves the thumbs where they are.
                if (position == 0) {
                    rangeSeekBar.setProgress(0, 100);
                } else if (position == 1) {
                    rangeSeekBar.setProgress(1, 3);
                } else if (position == 2) {
                    rangeSeekBar.setProgress(3, 6);
                } else if (position == 3) {
                    rangeSeekBar.setProgress(6, 10);
                } else if (position == 4) {
                    rangeSeekBar.setProgress(10, 20);
                } else if (position == 5) {
                    rangeSeekBar.setProgress(20, 100);
                }
                priceAdapter.notifyDataSetChanged();

                // Reports the preset bean itself rather than priceCode, so the caller gets the
                // preset as soon as it is tapped, without the sure button.
                if (callback != null) {
                    callback.onPriceSelected(priceAdapter.getData().get(position));
                }
            }
        });

        rangeSeekBar.setProgress(0, 100);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Logger.d("====leftValue====>:" + leftValue + "======rightValue=====>:" + rightValue);
                // Thumb values are rounded half up to whole numbers before they are compared. For
                // example, 2.5 and 100.0 give 3 and 100, which is the "3万以上" case with code
                // "3,100". new BigDecimal(float) uses the float's exact binary value, so a value
                // stored just below .5 rounds down.
                BigDecimal left = new BigDecimal(leftValue).setScale(0, BigDecimal.ROUND_HALF_UP);
                BigDecimal right = new BigDecimal(rightValue).setScale(0, BigDecimal.ROUND_HALF_UP);
                // Branches in order: 0 and 100 mean no limit with an empty code. Left above 0 with
                // right at 100 gives "以上". Left at 0 with right below 100 gives "以下" and code
                // "0,right". Equal thumbs give a single amount. Anything else gives "left -
                // right万"; for example, 3 and 6 give "3 - 6万" and "3,6".
                if (left.compareTo(new BigDecimal("0")) == 0 && right.compareTo(new BigDecimal("100")) == 0) {
                    priceText.setText("价格不限");
                    priceCode = "";
                } else if (left.compareTo(new BigDecimal("0")) > 0 && right.compareTo(new BigDecimal("100")) == 0) {
                    priceText.setText(left + "万以上");
                    priceCode = left + "," + 100;
                } else if (left.compareTo(new BigDecimal("0")) == 0 && right.compareTo(new BigDecimal("100")) < 0) {
                    priceText.setText(right + "万以下");
                    priceCode = 0 + "," + right;
                } else if (left.compareTo(right) == 0) {
                    priceText.setText(right.toString() + "万");
                    priceCode = left + "," + right;
                } else {
                    priceText.setText(left.toString() + " - " + right.toString() + "万");
                    priceCode = left + "," + right;
                }
                selectByCode(priceCode);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    /**
     * Selects each preset whose code equals priceCode and clears the rest. The code "20,100" from
     * the bar's top end also selects a preset coded "20,9999". If nothing matches, no preset stays
     * selected.
     */
    private void selectByCode(String priceCode) {
        List<ConfigBean> data = priceAdapter.getData();
        for (ConfigBean bean : data) {
            if (TextUtils.equals(priceCode, bean.getCode())) {
                bean.setSelect(true);
            } else if (TextUtils.equals(priceCode, "20,100") && bean.getCode().equals("20,9999")){
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.sure) {
            // An empty priceCode sends "价格不限" with an empty code. Otherwise it sends the label
            // currently shown, for example "3 - 6万" with code "3,6".
            ConfigBean configBean = new ConfigBean();
            if (!TextUtils.isEmpty(priceCode)) {
                configBean.setName(priceText.getText().toString());
                configBean.setCode(priceCode);
            } else {
                configBean.setName("价格不限");
                configBean.setCode("");
            }
            if (callback != null) {
                callback.onPriceSelected(configBean);
            }
        }
    }

    public void setCallBack(PriceCallback callback) {
        this.callback = callback;
    }

    /**
     * Selects preset 0 and moves the thumbs back to the full 0–100 range; priceCode changes only
     * if the range listener fires for this setProgress call.
     */
    public void reset() {
        List<ConfigBean> data = priceAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(i == 0);
        }
        priceAdapter.notifyDataSetChanged();
        rangeSeekBar.setProgress(0, 100);
    }

    public void setNestedScrolling(boolean enabled) {
        priceRecycler.setNestedScrollingEnabled(enabled);
    }

    public interface PriceCallback {
        void onPriceSelected(ConfigBean bean);
    }
}

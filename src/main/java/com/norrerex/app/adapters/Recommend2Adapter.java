/*
 * Binds a recycler list in which each row holds up to two HotBrandAndPatent entries side by side:
 * the first fills the left cell, and the second fills the right cell when the row's list size is
 * even. convert hands each row to bindItem. bindItem fills text and rounded logos and attaches
 * click handlers that pass the row's beans to a Recommend2ClickListener set through setListener.
 * It also shows a header only on the first row and a footer only on the last.
 */
package com.norrerex.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.HotBrandAndPatent;
import com.raldevan.base.app.image.ImageLoader;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.PriceFormatter;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class Recommend2Adapter extends BaseQuickAdapter<List<HotBrandAndPatent>, BaseViewHolder> {

    /**
     * Used to turn the 3 dp logo corner radius into pixels and also cast to Activity for the image
     * loader, so it must be an Activity or bindItem fails on the cast.
     */
    private final Context context;

    @Override
    protected void convert(BaseViewHolder helper, List<HotBrandAndPatent> item) {
        bindItem(helper, item);
    }

    public Recommend2Adapter(Context context) {
        super(R.layout.item_recommend_brand_layout_2);
        this.context = context;
    }

    @SuppressLint("DefaultLocale")
    protected void bindItem(BaseViewHolder helper, List<HotBrandAndPatent> item) {
        // Global AutoSize setting, applied again on every bind, so the system font scale does not
        // enlarge this row's text.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        LinearLayout l = helper.getView(R.id.left_item);
        LinearLayout r = helper.getView(R.id.right_item);
        ImageView img = helper.getView(R.id.logo_path);


        // The category id becomes an Integer and is zero-padded to two digits, so id 9 with
        // category name X shows 09-X, while id 25 shows 25-X.
        String str = String.format("%02d", Integer.valueOf(item.get(0).getCategory_id())) + "-" + item.get(0).getCategory_name();
        helper.setText(R.id.category_name, str);


        // The price goes through PriceFormatter with a fixed unit string, and the same call is
        // used for the right cell.
        helper.setText(R.id.price, PriceFormatter.formatPrice(item.get(0).getPrice(), "万"));
        ImageLoader.getInstance().displayRoundedImage((Activity) context, item.get(0).getLogo_path(), R.drawable.img_default_trademark, img, AppUtils.dpToPx(3, context));
        helper.setText(R.id.name, item.get(0).getName());
        // The right cell is only filled when the row holds a complete pair
        if (item.size() % 2 == 0) {
            r.setVisibility(View.VISIBLE);
            // Passes the visibility change to the GrowingIO agent; each setVisibility in this
            // method is paired with such a call.
            VdsAgent.onSetViewVisibility(r, View.VISIBLE);
            ImageView right_img = helper.getView(R.id.logo_path_2);
            String str_right = String.format("%02d", Integer.valueOf(item.get(1).getCategory_id())) + "-" + item.get(1).getCategory_name();
            helper.setText(R.id.category_name_2, str_right);

            helper.setText(R.id.price_2, PriceFormatter.formatPrice(item.get(1).getPrice(), "万"));
            ImageLoader.getInstance().displayRoundedImage((Activity) context, item.get(1).getLogo_path(), R.drawable.img_default_trademark, right_img, AppUtils.dpToPx(3, context));
            helper.setText(R.id.name2, item.get(1).getName());

        } else {

            // INVISIBLE rather than GONE keeps the right cell's layout space, so a lone entry
            // keeps its half width instead of stretching.
            r.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(r, View.INVISIBLE);

        }

        // Handlers are attached again on every bind and capture this row's list, so a recycled
        // view reports the beans it now shows. The listener is read at tap time, so a null
        // listener makes taps do nothing.
        helper.getView(R.id.call).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onCallClick(item.get(0));
                }
            }
        });

        // The login_out_tv view triggers the same onCallClick for the left bean as the call view
        // does.
        helper.getView(R.id.login_out_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onCallClick(item.get(0));
                }
            }
        });

        l.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item.get(0));
                }
            }
        });

        // Right-cell handlers use the second bean, and taps reach them only while the right cell
        // is visible, since an invisible view gets no touches.
        helper.getView(R.id.call_2).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onCallClick(item.get(1));
                }
            }
        });

        helper.getView(R.id.login_out_tv_2).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onCallClick(item.get(1));
                }
            }
        });

        r.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item.get(1));
                }
            }
        });

        View head_view = helper.getView(R.id.head_view);
        View footView = helper.getView(R.id.footView);
        // Only adapter position 0 shows the head view, and every other row hides it so a recycled
        // view does not keep it.
        if (helper.getAdapterPosition() == 0) {
            head_view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(head_view, View.VISIBLE);
        } else {
            head_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(head_view, View.GONE);
        }

        // The footer shows only on the row at the last data index; with an empty data list the
        // outer else hides it.
        if (getData().size() >= 1) {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                footView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(footView, View.VISIBLE);
            } else {
                footView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(footView, View.GONE);
            }
        } else {
            footView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(footView, View.GONE);
        }

    }

    /**
     * Can be called after rows are bound, because every handler reads this field when tapped.
     */
    public void setListener(Recommend2ClickListener listener) {
        this.listener = listener;
    }

    private Recommend2ClickListener listener;

    /**
     * onItemClick fires when a whole cell is tapped, and onCallClick fires from that cell's call
     * or login_out_tv view.
     */
    public interface Recommend2ClickListener {
        void onItemClick(HotBrandAndPatent bean);

        void onCallClick(HotBrandAndPatent bean);
    }

}

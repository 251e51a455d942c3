/*
 * Lays out brands two per row. Each MallBrandItem carries a left BrandsBean, which is always
 * bound, and an optional right one; when the right one is null, the right half is left invisible.
 * Login state, read from UserSession once per bind, decides whether a brand shows its formatted
 * price with the category on a second line or shows only the category. Clicks on a brand, its call
 * view, its price button and an advert image on every fifth row go to one OnBrandClickListener,
 * which is read at click time.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.BrandsBean;
import com.norrerex.app.bean.MallBrandItem;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.PriceFormatter;

import me.jessyan.autosize.AutoSizeConfig;

public class MallBrandAdapter extends BaseQuickAdapter<MallBrandItem, BaseViewHolder> {
    /**
     * Must be an Activity, because it is cast to Activity for image loading.
     */
    private final Context context;
    /**
     * Null until setBrandClickListener is called; every click handler checks it and does nothing
     * while it is null.
     */
    private OnBrandClickListener brandClickListener;

    public MallBrandAdapter(Context context) {
        super(R.layout.item_mall_brand_layout);
        this.context = context;
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, MallBrandItem item) {
        bindBrandItem(baseViewHolder, item);
    }

    /**
     * The item is final so that the anonymous click handlers can read it when a click happens.
     */
    protected void bindBrandItem(BaseViewHolder holder, final MallBrandItem item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // 获取左侧布局
        LinearLayout leftItem = (LinearLayout) holder.getView(R.id.left_item);
        LinearLayout rightItem = (LinearLayout) holder.getView(R.id.right_item);

        // 绑定左侧数据
        BrandsBean leftBrand = item.getLeft();
        ImageView logoView = (ImageView) holder.getView(R.id.logo_path);
        // The left logo loads with an 8dp corner radius converted to pixels, and a default
        // trademark drawable serves as the fallback.
        ImageLoaderHolder.getInstance().displayRoundedImage((Activity) context, leftBrand.getLogo_path(), R.drawable.img_default_trademark, logoView, AppUtils.dpToPx(8, context));
        holder.setText(R.id.name_tv, leftBrand.getName());

        TextView categoryView = (TextView) holder.getView(R.id.category_tv);
        TextView priceView = (TextView) holder.getView(R.id.price_tv);
        TextView queryPriceView = (TextView) holder.getView(R.id.query_price);
        TextView callView = (TextView) holder.getView(R.id.call);

        // Read once so both halves of the row use the same login state; a row keeps this state
        // until it is bound again.
        boolean isLogin = UserSession.getInstance().isLogin();

        // When logged in, the category view is reused for the bold price in the highlight color,
        // and the price view is made visible to carry the category text instead.
        if (isLogin) {
            priceView.setVisibility(View.VISIBLE);
            // Reports this visibility change to the GrowingIO tracking agent, paired with the
            // setVisibility call above.
            VdsAgent.onSetViewVisibility(priceView, View.VISIBLE);
            categoryView.setText(PriceFormatter.formatPrice(leftBrand.getPrice(), ""));
            categoryView.setTextColor(Color.parseColor("#FFAE00"));
            categoryView.setTypeface(null, Typeface.BOLD);

            priceView.setTextColor(Color.parseColor("#8F8F8F"));
            // The category id is zero-padded to two digits, so id 7 with name "Food" gives
            // "07-Food".
            priceView.setText(String.format("%02d", leftBrand.getCategory_id()) + "-" + leftBrand.getCategory_name());
            queryPriceView.setText("立即砍价");
        } else {
            priceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(priceView, View.GONE);
            categoryView.setText(String.format("%02d", leftBrand.getCategory_id()) + "-" + leftBrand.getCategory_name());
            categoryView.setTextColor(Color.parseColor("#8F8F8F"));
            // Typeface and color are set in both branches because a recycled row may carry the
            // other state's styling.
            categoryView.setTypeface(null, Typeface.NORMAL);

            queryPriceView.setText("查询价格");
        }

        BrandsBean rightBrand = item.getRight();
        // A row without a right brand hides the right half with INVISIBLE, which, unlike GONE,
        // keeps its space in the layout.
        if (rightBrand == null) {
            rightItem.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rightItem, View.INVISIBLE);
        } else {
            // Visibility is restored explicitly because a recycled row may have been hidden for an
            // earlier item.
            rightItem.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightItem, View.VISIBLE);
            // 绑定右侧数据
            ImageView logoView2 = (ImageView) holder.getView(R.id.logo_path_2);
            ImageLoaderHolder.getInstance().displayRoundedImage((Activity) context, rightBrand.getLogo_path(), R.drawable.img_default_trademark, logoView2, AppUtils.dpToPx(8, context));
            holder.setText(R.id.name_tv_2, rightBrand.getName());

            TextView categoryView2 = (TextView) holder.getView(R.id.category_tv_2);
            TextView priceView2 = (TextView) holder.getView(R.id.price_tv_2);
            TextView queryPriceView2 = (TextView) holder.getView(R.id.query_price_2);
            TextView callView2 = (TextView) holder.getView(R.id.call_2);

            // Applies the same login-dependent layout as the left half, this time to the _2 views.
            if (isLogin) {
                priceView2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(priceView2, View.VISIBLE);
                categoryView2.setText(PriceFormatter.formatPrice(rightBrand.getPrice(), ""));
                categoryView2.setTextColor(Color.parseColor("#FFAE00"));
                categoryView2.setTypeface(null, Typeface.BOLD);

                priceView2.setTextColor(Color.parseColor("#8F8F8F"));
                priceView2.setText(String.format("%02d", rightBrand.getCategory_id()) + "-" + rightBrand.getCategory_name());
                queryPriceView2.setText("立即砍价");
            } else {
                priceView2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(priceView2, View.GONE);
                categoryView2.setText(String.format("%02d", rightBrand.getCategory_id()) + "-" + rightBrand.getCategory_name());
                categoryView2.setTextColor(Color.parseColor("#8F8F8F"));
                categoryView2.setTypeface(null, Typeface.NORMAL);

                queryPriceView2.setText("查询价格");
            }

            // 设置右侧点击事件
            callView2.setOnClickListener(new MultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (brandClickListener != null) {
                        brandClickListener.onCallClick(item.getRight());
                    }
                }
            });

            queryPriceView2.setOnClickListener(new MultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (brandClickListener != null) {
                        brandClickListener.onQueryPriceClick(item.getRight());
                    }
                }
            });
        }

        ImageView advView = (ImageView) holder.getView(R.id.adv_iv);
        // Adapter positions start at zero, so the advert shows at positions 4, 9, 14 and so on,
        // which are the fifth, tenth and fifteenth rows.
        if ((holder.getAdapterPosition() + 1) % 5 == 0) {
            advView.setVisibility(View.VISIBLE);
        } else {
            advView.setVisibility(View.GONE);
        }

        // 设置左侧点击事件
        leftItem.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onItemClick(item.getLeft());
                }
            }
        });

        callView.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onCallClick(item.getLeft());
                }
            }
        });

        queryPriceView.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onQueryPriceClick(item.getLeft());
                }
            }
        });

        // 设置右侧点击事件
        rightItem.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onItemClick(item.getRight());
                }
            }
        });

        // onAdvClick takes no brand, so an advert click carries no row data.
        advView.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onAdvClick();
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; passing null silences all row clicks.
     */
    public void setBrandClickListener(OnBrandClickListener listener) {
        this.brandClickListener = listener;
    }

    /**
     * Callbacks for the row's actions; the first three receive the left or right brand that the
     * tapped view belongs to.
     */
    public interface OnBrandClickListener {
        void onItemClick(BrandsBean brand);

        void onQueryPriceClick(BrandsBean brand);

        void onCallClick(BrandsBean brand);

        void onAdvClick();
    }

    @Override public int getItemCount() {
        return super.getItemCount();
    }
}

/*
 * Home-page list of hot trademark listings, laid out two per row. setData keeps the list, clears
 * the container and inflates one row per MallBrandItem. It fills the left half, and the right half
 * when present, with logo, name, category and price, and binds click handlers that forward the
 * tapped BrandsBean to the registered ItemChildClickListener. What each half shows depends on the
 * login state read during that call, so onRefresh rebuilds every row from the stored list. A
 * "more" button posts a tab switch on the default EventBus.
 */
package com.norrerex.app.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.BrandsBean;
import com.norrerex.app.bean.MallBrandItem;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.image.ImageLoader;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.AppUtils;
import com.raldevan.base.app.util.PriceFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotBoutiqueLayout extends LinearLayout {

  /**
   * Kept for the Activity casts made when loading logos, so the layout must be created with an
   * Activity context.
   */
  private final Context context;
  private final LayoutInflater inflater;
  private LinearLayout brandLayout;

  /**
   * Last list given to setData, kept so onRefresh can rebuild the rows.
   */
  private List<MallBrandItem> list;

  public HotBoutiqueLayout(Context context) {
    super(context);
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public HotBoutiqueLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    inflater = LayoutInflater.from(context);

  }

  public HotBoutiqueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    brandLayout = (LinearLayout) findViewById(R.id.brand_layout);

    findViewById(R.id.more_tv).setOnClickListener(new OnMultiClickListener() {
      @Override public void onMultiClick(View v) {
        // Posts TabSwitchEvent(1, 0) rather than starting a screen; whichever subscriber listens
        // performs the switch.
        EventBus.getDefault().post(new TabSwitchEvent(1, 0));
      }
    });
  }

  public void setData(List<MallBrandItem> list) {
    // The list is stored before the empty check, so a null or empty list clears both the rows and
    // what onRefresh will replay.
    this.list = list;

    brandLayout.removeAllViews();

    if (list == null || list.isEmpty()) return;

    for (final MallBrandItem item : list) {

      View view = inflater.inflate(R.layout.item_hot_brand_layout, null);
      // The row is attached before its views are filled; the lookups below search inside this row
      // only.
      brandLayout.addView(view);

      LinearLayout leftItem = (LinearLayout) view.findViewById(R.id.left_item);
      LinearLayout rightItem = (LinearLayout) view.findViewById(R.id.right_item);

      // The left brand is used without a null check, so every item needs one; only the right may
      // be null.
      final BrandsBean left = item.getLeft();
      final BrandsBean right = item.getRight();

      // A row with no right brand still shows its left half; the empty right slot is handled
      // below.
      view.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(view, view.VISIBLE);

      // left
      ImageView ivLeft = (ImageView) view.findViewById(R.id.logo_path);
      // Logo loads with rounded corners of 8 dp converted to pixels, falling back to the default
      // trademark drawable.
      ImageLoader.getInstance().displayRoundedImage((Activity) context,
          left.getLogo_path(), R.drawable.img_default_trademark, ivLeft,
          AppUtils.dpToPx(8, context));

      TextView nameLeft = (TextView) view.findViewById(R.id.name_tv);
      nameLeft.setText(left.getName());
      TextView catLeft = (TextView) view.findViewById(R.id.category_tv);
      final TextView priceLeft = (TextView) view.findViewById(R.id.price_tv);
      TextView queryPriceLeft = (TextView) view.findViewById(R.id.query_price);
      TextView callLeft = (TextView) view.findViewById(R.id.call);

      // Login decides both halves: logged in, category_tv shows the formatted price in bold orange
      // and price_tv shows the category label in grey; logged out, price_tv is gone and
      // category_tv carries the category label in normal grey.
      boolean login = UserSession.getInstance().isLogin();
      if (login) {
        priceLeft.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(priceLeft, priceLeft.VISIBLE);
        catLeft.setText(PriceFormatter.formatPrice(left.getPrice(), "万"));
        catLeft.setTextColor(Color.parseColor("#FFAE00"));
        catLeft.setTypeface(null, Typeface.BOLD);
        priceLeft.setTextColor(Color.parseColor("#8F8F8F"));
        // The category label is the two-digit class and the name, e.g. id 9 gives "09-" followed
        // by the name.
        priceLeft.setText(String.format("%02d", left.getCategory_id()) +
            "-" + left.getCategory_name());
        queryPriceLeft.setText("立即砍价");
      } else {
        priceLeft.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(priceLeft, priceLeft.GONE);
        catLeft.setText(String.format("%02d", left.getCategory_id()) +
            "-" + left.getCategory_name());
        catLeft.setTextColor(Color.parseColor("#8F8F8F"));
        catLeft.setTypeface(null, Typeface.NORMAL);
        queryPriceLeft.setText("查询价格");
      }

      // right
      if (right == null) {
        // INVISIBLE rather than GONE keeps the empty right slot's width, so the left half stays at
        // its usual size.
        rightItem.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(rightItem, rightItem.INVISIBLE);
      } else {
        rightItem.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rightItem, rightItem.VISIBLE);
        ImageView ivRight = (ImageView) view.findViewById(R.id.logo_path_2);
        ImageLoader.getInstance().displayRoundedImage((Activity) context,
            right.getLogo_path(), R.drawable.img_default_trademark, ivRight,
            AppUtils.dpToPx(8, context));

        TextView nameRight = (TextView) view.findViewById(R.id.name_tv_2);
        nameRight.setText(right.getName());

        TextView catRight = (TextView) view.findViewById(R.id.category_tv_2);
        final TextView priceRight = (TextView) view.findViewById(R.id.price_tv_2);
        final TextView queryPriceRight = (TextView) view.findViewById(R.id.query_price_2);
        final TextView callRight = (TextView) view.findViewById(R.id.call_2);

        if(login){
          priceRight.setVisibility(View.VISIBLE);
          VdsAgent.onSetViewVisibility(priceRight, priceRight.VISIBLE);

          catRight.setText(PriceFormatter.formatPrice(right.getPrice(), "万"));
          catRight.setTextColor(Color.parseColor("#FFAE00"));
          catRight.setTypeface(null, Typeface.BOLD);
          priceRight.setTextColor(Color.parseColor("#8F8F8F"));

          priceRight.setText(String.format("%02d", right.getCategory_id()) +
              "-" + right.getCategory_name());

          queryPriceRight.setText("立即砍价");
        }else{
          priceRight.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(priceRight, priceRight.GONE);

          catRight.setText(String.format("%02d", right.getCategory_id()) +
              "-" + right.getCategory_name());
          catRight.setTextColor(Color.parseColor("#8F8F8F"));
          catRight.setTypeface(null, Typeface.NORMAL);

          queryPriceRight.setText("查询价格");
        }

        // Right-half button handlers are bound only when a right brand exists, and each one reads
        // item.getRight() again at click time.
        callRight.setOnClickListener(new OnMultiClickListener() {
          @Override public void onMultiClick(View v) {
            // The listener field is read when the click happens, not when the row is built, so a
            // listener set after setData still receives clicks; with none set, clicks do nothing.
            if (childClickListener != null) {
              childClickListener.onCallClick(item.getRight());
            }
          }
        });

        queryPriceRight.setOnClickListener(new OnMultiClickListener() {
          @Override public void onMultiClick(View v) {
            if (childClickListener != null) {
              childClickListener.onQueryPriceClick(item.getRight());
            }
          }
        });
      }

      // child click
      leftItem.setOnClickListener(new OnMultiClickListener() {
        @Override public void onMultiClick(View v) {
          if (childClickListener != null) {
            childClickListener.onItemClick(item.getLeft());
          }
        }
      });

      callLeft.setOnClickListener(new OnMultiClickListener() {
        @Override public void onMultiClick(View v) {
          if (childClickListener != null) {
            childClickListener.onCallClick(item.getLeft());
          }
        }
      });

      queryPriceLeft.setOnClickListener(new OnMultiClickListener() {
        @Override public void onMultiClick(View v) {
          if (childClickListener != null) {
            childClickListener.onQueryPriceClick(item.getLeft());
          }
        }
      });

      rightItem.setOnClickListener(new OnMultiClickListener() {
        @Override public void onMultiClick(View v) {
          if (childClickListener != null) {
            childClickListener.onItemClick(item.getRight());
          }
        }
      });


    }
  }

  /**
   * Rebuilds from the stored list, picking up any login change since the last setData.
   */
  public void onRefresh() {
    setData(list);
  }

  /**
   * Shared by every handler of every row; null until setOnItemChildClick is called.
   */
  private ItemChildClickListener childClickListener;

  public void setOnItemChildClick(ItemChildClickListener childClickListener) {
    this.childClickListener = childClickListener;
  }

  /**
   * Callbacks for taps on a whole half, on its query-price button and on its call button, each
   * given the brand of the half that was tapped.
   */
  public interface ItemChildClickListener {
    void onItemClick(BrandsBean item);

    void onQueryPriceClick(BrandsBean item);

    void onCallClick(BrandsBean item);
  }
}

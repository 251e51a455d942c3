/*
 * Binds each HotService item into a row showing its title and an image loaded through ImageLoader,
 * and toggles two spacer views so extra space appears only before the first row and after the
 * last. Every row the list draws goes from convert to bindService, which reads the adapter's
 * current data size for the edge check.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.HotService;
import com.raldevan.base.app.image.ImageLoader;

import me.jessyan.autosize.AutoSizeConfig;

public class HotServiceAdapter extends BaseQuickAdapter<HotService, BaseViewHolder> {

    private Context context;

    protected HotServiceAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotService oldItem) {
        bindService(holder, oldItem);
    }

    protected void bindService(BaseViewHolder holder, HotService oldItem) {
        // Runs on every bind and changes the shared AutoSize config, not just this row, so the
        // system font scale is ignored.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        View first_space = holder.getView(R.id.first_space);
        View last_space = holder.getView(R.id.last_space);
        ImageView brandIcon = holder.getView(R.id.brand_icon);
        // With three items, row 0 shows first_space and row 2 shows last_space; a single item
        // shows both spacers.
        if (holder.getAdapterPosition() == 0) {
            first_space.setVisibility(View.VISIBLE);
        } else {
            first_space.setVisibility(View.GONE);
        }
        if (getData().size() >= 1) {
            if (holder.getAdapterPosition() == getData().size() - 1) {
                last_space.setVisibility(View.VISIBLE);
            } else {
                last_space.setVisibility(View.GONE);
            }
        } else {
            last_space.setVisibility(View.GONE);
        }
        holder.setText(R.id.title, oldItem.getTitle());
        // The context field is taken from the row view on every bind, so this cast passes the
        // hosting screen; it must be an Activity when set.
        context = holder.itemView.getContext();
        ImageLoader.getInstance().load((Activity) context, oldItem.getImgUrl(), brandIcon);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}

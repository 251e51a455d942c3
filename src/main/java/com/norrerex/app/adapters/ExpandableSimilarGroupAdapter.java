/*
 * Feeds an ExpandableListView with one header row per SimilarGroupBean in groupList and exactly
 * one detail row under each header, whose text comes from childList at the same index. Header rows
 * show the similar-group code and name, and switch their arrow icon, background and spacer between
 * the expanded and collapsed looks. The detail row passes scan and collapse taps to an optional
 * OnChildActionListener. Both lists are kept by reference and read by group index, so childList
 * needs at least as many entries as groupList.
 */
package com.norrerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.SimilarGroupBean;

import java.util.List;

public class ExpandableSimilarGroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Optional. While it is null, taps on the scan and collapse areas do nothing beyond the
     * VdsAgent call.
     */
    private OnChildActionListener listener;
    private final List<SimilarGroupBean> groupList;
    private final List<SimilarGroupBean> childList;

    /**
     * Callbacks for the two buttons in a detail row. onScanClicked receives the childList bean at
     * that row's group index. onCollapseClicked receives only the group index, so the listener
     * must collapse the group itself.
     */
    public interface OnChildActionListener {
        void onScanClicked(SimilarGroupBean goodsServiceBean);

        void onCollapseClicked(int groupPosition);
    }

    public void setListener(OnChildActionListener listener) {
        this.listener = listener;
    }

    public ExpandableSimilarGroupAdapter(Context context, List<SimilarGroupBean> groupList, List<SimilarGroupBean> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    /**
     * Reads groupList at groupPosition and ignores childPosition, since each group has a single
     * child.
     */
    public SimilarGroupBean getChildBean(int groupPosition, int childPosition) {
        return groupList.get(groupPosition);
    }

    public SimilarGroupBean getGroupBean(int groupPosition) {
        return groupList.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has exactly one child, the detail panel, whatever its index.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position doubles as its id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All children share id 1, which is the only child index a group can have.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflates and caches the row's views in a holder stored as the view tag only on first
        // use; recycled views reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_parent_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.similarGroupText = convertView.findViewById(R.id.similarGroup);
            groupViewHolder.nameText = convertView.findViewById(R.id.name);
            groupViewHolder.parentImage = convertView.findViewById(R.id.parent_image);
            groupViewHolder.parentItemLayout = convertView.findViewById(R.id.parent_item_layout);
            groupViewHolder.spaceView = convertView.findViewById(R.id.space);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.similarGroupText.setText(groupList.get(groupPosition).getSimilarGroup());
        groupViewHolder.nameText.setText(groupList.get(groupPosition).getName());
        // Expanded headers get the down arrow, the top-rounded background and a hidden spacer.
        // Collapsed headers get the next arrow, the fully rounded background and a visible spacer.
        // Both branches set every property, so a recycled view never keeps the previous group's
        // look.
        if (isExpanded) {
            groupViewHolder.parentImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.category_more_down));
            groupViewHolder.parentItemLayout.setBackgroundResource(R.drawable.home_rect_round_white_7_top_bg);
            groupViewHolder.spaceView.setVisibility(View.GONE);
            // Each setVisibility is mirrored to VdsAgent with the same value.
            VdsAgent.onSetViewVisibility(groupViewHolder.spaceView, View.GONE);
        } else {
            groupViewHolder.parentImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.app_next));
            groupViewHolder.parentItemLayout.setBackgroundResource(R.drawable.home_rect_round_white_8_bg);
            groupViewHolder.spaceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(groupViewHolder.spaceView, View.VISIBLE);
        }
        return convertView;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_chidren_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childItemLayout = convertView.findViewById(R.id.child_item_layout);
            childViewHolder.notesText = convertView.findViewById(R.id.notes);
            childViewHolder.remarkText = convertView.findViewById(R.id.remark);
            childViewHolder.collapseText = convertView.findViewById(R.id.collapse_tv);
            childViewHolder.scanLayout = convertView.findViewById(R.id.scan);
            childViewHolder.collapseLayout = convertView.findViewById(R.id.collapse_ll);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Text is taken from childList at groupPosition, not childPosition.
        childViewHolder.notesText.setText(childList.get(groupPosition).getExplain());
        childViewHolder.remarkText.setText(childList.get(groupPosition).getRemark());
        // Listeners are set again on every bind because a recycled view may come from another
        // group. The anonymous classes capture the final groupPosition of this bind.
        childViewHolder.scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onScanClicked(childList.get(groupPosition));
                }
            }
        });
        childViewHolder.collapseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onCollapseClicked(groupPosition);
                }
            }
        });

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the header views found once at inflation so later binds skip findViewById.
     */
    static class GroupViewHolder {
        TextView similarGroupText, nameText;
        ImageView parentImage;
        LinearLayout parentItemLayout;
        View spaceView;
    }

    /**
     * Holds the detail-row views. collapseText and childItemLayout are looked up but not bound in
     * getChildView.
     */
    static class ChildViewHolder {
        TextView notesText, remarkText, collapseText;
        LinearLayout scanLayout, collapseLayout, childItemLayout;
    }
}

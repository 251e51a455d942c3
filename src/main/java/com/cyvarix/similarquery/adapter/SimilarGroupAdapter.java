/*
 * Supplies ExpandableListView rows from a list of Classification groups, each holding a list of
 * ChildBean children. Group and child rows are inflated once and reused, with their text set from
 * the bean's code. A group row's selected state follows its expanded state, and a child row's
 * follows ChildBean.isSelect(). Ids are plain positions, so a change to the data is shown only
 * when the list rebuilds its rows.
 */
package com.cyvarix.similarquery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyvarix.similarquery.R;
import com.raldevan.base.app.bean.ChildBean;
import com.raldevan.base.app.bean.Classification;

import java.util.List;

/**
 * Similar groups by class: a group row per Classification, a child row per ChildBean whose
 * selected state follows ChildBean.isSelect().
 */
public class SimilarGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<Classification> groups;

    public SimilarGroupAdapter(Context context, List<Classification> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. The other methods index into groups directly and
        // assume it is not null.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list reports zero children.
        List<ChildBean> children = groups.get(groupPosition).getChildList();
        return children == null ? 0 : children.size();
    }

    @Override
    public Classification getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ChildBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and shift when the list changes, so they are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated only when there is no recycled one to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_similar_group_parent_layout, parent, false);
        }
        TextView groupTv = convertView.findViewById(R.id.group_tv);
        groupTv.setText(getGroup(groupPosition).getCode());
        // Selected while expanded, so a selector background or text colour can mark open groups.
        groupTv.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_similar_group_child_layout, parent, false);
        }
        ChildBean child = getChild(groupPosition, childPosition);
        TextView childTv = convertView.findViewById(R.id.child_tv);
        childTv.setText(child.getCode());
        // The row mirrors the bean's flag on each bind. Changing isSelect shows only after the
        // adapter is notified and the row is bound again.
        childTv.setSelected(child.isSelect());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's OnChildClickListener.
        return true;
    }
}

/*
 * Feeds an ExpandableListView with group rows and child rows, both built from SimilarGroupBean.
 * children.get(i) holds the children of groups.get(i), so the two lists must stay index-aligned.
 * Group rows show a zero-padded class number and an HTML-rendered class name, and switch the arrow
 * icon and spacer by expansion state. Child rows render the name, explanation and remark from HTML
 * and give the first child a different label. Only the last child shows a collapse bar, and a
 * click on it reports the group index to OnCollapseClickListener.
 */
package com.norrerex.app.adapters;

import android.content.Context;
import android.text.Html;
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
import com.raldevan.base.app.util.CommonUtils;

import java.util.List;

public class SimilarGroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<SimilarGroupBean> groups;
    /**
     * Outer index matches groups; each inner list holds the children of the group at the same
     * position.
     */
    private final List<List<SimilarGroupBean>> children;


    /**
     * Optional; collapse-bar clicks do nothing while it is null.
     */
    private OnCollapseClickListener listener;
    public void setOnCollapseClickListener(OnCollapseClickListener listener) {
        this.listener = listener;
    }


    public interface OnCollapseClickListener{
        void onCollapseClick(int i);
    }

    public SimilarGroupAdapter(Context context, List<SimilarGroupBean> groups, List<List<SimilarGroupBean>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // Only the outer list is null-checked; a null inner list at i throws NullPointerException.
        return children != null ? children.get(i).size() : 0;
    }

    @Override
    public Object getGroup(int i) {
        return getGroupBean(i);
    }

    public SimilarGroupBean getGroupBean(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return getChildBean(i, i1);
    }

    public SimilarGroupBean getChildBean(int i, int i1) {
        return children.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids restart at 0 in each group, so they are unique only when paired with the group
        // id.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so an id points to the same item only while the lists keep
        // their order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expand_parent_item_x, viewGroup, false);
            holder = new GroupViewHolder();
            holder.intClassView = (TextView)view.findViewById(R.id.intClass);
            holder.intClassNameView = (TextView)view.findViewById(R.id.intClassName);
            holder.parentImage = (ImageView)view.findViewById(R.id.parent_image);
            holder.parentLayout = (LinearLayout)view.findViewById(R.id.parent_item_layout);
            holder.spaceView =view.findViewById(R.id.space);
            view.setTag(holder);
        }else{
            holder = (GroupViewHolder)view.getTag();
        }

        //设置类别
        if (groups.get(groupPosition).getIntClass() <10 ){
            // Classes below 10 get a leading zero: class 9 becomes "第09类", while class 25 takes
            // the else branch and becomes "第25类".
            holder.intClassView.setText("第0" + CommonUtils.trimOrDefault(groups.get(groupPosition).getIntClass() + "") +"类");
        }else{
            holder.intClassView.setText("第" + CommonUtils.trimOrDefault(groups.get(groupPosition).getIntClass() + "") +"类");
        }


        //类别名称
        String intClassName = groups.get(groupPosition).getIntClassName();
        // The class name may carry HTML markup, which Html.fromHtml turns into styled text.
        holder.intClassNameView.setText(Html.fromHtml(intClassName));

        // Both states set the same background, and only the arrow drawable and spacer visibility
        // differ; each branch sets both, so a recycled view does not keep the other state.
        if(isExpanded){//展开
            holder.parentImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.category_more_down));
            holder.parentLayout.setBackgroundResource(R.drawable.home_rect_round_white_8_bg);
            holder.spaceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.spaceView, View.GONE);
        }else{//收缩
            holder.parentImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.app_next));
            holder.parentLayout.setBackgroundResource(R.drawable.home_rect_round_white_8_bg);
            holder.spaceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.spaceView, View.VISIBLE);
        }
        return view;
    }

    static class GroupViewHolder{
        TextView intClassView;
        TextView intClassNameView;
        ImageView parentImage;
        LinearLayout parentLayout;
        View spaceView;
    }

    @Override
    public View getChildView(final int groupPosition , final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expand_chidren_item_x, viewGroup, false);
            holder = new ChildViewHolder();
            holder.childLayout = (LinearLayout)view.findViewById(R.id.child_item_layout);
            holder.smallGroupLayout = (LinearLayout)view.findViewById(R.id.small_group_layout);
            holder.similarGroupView = (TextView)view.findViewById(R.id.similarGroup);
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.notesView = (TextView)view.findViewById(R.id.notes);
            holder.remarkTitleView = (TextView)view.findViewById(R.id.remark_title);
            holder.remarkView = (TextView)view.findViewById(R.id.remark);
            holder.bottomLayout = (LinearLayout)view.findViewById(R.id.bottom_layout);
            holder.collapseText = (TextView)view.findViewById(R.id.collapse_tv);
            holder.collapseLayout = (LinearLayout)view.findViewById(R.id.collapse_ll);
            view.setTag(holder);
        }else{
            holder = (ChildViewHolder)view.getTag();
        }

        // The first child of a group hides the small-group row and titles its remark 【注释】; later
        // children show that row and use 【备注】.
        if(childPosition == 0){
            holder.smallGroupLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.smallGroupLayout, View.GONE);
            holder.remarkTitleView.setText("【注释】");
        }else{
            holder.smallGroupLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.smallGroupLayout, View.VISIBLE);
            holder.remarkTitleView.setText("【备注】");
        }

        //群组
        holder.similarGroupView.setText(children.get(groupPosition).get(childPosition).getSimilarGroup());

        /**
         * 名称
         */
        String name = children.get(groupPosition).get(childPosition).getName();
        holder.nameView.setText(Html.fromHtml(name));
        /**
         * 注释
         */
        String notes = children.get(groupPosition).get(childPosition).getExplain();
        holder.notesView.setText(Html.fromHtml(notes));
        //备注
        String remark = children.get(groupPosition).get(childPosition).getRemark();
        holder.remarkView.setText(Html.fromHtml(remark));

        //底部收缩按钮处理
        if(isLastChild) {
            // The bottom bar with the collapse button is shown only under the last child of a
            // group.
            holder.bottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.bottomLayout, View.VISIBLE);
        }else{
            holder.bottomLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.bottomLayout, View.GONE);
        }
        // A new listener is set on each bind and captures the current groupPosition, so a recycled
        // view reports the group it now shows, not the one it was built for.
        holder.collapseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onCollapseClick(groupPosition);
                }
            }
        });
        return view;
    }

    static class ChildViewHolder{
        LinearLayout childLayout;
        LinearLayout smallGroupLayout;
        TextView similarGroupView;
        TextView nameView;
        TextView notesView;
        TextView remarkTitleView;
        TextView remarkView;
        LinearLayout bottomLayout;
        TextView collapseText;
        LinearLayout collapseLayout;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets the list deliver child click events.
        return true;
    }
}

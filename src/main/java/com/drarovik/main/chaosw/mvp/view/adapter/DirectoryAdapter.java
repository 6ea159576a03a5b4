/*
 * Feeds an ExpandableListView with course groups and their lessons and marks one lesson red as the
 * current choice. Group and child counts come from mData, but the row texts and icon set here are
 * constant strings, not values read from the records. setClickChildPosition stores both positions
 * and redraws. getChildView then compares them with each child it binds, so at most one child
 * across all groups is red. IDs are plain positions, and hasStableIds reports true.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.MyCourseEntity;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.List;

public class DirectoryAdapter extends BaseExpandableListAdapter {

    private Context mContext;//上下文

    /**
     * Both start at -1, so no child is highlighted until setClickChildPosition is called.
     */
    private int clickChildPosition = -1;
    private int groupPosition = -1;
    public List<MyCourseEntity> mData;

    public DirectoryAdapter(List<MyCourseEntity> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }
    /**
     * Both positions are needed because child positions restart at 0 in every group. For example,
     * (1, 2) highlights only the third child of the second group.
     */
    public void setClickChildPosition(int groupPosition, int childPosition){
        this.clickChildPosition = childPosition;
        this.groupPosition = groupPosition;
        // Redraws so the previously red row is reset and the new one is coloured.
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return mData.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's lesson list must not be null here, because size is called on it directly.
        return mData.get(groupPosition).getClasss().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // When ObjectUtil.isNullOrEmpty reports the lesson list, this returns the boxed value 0
        // rather than a lesson. Callers that cast the result must allow for that.
        if (ObjectUtil.isNullOrEmpty(mData.get(groupPosition).getClasss())) {
            return 0;
        } else {
            return mData.get(groupPosition).getClasss().get(childPosition);
        }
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Reuses the holder stored in a recycled view's tag. A newly inflated view gets its holder
        // attached with setTag so that later calls can find it.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_directory_parent_item1, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.text.setText("前言");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_directory_child_item1, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

        }

        // The colour is reset to grey on every bind because a recycled view may still be red from
        // another child.
        holder.title.setTextColor(Color.parseColor("#666666"));
        // Both indexes must match; matching childPosition alone would also colour the same slot in
        // every other group.
        if (clickChildPosition == childPosition && groupPosition == this.groupPosition){
            holder.title.setTextColor(Color.RED);
        }
        holder.title.setText("初级经济师");
        holder.time.setText("23分13秒");
        holder.teacher.setText("主讲： 张三");
        holder.icon.setImageResource(R.drawable.neirongbofang);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so that findViewById runs only when a view is inflated.
     */
    static class GroupViewHolder {
        public final TextView text;
        public final LinearLayout layout;

        public GroupViewHolder(View view) {

            text = (TextView) view.findViewById(R.id.tv);
            layout = (LinearLayout) view.findViewById(R.id.ll);
        }
    }

    /**
     * Holds the four child-row views, found once for each inflated view.
     */
    static class ChildViewHolder {
        public final TextView title;
        public final TextView time;
        public final TextView teacher;
        public final ImageView icon;

        public ChildViewHolder(View view) {
            title = (TextView) view.findViewById(com.drarovik.main.fsjy.R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
            teacher = (TextView) view.findViewById(R.id.tv_teacher);
            icon = (ImageView) view.findViewById(R.id.iv);
        }
    }
}

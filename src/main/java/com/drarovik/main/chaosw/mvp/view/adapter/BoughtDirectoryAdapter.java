/*
 * Shows purchased courses as an expandable list, with one group per MyCourseEntity and one child
 * per entry in its getClasss() list. Two pieces of shared state drive the child rows: the clicked
 * group and child positions, which colour one title red, and isDownloadState, which swaps the play
 * icon for download status read from GradeHourDaoHelper. In download mode a click on a row's
 * download label runs downloadAdDb. It loads a picture through Glide, stores Grade and GradeHour
 * records, refreshes the list, and only then asks for storage permission and starts
 * DownloadService.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.db.GradeDaoHelper;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.entity.Grade;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.mvp.model.MyCourseEntity;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.FileUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.List;

public class BoughtDirectoryAdapter extends BaseExpandableListAdapter{

    private Context mContext;
    public List<MyCourseEntity> mData;
    /**
     * Both this and groupPosition start at -1, which matches no real position, so no child is
     * highlighted until setClickChildPosition runs.
     */
    private int clickChildPosition = -1;
    private int groupPosition = -1;
    public static final String DOWNLOAD_HOUR = "DOWNLOAD_HOUR";
    /**
     * This field is public and is also set through downloadState. Both setClickChildPosition and
     * the download click listener read it.
     */
    public boolean isDownloadState = false;

    public BoughtDirectoryAdapter(List<MyCourseEntity> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Selection is ignored while download mode is on, so the highlight cannot move while rows show
     * download controls.
     */
    public void setClickChildPosition(int groupPosition, int childPosition) {

        if (!isDownloadState) {
            this.clickChildPosition = childPosition;
            this.groupPosition = groupPosition;
            this.notifyDataSetChanged();
        }
    }
    public void downloadState(boolean b) {

        isDownloadState = b;
        this.notifyDataSetChanged();
    }
    /**
     * Counts every child in every group and adds 1000 to the size for each. The total is then
     * divided by 1024 as a float: for 3 children, 3000/1024 gives "共3个/2.9296875G". It returns an
     * empty string when mData is null.
     */
    public String getDownloadNuberSize() {
        if (mData == null) return "";
        int aNumber = 0;
        float aSize = 0;
        for (int i = 0;i<mData.size();i++) {
            for (int j = 0; j < mData.get(i).getClasss().size(); j++) {
                aNumber = aNumber + 1;
                aSize = aSize + 1000;
            }
        }
        return "共" + aNumber+"个/"+aSize/1024+"G";
    }
    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getClasss().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // When ObjectUtil.isNullOrEmpty reports the group's list, this returns the boxed Integer 0
        // instead of a list entry.
        if (ObjectUtil.isNullOrEmpty(mData.get(groupPosition).getClasss())) {
            return 0;
        } else {
            return mData.get(groupPosition).getClasss().get(childPosition);

        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions, so children in different groups share ids.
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
        // A recycled view already carries its holder in its tag, so only a new view is inflated
        // and tagged.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_directory_parent_item1,null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);

        }
            // Every group gets the same fixed label, whatever the groupPosition.
            holder.label.setText("前言");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.layout_directory_child_item1,null
            );
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The colour is reset before the highlight check because a recycled row may still carry
        // red from the row it showed before. The highlight needs both the group and the child
        // position to match.
        holder.title.setTextColor(Color.parseColor("#666666"));
        if (clickChildPosition == childPosition && this.groupPosition == groupPosition) {
            holder.title.setTextColor(0xFFFF0000);
        }
        holder.title.setText("初级经济师");
        holder.time.setText("23分13秒");
        holder.teacher.setText("主讲： 李明");
        holder.image.setImageResource(R.drawable.neirongbofang);


        if (isDownloadState) {
            // The child's TCID is parsed with Long.parseLong, so a non-numeric id throws
            // NumberFormatException here. The same parse is repeated for the status lookup below.
            boolean flag = GradeHourDaoHelper.queryGradeHourId(Long.parseLong(mData.get(groupPosition).getClasss().get(childPosition).getTCID()));
            if (flag) {
                holder.image.setVisibility(View.GONE);
                holder.download.setVisibility(View.GONE);
                String show = GradeHourDaoHelper.queryOneGradeHourId(Long.parseLong(mData.get(groupPosition).getClasss().get(childPosition).getTCID())).getDownloadStatus();
                // The status strings "0" and "1" show the in-progress and finished labels. Any
                // other value falls back to the size label, as for a lesson with no record. A null
                // status would throw NullPointerException in the String switch.
                switch (show) {
                    case "0":
                        holder.state.setVisibility(View.VISIBLE);
                        holder.state.setText("下载中");
                        break;
                    case "1":
                        holder.state.setVisibility(View.VISIBLE);
                        holder.state.setText("下载完成");
                        break;
                    default:
                        holder.state.setVisibility(View.GONE);
                        holder.download.setVisibility(View.VISIBLE);
                        holder.download.setText("14M");
                        break;
                }
            } else {
                holder.image.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setText("14M");
            }

        } else {
            // Outside download mode, only the play icon is shown, and the state and download views
            // are hidden.
            holder.image.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
            holder.download.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this bind's positions. It checks
        // isDownloadState at click time, because the mode can change after the row was bound.
        holder.download.setOnClickListener(v -> {
            if (isDownloadState) {
                downloadAdDb(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    /**
     * Glide loads the picture asynchronously, so the records are written only when onResourceReady
     * runs. If the load fails, nothing is stored and no download starts. The captured positions
     * index mData when the callback fires, not at click time.
     */
    public void downloadAdDb(int groupPosition, int childPosition) {

             Glide
                    .with(mContext)
                    .asBitmap()
                    .load("http://img5.imgtn.bdimg.com/it/u=415293130,2419074865&fm=27&gp=0.jpg")
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            Grade grades = new Grade();
                            grades.setGradeID(Long.parseLong(mData.get(groupPosition).getJG_ProID()));
                            grades.setGradeTitle("初级经济师");
                            // The picture is stored as PNG bytes when FileUtil.getUrlSuffix
                            // returns "png" for the URL, and as JPEG otherwise.
                            grades.setPicture(ConvertUtils.bitmap2Bytes(resource, "png"
                                    .equals(FileUtil.getUrlSuffix("http://img5.imgtn.bdimg.com/it/u=415293130,2419074865&fm=27&gp=0.jpg")) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG));
                            GradeDaoHelper.increaseGrade(grades);

                            GradeHour gradeHour = new GradeHour();
                            gradeHour.setGradeHourID(Long.parseLong(mData.get(groupPosition).getClasss().get(childPosition).getTCID()));
                            gradeHour.setGradeHourlenght("21分10秒");
                            gradeHour.setGradeHourName("赵安");
                            gradeHour.setGradeID(Long.parseLong(mData.get(groupPosition).getJG_ProID()));
                            gradeHour.setGradeHourName("第一节");
                            gradeHour.setSectionName("第一章");
                            gradeHour.setUrl("https://video.example/chuji/8/273_18/fb17f04d-0c86-9bdd-eba6-a14050255036/liuchang.mp4");
                            // The list is refreshed and the download started only when
                            // increaseGradeHour returns true. After the refresh, getChildView
                            // finds the new record and shows its status.
                            boolean flag = GradeHourDaoHelper.increaseGradeHour(gradeHour);
                            if (flag) {
                                notifyDataSetChanged();
                                accessPermissions(gradeHour);
                            }
                        }
                    });
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and starts the download only in onGranted. Both denial
     * branches can run in the same callback: permanent denial shows a toast and opens the app
     * settings page, and ordinary denial shows another toast.
     */
    private void accessPermissions(GradeHour gradeHour) {
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.d("获取权限成功");
                        DownloadService.starDownloadTasks(mContext,gradeHour);
                    }

                    /**
                     * @param permissionsDeniedForever 永久拒绝的权限
                     * @param permissionsDenied        拒绝的权限
                     */
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (permissionsDeniedForever.size() > 0) {
                            AppToast.showToast("您永久拒绝手机存储权限，请您手动开启该权限");
                            PermissionUtils.launchAppDetailsSettings();
                        }
                        if (permissionsDenied.size() > 0) {
                            AppToast.showToast("拒绝该权限将无法使用该功能");
                        }
                    }
                })
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // When a rationale is due, the request is repeated straight away, with no
                        // explanation shown first.
                        shouldRequest.again(true);
                    }
                })
                .theme(new PermissionUtils.ThemeCallback() {
                    @Override
                    public void onActivityCreate(Activity activity) {
                        activity.setTheme(R.style.AppTheme);
                    }
                })
                .request();
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the six child-row views looked up once at inflation. Note that title's id comes from
     * the com.drarovik.main.fsjy R class, while the others come from this package's R.
     */
    static class ChildViewHolder {

        public final TextView title;

        public final TextView time;

        public final TextView teacher;

        public final ImageView image;

        public final TextView download;
        public final TextView state;


        public ChildViewHolder(View root) {
            title = (TextView) root.findViewById( com.drarovik.main.fsjy.R.id.tv_title);
            time = (TextView) root.findViewById( R.id.tv_time);
            teacher = (TextView) root.findViewById( R.id.tv_teacher);
            image = (ImageView) root.findViewById( R.id.iv);
            download = (TextView) root.findViewById( R.id.tv_down);
            state = (TextView) root.findViewById( R.id.tv_state);
        }

    }

    static class GroupViewHolder {

        public final TextView label;

        public final LinearLayout container;

        public GroupViewHolder(View root) {
            label = (TextView) root.findViewById(R.id.tv);
            container = (LinearLayout) root.findViewById(R.id.ll);
        }

    }
}

/*
 * Lists offline course grades with a delete mode, keeping selection in each Grade's isCheck flag.
 * In normal mode a row tap opens OfflineCourseDetailsActivity with the grade id under GRADEID.
 * delete removes checked grades from the database and the list, then deleteAll clears each lesson
 * hour's thread records, download tasks, database row and stored file. getPayPath builds the file
 * path for hours that are not m3u8.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.blankj.utilcode.util.ImageUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.db.GradeDaoHelper;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.ThreadInforDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.Grade;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.m3u8.M3U8Downloader;
import com.drarovik.main.chaosw.mvp.view.activity.OfflineCourseDetailsActivity;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineCourseAdapter extends BaseCommonAdapter<Grade> {

    /**
     * Intent extra key under which a row click passes the grade id.
     */
    public static final String GRADEID = "gradeID";
    public OnItemClickListener onItemClickListener;


    /**
     * Toggled by setDelete, which refreshes every row so the checkboxes appear or vanish together.
     */
    private boolean isDelete = false;

    public OfflineCourseAdapter(Context mContext, int mLayoutId, List<Grade> mDatas) {
        super(mContext, mLayoutId, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, Grade item, int potion) {
        if (isDelete) {
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.getisCheck());
        } else {
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // A checked-change listener fires during setChecked on rebind; it is cleared before that
        // call and set again after it, so a recycled row's previous listener does not fire.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                item.setisCheck(isChecked)
        );
        holder.setText(com.drarovik.main.fsjy.R.id.tv_title, item.getGradeTitle());
        // Queries the hours table on every bind to count this grade's videos, e.g. 3 hours show
        // 共3个离线视频.
        holder.setText(R.id.tv_size, "共" + GradeHourDaoHelper.queryGradeId(item.getGradeID()).size() + "个离线视频");
        // The cover is stored as bytes on the Grade and decoded into a bitmap on each bind.
        holder.setImageBitmap(R.id.iv, ImageUtils.bytes2Bitmap(item.getPicture()));
        holder.itemView.setOnClickListener(v -> {

            if (isDelete) {
                // Flips isCheck from the box's current state without redrawing the box; then
                // onItemClickListener, if set, is called.
                if (((CheckBox) holder.getView(R.id.checkbox)).isChecked()) {
                    item.setisCheck(false);

                } else {
                    item.setisCheck(true);


                }
                if (onItemClickListener != null) onItemClickListener.onItemClick();
            } else {
                //跳转到离线课程详情界面
                Intent intent = new Intent(mContext, OfflineCourseDetailsActivity.class);
                intent.putExtra(GRADEID, item.getGradeID());
                mContext.startActivity(intent);
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }

    /**
     * Sets every grade to the given value, so true selects all and false clears all, then redraws.
     */
    public void allCheck(boolean isClike) {
        for (int i = 0; i < getDatas().size(); i++) {
            Grade grade = getDatas().get(i);
            grade.setisCheck(isClike);
        }
        notifyDataSetChanged();
    }

    public void delete() {
        List<Grade> list = new ArrayList<>();
        for (int i = 0; i < getDatas().size(); i++) {

            if (getDatas().get(i).getisCheck()) {
                list.add(getDatas().get(i));
            }
        }
        // With nothing checked only a toast appears and no data changes.
        if (list.size() == 0) {
            AppToast.showToast("请勾选");
        } else {
            for (int i = 0; i < list.size(); i++) {
                // For each checked grade, only when its database row is deleted are the checked
                // grades dropped from the list and that grade's hours cleaned up by deleteAll.
                if (GradeDaoHelper.deleteGrade(list.get(i))) {
                    getDatas().removeAll(list);
                    List<GradeHour> list1 = GradeHourDaoHelper.queryGradeId(list.get(i).getGradeID());
                    deleteAll(list1);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * For each hour: clear thread records, stop download tasks, then delete the file (an m3u8
     * lesson's folder) only when its database row was deleted.
     */
    public static void deleteAll(List<GradeHour> gradeHours) {
        for (int i = 0; i < gradeHours.size(); i++) {
            ThreadInforDaoHelper.deleteThread(gradeHours.get(i));
            DownloadService.deleteDownloadTasks(gradeHours.get(i));
            if (GradeHourDaoHelper.deleteGradeHour(gradeHours.get(i))) {
                if (gradeHours.get(i).isM3u8()) {
                    // The m3u8 downloader is addressed by the hour's url, and no callback is
                    // passed.
                    M3U8Downloader.getInstance().cancelAndDelete(gradeHours.get(i).getUrl(), null);
                } else {
                    FileUtil.deleteFile(getPayPath(gradeHours.get(i)));
                }
            }
        }
    }

    /**
     * Joins the current user's download folder with the hour's name, id and url suffix, e.g. name
     * Intro and id 7 give the folder, a separator, Intro7 and the suffix; deleteAll uses this path
     * to find a non-m3u8 hour's file.
     */
    public static String getPayPath(GradeHour gradeHour) {
        File file = new File(UserDaoHelper.getUseDownFile(UserDaoHelper.getLongUserId()));
        String fileName = gradeHour.getGradeHourName() + gradeHour.getGradeHourID() +
                FileUtil.getUrlSuffix(gradeHour.getUrl());
        return file + File.separator + fileName;

    }
}

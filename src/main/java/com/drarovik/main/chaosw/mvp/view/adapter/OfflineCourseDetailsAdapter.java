/*
 * Lists lessons that are downloaded or still downloading. Finished rows show the file size, and a
 * tap opens the local file in FullScreenActivity. Other rows show download progress, which
 * updateProgress refreshes from EventBusMess updates. The shared isDelete flag changes every row's
 * handlers so that taps toggle check marks. Deletion stops the download task, removes thread
 * records and the database row, and removes the file only if the row delete succeeded. File
 * removal reports back through the OnDeleteTaskListener methods, which show and hide a progress
 * dialog.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.blankj.utilcode.util.LogUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.ThreadInforDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.m3u8.M3U8Downloader;
import com.drarovik.main.chaosw.m3u8.MUtils;
import com.drarovik.main.chaosw.m3u8.OnDeleteTaskListener;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.view.activity.FullScreenActivity;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.FileUtil;
import com.drarovik.main.chaosw.util.ProgressDialogUtil;
import com.drarovik.main.chaosw.util.TimeUtils;
import com.drarovik.main.fsjy.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineCourseDetailsAdapter extends BaseCommonAdapter<GradeHour> implements OnDeleteTaskListener {

    /**
     * While true, every row shows a checkbox, and the icon, size label and row taps toggle that
     * check instead of doing their usual action; it is changed only through setDelete, which
     * redraws the list.
     */
    private boolean isDelete = false;
    /**
     * Callback for an icon tap outside delete mode; the adapter starts no download itself and does
     * nothing if no callback is set.
     */
    public interface DownloadTasks {
        void DownloadTasks(GradeHour gradeHour);
    }

    public DownloadTasks downloadTasks;

    public OfflineCourseDetailsAdapter(Context context, int layoutId, List<GradeHour> mDatas) {
        super(context, layoutId, mDatas);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(ViewHolder holder, GradeHour gradeHour, int position) {
        holder.setText(R.id.tv_title, gradeHour.getGradeHourName());
        holder.setText(R.id.tv_time, gradeHour.getGradeHourlenght());
        holder.setText(R.id.tv_teacher, "主讲：" + gradeHour.getGradeHourTeacher());

        // Status "1" shows the size label and hides the progress views; "0" and any other value
        // show progress, differing only in the icon drawn.
        switch (gradeHour.getDownloadStatus()) {
            case "1":
                holder.getView(R.id.tv_jd).setVisibility(View.GONE);
                holder.getView(R.id.iv).setVisibility(View.GONE);
                holder.getView(R.id.progressbar_downing).setVisibility(View.GONE);
                holder.getView(R.id.tv_down).setVisibility(View.VISIBLE);
                setCommonAndM3u8Holder(holder, gradeHour);
                break;
            case "0":
                holder.getView(R.id.tv_jd).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv,R.drawable.xiazaijindu02);
                holder.getView(R.id.tv_down).setVisibility(View.GONE);
                holder.getView(R.id.progressbar_downing).setVisibility(View.VISIBLE);
                setCommonAndM3u8Holder(holder, gradeHour);
                break;
            default:
                holder.getView(R.id.tv_jd).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv,R.drawable.neirongbofang);
                holder.getView(R.id.tv_down).setVisibility(View.GONE);
                holder.getView(R.id.progressbar_downing).setVisibility(View.VISIBLE);
                setCommonAndM3u8Holder(holder, gradeHour);
                break;
        }
        ((CheckBox) holder.getView(R.id.checkbox)).setOnCheckedChangeListener(null);
        if (isDelete) {
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
            ((CheckBox) holder.getView(R.id.checkbox)).setChecked(gradeHour.getisCheck());
        }else{
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }
        ((CheckBox) holder.getView(R.id.checkbox)).setOnCheckedChangeListener((compoundButton, b1) -> gradeHour.setisCheck(b1));
        // throttleFirst keeps the first tap and drops further taps within one second, so a quick
        // double tap fires the action once.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.getView(R.id.iv))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Consumer<Object>) o -> {
                   if(isDelete){
                        checkboxSelect((CheckBox) holder.getView(R.id.checkbox), gradeHour);
                    }else{
                       if (downloadTasks != null)
                        downloadTasks.DownloadTasks(gradeHour);
                    }
                });
        // Outside delete mode, tapping the size label asks to delete this lesson.
        holder.getView(R.id.tv_down).setOnClickListener(v -> {
            LogUtils.d(((CheckBox)holder.getView(R.id.checkbox)).isChecked() + "");
            if(isDelete){
                checkboxSelect((CheckBox) holder.getView(R.id.checkbox), gradeHour);
            }else{
                deleteVideoAbout(gradeHour, position);
            }

        });
        // Only status "1" opens the player, with an offline ClassRecord pointing at the local path
        // from getPayPath; any other status just shows a wait toast.
        holder.itemView.setOnClickListener(view -> {
            if(isDelete) {
                checkboxSelect((CheckBox) holder.getView(R.id.checkbox), gradeHour);
            }else{
                if("1".equals(gradeHour.getDownloadStatus())){
                    ClassRecord classRecord = new ClassRecord();
                    classRecord.setOffline(true);
                    classRecord.setPayAddress(getPayPath(gradeHour));
                    FullScreenActivity.startAction(mContext, classRecord);
                }else{
                    AppToast.showToast("下载未完成，请耐心等待！");
                }
            }
        });
        // Returning true consumes the long press so the click handler does not also run after the
        // dialog opens.
        holder.itemView.setOnLongClickListener(view -> {
            removeDownloadTask(position);
            return true;
        });
    }

    /**
     * On confirm, deleteAll removes the task, records and file. The row at the position captured
     * when this view was bound is then dropped from mDatas, and the whole list is redrawn.
     */
    private void deleteVideoAbout(GradeHour gradeHour, int position) {
        new AlertDialog.Builder(mContext)
                .setMessage("确认删除该课时？")
                .setPositiveButton("确认", (dialogInterface, i) -> {
                    deleteAll(gradeHour);
                    mDatas.remove(position);
                    notifyDataSetChanged();
                    dialogInterface.dismiss();
                })
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    @SuppressLint("DefaultLocale")
    private void setCommonAndM3u8Holder(ViewHolder holder, GradeHour gradeHour) {
        // For status "1" the label shows the formatted total length. Otherwise getProgess(finish,
        // length) is computed twice: cast to int for the bar, and shown as returned with "%"
        // appended in the text.
        switch (gradeHour.getDownloadStatus()) {
            case "1":
                holder.setText(R.id.tv_down, MUtils
                        .formatFileSize(gradeHour.getLenght()));
                break;
            default:
                holder.setProgress(R.id.progressbar_downing, (int) (TimeUtils
                        .getProgess(gradeHour.getFinish(), gradeHour.getLenght())));
                holder.setText(R.id.tv_jd, TimeUtils
                        .getProgess(gradeHour.getFinish(), gradeHour.getLenght()) + "%");
                break;
        }


    }
    /**
     * Same confirm-and-remove flow as deleteVideoAbout, but the item is read from mDatas at the
     * captured position when the user confirms.
     */
    private void removeDownloadTask(int position) {
        new AlertDialog.Builder(mContext)
                .setMessage("确认移除该下载任务？")
                .setPositiveButton("确认", (dialogInterface, i) -> {
                    deleteAll(mDatas.get(position));
                    mDatas.remove(position);
                    notifyDataSetChanged();
                    dialogInterface.dismiss();
                })
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss()).show();

    }
    /**
     * Flips the view and the model flag together so the two stay in step while in delete mode.
     */
    private void checkboxSelect(CheckBox checkBox,GradeHour gradeHour){
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            gradeHour.setisCheck(false);
        } else {
            checkBox.setChecked(true);
            gradeHour.setisCheck(true);
        }
    }

    /**
     * Called by M3U8Downloader or FileUtil when delVideoFile passes this adapter as the listener;
     * it shows a blocking dialog until onSuccess or onFail closes it.
     */
    @Override
    public void onStart() {
        ProgressDialogUtil.getInstance().startLoad(mContext,"正在删除......");
    }

    @Override
    public void onSuccess() {
        ProgressDialogUtil.getInstance().stopLoad();
    }

    @Override
    public void onFail() {
        ProgressDialogUtil.getInstance().stopLoad();

    }

    /**
     * Order matters: the download task and thread records go first, then the database row. The
     * file is deleted only when deleteGradeHour returns true, so a failed row delete leaves the
     * file on disk.
     */
    public void deleteAll(GradeHour gradeHour) {
        DownloadService.deleteDownloadTasks(gradeHour);
        ThreadInforDaoHelper.deleteThread(gradeHour);
        if(GradeHourDaoHelper.deleteGradeHour(gradeHour)){
            delVideoFile(gradeHour);
        }

    }
    /**
     * M3U8 items are cancelled and deleted by URL through M3U8Downloader. Other items have the
     * single file at getPayPath deleted; both report to this adapter's listener methods.
     */
    private void delVideoFile(GradeHour gradeHour){
        if(gradeHour.isM3u8()){
            M3U8Downloader.getInstance().cancelAndDelete(gradeHour.getUrl(),OfflineCourseDetailsAdapter.this);
        }else{
            FileUtil.deleteFile(getPayPath(gradeHour),OfflineCourseDetailsAdapter.this);
        }
    }
    /**
     * Runs the same steps as the single-item deleteAll for each entry, but leaves mDatas and the
     * display unchanged.
     */
    public void deleteAll(List<GradeHour> gradeHours) {
        for (int i = 0; i < gradeHours.size(); i++) {
            DownloadService.deleteDownloadTasks(gradeHours.get(i));
            ThreadInforDaoHelper.deleteThread(gradeHours.get(i));
            if (GradeHourDaoHelper.deleteGradeHour(gradeHours.get(i))) {
                delVideoFile(gradeHours.get(i));
            }
        }

    }

    /**
     * Non-M3U8 path is the user's download folder, a separator, then name, ID and URL suffix
     * joined without spaces. For example, name "Lesson", ID 12 and a suffix of ".mp4" give
     * ".../Lesson12.mp4".
     */
    public static String getPayPath(GradeHour gradeHour) {
        if (gradeHour.isM3u8()) {
            return M3U8Downloader.getInstance().getM3U8Path(gradeHour.getUrl());
        } else {

            String gradeHourName = gradeHour.getGradeHourName();
            Long gradeHourID = gradeHour.getGradeHourID();
            return UserDaoHelper.getUseDownFile(UserDaoHelper.getLongUserId()) + File.separator + gradeHourName + gradeHourID
                    + FileUtil.getUrlSuffix(gradeHour.getUrl());
        }
    }

    public void setDownloadTasks(DownloadTasks downloadTasks) {
        this.downloadTasks = downloadTasks;
    }

    /**
     * Redrawing makes every row rebind, so the checkbox appears or hides everywhere at once.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }
    /**
     * Sets only the model flags; the redraw lets each checkbox read its flag again in convert.
     */
    public void allCheck(boolean isAllCheck){
        for(int i = 0;i < mDatas.size();i++){
            mDatas.get(i).setisCheck(isAllCheck);
        }
        notifyDataSetChanged();
    }
    /**
     * Collects checked items. With none it shows a toast and returns false; otherwise it deletes
     * them and returns true, without removing them from mDatas.
     */
    public boolean delete() {
        List<GradeHour> gradeHours_checkd = new ArrayList<>();
        for(int i = 0;i < mDatas.size();i++){
            if (mDatas.get(i).getisCheck()){
                gradeHours_checkd.add(mDatas.get(i));
            }
        }
        if(gradeHours_checkd.size() == 0){
            AppToast.showToast("请勾选");
            return false;
        }else{
            deleteAll(gradeHours_checkd);
            return true;
        }
    }
    /**
     * Copies progress, total and state into the first item whose ID equals the event's Id, then
     * stops searching. The whole list is redrawn even when no item matches.
     */
    public void updateProgress(EventBusMess eventBusMess) {
        for(int i = 0;i < mDatas.size();i++){
            GradeHour gradeHour = mDatas.get(i);
            if(gradeHour.getGradeHourID().equals(eventBusMess.Id)){
                gradeHour.setFinish(eventBusMess.progress);
                gradeHour.setLenght(eventBusMess.total);
                gradeHour.setDownloadStatus(eventBusMess.state);
                break;
            }
        }
        notifyDataSetChanged();
    }
}

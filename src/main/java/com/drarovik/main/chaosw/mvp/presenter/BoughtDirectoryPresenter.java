/*
 * Holds the lesson catalogue of a bought course and turns a chosen lesson into an offline
 * download. setDatas fills the catalogue and gives the adapter the class name, cover picture and
 * current lesson. getPayUrl fetches the lesson's play URL, then downloadAdDb loads the adapter's
 * cover as a bitmap with Glide. Whether that load succeeds or fails, AddDatabase stores the class
 * with PNG cover bytes and the lesson with its URL, and then asks for storage permission before
 * DownloadService starts that lesson.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.GradeDaoHelper;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.Grade;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.mvp.model.CoursesPlay;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.view.iview.IBoughtDirectoryView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomRequestOption;

import java.util.ArrayList;
import java.util.List;

public class BoughtDirectoryPresenter extends BasePresenter<IBoughtDirectoryView> {
    /**
     * Cleared and refilled in place by setDatas rather than reassigned.
     */
    public List<LessonsBean> catalog = new ArrayList<>();

    public BoughtDirectoryPresenter(IBoughtDirectoryView mvpView) {
        super(mvpView);
    }

    /**
     * Nothing is fetched here; the catalogue arrives only through setDatas.
     */
    @Override
    public void request() {
    }

    public void setDatas(List<LessonsBean> data, CoursesPlay coursesPlay,String picUrl) {
        catalog.clear();
        catalog.addAll(data);
        mvpView.getAdapter().setClaseName(coursesPlay.getClass_name());
        mvpView.getAdapter().setPicture(picUrl);
        mvpView.getAdapter().setClickPosition(coursesPlay.getCurrent_lesson_id());
        mvpView.refreshAdapter();
    }

    public void getPayUrl(LessonsBean lessonsBean) {
        // The lesson ID is sent as a string by concatenation; onFailure does nothing, so a failed
        // URL lookup shows no message and changes nothing in the database.
        addSubscribe(api.getPlayUr2("" + lessonsBean.getId()), new BaseObserver(mvpView, true,true) {
            @Override
            protected void onSuccees(Object t) {
                handleUrl((GetPlayUrl) t);
            }

            protected void handleUrl(GetPlayUrl getPlayUrl) {
                downloadAdDb(lessonsBean,getPlayUrl);

            }

            @Override
            protected void onFailure(String failMessage) {
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    public void downloadAdDb(LessonsBean lessonsBean, GetPlayUrl getPlayUrl){
        LogUtils.d("图片地址"+mvpView.getAdapter().getPicture());
        // Both listener callbacks return false, so Glide still hands the result to the target. On
        // a failed load the placeholder drawable is decoded instead, so the database entry is
        // written either way.
        Glide.with(mvpView.getContext()).asBitmap().apply(CustomRequestOption.options).listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                AddDatabase(resource,lessonsBean,getPlayUrl);
                LogUtils.d("成功1");
                return false;
            }
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Bitmap bitmap= BitmapFactory.decodeResource(mvpView.getContext().getResources(),R.drawable.placeholder_figure);
                AddDatabase(bitmap,lessonsBean,getPlayUrl);
                LogUtils.d("失败");
                return false;
            }
        }).load(mvpView.getAdapter().getPicture()).into(new SimpleTarget() {
            // The target only logs; all database and download work is done from the listener
            // above.
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                logReady((Bitmap) resource,transition);
            }
            public  void logReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition){
                LogUtils.d("成功2");
            }
        });
    }

    //添加到数据库
    public void AddDatabase(Bitmap bitmap,LessonsBean lesson,GetPlayUrl getPlayUrl){
        // A class row is inserted only once per class ID, taking its title and cover from the
        // adapter's current values, so later lessons of the same class keep the first stored
        // cover.
        if (!GradeDaoHelper.queryGrade2(lesson.getClass_id())) {
            Grade grade = new Grade();
            grade.setUserID(UserDaoHelper.getLongUserId());
            grade.setGradeID(lesson.getClass_id());
            grade.setGradeTitle(mvpView.getAdapter().getClaseName());
            grade.setPicture(ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG));
            GradeDaoHelper.increaseGrade(grade);
        }
        GradeHour gradeHour ;
        // Lessons are looked up by the int value of their ID, so a new row is created only when
        // none exists for that ID.
        if (!GradeHourDaoHelper.queryGradeHourId(lesson.getId().intValue())) {
            //添加到数据库
            gradeHour = new GradeHour();
            gradeHour.setUserID(UserDaoHelper.getLongUserId());
            gradeHour.setGradeHourID(lesson.getId().intValue());
            // The duration becomes minutes and seconds; with an integer count of 125 seconds this
            // gives 2分5秒.
            gradeHour.setGradeHourlenght(lesson.getAll_time() / 60 + "分" + lesson.getAll_time() % 60 + "秒");
            gradeHour.setGradeHourName(lesson.getName());
            gradeHour.setGradeID(lesson.getClass_id());
            gradeHour.setGradeHourTeacher(lesson.getTeacher_name());
            gradeHour.setSectionName(lesson.getName());
            gradeHour.setUrl(getPlayUrl.getVideo_url());
            GradeHourDaoHelper.increaseGradeHour(gradeHour);
        } else {
            //视频已经存在，更新视频
            gradeHour = GradeHourDaoHelper.queryOneGradeHourId(lesson.getId().intValue());
            gradeHour.setUrl(getPlayUrl.getVideo_url());
            GradeHourDaoHelper.updateGradeHourUrl(getPlayUrl.getVideo_url(), lesson.getId().intValue());
        }
        // The adapter is notified after the database writes and before the permission request.
        mvpView.getAdapter().notifyDataSetChanged();
        //下载
        accessPermissions(gradeHour);
    }
    //权限请求
    @SuppressLint("WrongConstant")
    private void accessPermissions(GradeHour gradeHour){
        // The download starts only in onGranted.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.d("获取权限成功");
                        DownloadService.starDownloadTasks(mvpView.getContext(), gradeHour);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Both lists are checked separately, so one callback can show both toasts;
                        // a permanent denial also opens the app's settings screen.
                        if (permissionsDeniedForever.size() > 0) {
                            AppToast.showToast("您永久拒绝手机存储权限，请您手动开启该权限");
                            PermissionUtils.launchAppDetailsSettings();
                        }
                        if (permissionsDenied.size() > 0) {
                            AppToast.showToast("拒绝该权限将无法使用该功能");
                        }
                    }
                }).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // After a rationale the permission is asked for again at once, with no explanation
                // shown.
                shouldRequest.again(true);
            }
        })
                .request();
    }
}

/*
 * Drives an offline-course screen from locally stored GradeHour rows. request loads the rows for
 * one grade id from GradeHourDaoHelper into data and redraws. getPayUrl fetches a play URL for one
 * hour, saves it on that row and hands the row to DownloadService. checkIsAll and setDelete switch
 * select-all and delete mode, using the view's label texts as their state. The grade id is read
 * from the launching intent in the constructor.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.view.iview.IMyNotesView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.AppToast;

import java.util.ArrayList;
import java.util.List;

public class OfflineCourseDetailsPresenter extends BasePresenter<IMyNotesView> {
    public Long gradeid;
    public List<GradeHour> data;


    public OfflineCourseDetailsPresenter(IMyNotesView mvpView) {
        super(mvpView);
        // Falls back to 0 when the intent has no "gradeID" extra.
        gradeid = mvpView.getActivity().getIntent().getLongExtra("gradeID", 0);
        data = new ArrayList<>();
    }

    public void getPayUrl(final long gradeHourId) {
        // The hour id is sent as a decimal string. On success, the returned video URL is stored
        // against gradeHourId and the updated row is queued for download.
        addSubscribe(api.getPlayUr2(gradeHourId + ""), new BaseObserver<GetPlayUrl>(mvpView, true, true) {
            @Override
            protected void onSuccees(GetPlayUrl data) {
                startDownload(data);
            }

            private void startDownload(GetPlayUrl data) {
                LogUtils.d("下载地址:" + data.getVideo_url());
                DownloadService.starDownloadTasks(mvpView.getContext(), GradeHourDaoHelper.updateGradeHourUrl(data.getVideo_url(), gradeHourId));
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    @Override
    public void request() {
        // Cleared and refilled rather than replaced, so references to data held elsewhere stay
        // valid.
        data.clear();
        List<GradeHour> gradeHours = GradeHourDaoHelper.queryGradeId(gradeid);
        data.addAll(gradeHours);
        LogUtils.d("离线视频个数:" + gradeHours.size());
        mvpView.refreshAdapter();
    }

    //全选
    public void checkIsAll() {
        // The current label is the state: "全选" selects all and switches the label to "反选", and
        // "反选" does the reverse. Any other text does nothing.
        if ("全选".equals(mvpView.getCheckTextView())) {
            mvpView.allCheck();
            mvpView.setCheckTextView("反选");
            mvpView.setCheckBox(true);
        } else if ("反选".equals(mvpView.getCheckTextView())) {
            mvpView.allInvertCheck();
            mvpView.setCheckTextView("全选");
            mvpView.setCheckBox(false);
        }
    }

    //删除
    public void setDelete() {
        List<GradeHour> gradeHours = GradeHourDaoHelper.queryGradeId(gradeid);
        // Delete mode is refused as soon as any row for this grade has a download status other
        // than "1".
        for (int i = 0; i < gradeHours.size(); i++) {
            if (!"1".equals(gradeHours.get(i).getDownloadStatus())) {
                AppToast.showToast("视频正在下载中");
                return;
            }
        }
        // These three calls all read the right-hand action bar text before the last one changes
        // it, so they agree. Either delete mode turns on, the bottom layout shows and the label
        // becomes "取消", or the reverse.
        mvpView.delete("删除".equals(mvpView.getMyActionBarRight()));
        mvpView.setLinearLayout(("删除".equals(mvpView.getMyActionBarRight()) ? View.VISIBLE : View.GONE));
        mvpView.setMyActionBarRight("删除".equals(mvpView.getMyActionBarRight()) ? "取消" : "删除");

    }
}

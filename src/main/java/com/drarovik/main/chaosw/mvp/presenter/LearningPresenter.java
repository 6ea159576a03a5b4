/*
 * Fills couserrecord and questionRecord from the server's learning reply and tells the view which
 * empty views to show. request checks login first. When logged in, the lists are replaced on
 * success and left as they were on failure. Either way, showRecords runs from onFinish to set the
 * empty views and refresh the adapter. onSuccess, the agency-info callback, only updates the logo
 * image.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.drarovik.main.chaosw.annotation.onAgencyInfoSuccess;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.Learning;
import com.drarovik.main.chaosw.mvp.view.iview.ILearningView;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习页: the user's recently studied courses and question-bank records, in the lists the view's
 * adapters show.
 */
public class LearningPresenter extends BasePresenter<ILearningView> implements onAgencyInfoSuccess {

    //课程记录
    public List<ClassRecord> couserrecord;
    //题库记录
    public List<Learning.TikuBean> questionRecord;

    public LearningPresenter(ILearningView mvpView) {
        super(mvpView);
        // Both lists are created once and afterwards only cleared and refilled, so the adapters'
        // references to them stay valid.
        couserrecord = new ArrayList<>();
        questionRecord = new ArrayList<>();
    }

    /**
     * 最近学习. Logged out there are no records to ask for: both lists are emptied (a user who
     * logged out leaves none of theirs behind) and show their empty views.
     */
    @Override
    public void request() {
        if (!UserDaoHelper.isLogin()) {
            couserrecord.clear();
            questionRecord.clear();
            showRecords();
            return;
        }
        addSubscribe(api.learning(), new BaseObserver<Learning>(mvpView) {
            @Override
            protected void onSuccees(Learning learning) {
                // Clearing both first means that a reply whose course or tiku is null leaves that
                // list empty rather than showing old rows.
                couserrecord.clear();
                questionRecord.clear();
                if (learning.getCourse() != null) {
                    couserrecord.addAll(learning.getCourse());
                }
                if (learning.getTiku() != null) {
                    questionRecord.addAll(learning.getTiku());
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                showRecords();
            }
        });
    }

    @Override
    public void onSuccess() {
        mvpView.setIvLog(CustomActionController.getIvLog());
    }

    private void showRecords() {
        boolean noCourse = couserrecord.isEmpty();
        boolean noQuestion = questionRecord.isEmpty();
        // Each flag drives a pair. With no course records, the first argument is VISIBLE and the
        // third GONE; the second and fourth do the same for question records.
        mvpView.isEmpty(noCourse ? View.VISIBLE : View.GONE, noQuestion ? View.VISIBLE : View.GONE,
                noCourse ? View.GONE : View.VISIBLE, noQuestion ? View.GONE : View.VISIBLE);
        mvpView.refreshAdapter();
    }
}

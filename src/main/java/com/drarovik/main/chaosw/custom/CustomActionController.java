package com.drarovik.main.chaosw.custom;

import android.app.Activity;

import com.drarovik.main.chaosw.annotation.onAgencyInfoSuccess;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.model.MyCourse;
import com.drarovik.main.chaosw.mvp.presenter.DiscoverPresenter;
import com.drarovik.main.chaosw.mvp.presenter.LearningPresenter;
import com.drarovik.main.chaosw.mvp.presenter.MinePresenter;
import com.drarovik.main.chaosw.mvp.view.activity.SignDetailsAgreementActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.MyCourseAdapter;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.util.SharedPrefUtil;

/**
 * 定制: actions this edition of the app takes at fixed points of the shared code.
 */
public class CustomActionController {

    /**
     * 保存用户前: the agency's icons come with the user and are kept apart from it, so the logo and
     * service line stay known after logout.
     */
    public static void preSaveUser(LoginBean user) {
        if (user != null && user.getAgency_icon() != null) {
            // Written before the user is saved, so the icons survive delUser and logout. A user
            // without icons leaves the last stored ones in place.
            SharedPrefUtil.getInstance().write(UserDaoHelper.AGENCY_ICON, user.getAgency_icon());
        }
    }

    /** The user's agency icons, else the last ones kept, else an empty bean. */
    public static LoginBean.AgencyIconBean getAgencyIconBean(LoginBean user) {
        if (user != null && user.getAgency_icon() != null) {
            return user.getAgency_icon();
        }
        LoginBean.AgencyIconBean kept = SharedPrefUtil.getInstance().read(UserDaoHelper.AGENCY_ICON, LoginBean.AgencyIconBean.class);
        // Never returns null, so callers can read its fields without checking.
        return kept != null ? kept : new LoginBean.AgencyIconBean();
    }

    /** 我的页显示时: this edition shows the number of unread messages on the message entry. */
    public static void checkUnreadMsgNumber(MinePresenter presenter) {
        presenter.getUnreadMsgNumber();
    }

    /** 切换考试后: this edition does nothing more than UserDaoHelper already stored. */
    public static void postSavaExam(String examId, String examName) {
    }

    /** 发现页打开时: this edition shows the agency's logo in the discover tab's top bar. */
    public static void discoverRequest(DiscoverPresenter presenter) {
        presenter.initAgecyIcon();
    }

    /** 获取机构信息: the agency's icons are kept as after login, then the listener hears of it. */
    public static void getAgencyInfo(BasePresenter presenter, onAgencyInfoSuccess listener) {
        // A failed request is ignored: the stored icons stay as they were and the listener is not
        // called.
        presenter.addSubscribe(HttpClient.getRxRestService().getAgencyInfo(true, CustomParamController.getCommonMap()),
                new BaseObserver<LoginBean.AgencyIconBean>(null) {
                    @Override
                    protected void onSuccees(LoginBean.AgencyIconBean icon) {
                        if (icon != null) {
                            SharedPrefUtil.getInstance().write(UserDaoHelper.AGENCY_ICON, icon);
                        }
                        // Called even when the answer holds no icons.
                        listener.onSuccess();
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /** The agency's logo, as last known. */
    public static String getIvLog() {
        return UserDaoHelper.getLogoUrl().getAgency_video_logo();
    }

    /**
     * 我的课程加载后: a bought course whose agreement is not signed yet has it signed first; the
     * sign screen opens over the list, which loads again when it comes back.
     */
    public static void checkNotAgreement(MyCourseAdapter adapter, Activity activity) {
        // Only one unsigned course is handled per load. The next one comes up when the list loads
        // again after signing.
        MyCourse course = adapter.statisticalNotAgreement();
        if (course != null) {
            SignDetailsAgreementActivity.startAction(activity, "签署协议", "" + course.getAgreement().getAgreement_log_id());
        }
    }

    /** 学习页刷新: this edition asks for the recent course and question-bank records and shows the agency's logo. */
    public static void learningRequest(LearningPresenter presenter) {
        presenter.request();
        // The presenter is its own listener, so it redraws the logo once the icons are stored.
        getAgencyInfo(presenter, presenter);
    }
}

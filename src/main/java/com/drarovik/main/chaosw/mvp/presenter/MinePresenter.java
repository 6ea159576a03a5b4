package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.Appupdate;
import com.drarovik.main.chaosw.mvp.model.MyMessageBean;
import com.drarovik.main.chaosw.mvp.view.iview.IMineView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.UpdateApp;

import java.util.List;

/**
 * 我的: the logged-in user's name and avatar (else the login entry), logout, the version check and
 * the number of unread messages.
 */
public class MinePresenter extends BasePresenter<IMineView> {

    /** What the header says to a user who is not logged in; tapping it opens the login. */
    public static final String LOGIN_ENTRY = "登录/注册";

    public MinePresenter(IMineView mvpView) {
        super(mvpView);
    }

    /** 头部: the stored user, or the login entry. */
    public void setUi() {
        if (UserDaoHelper.isLogin()) {
            mvpView.setTvName(UserDaoHelper.getMeName());
            mvpView.setBtOutlogin(View.VISIBLE);
        } else {
            mvpView.setTvName(LOGIN_ENTRY);
            mvpView.setBtOutlogin(View.GONE);
        }
        // The avatar loads in both states. The placeholder covers loading and a missing or failed
        // picture.
        Glide.with(mvpView.getHeadImageview()).load(UserDaoHelper.getUserHeadPic())
                .apply(new RequestOptions().placeholder(R.mipmap.wode_touxiang).error(R.mipmap.wode_touxiang))
                .into(mvpView.getHeadImageview());
    }

    /** 退出登录: the server ends the token; the stored user goes either way. */
    public void logout() {
        addSubscribe(api.logout(), new BaseObserver<Object>(mvpView, true) {
            @Override
            protected void onSuccees(Object o) {

            }

            @Override
            protected void onFailure(String msg) {

            }

            @Override
            protected void onFinish() {
                // The stored user is deleted in onFinish, not onSuccees, so a failed server logout
                // still logs out here. The header and the unread badge are reset with it.
                UserDaoHelper.delUser();
                setUi();
                mvpView.returnUnreadMsgNumber(0);
            }
        });
    }

    /** 版本更新: the server's newer version is offered, else the user hears there is none. */
    public void check_version_update() {
        addSubscribe(api.versionCheck(true, CustomParamController.getCheckVersionMap()), new BaseObserver<Appupdate>(mvpView, true) {
            @Override
            protected void onSuccees(Appupdate appupdate) {
                // A null body means there is no newer version.
                if (appupdate != null) {
                    // The version must be a plain integer string, or Integer.parseInt throws
                    // NumberFormatException.
                    UpdateApp.checkVersion(mvpView.getActivity(), true, appupdate.isForce(),
                            appupdate.getUrl(), appupdate.getDesc(), Integer.parseInt(appupdate.getVersion()));
                } else {
                    AppToast.showToast("已是最新版本");
                }
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /** 未读消息数: counted from the user's messages; 0 when not logged in. */
    public void getUnreadMsgNumber() {
        // Not logged in: the badge is cleared without a request.
        if (!UserDaoHelper.isLogin()) {
            mvpView.returnUnreadMsgNumber(0);
            return;
        }
        addSubscribe(api.getMyMessageInfo(), new BaseObserver<List<MyMessageBean>>(mvpView) {
            @Override
            protected void onSuccees(List<MyMessageBean> messages) {
                int unread = 0;
                if (messages != null) {
                    for (MyMessageBean m : messages) {
                        // Any is_read other than 1 counts as unread. For values 1, 0 and 2 the
                        // badge shows 2.
                        if (m.getIs_read() != 1) {
                            unread++;
                        }
                    }
                }
                mvpView.returnUnreadMsgNumber(unread);
            }

            // A failed count leaves the badge as it was.
            @Override
            protected void onFailure(String msg) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }
}

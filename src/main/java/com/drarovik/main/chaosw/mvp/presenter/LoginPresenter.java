/*
 * Checks the login form, then posts the account, the password and, when available, the push
 * registration id through the shared login parameter builder. On success it stores the returned
 * user, moves on to the next screen and records a login event. On failure the server's message
 * goes back to the view.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.CensusOption;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.view.iview.ILoginView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {
    public LoginPresenter(ILoginView mvpView) {
        super(mvpView);
    }

    //登录
    public void login(boolean isAgree) {
        // Rejects only when both account and password are empty; if either one is filled, the
        // request goes ahead. The agreement check comes after this, so an empty form reports the
        // missing fields first.
        if (TextUtils.isEmpty(mvpView.getAccount()) && TextUtils.isEmpty(mvpView.getPassword())) {
            mvpView.LoginFail("请输入账号和密码");
            return;
        }
        if (!isAgree) {
            AppToast.showToast("请先勾选同意用户协议与隐私政策");
            return;
        }


        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("username", mvpView.getAccount());
        stringObjectMap.put("password", mvpView.getPassword());
        // The push registration id is added as device_token only when it is non-empty.
        String deviceToken = PushAgent.getInstance(mvpView.getContext()).getRegistrationId();
        if (!ObjectUtil.isNullOrEmpty(deviceToken)) {
            stringObjectMap.put("device_token", deviceToken);
        }
        addSubscribe(api.Login(true, CustomParamController.getRegistAndLoginMap(stringObjectMap)),
                new BaseObserver<LoginBean>(mvpView, true, false, false) {
                    @Override
                    protected void onSuccees(LoginBean loginBean) {
                        handleLogin(loginBean);
                    }

                    protected void handleLogin(LoginBean bean) {
                        // The user must be saved before the census call, which reads the id back
                        // through UserDaoHelper.getUserId().
                        UserDaoHelper.savaUser(bean);
                        // The view is cast to Activity, so the ILoginView given to this presenter
                        // must be an Activity.
                        CustomViewController.LoginNext((Activity) mvpView);
                        CensusOption.insertCensus("login_", UserDaoHelper.getUserId());
                    }

                    @Override
                    protected void onFailure(String error) {
                        mvpView.LoginFail(error);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
}

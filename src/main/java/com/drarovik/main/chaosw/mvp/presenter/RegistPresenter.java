/*
 * Handles the account requests of RegistActivity. getCode asks the server to send an SMS code for
 * registration or for password recovery. regist creates the account and saves the returned user
 * locally. forget resets the password through localPwd. syncPwd sends the same reset request and,
 * only when that reports success, a second request to Configuration.SYNCEXAMWPWDURL. Each request
 * is registered with addSubscribe, and each failure is shown as a toast of the server's message.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.annotation.SuppressLint;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.config.Configuration;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.db.entity.CensusOption;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.view.activity.RegistActivity;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

public class RegistPresenter extends BasePresenter<RegistActivity> {

    public RegistPresenter(RegistActivity mvpView) {
        super(mvpView);
    }

    public void getCode(String phone, int viewType) {
        Map<String ,Object> objectMap = new HashMap<>();
        objectMap.put("mobile",phone);

        // Only viewType 101 asks for a registration code; every other value requests a
        // forgot-password code.
        if(viewType == 101){
            //scene: forgot：忘记密码，register：注册
            objectMap.put("scene","register");
        }else{
            //scene: forgot：忘记密码，register：注册
            objectMap.put("scene","forgot");
        }
        // CustomParamController.addCommonMap merges its common parameters into the map before
        // sending. A successful send needs no action here beyond what BaseObserver already does.
        addSubscribe(api.getCode(true,CustomParamController.addCommonMap(objectMap)), new BaseObserver<HttpData>(mvpView,false,true,false) {
            @Override
            protected void onSuccees(HttpData data) {
                onCodeSent(data);
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast(msg);
            }

            protected void onCodeSent(HttpData data) {
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    public void regist(String phone, String pwd, String code) {
        Map<String ,Object> objectMap = new HashMap<>();
        objectMap.put("mobile",phone);
        objectMap.put("password",pwd);
        objectMap.put("code",code);
        // This map goes through getRegistAndLoginMap rather than addCommonMap.
        addSubscribe(api.Register(true, CustomParamController.getRegistAndLoginMap(objectMap)), new BaseObserver<LoginBean>(mvpView,true,false,false) {
            @Override
            protected void onSuccees(LoginBean data) {
                onRegistSuccess(data);
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {
            }

            protected void onRegistSuccess(LoginBean data) {
                // The user is stored before registNext moves the screen on. After that come the
                // toast and a "regist_user" entry recorded through CensusOption.
                UserDaoHelper.savaUser(data);
                CustomViewController.registNext(mvpView);
                AppToast.showToast("注册成功");
                CensusOption.insertCensus("regist_user");
            }
        });
    }

    public void forget(String mobile, String password, String code) {
        localPwd(mobile,password,code);
    }

    /**
     * Unlike registration, the code travels as "sms_code" with a fixed "step" of 2, and the map is
     * sent without common parameters.
     */
    private void localPwd(String mobile, String password, String code) {
        Map<String ,Object> objectMap = new HashMap<>();
        objectMap.put("mobile",mobile);
        objectMap.put("password",password);
        objectMap.put("sms_code",code);
        objectMap.put("step",2);
        addSubscribe(api.ResetPwd(true,objectMap), new BaseObserver<HttpData>(mvpView,true,false,false) {
            @Override
            protected void onSuccees(HttpData data) {
                onPwdReset(data);
                // The activity is closed right after the success toast.
                mvpView.finish();
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {

            }
            protected void onPwdReset(HttpData data) {
                AppToast.showToast("重置成功");
            }
        });
    }

    @SuppressLint("CheckResult")
    private void syncPwd(String mobile, String password, String code) {
        Map<String ,Object> objectMap = new HashMap<>();
        objectMap.put("mobile",mobile);
        objectMap.put("password",password);
        objectMap.put("sms_code",code);
        objectMap.put("step",2);
        // The first response is inspected inside flatMap on an io thread. The raw Function casts
        // let the lambda receive an HttpResult while the stream itself stays untyped. Whatever the
        // outcome, the same result is re-emitted to the outer observer.
        addSubscribe(api.ResetPwd(true,objectMap).subscribeOn(Schedulers.io()).flatMap((Function) (Function<HttpResult, ObservableSource>) httpResult -> {
            if(httpResult.isSuccess()){
                HashMap<String,Object> map = new HashMap<>();
                // The sync request sends the mobile number as "uid" and the new password as
                // "pass". It is subscribed inside the flatMap with its own observer, so on success
                // both this observer and the outer one can toast and call finish.
                map.put("uid",mobile);
                map.put("pass",password);
                ((Observable) api.syncPwd(Configuration.SYNCEXAMWPWDURL,true,map)).subscribe(new BaseObserver<HttpData>(mvpView,true,false,false) {
                    @Override
                    protected void onSuccees(HttpData data) {
                        onResetSuccess(data);
                        mvpView.finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        AppToast.showToast(msg);
                    }

                    @Override
                    protected void onFinish() {
                    }

                    protected void onResetSuccess(HttpData data) {
                        AppToast.showToast("重置成功");
                    }
                });
            }
            return Observable.just(httpResult);
        }),new BaseObserver<HttpData>(mvpView,true,false,false) {
            @Override
            protected void onSuccees(HttpData data) {
                onResetSuccess(data);
                mvpView.finish();
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            protected void onFinish() {
            }

            protected void onResetSuccess(HttpData data) {
                AppToast.showToast("重置成功");
            }
        });
    }
}

/*
 * Base fragment that implements the BaseView and VisibleController contracts for its presenter: a
 * progress dialog, view visibility toggles, toasts, activity navigation and logout. mActivity is
 * captured in onViewCreated, so showLoading works only after the view exists. Network requests go
 * through addSubscribe, which runs them on the IO scheduler and delivers results on the main
 * thread. Each observer is tracked in a CompositeDisposable that onDestroyView clears.
 */
package com.drarovik.main.chaosw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.util.ActivityManager;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ProgressDialogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

public class BaseFragment extends Fragment implements BaseView, VisibleController{
    public Activity mActivity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null until the view is created; showLoading passes it to the dialog.
        mActivity = getActivity();
    }

    @Override
    public void showLoading(boolean cancel) {
        // The dialog is a shared singleton; cancel decides whether the user can dismiss it.
        ProgressDialogUtil.getInstance().startLoad(mActivity, "");
        ProgressDialogUtil.getInstance().setCancel(cancel);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtil.getInstance().stopLoad();
    }

    @Override
    public void logout() {
        // Runs only for a logged-in user: the download service is stopped, the stored user is
        // deleted and the tracked activities are removed before the login screen is started.
        if (UserDaoHelper.isLogin()) {
            if (getContext() != null) {
                getContext().stopService(new Intent(getContext(), DownloadService.class));
            }
            UserDaoHelper.delUser();
            ActivityManager.getInstance().removeAll();
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * 隐藏view
     *
     * @param views
     */
    @Override
    public void gone(View... views) {
        // A null array and null entries are skipped.
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示view
     *
     * @param views
     */
    @Override
    public void visible(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 判断view是否显示
     *
     * @param view
     * @return
     */
    @Override
    public boolean isVisible(View view) {
        // A null view throws NullPointerException here.
        return view.getVisibility() == View.VISIBLE ? true : false;
    }

    @Override
    public void Fail(Object object) {

    }

    @Override
    public void successful(Object object) {

    }

    @Override
    public void Toast(String message) {
        AppToast.showToast(message);
    }

    @Override
    public void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    @Override
    public void startActivity(Context context, Class cls, String name, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(name, value);
        startActivity(intent);
    }

    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposable != null) {
            // clear disposes every tracked observer but leaves the container usable, so a
            // recreated view can add new requests.
            mCompositeDisposable.clear();
        }
    }

    public <T> void addSubscribe(Observable<HttpResult<T>> observable, BaseObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        //将所有observable放入集中处理
        mCompositeDisposable.add(observer);
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())//请求在新的线程中执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(observer);
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        // Subclasses that use a refresh layout have to override this; the default throws.
        throw new RuntimeException("SmartRefreshLayout 为空!");
    }

    @Override
    public void refreshAdapter() {

    }
}

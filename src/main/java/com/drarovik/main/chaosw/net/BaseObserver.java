/*
 * Ties one request's RxJava stream to a view. Each short constructor passes a default to the next,
 * down to the four-argument one: no loading dialog, a cancellable dialog if one is shown, and no
 * refresh ending. onStart shows the dialog and onNext routes the result. onError and onComplete
 * close the dialog and the refresh before calling onFinish, which onNext never calls, so a
 * subclass gets onSuccees or onFailure first and onFinish last.
 */
package com.drarovik.main.chaosw.net;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求回调: unwraps the server's envelope. A success hands its data to onSuccees, any other
 * answer its message to onFailure, a lost token goes to tokenLose; onFinish ends every call.
 */
public abstract class BaseObserver<T> extends DisposableObserver<HttpResult<T>> {

    /**
     * May be null; every use below checks it first.
     */
    protected BaseView mView;
    /** 显示加载框 */
    private final boolean isShowLoading;
    /** 加载框可取消 */
    private final boolean isCancel;
    /** 结束后收起下拉刷新/上拉加载 */
    private final boolean isFinishRefresh;

    public BaseObserver(BaseView view) {
        this(view, false);
    }

    public BaseObserver(BaseView view, boolean isShowLoading) {
        this(view, isShowLoading, true);
    }

    public BaseObserver(BaseView view, boolean isShowLoading, boolean isCancel) {
        this(view, isShowLoading, isCancel, false);
    }

    public BaseObserver(BaseView view, boolean isShowLoading, boolean isCancel, boolean isFinishRefresh) {
        this.mView = view;
        this.isShowLoading = isShowLoading;
        this.isCancel = isCancel;
        this.isFinishRefresh = isFinishRefresh;
    }

    @Override
    protected void onStart() {
        if (isShowLoading && mView != null) {
            mView.showLoading(isCancel);
        }
    }

    @Override
    public void onNext(HttpResult<T> result) {
        if (result.isSuccess()) {
            onSuccees(result.getResult());
        } else if (result.getCode() == HttpResult.TOKEN_LOSE) {
            tokenLose();
        } else {
            onFailure(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // end runs first, so the dialog is closed and the refresh stopped before the subclass's
        // onFailure and onFinish.
        end();
        onFailure("网络连接失败，请稍后重试");
        onFinish();
    }

    @Override
    public void onComplete() {
        end();
        onFinish();
    }

    private void end() {
        if (mView == null) {
            return;
        }
        if (isShowLoading) {
            mView.hideLoading();
        }
        if (isFinishRefresh) {
            SmartRefreshLayout refreshLayout = mView.getSmartRefreshLayout();
            if (refreshLayout != null) {
                // Both are ended because the observer is not told whether a pull-down or a
                // load-more started the call.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }
    }

    /** 登录失效: the saved user is dropped and the login screen opens. */
    protected void tokenLose() {
        if (mView != null) {
            mView.logout();
        }
    }

    protected abstract void onSuccees(T t);

    protected abstract void onFailure(String msg);

    protected abstract void onFinish();
}

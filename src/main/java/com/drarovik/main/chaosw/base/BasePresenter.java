package com.drarovik.main.chaosw.base;

import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.net.Api;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.net.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter 基类: holds the view and the server api; requests run on io and answer on the main
 * thread, and are disposed with the view.
 */
public class BasePresenter<V extends BaseView> {

    protected V mvpView;
    protected Api api;
    protected CompositeDisposable mCompositeDisposable;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
        this.api = HttpClient.getRxRestService();
    }

    /** 请求数据; screens with data of their own override it. */
    public void request() {
    }

    public <T> void addSubscribe(Observable<HttpResult<T>> observable, BaseObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // The observer is added before subscribing, so detachView disposes it even while the
        // request is still running.
        mCompositeDisposable.add(observer);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void detachView() {
        if (mCompositeDisposable != null) {
            // The composite stays disposed and is never replaced. Any later addSubscribe disposes
            // its observer at once, so no further request answers.
            mCompositeDisposable.dispose();
        }
    }
}

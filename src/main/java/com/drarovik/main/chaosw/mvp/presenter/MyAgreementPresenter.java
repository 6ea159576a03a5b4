/*
 * Loads the agreements list into a shared list that the activity's adapter reads, then asks the
 * activity to redraw.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyAgreement;
import com.drarovik.main.chaosw.mvp.view.activity.MyAgreementActivity;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的协议: the agreements of the courses the user bought, signed or not.
 */
public class MyAgreementPresenter extends BasePresenter<MyAgreementActivity> {

    /** Backing list of the agreement adapter; refilled in place, never replaced. */
    public List<MyAgreement.ListBean> myAgreements = new ArrayList<>();

    public MyAgreementPresenter(MyAgreementActivity mvpView) {
        super(mvpView);
    }

    @Override
    public void request() {
        addSubscribe(api.MyAgreement(), new BaseObserver<MyAgreement>(mvpView) {
            @Override
            protected void onSuccees(MyAgreement data) {
                // The list is cleared before adding, so each request replaces the previous rows. A
                // null response or null list leaves it empty.
                myAgreements.clear();
                if (data != null && data.getList() != null) {
                    myAgreements.addAll(data.getList());
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                // The redraw is in onFinish, not onSuccees, so the adapter is told to show
                // whatever the list now holds.
                mvpView.refreshAdapter();
            }
        });
    }
}

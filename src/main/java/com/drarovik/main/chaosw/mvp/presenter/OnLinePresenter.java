/*
 * Presents a user's live and recorded lessons. request fetches the online lesson list and passes
 * it to returnMyOnlineShow. tolive fetches a live room URL and opens it in WebActivity. getPayUrl
 * fetches a recorded lesson's video URL and opens FullScreenActivity with a ClassRecord built from
 * the lesson. The calls are independent of each other, and each goes through addSubscribe with a
 * BaseObserver configured by its boolean flags.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.model.LiveUrlBean;
import com.drarovik.main.chaosw.mvp.model.OnLineBean;
import com.drarovik.main.chaosw.mvp.view.activity.FullScreenActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IonLineshowView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;

import java.util.List;

public class OnLinePresenter extends BasePresenter<IonLineshowView> {

    public OnLinePresenter(IonLineshowView mvpView) {
        super(mvpView);
    }

    @Override
    public void request() {
        // The base request runs first, before the list request is subscribed.
        super.request();
        addSubscribe(api.getMyOnlineShow(), new BaseObserver<List<OnLineBean>>(mvpView,false,true,true){
            @Override
            protected void onSuccees(List<OnLineBean> data) {
                showOnLineList(data);
            }

            // A failed load is still answered, with a null list, so the view gets a reply on
            // either path.
            @Override
            protected void onFailure(String msg) {
                ((IonLineshowView) mvpView).returnMyOnlineShow(null);
            }

            @Override
            protected void onFinish() {}

            private void showOnLineList(List<OnLineBean> data) {
                ((IonLineshowView) mvpView).returnMyOnlineShow(data);
            }
        });
    }

    /**
     * 前往直播
     */
    public void tolive(Integer id) {
        // The Integer id is sent as a string; a null id throws here, before any request is made.
        addSubscribe(api.getLiveUrl(id.toString()),new BaseObserver<LiveUrlBean>(mvpView,true) {
            @Override
            protected void onSuccees(LiveUrlBean data) {
                openLive(data);
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast("获取直播间地址失败！");
            }

            @Override
            protected void onFinish() {

            }
            private void openLive(LiveUrlBean data) {
                // A null body on success gets the same toast as a failed request. The page opens
                // with an empty string as its third argument.
                if(data != null){
                    WebActivity.startAction(mvpView.getContext(),data.video_url,"");
                }else{
                    AppToast.showToast("获取直播间地址失败！");
                }
            }

        });
    }


    /**
     * 前往录播
     */
    public void getPayUrl(final LessonsBean lessonsBean) {
        // The lesson id is sent as a string, so lessonsBean and its id must be non-null.
        addSubscribe(api.getPlayUrl(lessonsBean.getId().toString()), new BaseObserver<GetPlayUrl>(mvpView,false) {
            @Override
            protected void onSuccees(GetPlayUrl data) {
                openPlayer(data);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {

            }
            private void openPlayer(GetPlayUrl data) {
                // FullScreenActivity receives everything through this record: the lesson's name,
                // its resume time taken from getAlready_time, and the fetched video URL.
                ClassRecord record = new ClassRecord();
                // The lesson's id is stored as the last lesson learned (its progress is posted under it).
                record.setLast_learn_lesson(lessonsBean.getId());
                record.setLast_learn_time(lessonsBean.getAlready_time());
                record.setLast_lesson_name(lessonsBean.getName());
                record.setPayAddress(data.getVideo_url());
                FullScreenActivity.startAction(mvpView.getActivity(), record);
            }
        });
    }
}

/*
 * Keeps the user's message list and changes it through network calls. requestData loads messages
 * into the public data list, del deletes the chosen messages on the server and then locally, and
 * readMessage marks one message as read. Each call is registered through addSubscribe with a
 * BaseObserver. Its callbacks change data in place and then call refreshAdapter on the view, so
 * changes to data reach the screen only once that call has run.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyMessageBean;
import com.drarovik.main.chaosw.mvp.view.activity.MyMessageActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IMyMessageView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessagePresenter extends BasePresenter<IMyMessageView> {

    /**
     * One list instance, changed in place by the callbacks and by allCheck, so any holder of this
     * reference sees every update.
     */
    public List<MyMessageBean> data = new ArrayList<>();

    public MyMessagePresenter(IMyMessageView mvpView) {
        super(mvpView);
    }

    public void requestData(boolean refresh) {
        // onFinish redraws whether the load succeeded or failed, and onFailure adds nothing, so a
        // failed load leaves data as it was.
        addSubscribe(api.getMyMessageInfo(), new BaseObserver(mvpView, false) {
            @Override
            protected void onSuccees(Object data) {
                addMessages((List<MyMessageBean>) data);
            }

            @Override
            protected void onFailure(String msg) {

            }

            private void addMessages(List<MyMessageBean> list) {
                // With refresh set, the old entries are replaced; otherwise the response is
                // appended after them. A null list still lets the optional clear happen.
                if(refresh){
                    MyMessagePresenter.this.data.clear();
                }
                if(list != null){
                    MyMessagePresenter.this.data.addAll(list);
                }
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });
    }

    public void del(final List<MyMessageBean> messages) {
        // A null or empty selection stops here with a toast and sends no request.
        if(ObjectUtil.isNullOrEmpty(messages)) {AppToast.showToast("请选择要删除的消息！");return;}
        addSubscribe(api.delMyMessage(toJson(messages)), new BaseObserver<Object>(mvpView, true) {
            @Override
            protected void onSuccees(Object data) {
                // removeAll matches by MyMessageBean.equals, so the list passed to del must hold
                // the same objects as data, or ones equal to them.
                MyMessagePresenter.this.data.removeAll(messages);
                mvpView.refreshAdapter();
                // When nothing is left, the delete control is hidden, but only if the view is a
                // MyMessageActivity.
                checkDataIsEmpty();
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

    private void checkDataIsEmpty() {
        if(ObjectUtil.isNullOrEmpty(data) && mvpView instanceof MyMessageActivity){
            ((MyMessageActivity)mvpView).hideDel(((MyMessageActivity)mvpView).tvDel);
        }
    }

    /**
     * Joins each bean's toJson1 text with commas and swaps the trailing comma for "]", so two
     * beans give "[a,b]". An empty list leaves just "[" (length 1), and the else branch turns it
     * into "[]".
     */
    private String toJson(List<MyMessageBean> list) {
        StringBuilder stringBuilder = new StringBuilder("[");
        for (MyMessageBean b: list) {
            stringBuilder.append(b.toJson1());
            stringBuilder.append(",");
        }
        if (stringBuilder.length() > 1){
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "]");
        }else {
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }

    public void allCheck(boolean b) {
        for (MyMessageBean bean : data) {
            bean.setCheck(b);
        }
    }

    /**
     * Messages whose is_read is already 1 make no request. On success, the entry at position in
     * data is flagged, so position must index data itself.
     */
    public void readMessage(MyMessageBean bean, final int position) {
        if(bean.getIs_read() != 1){
            addSubscribe(api.readMessage(bean.getType(),bean.getId()), new BaseObserver<Object>(mvpView,false) {
                @Override
                protected void onSuccees(Object data) {
                    MyMessagePresenter.this.data.get(position).setIs_read(1);
                    MyMessagePresenter.this.mvpView.refreshAdapter();
                }

                @Override
                protected void onFailure(String msg) {

                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }
}

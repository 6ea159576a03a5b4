package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.MyNote;
import com.drarovik.main.chaosw.mvp.view.activity.FullScreenActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IMyNotesView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的笔记: the notes the user wrote in all lessons, page by page, with a delete mode.
 */
public class MyNotesPresenter extends BasePresenter<IMyNotesView> {

    /** Backing list of the notes adapter; refilled in place, never replaced. */
    public List<MyNote.ListBean> data = new ArrayList<>();
    /** Pages start at 1; a refresh resets it. */
    private int page = 1;

    public MyNotesPresenter(IMyNotesView mvpView) {
        super(mvpView);
    }

    /**
     * 笔记列表: no class id, so the notes of every lesson.
     *
     * @param refresh true: first page again, false: the next page
     */
    public void getMyNote(final boolean refresh) {
        // The page moves before the request and is restored from previous on failure. From page 3,
        // load-more asks for 4; if that fails, the next load-more asks for 4 again.
        final int previous = page;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // Captured so the last-page test uses the page this response answers, not page as changed
        // by a later call.
        final int requested = page;
        addSubscribe(api.myNote(null, requested), new BaseObserver<MyNote>(mvpView) {
            @Override
            protected void onSuccees(MyNote myNote) {
                SmartRefreshLayout refreshLayout = mvpView.getSmartrefreshlayout();
                if (refresh) {
                    // Cleared only when the first page arrives, so the old notes stay visible
                    // during a refresh.
                    data.clear();
                    // Turns load-more back on after an earlier last page switched it off.
                    refreshLayout.resetNoMoreData();
                }
                if (myNote != null && !ObjectUtil.isNullOrEmpty(myNote.getList())) {
                    data.addAll(myNote.getList());
                }
                // 最后一页: no more load-more
                if (myNote == null || requested >= myNote.getPage_total()) {
                    // With page_total 3, page 3 ends load-more. A null body ends it too.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void onFailure(String msg) {
                // the failed page is asked for again on the next load-more
                page = previous;
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });
    }

    //全选
    public void checkIsAll() {
        // The label's text is the state. A label other than the two constants does nothing.
        if (MyNotesActivity.CHECK_ALL.equals(mvpView.getCheckTextView())) {
            mvpView.allCheck();
            mvpView.setCheckTextView(MyNotesActivity.INVERTCHECK_ALL);
            mvpView.setCheckBox(true);
        } else if (MyNotesActivity.INVERTCHECK_ALL.equals(mvpView.getCheckTextView())) {
            mvpView.allInvertCheck();
            mvpView.setCheckTextView(MyNotesActivity.CHECK_ALL);
            mvpView.setCheckBox(false);
        }
    }

    //删除模式: the action bar's right text says which way it switches
    public void setDelete() {
        // DELETE on the right enters the mode and shows the bottom bar; any other text leaves it.
        boolean delete = MyNotesActivity.DELETE.equals(mvpView.getMyActionBarRight());
        mvpView.delete(delete);
        mvpView.setLinearLayout(delete ? View.VISIBLE : View.GONE);
        mvpView.setMyActionBarRight(delete ? MyNotesActivity.CANCEL : MyNotesActivity.DELETE);
    }

    /**
     * 删除笔记: the checked ones; then out of the delete mode and the list again from its start.
     */
    public void removeNote(List<MyNote.ListBean> notes) {
        // Nothing is checked: no request is sent.
        if (notes.isEmpty()) {
            mvpView.Toast("请勾选");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (MyNote.ListBean note : notes) {
            // Ids joined by commas with none leading: notes 3, 7 and 9 give "3,7,9".
            ids.append(ids.length() == 0 ? "" : ",").append(note.getId());
        }
        addSubscribe(api.removeNote(ids.toString()), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData httpData) {
                mvpView.Toast("删除成功");
                mvpView.setCheckTextView(MyNotesActivity.CHECK_ALL);
                mvpView.setCheckBox(false);
                // The right text is still CANCEL here, so this switches the delete mode off.
                setDelete();
                // Reloaded from page 1 because the deleted rows shift every later page.
                getMyNote(true);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 播放笔记所在的课时, full screen from the note's position (seconds).
     */
    public void getPayUrl(final int lessonId, final int alreadyTime) {
        addSubscribe(api.getPlayUrl(String.valueOf(lessonId)), new BaseObserver<GetPlayUrl>(mvpView, true) {
            @Override
            protected void onSuccees(GetPlayUrl playUrl) {
                ClassRecord record = new ClassRecord();
                record.setLast_learn_lesson(lessonId);
                record.setLast_learn_time(alreadyTime);
                record.setPayAddress(playUrl.getVideo_url());
                FullScreenActivity.startAction(mvpView.getActivity(), record);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}

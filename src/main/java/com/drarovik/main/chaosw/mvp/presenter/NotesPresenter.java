package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyNote;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.NotesFragment;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页的笔记: the user's notes on the class being played, page by page.
 */
public class NotesPresenter extends BasePresenter<NotesFragment> {

    /** Shown by the notes adapter; changed in place. */
    public List<MyNote.ListBean> data = new ArrayList<>();
    private int page = 1;

    public NotesPresenter(NotesFragment mvpView) {
        super(mvpView);
    }

    /**
     * true: the first page, replacing the list (刷新); false: the next page, appended (加载更多).
     */
    public void getMyNote(boolean refresh) {
        // The page advances only when a page brings notes, so a failed or empty load-more asks for
        // the same page next time.
        final int next = refresh ? 1 : page + 1;
        // The fragment must sit in MyCoursePlayActivity; its id limits the notes to the class
        // being played.
        String classId = ((MyCoursePlayActivity) mvpView.getActivity()).id;
        addSubscribe(api.myNote(classId, next), new BaseObserver<MyNote>(mvpView) {
            @Override
            protected void onSuccees(MyNote myNote) {
                if (refresh) {
                    data.clear();
                    // A refresh that comes back empty leaves page at 1.
                    page = 1;
                }
                if (myNote != null && myNote.getList() != null && !myNote.getList().isEmpty()) {
                    data.addAll(myNote.getList());
                    page = next;
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });
    }
}

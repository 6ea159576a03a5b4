package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.AnswerFragment;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页的问答: the user's questions on the class being played, answered or not, page by page.
 */
public class AnswerPresenter extends BasePresenter<AnswerFragment> {

    /** is_reply: all questions, answered and waiting */
    private static final String ALL = "";

    /** Shown by the answers adapter; changed in place. */
    public List<MyAskanswer.ListBean> data = new ArrayList<>();
    /**
     * This is the last page loaded, and it returns to 1 after a refresh.
     */
    private int page = 1;

    public AnswerPresenter(AnswerFragment mvpView) {
        super(mvpView);
    }

    /**
     * true: the first page, replacing the list (刷新); false: the next page, appended (加载更多).
     */
    public void getAskanswer(boolean refresh) {
        // next is fixed before the request, e.g. page 3 asks for 4. page moves only when that page
        // brings items, so an empty page 4 leaves page at 3 and the next load asks for 4 again.
        final int next = refresh ? 1 : page + 1;
        // This works only while the fragment is attached to MyCoursePlayActivity; any other host
        // throws ClassCastException.
        String classId = ((MyCoursePlayActivity) mvpView.getActivity()).id;
        addSubscribe(api.getAskanswer(classId, next, ALL), new BaseObserver<MyAskanswer>(mvpView) {
            @Override
            protected void onSuccees(MyAskanswer askanswer) {
                // Clearing waits for the reply, so a failed refresh keeps the old list on screen.
                if (refresh) {
                    data.clear();
                    page = 1;
                }
                // A null or empty page adds nothing and leaves page unchanged.
                if (askanswer != null && askanswer.getList() != null && !askanswer.getList().isEmpty()) {
                    data.addAll(askanswer.getList());
                    page = next;
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                // data was changed in place, so the adapter needs this call to redraw.
                mvpView.refreshAdapter();
            }
        });
    }
}

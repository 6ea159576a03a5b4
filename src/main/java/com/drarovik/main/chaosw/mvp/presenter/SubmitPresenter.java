package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.mvp.view.fragment.SubmitFragment;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问: the user's questions in all lessons, not answered yet (data1) and answered (data2),
 * page by page.
 */
public class SubmitPresenter extends BasePresenter<SubmitFragment> {

    /** 未答复 */
    public List<MyAskanswer.ListBean> data1 = new ArrayList<>();
    /** 已答复 */
    public List<MyAskanswer.ListBean> data2 = new ArrayList<>();
    /**
     * page[0] is for the unanswered list and page[1] for the answered one. Each starts at 1 and
     * moves on its own.
     */
    private final int[] page = {1, 1};

    public SubmitPresenter(SubmitFragment mvpView) {
        super(mvpView);
    }

    public void request1(boolean refresh) {
        request(data1, 0, "0", refresh);
    }

    public void request2(boolean refresh) {
        request(data2, 1, "1", refresh);
    }

    /**
     * One page of the questions with that reply state (is_reply "0" or "1"), no class id: those of
     * every lesson.
     */
    private void request(final List<MyAskanswer.ListBean> data, final int which, String isReply, final boolean refresh) {
        if (refresh) {
            page[which] = 1;
        } else {
            // Moved before the request and moved back when it fails or comes back empty. For
            // example, at page 2 a load-more asks for 3; if that fails, page returns to 2.
            page[which]++;
        }
        addSubscribe(api.getAskanswer(null, page[which], isReply), new BaseObserver<MyAskanswer>(mvpView) {
            @Override
            protected void onSuccees(MyAskanswer askanswer) {
                if (refresh) {
                    // Cleared only on success, so a failed refresh keeps the list that was shown.
                    data.clear();
                }
                if (askanswer != null && !ObjectUtil.isNullOrEmpty(askanswer.getList())) {
                    data.addAll(askanswer.getList());
                } else if (!refresh) {
                    // past the last page: the next load-more asks for this one again
                    page[which]--;
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (!refresh) {
                    // A failed refresh needs no undo, since the page is already 1.
                    page[which]--;
                }
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });
    }
}

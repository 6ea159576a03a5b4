package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.model.TopicRecordBean;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题记录: the user's practice records, tab 0 the papers, tab 1 the knowledge-point practice,
 * page by page; and deleting the checked ones.
 */
public class TopicRecordPresenter extends BasePresenter<TopicRecordActivity> {

    /** Backing list of the screen's adapter. */
    public List<TopicRecordBean> datas = new ArrayList<>();
    /** Pages start at 1; a refresh resets it. */
    private int page = 1;

    public TopicRecordPresenter(TopicRecordActivity mvpView) {
        super(mvpView);
    }

    /**
     * 记录列表
     *
     * @param tab     0 试卷, 1 知识点
     * @param refresh true: first page again, false: the next page
     */
    public void request(final int tab, final boolean refresh) {
        mvpView.isNetWork = true;
        // next becomes page only on success, so a failed load-more asks for the same page again.
        final int next = refresh ? 1 : page + 1;
        // Tab 0 asks for the papers. Any other tab asks for the knowledge-point records.
        addSubscribe(tab == 0 ? api.getPaperRecord(next) : api.getKnowledgeRecord(next),
                new BaseObserver<PageBean<List<TopicRecordBean>>>(mvpView) {
                    @Override
                    protected void onSuccees(PageBean<List<TopicRecordBean>> data) {
                        page = next;
                        if (refresh) {
                            // Cleared only once the first page has arrived, so the old rows stay
                            // on show while it loads.
                            datas.clear();
                            mvpView.getSmartRefreshLayout().resetNoMoreData();
                        }
                        if (data != null && !ObjectUtil.isNullOrEmpty(data.getList())) {
                            datas.addAll(data.getList());
                        }
                        mvpView.refreshAdapter();
                        // 最后一页: no more load-more
                        if (data == null || page >= data.getPage_total()) {
                            mvpView.getSmartRefreshLayout().finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // a failed first page leaves no records of the other tab on show
                        if (refresh) {
                            datas.clear();
                        }
                        mvpView.Toast(msg);
                        mvpView.refreshAdapter();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * 删除记录, then the list again from its first page
     *
     * @param tab  0 试卷, 1 知识点
     * @param list the checked records
     */
    public void del(final int tab, List<TopicRecordBean> list) {
        // The checked records' ids, comma-joined. For example, records 12, 15 and 20 give
        // "12,15,20". An empty list sends "".
        StringBuilder ids = new StringBuilder();
        for (TopicRecordBean bean : list) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(bean.getRecord_id());
        }
        // "paper" goes with tab 0 and "knowledge" with any other tab, the same split as request.
        addSubscribe(api.delRecord(ids.toString(), tab == 0 ? "paper" : "knowledge"),
                new BaseObserver<Object>(mvpView, true) {
                    @Override
                    protected void onSuccees(Object o) {
                        // Reloads from the first page, because the deleted rows shift the later
                        // pages.
                        request(tab, true);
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

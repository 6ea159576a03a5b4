package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IMyNotesView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课记录: the classes the user watched, the latest first, page by page, with a delete mode.
 */
public class ClassRecordcPresenter extends BasePresenter<IMyNotesView> {

    /** Backing list of the record adapter; refilled in place, never replaced. */
    public List<ClassRecord> data = new ArrayList<>();
    /** Pages start at 1; a refresh resets it. */
    private int page = 1;

    public ClassRecordcPresenter(IMyNotesView mvpView) {
        super(mvpView);
    }

    /**
     * 听课记录列表
     *
     * @param refresh true: first page again, false: the next page
     */
    public void requestgettiku(final boolean refresh) {
        // Saved before the counter moves so onFailure can put it back. If page 3 fails, page
        // returns to 2 and the next load-more asks for 3 again.
        final int previous = page;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // The page this call asked for, fixed now. The last-page check compares this, not the
        // field, which a later call may already have moved.
        final int requested = page;
        addSubscribe(api.classRecord(requested), new BaseObserver<PageBean<List<ClassRecord>>>(mvpView) {
            @Override
            protected void onSuccees(PageBean<List<ClassRecord>> records) {
                SmartRefreshLayout refreshLayout = mvpView.getSmartrefreshlayout();
                // The list is cleared only once the first page has arrived, so a failed refresh
                // keeps the rows already shown.
                if (refresh) {
                    data.clear();
                    refreshLayout.resetNoMoreData();
                }
                if (records != null && !ObjectUtil.isNullOrEmpty(records.getList())) {
                    data.addAll(records.getList());
                }
                // 最后一页: no more load-more
                if (records == null || requested >= records.getPage_total()) {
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
                // Runs on success and failure alike, so the list is redrawn either way.
                mvpView.refreshAdapter();
            }
        });
    }

    //全选
    public void checkIsAll() {
        // Toggles on the label's text. CHECK_ALL checks everything and relabels to
        // INVERTCHECK_ALL, and the reverse; any other label does nothing.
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
        // Delete mode is entered when the label reads DELETE, and the label then reads CANCEL, so
        // two calls return to the normal list.
        boolean delete = MyNotesActivity.DELETE.equals(mvpView.getMyActionBarRight());
        mvpView.delete(delete);
        mvpView.setLinearLayout(delete ? View.VISIBLE : View.GONE);
        mvpView.setMyActionBarRight(delete ? MyNotesActivity.CANCEL : MyNotesActivity.DELETE);
    }

    /**
     * 删除听课记录 of the checked classes (the adapter has asked for a pick when none is checked);
     * then out of the delete mode and the list again from its start.
     */
    public void deleteRecords(List<ClassRecord> records) {
        // An empty pick sends no request.
        if (records.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (ClassRecord record : records) {
            // Ids are joined by commas with none leading or trailing; classes 4 and 9 give "4,9".
            ids.append(ids.length() == 0 ? "" : ",").append(record.getClass_id());
        }
        addSubscribe(api.deleteRecords(ids.toString()), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData httpData) {
                mvpView.Toast("删除成功");
                // The check-all label and box are reset before the mode is left, so the next
                // delete mode starts unchecked.
                mvpView.setCheckTextView(MyNotesActivity.CHECK_ALL);
                mvpView.setCheckBox(false);
                // setDelete toggles on the label, so this leaves delete mode as long as the label
                // still reads CANCEL.
                setDelete();
                // The list is read again from page 1, because removed rows shift every later page.
                requestgettiku(true);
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

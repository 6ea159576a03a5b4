package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.mvp.presenter.OfflineCourseDetailsPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.OfflineCourseDetailsAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IMyNotesView;
import com.drarovik.main.chaosw.service.DownloadService;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 离线课程详情: the downloaded and downloading lessons of one course (intent extra "gradeID"),
 * with their progress, pause / resume, playing and a delete mode.
 */
public class OfflineCourseDetailsActivity extends MvpActivity<OfflineCourseDetailsPresenter> implements IMyNotesView, OnRefreshListener {

    /**
     * The views below are bound by id before initView runs; the binder reports an id missing from
     * the layout as an error.
     */
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(R.id.cb)
    CheckBox checkBox;
    @BindView(R.id.bt_check)
    TextView btCheck;
    @BindView(R.id.bt_delete)
    TextView btDelete;
    @BindView(R.id.ll)
    LinearLayout linearLayout;

    /**
     * The adapter holds the rows and the check and delete state. emptyWrapper is what the list
     * shows, so redraws go through it and the empty view follows too.
     */
    public OfflineCourseDetailsAdapter offlineCourseDetailsAdapter;
    public EmptyWrapper emptyWrapper;

    /**
     * The select-all text goes back to this after a delete. It is also the text getCheckTextView
     * returns.
     */
    public static final String CHECK_ALL = "全选";

    @Override
    protected int setLayout() {
        return R.layout.activity_offline_course_details;
    }

    @Override
    protected OfflineCourseDetailsPresenter createPresenter() {
        return new OfflineCourseDetailsPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Guarded so a second initView does not register twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter is made before the listeners, which read it.
        intRecyclerView();
        intEvent();
        mb.setOnClickListener(this);
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        mvpPresenter.request();
    }

    private void intRecyclerView() {
        // The lessons come from the local database at once: pull to refresh only, no paging.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the presenter's list, which request() refills in place.
        offlineCourseDetailsAdapter = new OfflineCourseDetailsAdapter(this, R.layout.offline_course_details_iten, mvpPresenter.data);
        emptyWrapper = new EmptyWrapper(offlineCourseDetailsAdapter);
        emptyWrapper.setEmptyView(setEmptyView("暂无离线视频", R.drawable.wukechengdatu));
        rv.setAdapter(emptyWrapper);
    }

    /**
     * The click Disposables are not kept, hence the CheckResult suppression. The clicks end with
     * the views.
     */
    @SuppressLint("CheckResult")
    private void intEvent() {
        // The check box and the select-all text do the same thing: the presenter flips between all
        // and none checked, and the redraw updates every row.
        com.jakewharton.rxbinding2.view.RxView.clicks(checkBox).subscribe((Consumer<Object>) o -> {
            mvpPresenter.checkIsAll();
            emptyWrapper.notifyDataSetChanged();
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(btCheck).subscribe((Consumer<Object>) o -> {
            mvpPresenter.checkIsAll();
            emptyWrapper.notifyDataSetChanged();
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(btDelete).subscribe((Consumer<Object>) o -> {
            // false: nothing was checked, delete mode stays as it is
            if (offlineCourseDetailsAdapter.delete()) {
                // The adapter removed the rows and files only; the list is read again.
                mvpPresenter.request();
                // After a delete, the select-all controls start over unchecked.
                setCheckTextView(CHECK_ALL);
                setCheckBox(false);
                // With no lessons left, delete mode is left here. clickListener ignores the right
                // text on an empty list, so the mode could not be left from there.
                if (offlineCourseDetailsAdapter.getSize() == 0) {
                    mvpPresenter.setDelete();
                }
            }
        });
        // 点击课时图标：下载中的暂停，暂停或失败的重新获取下载地址后继续下载
        offlineCourseDetailsAdapter.setDownloadTasks(gradeHour -> {
            if ("0".equals(gradeHour.getDownloadStatus())) {
                DownloadService.stopDownloadTasks(mContext, gradeHour);
            } else {
                mvpPresenter.getPayUrl(gradeHour.getGradeHourID());
            }
        });
    }

    /**
     * The right text switches delete mode, which the presenter refuses while a lesson is still
     * downloading; on an empty list the tap is ignored.
     */
    @Override
    public void clickListener(View view) {
        super.clickListener(view);
        if (view.getId() == R.id.tv_back_right) {
            if (offlineCourseDetailsAdapter.getSize() == 0) {
                return;
            }
            mvpPresenter.setDelete();
        }
    }

    /**
     * 下载进度 (code 1) from DownloadTask and M3U8Downloader, posted from their threads. A finished
     * lesson is read again: a resumed download may have a new address, which decides where the
     * file is played and deleted from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgress(EventBusMess mess) {
        // Other codes on the bus belong to other screens, and a null message is dropped.
        if (mess != null && mess.code == 1) {
            offlineCourseDetailsAdapter.updateProgress(mess);
            if ("1".equals(mess.state)) {
                mvpPresenter.request();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.request();
    }

    @Override
    public void refreshAdapter() {
        emptyWrapper.notifyDataSetChanged();
        smartrefreshlayout.finishRefresh();
    }

    @Override
    public void setCheckTextView(String text) {
        btCheck.setText(text);
    }

    @Override
    public String getCheckTextView() {
        return btCheck.getText().toString();
    }

    @Override
    public void allCheck() {
        offlineCourseDetailsAdapter.allCheck(true);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void allInvertCheck() {
        offlineCourseDetailsAdapter.allCheck(false);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void delete(boolean isDelete) {
        offlineCourseDetailsAdapter.setDelete(isDelete);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void setCheckBox(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    @Override
    public void setLinearLayout(int visibility) {
        linearLayout.setVisibility(visibility);
    }

    @Override
    public void setMyActionBarRight(String text) {
        mb.setTvRight(text);
    }

    @Override
    public String getMyActionBarRight() {
        return mb.getTvRight();
    }

    /**
     * Both getters return the same layout.
     */
    @Override
    public SmartRefreshLayout getSmartrefreshlayout() {
        return smartrefreshlayout;
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartrefreshlayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

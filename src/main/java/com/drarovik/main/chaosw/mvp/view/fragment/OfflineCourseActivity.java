/*
 * Lists downloaded courses with an empty-state view, and offers a delete mode for selecting and
 * removing items. OfflineCoursePresenter owns the list (data1) that OfflineCourseAdapter shows
 * through an EmptyWrapper. A pull-down refresh, which onResume starts again each time, calls
 * requestCourse, and refreshAdapter then redraws and ends the refresh. Select-all clicks go to the
 * presenter's checkIsAll. The IOfflineCoureView methods here let the presenter tick or untick
 * every item, set the check box, and read or change the select button's label. Every change is
 * announced on emptyWrapper, the adapter the RecyclerView holds.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.OfflineCoursePresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.OfflineCourseAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IOfflineCoureView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.functions.Consumer;

public class OfflineCourseActivity extends MvpActivity<OfflineCoursePresenter> implements IOfflineCoureView, com.scwang.smart.refresh.layout.listener.OnRefreshListener {


    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.cb)
    CheckBox checkBox;
    @BindView(R.id.bt_check)
    TextView btCheck;
    @BindView(R.id.bt_delete)
    TextView btDelete;
    @BindView(R.id.ll)
    LinearLayout linearLayout;

    @BindView(com.drarovik.main.fsjy.R.id.refresh)
    SmartRefreshLayout refresh;

    private OfflineCourseAdapter offlineCourseAdapter;
    /**
     * Every redraw in this class notifies this wrapper, the adapter set on the RecyclerView, so it
     * can switch between the list and the empty view.
     */
    public EmptyWrapper emptyWrapper;
    /**
     * The two labels of tvDelete; its current text is the only record of whether delete mode is
     * on.
     */
    public static final String DELETE = "删除";
    public static final String CANCEL = "取消";


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // intRecyclerView must run first because it creates offlineCourseAdapter, which intEvent
        // uses at once when it sets the item click listener.
        intRecyclerView();
        intEvent();
        refresh.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh invokes onRefresh through the listener set in initView, so the course list
        // is requested anew whenever the screen resumes.
        refresh.autoRefresh();
    }

    /**
     * The annotation silences lint about the Disposable that each RxView.clicks subscription
     * returns.
     */
    @SuppressLint("CheckResult")
    private void intEvent() {
        com.jakewharton.rxbinding2.view.RxView.clicks(iv).subscribe((Consumer<Object>) o -> {
            finish();
        });
        tvDelete.setOnClickListener(view -> {
            // With no courses, tapping the label does nothing, so delete mode cannot start on an
            // empty list.
            if (offlineCourseAdapter.getSize()==0){
                return;
            }
            // All three lines read the label before it changes, so setText must stay last. For
            // example, with the label at DELETE the bar becomes VISIBLE, delete(true) runs and the
            // label turns to CANCEL, and a second tap reverses each step.
            setLinearLayout(tvDelete.getText().equals(DELETE)? View.VISIBLE:View.GONE);
            delete(tvDelete.getText().equals(DELETE)?true:false);
            tvDelete.setText(tvDelete.getText().equals(DELETE)?CANCEL:DELETE);

        });
        com.jakewharton.rxbinding2.view.RxView.clicks(checkBox).subscribe((Consumer<Object>) o -> {
            // The presenter's checkIsAll decides the select-all outcome; the check box and the
            // text button take the same path.
            getMvpPresenter().checkIsAll();

            emptyWrapper.notifyDataSetChanged();
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(btCheck).subscribe((Consumer<Object>) o -> {
            getMvpPresenter().checkIsAll();

            emptyWrapper.notifyDataSetChanged();
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(btDelete).subscribe((Consumer<Object>) o -> {
            // Removes the checked items in the adapter, then redraws through the wrapper.
            offlineCourseAdapter.delete();
            emptyWrapper.notifyDataSetChanged();
        });
        // An item click only triggers a redraw of the wrapped list.
        offlineCourseAdapter.setOnItemClickListener(() -> {
            emptyWrapper.notifyDataSetChanged();
        });
    }

    private void intRecyclerView() {
        // Only pull-down refresh is offered, with no paging.
        refresh.setEnableLoadMore(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the presenter's data1 list, so the presenter must exist before
        // this runs.
        offlineCourseAdapter=new OfflineCourseAdapter(this,R.layout.offline_course_iten, getMvpPresenter().data1);
        emptyWrapper=new EmptyWrapper(offlineCourseAdapter);
        emptyWrapper.setEmptyView(setEmptyView("暂无下载课程", R.drawable.wukechengdatu));
        recyclerview.setAdapter(emptyWrapper);
    }

    @Override
    protected OfflineCoursePresenter createPresenter() {
        return new OfflineCoursePresenter(this);
    }

    @Override
    public void refreshAdapter() {
        emptyWrapper.notifyDataSetChanged();
        // Ends the refresh animation that autoRefresh or a user pull started.
        refresh.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_offline_course;
    }

    @Override
    public void allCheck() {
        // allCheck and allInvertCheck set every item's check state to true or false, then redraw.
        offlineCourseAdapter.allCheck(true);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void allInvertCheck() {
        offlineCourseAdapter.allCheck(false);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void delete(boolean is) {

        // true puts the adapter in delete mode and false leaves it; the tvDelete click passes
        // whether its label still read DELETE.
        offlineCourseAdapter.setDelete(is);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void setCheckBox(boolean is) {
        checkBox.setChecked(is);
    }

    @Override
    public void setLinearLayout(int status) {
        linearLayout.setVisibility(status);
    }

    @Override
    public void setCheckTextView(String message) {
        btCheck.setText(message);
    }

    @Override
    public String getCheckTextView() {
        // Lets the presenter read the select button's current label.
        return btCheck.getText().toString();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().requestCourse();
    }
}

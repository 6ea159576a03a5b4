/*
 * Lists the user's course listening records in a pull-to-refresh list, with an edit mode for
 * select-all and delete that the presenter controls. The adapter is built over the presenter's
 * data list and wrapped in an EmptyWrapper, which shows a placeholder when there are no records.
 * Each resume calls autoRefresh, which reaches onRefresh and then the presenter's
 * requestgettiku(true). The presenter answers through the IMyNotesView callbacks, such as
 * refreshAdapter, allCheck, allInvertCheck, delete and setLinearLayout. intAdapter has to run
 * before inEvent, because inEvent registers listeners on the adapter it creates.
 */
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

import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.ClassRecordcPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.CourseRecordcAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IMyNotesView;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ClassRecordcActivity extends MvpActivity<ClassRecordcPresenter> implements IMyNotesView,OnRefreshLoadMoreListener{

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

    public CourseRecordcAdapter courseRecordcAdapter;
    public EmptyWrapper emptyWrapper;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Keep this order: inEvent calls courseRecordcAdapter.setOnItemClickListener, and that
        // field stays null until intAdapter assigns it.
        intAdapter();
        inEvent();
        mb.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires onRefresh, so the records are fetched again each time the screen comes
        // back to the foreground, not only on first launch.
        smartrefreshlayout.autoRefresh();
    }

    @SuppressLint("CheckResult")
    private void inEvent() {
        // The checkbox and the text button both hand the toggle to checkIsAll, which decides the
        // new selection. The notify call then redraws every row with its checked state.
        com.jakewharton.rxbinding2.view.RxView.clicks(checkBox).subscribe(o -> {
            getMvpPresenter().checkIsAll();
            emptyWrapper.notifyDataSetChanged();
        });//全选

        com.jakewharton.rxbinding2.view.RxView.clicks(btCheck).subscribe(o -> {
            getMvpPresenter().checkIsAll();
            emptyWrapper.notifyDataSetChanged();
        });//全选

        // Whatever the adapter's delete() returns is passed unchanged to the presenter's
        // deleteRecords.
        com.jakewharton.rxbinding2.view.RxView.clicks(btDelete).subscribe(o -> mvpPresenter.deleteRecords(courseRecordcAdapter.delete()));

        // A null record only triggers a redraw. Otherwise the play screen opens at the last
        // lesson. Joining each value with "" turns it into a String, so a null field arrives as
        // the text "null".
        courseRecordcAdapter.setOnItemClickListener(ClassRecord -> {
            if(ClassRecord==null){
                emptyWrapper.notifyDataSetChanged();
            }else{
                MyCoursePlayActivity.startAction(mContext,""+ClassRecord.getProduct_img(),""+ClassRecord.getClass_id(),ClassRecord.getLast_learn_lesson(),""+ClassRecord.getType(),""+ClassRecord.getLast_learn_time());
            }
        });

    }

    @Override
    public void clickListener(View view) {
        super.clickListener(view);
        switch (view.getId()){
            // The action bar's right text is the edit-mode switch. The presenter can also read and
            // change that label through get/setMyActionBarRight.
            case R.id.tv_back_right:
                mvpPresenter.setDelete();
                break;
        }
    }

    private void intAdapter() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        courseRecordcAdapter=new CourseRecordcAdapter(this,R.layout.couse_iten7, mvpPresenter.data);
        // The RecyclerView holds the wrapper rather than the inner adapter, so every refresh below
        // notifies emptyWrapper. That lets it switch between the rows and the empty view.
        emptyWrapper = new EmptyWrapper<>(courseRecordcAdapter);
        emptyWrapper.setEmptyView(setEmptyView("暂无听课记录",R.drawable.wujiludatu));
        rv.setAdapter(emptyWrapper);
    }

    @Override
    protected ClassRecordcPresenter createPresenter() {
        return new ClassRecordcPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // false asks the presenter for a load-more and true for a full refresh. The same method
        // serves both gestures.
        mvpPresenter.requestgettiku(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mvpPresenter.requestgettiku(true);
    }


    @Override
    public void refreshAdapter() {
        emptyWrapper.notifyDataSetChanged();
        // Both finish calls run on every callback, so the refresh or load-more indicator stops
        // whichever gesture started the request.
        smartrefreshlayout.finishLoadMore();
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
        courseRecordcAdapter.allCheck();
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void allInvertCheck() {
        courseRecordcAdapter.allInvertCheck();
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void delete(boolean b) {
        // Switches the adapter into or out of its delete/selection mode, then redraws the rows so
        // they show the change.
        courseRecordcAdapter.setDelete(b);
        emptyWrapper.notifyDataSetChanged();
    }

    @Override
    public void setCheckBox(boolean state) {
        checkBox.setChecked(state);
    }

    @Override
    public void setLinearLayout(int state) {
        // Takes a View visibility constant, so the presenter can show or hide the bottom action
        // bar.
        linearLayout.setVisibility(state);
    }

    @Override
    public void setMyActionBarRight(String text) {
        mb.setTvRight(text);
    }

    @Override
    public String getMyActionBarRight() {
        return mb.getTvRight();
    }

    @Override
    public SmartRefreshLayout getSmartrefreshlayout() {
        return smartrefreshlayout;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_class_recordc;
    }
}

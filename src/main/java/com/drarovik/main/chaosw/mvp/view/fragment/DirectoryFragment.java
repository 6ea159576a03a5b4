package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.presenter.DirectoryPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.DirectoryAdapter2;

/**
 * 描述：课程目录 of the course details. A free lesson is played through the LessonClickEvent its
 * adapter posts; a paid one asks the user to buy.
 */
public class DirectoryFragment extends MvpFragment<DirectoryPresenter> {

    private RecyclerView rvDirectory;
    private DirectoryAdapter2 mAdapter;

    public DirectoryFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_directory;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // Looked up by hand; this fragment has no ButterKnife fields.
        rvDirectory = view.findViewById(R.id.rv_directory);
        rvDirectory.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shows the presenter's own list, so lessons that came before the view are
        // shown too.
        mAdapter = new DirectoryAdapter2(getContext(), R.layout.layout_directory_item2, mvpPresenter.catalog);
        rvDirectory.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected DirectoryPresenter createPresenter() {
        // initView depends on this presenter and its catalog list.
        return new DirectoryPresenter(this);
    }

    @Override
    public void refreshAdapter() {
        // Before the view exists there is nothing to redraw yet.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Base fragment for screens with a presenter: onCreateView inflates setLayout, binds views with
 * ButterKnife and makes the presenter if none exists, and onViewCreated calls initView. lazyLoad
 * runs once per created view, when the view exists and the fragment is visible. The presenter
 * outlives the view and is detached only in onDestroy.
 */
package com.drarovik.main.chaosw.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarovik.main.chaosw.R;

/**
 * Base for presenter fragments: inflates the layout, binds the views, makes the presenter, calls
 * initView, and loads the data (lazyLoad) once, the first time the fragment is shown.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mvpPresenter;
    private Unbinder mUnbinder;
    /**
     * Set in onViewCreated and cleared in onDestroyView; together with isLoaded it makes
     * tryLazyLoad fire once per view.
     */
    private boolean isViewCreated;
    private boolean isLoaded;

    protected abstract int setLayout();

    protected abstract void initView(@Nullable Bundle savedInstanceState, View view);

    protected abstract P createPresenter();

    /** 加载数据, the first time the fragment is visible. */
    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        if (mvpPresenter == null) {
            mvpPresenter = createPresenter();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState, view);
        isViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager can set the hint before the view exists; tryLazyLoad then waits, and
        // onViewCreated triggers it later.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Fragments not in a pager keep the default visible hint, so they load right in
        // onViewCreated.
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    public P getMvpPresenter() {
        // Can be called before onCreateView; the presenter made here is then reused there.
        if (mvpPresenter == null) {
            mvpPresenter = createPresenter();
        }
        return mvpPresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Reset so that when the view is created again, lazyLoad runs again for the new views.
        isLoaded = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
    }

    /**
     * 获取空视图
     * @param hint 提示内容
     * @param resId 资源图片id
     */
    public View setEmptyView(String hint, int resId) {
        // Falls back to getContext() when mActivity is null.
        View view = View.inflate(mActivity != null ? mActivity : getContext(), R.layout.empty_layout, null);
        ((ImageView) view.findViewById(R.id.iv_empty_icon)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.tv_empty_tip)).setText(hint);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}

/*
 * Base activity for MVP screens. init sets the layout from setLayout, colours the status bar,
 * binds views with ButterKnife, creates the presenter and only then calls the subclass's initView.
 * onDestroy detaches and drops the presenter and unbinds the views. setEmptyView builds a
 * full-size empty-state view from an icon and a hint, which can be passed to BaseEmptyAdapter.
 */
package com.drarovik.main.chaosw.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.util.statusbar.StatusBarCompat;
import com.drarovik.main.chaosw.widget.MyActionBar;

public abstract class MvpActivity<T extends BasePresenter> extends BaseActivity implements MyActionBar.OnClickListener {

    private Unbinder mUnkinder;
    protected T mvpPresenter;

    protected abstract int setLayout();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(setLayout());

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        if (mUnkinder == null) {
            // Binding has to follow setContentView so the views exist.
            mUnkinder = ButterKnife.bind(this);
        }
        if (mvpPresenter == null) {
            // The presenter is created before initView, so subclasses can use it there.
            mvpPresenter = createPresenter();
        }
        initView(savedInstanceState);
    }

    @Override
    public void clickListener(View v) {
        switch (v.getId()){
            // The action bar's back arrow closes the activity.
            case com.drarovik.main.fsjy.R.id.iv_back_left:
                finish();
                break;
        }
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract T createPresenter();

    public T getMvpPresenter() {
        if (mvpPresenter != null) {
            return mvpPresenter;
        } else {
            // Creates the presenter lazily, so a call after onDestroy has nulled it builds a fresh
            // one.
            mvpPresenter = createPresenter();
            return mvpPresenter;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        if (mUnkinder != null)
            mUnkinder.unbind();
    }

    /**
     * 获取空视图
     * @param resId 资源图片id
     * @param hint 提示内容
     * @return 空布局
     */
    public View setEmptyView(String hint, int resId) {
        View view = View.inflate(mContext, R.layout.empty_layout, null);
        ImageView iv_empty_icon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        iv_empty_icon.setImageResource(resId);
        TextView tv_empty_tip = (TextView) view.findViewById(R.id.tv_empty_tip);
        tv_empty_tip.setText(hint);
        // Inflating with a null parent leaves the root without layout params, so match-parent
        // params are set here to fill the list area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}

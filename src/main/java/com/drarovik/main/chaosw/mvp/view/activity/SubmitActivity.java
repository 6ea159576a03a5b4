package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.view.fragment.SubmitFragment;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 我的提问: one page for the questions not answered yet, one for those answered. The titles are
 * the modes the pages load and bind by.
 */
public class SubmitActivity extends MvpActivity {

    /**
     * The order here is the tab order. Each title is also the mode passed to
     * SubmitFragment.newInstance, and SubmitDealtsActivity compares against "已答复". Renaming one
     * changes what its page loads.
     */
    private static final String[] TITLES = {"未答复", "已答复"};

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int setLayout() {
        return R.layout.activity_submit;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter of its own; the pages load their data.
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
    }

    @Override
    protected void onInvoke() {
        // the pages load the user's questions, so they are made once the login check has passed
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when the fragment manager has none for
                // that position. A page restored after recreation keeps its old arguments.
                return SubmitFragment.newInstance(TITLES[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Builds the tabs from getPageTitle, one per page.
        tablayout.setupWithViewPager(viewPager);
    }
}

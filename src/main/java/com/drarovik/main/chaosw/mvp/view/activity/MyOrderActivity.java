package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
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
import com.drarovik.main.chaosw.mvp.view.fragment.MyOrderFragment;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 我的订单: one page per order status. The titles are the status values the pages ask the
 * server for and the order adapters bind by.
 */
public class MyOrderActivity extends MvpActivity {

    /** Page to open first: 0 待付款, 1 已付款, 2 已取消. */
    public static final String INDEX = "index";
    /**
     * The order must match INDEX: 0, 1, 2. The strings are also the status values sent to the
     * server, so they cannot be reworded freely.
     */
    private static final String[] TITLES = {"待付款", "已付款", "已取消"};

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter here. Each page loads its own orders.
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
    }

    @Override
    protected void onInvoke() {
        // the pages load the user's orders, so they are made once the login check has passed
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter keeps the pages it has made, so getItem runs only for a
                // page not yet created.
                return MyOrderFragment.newInstance(TITLES[position]);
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
        // This comes after setAdapter, so the tabs take their labels from getPageTitle.
        tablayout.setupWithViewPager(viewPager);
        int index = getIntent().getIntExtra(INDEX, 0);
        // An index out of range is ignored, and the first page stays open.
        if (index >= 0 && index < TITLES.length) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 启动
     *
     * @param index page to open, see {@link #INDEX}
     */
    public static void startAction(Context context, int index) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(INDEX, index);
        context.startActivity(intent);
    }
}

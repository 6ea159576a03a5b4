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
import com.drarovik.main.chaosw.mvp.view.fragment.CouponsFragment;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 我的优惠券: one page per coupon type. The titles are the types the pages ask the server for and
 * CouponsAdapter draws by.
 */
public class CouponsActivity extends MvpActivity {

    /**
     * The order of the titles is the order of the tabs. Each title is also the coupon type its
     * page asks for.
     */
    private static final String[] TITLES = {"待使用", "已使用", "已过期"};

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int setLayout() {
        return R.layout.activity_coupons;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter. The pages load their own coupons.
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
    }

    @Override
    protected void onInvoke() {
        // the pages load the user's coupons, so they are made once the login check has passed
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it has no fragment for the position
                // yet.
                return CouponsFragment.newInstance(TITLES[position]);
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
        // The tabs take their labels from getPageTitle.
        tablayout.setupWithViewPager(viewPager);
    }
}

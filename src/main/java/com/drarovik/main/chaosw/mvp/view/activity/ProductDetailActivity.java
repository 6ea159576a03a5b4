/*
 * Shows a product's detail screen, in one of two modes chosen by a "buy" flag. initView reads the
 * product bean, the flag and an optional sub-child id from the intent extras that startAction
 * writes. It picks the id used for requests, passes it to the TopicClient singleton and fills a
 * header that it inflates from the ViewStub. onInvoke then builds a three-tab pager whose
 * fragments get the same flag and id, so initView must already have run. onViewClicked handles
 * back, the service call and buying.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseFragmentAdapter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.presenter.ProductDetailPresenter;
import com.drarovik.main.chaosw.mvp.view.fragment.PaperTableFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.SectionTableFragment;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.util.CallSerVice;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.MyActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailActivity extends MvpActivity<ProductDetailPresenter> implements BaseView {
    @BindView(R.id.action_bar)
    MyActionBar actionBar;
    @BindView(R.id.iv_back_left)
    ImageView ivBack;
    @BindView(R.id.tv_back_right)
    Button btnRight;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private BaseFragmentAdapter mAdapter;
    private List<Fragment> fragments;
    @BindView(R.id.ll_server)
    View ll_server;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.vs_head)
    ViewStub vsHead;
    private ProductInfoBean info;
    private boolean buy = false;
    /**
     * Tab titles, one per fragment, in the same order as the fragments added in intViewPage.
     */
    private String[] titles = {"章节题库", "模拟考试", "历年真题"};
    private String request_id;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // If the extra is absent, an empty bean is used so that the getters called in initUi and
        // onViewClicked still have an object.
        info = (ProductInfoBean) getIntent().getSerializableExtra("product_info");
        if (info == null)
            info = new ProductInfoBean();
        buy = getIntent().getBooleanExtra("buy", false);
        // An absent or empty "subchild_id" (the three-argument startAction passes null) makes the
        // bean's subject id the request id and hides the right button. A non-empty id, for example
        // "12", is used as the request id and shows the button.
        if (ObjectUtil.isNullOrEmpty(getIntent().getStringExtra("subchild_id"))) {
            request_id = info.getSubject_id();
            btnRight.setVisibility(View.GONE);
        } else {
            request_id = getIntent().getStringExtra("subchild_id");
            btnRight.setVisibility(View.VISIBLE);
        }
        // Stores the chosen id in shared singleton state, where other code reading TopicClient
        // will see it.
        TopicClient.getInstance().setSubjectId(request_id);
        initUi(info);

    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        intViewPage();
    }

    private void initUi(ProductInfoBean info) {
        // A ViewStub can be inflated only once, so initUi must run only once per activity.
        // findViewById after inflate finds the header's views because the inflated layout has
        // replaced the stub.
        if (buy) {
            vsHead.setLayoutResource(R.layout.productinfo_buy_head);
            vsHead.inflate();
            ((TextView) findViewById(R.id.tv_title)).setText(info.getName());
            ((TextView) findViewById(R.id.tv_endtime)).setText("有效期至：" + info.getEnd_time());
            // A bought product hides the bottom bar, which holds the buy and service controls
            // bound in onViewClicked.
            llBottom.setVisibility(View.GONE);
        } else {
            vsHead.setLayoutResource(R.layout.productinfo_nobuy_head);
            vsHead.inflate();
            ((TextView) findViewById(R.id.tv_title)).setText(info.getName());
            ((TextView) findViewById(R.id.tv_price)).setText("¥" + info.getPrice());
            findViewById(R.id.tv_price).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_num)).setText("试卷套数:" + info.getPaper_num() + "套");
            ((TextView) findViewById(R.id.tv_section_total)).setText("章节题数:" + info.getSection_num() + "题");
            ((TextView) findViewById(R.id.tv_validity)).setText("有效期:" + info.getValidity() + "月");
            llBottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fragment order must match titles: section list first, then two paper lists created with 2
     * and 1. All three get the same buy flag and request id.
     */
    private void intViewPage() {
        fragments = new ArrayList<>();
        fragments.add(SectionTableFragment.startAction(buy, request_id));
        fragments.add(PaperTableFragment.startAction(2, buy, request_id));
        fragments.add(PaperTableFragment.startAction(1, buy, request_id));
        mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        viewPager.setAdapter(mAdapter);
        // A limit of 2 around any of the three pages covers every other page, so no tab's fragment
        // view is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_product_detail;
    }

    @Override
    public boolean isCheckLogin() {
        return false;
    }

    @Override
    protected ProductDetailPresenter createPresenter() {
        return new ProductDetailPresenter(this);
    }

    /**
     * Passing a null id sends initView down the subject_id path.
     */
    public static void startAction(ProductInfoBean bean, Context context, boolean buy) {
        startAction(bean, context, buy, null);
    }

    public static void startAction(ProductInfoBean bean, Context context, boolean buy, String id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_info", bean);
        intent.putExtra("buy", buy);
        intent.putExtra("subchild_id", id);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_back_left, R.id.tv_back_right, R.id.ll_server, R.id.tv_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_left:
            case R.id.tv_back_right:
                finish();
                break;
            case R.id.ll_server:
                // Reads the stored user, looks up its agency bean and dials that bean's contact
                // number.
                CallSerVice.callSerVicePhone(CustomActionController.getAgencyIconBean(UserDaoHelper.readUser()).getAgency_contact(), this);
                break;
            case R.id.tv_buy_now:
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                // The order screen reads the bean under the key "ProductInfoBean", which differs
                // from the "product_info" key this activity reads.
                intent.putExtra("ProductInfoBean", info == null ? new ProductInfoBean() : info);
                mContext.startActivity(intent);
                break;
        }
    }
}

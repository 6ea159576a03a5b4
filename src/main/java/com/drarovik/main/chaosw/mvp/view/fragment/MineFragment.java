/*
 * A hub screen for the user's account: it shows the app version and the user name, turns taps on
 * its rows into screen launches or presenter calls, and keeps a numeric badge on the message icon.
 * MinePresenter drives it through the IMineView callbacks setTvName, setBtOutlogin,
 * getHeadImageview and returnUnreadMsgNumber. initView reads bound views straight away, so it
 * relies on the view binding having run first, and it must build badgeHelper before a count can
 * appear. Each onStart repeats the unread-message check and each onResume repeats the presenter's
 * UI pass, so the page updates whenever it comes back to the foreground.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.mvp.presenter.MinePresenter;
import com.drarovik.main.chaosw.mvp.view.activity.CouponsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.FeedBackResultActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyAgreementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyMessageActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyQuestionBankActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OnLineShowActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ReviewHistoryActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SuggestActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicListActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicRecordActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IMineView;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.widget.BadgeHelper;
import com.drarovik.main.chaosw.widget.CircleImageView;

public class MineFragment extends MvpFragment<MinePresenter> implements IMineView {
    public static final String ACTIVITYTYPE = "activityType";

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_urer)
    LinearLayout llUrer;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.rl_coupons)
    RelativeLayout rlCoupons;
    @BindView(R.id.ll_wdxy)
    LinearLayout ll_wdxy;
    @BindView(R.id.rl_wdkc)
    RelativeLayout rlWdkc;
    @BindView(R.id.rl_wdbj)
    RelativeLayout rlWdbj;
    @BindView(R.id.rl_wdjl)
    RelativeLayout rlWdjl;
    @BindView(R.id.rl_wdsc)
    RelativeLayout rlWdsc;
    @BindView(R.id.rl_wdtk)
    RelativeLayout rl_wdtk;
    @BindView(R.id.rl_wdzbk)
    RelativeLayout rl_wdzbk;
    @BindView(R.id.rl_ztjl)
    RelativeLayout rlZtjl;
    @BindView(R.id.rl_cpbb)
    RelativeLayout rlCpbb;
    @BindView(R.id.rl_ggwm)
    RelativeLayout rlGgwm;
    @BindView(R.id.rl_bbzx)
    RelativeLayout rlBbzx;
    @BindView(R.id.bt_outlogin)
    Button btOutlogin;
    @BindView(R.id.ll_check_update)
    LinearLayout rlCheckUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_message_centre)
    LinearLayout ll_message_centre;
    @BindView(R.id.iv_message_amount)
    ImageView iv_message_amount;

    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.ll_fkjg)
    LinearLayout ll_fkjg;

    /**
     * Draws the unread-message count over iv_message_amount. It stays null until initView builds
     * it, which is why returnUnreadMsgNumber checks it.
     */
    private BadgeHelper badgeHelper;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // Prefixes the version name with V, so a version name of 2.3.1 shows as V2.3.1.
        tvVersion.setText("V"+ AppUtils.getAppVersionName());
        CustomViewController.setMeUi(this, ll_message_centre,llCache);
        // Each setter returns the helper, so the chain yields a fully configured instance, and
        // only then is it attached to the icon.
        badgeHelper = new BadgeHelper(getContext())
                .setBadgeType(1)
                .setBadgeOverlap(true, true)
                .setBadgeSize(30,30)
                .setBadgeTextSize(10);
        badgeHelper.bindToTargetView(iv_message_amount);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }


    /**
     * Left empty because this screen loads nothing on first visibility; its data comes from the
     * onStart and onResume calls instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * One handler serves every listed id and routes on view id. The ids here must match the cases
     * in the switch, because an id listed without a case is wired for taps but does nothing.
     */
    @OnClick({R.id.ll_urer, R.id.ll_fkjg, R.id.ll_order, R.id.rl_coupons,R.id.ll_wdxy, R.id.rl_wdkc, R.id.rl_wdbj, R.id.rl_wdjl, R.id.rl_wdsc, R.id.rl_ztjl, R.id.rl_cpbb, R.id.rl_ggwm, R.id.rl_bbzx, R.id.bt_outlogin, R.id.ll_check_update, R.id.rl_wdtk, R.id.rl_wdzbk, R.id.rl_yszc, R.id.ll_message_centre,R.id.ll_cache})
    public void onClick(View view) {
        // Most rows open an activity through startActivity(mActivity, class). A few use the target
        // activity's own startAction helper to pass extra arguments, and two rows call the
        // presenter instead of navigating.
        switch (view.getId()) {
            case R.id.ll_urer:
                MeActivity.startAction(mActivity);
                break;
            case R.id.ll_fkjg:
                startActivity(mActivity, FeedBackResultActivity.class);

                break;
            case R.id.ll_order:
                startActivity(mActivity, MyOrderActivity.class);
                break;
            case R.id.rl_coupons:
                startActivity(mActivity, CouponsActivity.class);
                break;

            case R.id.ll_wdxy:
                startActivity(mActivity, MyAgreementActivity.class);

                break;
            case R.id.rl_wdkc:
                startActivity(mActivity, MyCourseActivity.class);
                break;
            case R.id.rl_wdbj:
                startActivity(mActivity, MyNotesActivity.class);
                break;
            case R.id.rl_wdjl:
                startActivity(mActivity, SubmitActivity.class);
                break;
            case R.id.rl_wdsc:
                // Passes the fixed value 5 to TopicListActivity, which decides what that value
                // selects.
                TopicListActivity.startAction(mActivity, 5);

                break;
            case R.id.rl_ztjl:
                startActivity(mActivity, TopicRecordActivity.class);
                break;
            case R.id.rl_cpbb:
                startActivity(mActivity, ReviewHistoryActivity.class);
                break;
            case R.id.rl_ggwm:
                // The about-us row and the help-centre row open the same activity and differ only
                // in the string argument.
                SuggestActivity.startAction(mActivity,"关于我们");
                break;
            case R.id.rl_bbzx:
                SuggestActivity.startAction(mActivity,"帮助中心");
                break;
            // Logout and the version check stay on this screen and are delegated to the presenter.
            case R.id.bt_outlogin:
                getMvpPresenter().logout();
                break;
            case R.id.ll_check_update:
                getMvpPresenter().check_version_update();
                break;
            case R.id.rl_wdtk:
                startActivity(mActivity, MyQuestionBankActivity.class);
                break;
            case R.id.ll_message_centre:
                startActivity(mActivity, MyMessageActivity.class);
                break;
            case R.id.rl_wdzbk:
                startActivity(mActivity, OnLineShowActivity.class);
                break;
            case R.id.rl_yszc:
                // Reads the privacy page address from shared preferences at tap time, so a value
                // stored later is picked up. When the key is absent, the default is passed through
                // unchanged.
                String privacyUrl= SharedPrefUtil.getInstance().getString("PRIVACY_URL","");
                WebActivity.startAction(mActivity,privacyUrl, "");
                break;
            case R.id.ll_cache:
                startActivity(mActivity, OfflineCourseActivity.class);
                break;
        }
    }

    @Override
    public void setBtOutlogin(int flag) {
        btOutlogin.setVisibility(flag);
    }

    @Override
    public void setTvName(String name) {
        tvName.setText(name);
    }

    @Override
    public ImageView getHeadImageview() {
        return ivHead;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Triggers the unread-message check with this screen's presenter on every start, so the
        // badge is checked again each time the page becomes visible.
        CustomActionController.checkUnreadMsgNumber(mvpPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the presenter's UI setup on every resume, so data changed while another screen
        // was on top is shown on return.
        getMvpPresenter().setUi();
    }

    @Override
    public void returnUnreadMsgNumber(int msgNumber) {
        if (badgeHelper!=null){
            badgeHelper.setBadgeNumber(msgNumber);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }
}

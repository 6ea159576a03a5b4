/*
 * Confirm-order screen: shows the order and its products, lets the user pick a coupon in a bottom
 * popup and a payment method (alipay or wechat), then starts payment through the presenter. The
 * presenter drives almost all display state through the IConfirmOrderView setters, while the
 * activity mainly forwards clicks. initView must build the popup before intEvent, because intEvent
 * subscribes to views and the adapter that intPopWindow creates. Data loads in onInvoke, and
 * payment state is checked again on every onResume. Payment pages run in an embedded Tencent X5
 * WebView that hides the loading indicator when a page finishes.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.ConfirmOrderPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.PopwindowCouponsAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IConfirmOrderView;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.functions.Consumer;

/**
 * 确认订单
 */

public class ConfirmOrderActivity extends MvpActivity<ConfirmOrderPresenter> implements IConfirmOrderView{

    /**
     * These are the two values stored in payType and passed to the presenter as the chosen payment
     * method.
     */
    public static final String ALIPAY="alipay";
    public static final String WECHAT="wechat";
    public static final String BkY="不可用";
    public static final String KSY="可使用";
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_yhq)
    LinearLayout ll_yhq;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ll_hj)
    LinearLayout ll_hj;
    @BindView(R.id.tv_yhq_price)
    TextView tv_yhq_price;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.kecheng)
    LinearLayout kecheng;
    @BindView(R.id.tiku)
    LinearLayout tiku;
    @BindView(R.id.tv_subjects)
    TextView tvSubjects;
    @BindView(R.id.tv_subjects2)
    TextView tvSubjects2;
    @BindView(R.id.tv_price_pop2)
    TextView tvPricePop2;
    @BindView(R.id.tv_price_pop)
    TextView tvPricePop;
    @BindView(R.id.iv_mag_pop)
    ImageView ivMagPop;
    @BindView(R.id.tv_title_pop)
    TextView tvTitlePop;
    @BindView(R.id.youhuiquan)
    LinearLayout youhuiquan;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;

    @BindView(R.id.webview)
    WebView webview;




    private Button bt;

    private View view1;
    private View view2;
    private View view;

    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private PopwindowCouponsAdapter couponsAdapter;

    private CustomPopWindow customPopWindow;

    /**
     * Starts as alipay. The presenter changes it through setType, and the confirm button reads it
     * at click time.
     */
    public String payType=ALIPAY;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        // Keep this before intEvent, which subscribes to radioButton1, radioButton2, bt and
        // couponsAdapter; all four are null until intPopWindow sets them.
        intPopWindow();
        intEvent();
        intWeb();
    }

    @Override
    protected void onInvoke() {
        getMvpPresenter().initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void intWeb() {
        webview.getSettings().setJavaScriptEnabled(true);
        // SINGLE_COLUMN together with overview mode fits the loaded page to the screen width.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String weixinUrl) {
                // Returning false lets the WebView load the request itself.
                if(weixinUrl == null) return false;
                try {
                    // Web addresses stay in this WebView. Anything else falls through to the
                    // system intent below.
                    if (weixinUrl.startsWith("http") || weixinUrl.startsWith("https") || weixinUrl.startsWith("www")) {
                        webView.loadUrl(weixinUrl);
                        return true;
                    }
                    // other schemes (e.g. payment apps) are handed to the system
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weixinUrl));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // This runs if parsing or startActivity throws, for example when no app
                    // handles the scheme. The code first tries the WebView, and only if that also
                    // throws does it show a toast and return false.
                    try {
                        webView.loadUrl(weixinUrl);
                        return true;
                    }catch (Exception e1){
                        AppToast.showToast("当前浏览器不支持该支付方式");
                        return false;
                    }
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress 100 means the page has finished loading, which is the only point where
                // this client hides the loading indicator.
                if (i == 100) {
                    hideLoading();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void intEvent() {

        // The checkbox and its row both call setCheckWechatAlipay with the same method. The
        // presenter is expected to answer through cbAlipay, cbWechat and setType, so the two boxes
        // stay exclusive.
        RxView.clicks(cbWechat)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getMvpPresenter().setCheckWechatAlipay(WECHAT);
                    }
                });

        RxView.clicks(cbAlipay)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getMvpPresenter().setCheckWechatAlipay(ALIPAY);
                    }
                });

        RxView.clicks(llAlipay)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getMvpPresenter().setCheckWechatAlipay(ALIPAY);
                    }
                });


        RxView.clicks(llWechat)
                .subscribe(o -> getMvpPresenter().setCheckWechatAlipay(WECHAT));

        // Payment uses whatever payType holds at the moment of the click.
        RxView.clicks(btnConfirmPay)
                .subscribe(o -> getMvpPresenter().pay(payType));

        RxView.clicks(youhuiquan)
                .subscribe(o -> {
                    // Each tap builds a new popup around the same inflated view and stores it in
                    // customPopWindow. The bt click handler later dismisses that instance.
                    // setView(0) then selects the first coupon tab.
                    customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .enableBackgroundDark(true)
                            .setBgDarkAlpha(0.5f)
                            .create()
                            .showAtLocation(youhuiquan, Gravity.BOTTOM, 0, 0);
                    getMvpPresenter().setView(0);
                });

        RxView.clicks(radioButton1)
                .subscribe(o -> getMvpPresenter().setView(0));

        RxView.clicks(radioButton2)
                .subscribe(o -> getMvpPresenter().setView(1));

        // Picking a coupon makes the confirm button inside the popup visible; 0 is View.VISIBLE.
        couponsAdapter.setSelectedPosition(Coupons -> setBt(0));

        RxView.clicks(bt)
                .subscribe(o -> {
                    // The presenter reads the chosen coupon from the adapter before the popup
                    // closes. bt is only reachable inside the popup, so customPopWindow has
                    // already been set by the time this runs.
                    getMvpPresenter().selectedCoupons(couponsAdapter);
                    customPopWindow.dissmiss();
                });//隐藏


    }

    private void intPopWindow() {
        // Inflated once with no parent and reused for every popup, which keeps the radio buttons,
        // bt and the adapter the same objects across openings.
        view = LayoutInflater.from(this).inflate(R.layout.popwindow_coupons, null);
        radioButton1 = (RadioButton)view. findViewById(R.id.rb1);
        radioButton2 = (RadioButton)view. findViewById(R.id.rb2);
        view1 =  view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        RecyclerView  recyclerView = (RecyclerView) view.findViewById(R.id.rc);
        bt = (Button)view.findViewById(R.id.bt);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the presenter's Coupons list. refreshAdapter(String) below redraws it
        // after the presenter changes that list or the adapter's parameter.
        couponsAdapter = new PopwindowCouponsAdapter(this, R.layout.coupons_iten1, getMvpPresenter().Coupons);
        recyclerView.setAdapter(couponsAdapter);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter(this);
    }


    @Override
    public void view1(int i) {
        view1.setVisibility(i);
    }

    @Override
    public void view2(int i) {
        view2.setVisibility(i);
    }

    @Override
    public void botton(int i) {
        bt.setVisibility(i);
    }

    @Override
    public void Fail(Object o) {
        AppToast.showToast(o.toString());
    }

    @Override
    public void textVieQuan(String s) {
        tvQuan.setText(s);
    }

    @Override
    public void refreshAdapter(String s) {
        // The parameter is set before notifying, so the redrawn rows already use the new value.
        couponsAdapter.setmParam1(s);
        couponsAdapter.notifyDataSetChanged();
    }

    @Override
    public void cbAlipay(boolean state) {
        cbAlipay.setChecked(state);
    }

    @Override
    public void cbWechat(boolean state) {
        cbWechat.setChecked(state);
    }

    @Override
    public void setType(String type) {
        payType=type;
    }

    @Override
    public void setLl(int i) {
        ll.setVisibility(i);
    }

    @Override
    public void setBtn_Confirm_Pay(String s) {
        btnConfirmPay.setText(s);
    }

    @Override
    public void setTiku(int i) {
        tiku.setVisibility(i);
    }

    @Override
    public void setKecheng(int i) {
        kecheng.setVisibility(i);
    }

    @Override
    public void setTvTitlePop(String s) {
        tvTitlePop.setText(s);
    }

    @Override
    public ImageView getIvMagPop() {
        // Exposed so the presenter can load the product image into this view itself.
        return ivMagPop;
    }

    @Override
    public void setTvSubjects(int i) {
        tvSubjects.setVisibility(i);
    }

    @Override
    public void setTvSubjects(String s) {
        tvSubjects.setText(s);
    }

    @Override
    public void setTvPricePop(String s) {
        tvPricePop.setText(s);
    }

    @Override
    public void setTvSubjects2(String s) {
        tvSubjects2.setText(s);
    }

    @Override
    public void setTvSubjects2(int i) {
        tvSubjects2.setVisibility(i);
    }

    @Override
    public void setTvPricePop2(String s) {
        tvPricePop2.setText(s);
    }

    @Override
    public void setTvOrderid(String s) {
        tvOrderid.setText(s);
    }

    @Override
    public void setTvTime(String s) {
        tvTime.setText(s);
    }

    @Override
    public void setLl_Yhq(int i) {
        ll_yhq.setVisibility(i);
    }

    @Override
    public void setLlYouHuiQuan(int i) {
        youhuiquan.setVisibility(i);
    }

    @Override
    public void setLlYouHuiQuan(boolean b) {
        // This overload enables or disables the coupon row, while the int overload above changes
        // its visibility.
        youhuiquan.setEnabled(b);
    }

    @Override
    public void setll_Hj(int i) {
        ll_hj.setVisibility(i);
    }

    @Override
    public void setTv_Price(String s) {
        tvPrice.setText(s);
    }

    @Override
    public void setBt(int i) {
        bt.setVisibility(i);
    }

    @Override
    public void setTv_Yhq_Price(String s) {
        tv_yhq_price.setText(s);
    }

    @Override
    public String getBtnConfirmPay() {
        return btnConfirmPay.getText().toString();
    }

    @Override
    public void setIv_Delete(int i) {
        iv_delete.setVisibility(i);
    }

    @Override
    public void setLl_alipay(int i) {
        llAlipay.setVisibility(i);
    }

    @Override
    public void setLl_wechat(int i) {
        llWechat.setVisibility(i);
    }

    @Override
    public LinearLayout getLl_alipay() {
        return llAlipay;
    }

    @Override
    public LinearLayout getLl_wechat() {
        return llWechat;
    }

    @Override
    public WebView getWebView() {
        // The presenter uses this WebView to load the payment page.
        return webview;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the null assignment keep the WebView teardown from running twice.
        // Child views are removed and the view hidden before destroy is called.
        if(webview!=null){
            webview.removeAllViews();
            webview.setVisibility(View.GONE);
            webview.destroy();
            webview=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter can check the payment result again when the user
        // comes back to this screen, for example after another app handled the payment.
        getMvpPresenter().paymentState();
    }


}

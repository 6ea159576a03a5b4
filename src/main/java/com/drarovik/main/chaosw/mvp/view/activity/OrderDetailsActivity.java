/*
 * Shows one order. initView fills the state line and subject from the Intent extras and keeps the
 * order sn; onInvoke then requests the order detail for that sn, and show() writes the answer into
 * the views. show() hides the image and deadline for 题库 orders, the coupon row when there is no
 * discount, and the payment rows when no pay time came back. A failed request shows its message as
 * a toast, and a null detail leaves the screen as initView left it.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.OrderDetail;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 订单详情: a paid or cancelled order, by its sn. The order list passes the sn, the subject
 * ("subjects") and the status page it came from ("mParam1").
 */
public class OrderDetailsActivity extends MvpActivity<BasePresenter<BaseView>> {

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;

    /**
     * Read from the Intent in initView and used only as the key of the onInvoke request.
     */
    private String sn;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        sn = getIntent().getStringExtra("sn");
        // The state text does not come from the server; it is whatever label the order list sent.
        tvState.setText(getIntent().getStringExtra("mParam1"));
        String subjects = getIntent().getStringExtra("subjects");
        // An empty or missing subject hides the line; otherwise a subject of 数学 shows as 科目：数学.
        if (TextUtils.isEmpty(subjects)) {
            tvSubject.setVisibility(View.GONE);
        } else {
            tvSubject.setText("科目：" + subjects);
        }
    }

    @Override
    protected void onInvoke() {
        // Fetches the detail by sn; a success with a body goes to show(), and a failure becomes a
        // toast.
        getMvpPresenter().addSubscribe(HttpClient.getRxRestService().orderDetail(sn), new BaseObserver<OrderDetail>(this, true) {
            @Override
            protected void onSuccees(OrderDetail detail) {
                // A success with no body changes nothing on screen.
                if (detail != null) {
                    show(detail);
                }
            }

            @Override
            protected void onFailure(String msg) {
                Toast(msg);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    private void show(OrderDetail detail) {
        tvName.setText(detail.getGoods_name());
        // 题库 orders have no picture and no deadline
        if ("tiku".equals(detail.getTarget_type())) {
            ivImg.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(detail.getGoods_img()).apply(CustomRequestOption.options).into(ivImg);
        }
        tvGoodsPrice.setText("商品价格：¥" + detail.getGoods_price());
        // "0.00", "0" or "" means no coupon, as in the order list
        String coupon = detail.getCoupon_amount();
        // Only these three exact strings count as no coupon; a coupon of "5.00" shows the row as
        // -5.00元.
        if (TextUtils.isEmpty(coupon) || "0.00".equals(coupon) || "0".equals(coupon)) {
            llCoupon.setVisibility(View.GONE);
        } else {
            llCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText("-" + coupon + "元");
        }
        tvPayPrice.setText("¥" + detail.getPrice());
        tvSn.setText(detail.getSn());
        tvCreateTime.setText(detail.getCreate_time());
        // No pay time hides the pay type and pay time together; with a pay time, the type key is
        // turned into a label by payTypeName.
        if (TextUtils.isEmpty(detail.getPay_time())) {
            llPay.setVisibility(View.GONE);
        } else {
            llPay.setVisibility(View.VISIBLE);
            tvPayType.setText(payTypeName(detail.getPay_type()));
            tvPayTime.setText(detail.getPay_time());
        }
        // The deadline shows only when the server sent one and the order is not a 题库 order.
        if (TextUtils.isEmpty(detail.getDeadline()) || "tiku".equals(detail.getTarget_type())) {
            tvDeadline.setVisibility(View.GONE);
        } else {
            tvDeadline.setVisibility(View.VISIBLE);
            tvDeadline.setText("有效期至：" + detail.getDeadline());
        }
    }

    /** 支付方式: the pay-type keys ConfirmOrderActivity sends */
    private static String payTypeName(String payType) {
        // The constants call equals, so a null payType matches none and is returned as null, which
        // leaves the text view empty.
        if (ConfirmOrderActivity.ALIPAY.equals(payType)) {
            return "支付宝";
        }
        if (ConfirmOrderActivity.WECHAT.equals(payType)) {
            return "微信支付";
        }
        if ("free".equals(payType)) {
            return "免费";
        }
        // Any other key is shown as the raw string the server sent.
        return payType;
    }
}

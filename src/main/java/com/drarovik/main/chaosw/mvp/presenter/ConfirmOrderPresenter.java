/*
 * Drives the confirm-order screen, from loading an order to handing payment off to Alipay or a
 * WeChat web page. The constructor reads three intent extras, and initData picks one of three
 * flows by which single extra is present. A course goes makeSureOrder, then methodOfPayment on the
 * first pay click, then createOrder. An existing order goes methodOfPayment, then setUi, and a
 * question-bank product goes methodOfPayment, then createOrder. The button text set by these flows
 * is the state pay reads to decide between creating an order and paying. The fields sn, wxsn,
 * stringList, couponId and makeSureOrder are written by one step and read by later ones.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.model.CreateOrder;
import com.drarovik.main.chaosw.mvp.model.MakeSureOrder;
import com.drarovik.main.chaosw.mvp.model.Order;
import com.drarovik.main.chaosw.mvp.model.Pay;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity;
import com.drarovik.main.chaosw.mvp.view.activity.CourseDetailsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyOrderActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.PopwindowCouponsAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IConfirmOrderView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ActivityManager;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.connector.ZfbPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderPresenter extends BasePresenter<IConfirmOrderView> {
    /**
     * Intent extra keys read in the constructor; TIKUTYPE is also the order type string sent to
     * and compared against the server for question-bank products.
     */
    public static final String ORDERKEY = "order";
    public  static final String COURSEDETAILKEY = "courseDetails";
    public static final String TIKUDETAILKEY = "ProductInfoBean";
    public static final String TIKUTYPE = "tiku";
    public Order order;
    private CourseDetails courseDetails;
    private ProductInfoBean productInfoBean;
    /**
     * Set only by request's success handler; selectedCoupons, setView and the course branch of
     * createOrder read it, so they depend on that request having returned.
     */
    private MakeSureOrder makeSureOrder;//优惠券
    /**
     * Stays empty until selectedCoupons stores a coupon id; createOrder only sends it when it is
     * non-empty and a course is being bought.
     */
    private String couponId = "";
    /**
     * Written by setUi or by createOrder's success handler, and sent as the order number by
     * requestPayParameter.
     */
    public String sn = "";//订单编号
    /**
     * Filled with addAll on each successful methodOfPayment response; pay treats an empty list as
     * no payment method being enabled.
     */
    private List<String> stringList = new ArrayList<>();//支付方式的种类
    /**
     * Set only when a WeChat payment request succeeds; paymentState does nothing while it is
     * empty.
     */
    public String wxsn = "";//微信sn
    /**
     * Cleared and refilled by setView with either the usable or the unusable coupons before
     * refreshAdapter is called.
     */
    public ArrayList<Object> Coupons = new ArrayList<>();//优惠券
    public ConfirmOrderPresenter(IConfirmOrderView mvpView) {
        super(mvpView);
        // At most one of these three extras is expected; initData runs a flow only when exactly
        // one is non-null.
        order = (Order) mvpView.getActivity().getIntent().getSerializableExtra(ORDERKEY);
        courseDetails = (CourseDetails) mvpView.getActivity().getIntent().getSerializableExtra(COURSEDETAILKEY);
        productInfoBean = (ProductInfoBean) mvpView.getActivity().getIntent().getSerializableExtra(TIKUDETAILKEY);
    }
    //确认订单页面数据初始化
    public void initData(){
        // The three checks are exclusive, so at most one branch runs. If no extra or more than one
        // is present, nothing is loaded.
        if(courseDetails!=null&&order==null&&productInfoBean==null){
            request();
        } if(order!=null&&courseDetails==null&&productInfoBean==null){
            methodOfPayment();
        } if(productInfoBean!=null&&courseDetails==null&&order==null){
            methodOfPayment();
        }

    }


    /**
     * 支付方式种类请求
     */
    public void methodOfPayment() {
        // The success and failure handlers continue the same way, so the next step runs whether or
        // not the payment methods could be fetched.
        addSubscribe(api.MethodOfPayment(), new BaseObserver(mvpView, false) {
            @Override
            protected void onSuccees(Object data) {
                List<String> stringList = (List<String>) data;
                handlePayTypes(stringList);
            }

            //处理支付方式
            protected void handlePayTypes(List<String> stringList) {
                LogUtils.d("支付方式种类：" + stringList.size() + " 种\n" + stringList.toString());
                // Appends to the presenter's list, not the local parameter that shadows it.
                ConfirmOrderPresenter.this.stringList.addAll(stringList);
                // Only sizes 1 and 2 are handled. For example ["wechat"] hides Alipay and shows
                // WeChat, an empty list hides both, and three entries leave both rows as they
                // were.
                if (stringList.size() > 0) {
                    if (stringList.size() == 2) {
                        mvpView.setLl_alipay(View.VISIBLE);
                        mvpView.setLl_wechat(View.VISIBLE);
                    } else if (stringList.size() == 1) {
                        if ("alipay".equals(stringList.get(0))) {
                            mvpView.setLl_alipay(View.VISIBLE);
                            mvpView.setLl_wechat(View.GONE);
                        } else {
                            mvpView.setLl_alipay(View.GONE);
                            mvpView.setLl_wechat(View.VISIBLE);
                        }
                    }
                } else {
                    mvpView.setLl_alipay(View.GONE);
                    mvpView.setLl_wechat(View.GONE);
                }
                // After the method rows are set, the same three-way check as initData picks the
                // next step: create a course order, show the existing order, or create a
                // question-bank order.
                if(courseDetails!=null&&order==null&&productInfoBean==null){
                    // 生成订单
                    createOrder( courseDetails.getId(), courseDetails.getType());
                }
                if(order!=null&&courseDetails==null&&productInfoBean==null){
                    setUi();
                }
                if(productInfoBean!=null&&courseDetails==null&&order==null){
                    // 生成订单
                    createOrder( productInfoBean.getId()+"", TIKUTYPE);
                }
            }

            @Override
            protected void onFailure(String throwable) {
                // With no method list both rows are hidden; stringList stays as it was, so pay may
                // still report that no payment method is enabled.
                mvpView.setLl_alipay(View.GONE);
                mvpView.setLl_wechat(View.GONE);
                if(courseDetails!=null&&order==null&&productInfoBean==null){
                    // 生成订单
                    createOrder( courseDetails.getId(), courseDetails.getType());
                }
                if(order!=null&&courseDetails==null&&productInfoBean==null){
                    setUi();
                }
                if(productInfoBean!=null&&courseDetails==null&&order==null){
                    // 生成订单
                    createOrder( productInfoBean.getId()+"", TIKUTYPE);
                }

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * 查询微信支付状态
     */
    public void paymentState() {
        // Nothing to query until a WeChat payment has produced a serial number.
        if(wxsn.isEmpty()){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "wechat");
        map.put("sn", wxsn);
        addSubscribe(api.paymentState(map), new BaseObserver<Object>(mvpView, false) {
            @Override
            protected void onSuccees(Object t) {
                // A successful status opens the order list on index 1, closes this screen and any
                // open CourseDetailsActivity. MyHandler repeats this for a successful Alipay
                // result.
                Intent intent = new Intent(mvpView.getActivity(), MyOrderActivity.class);
                intent.putExtra("index", 1);//设置成已购买页面
                mvpView.getActivity().startActivity(intent);
                mvpView.getActivity().finish();
                ActivityManager.getInstance().finishActivity(CourseDetailsActivity.class);

            }

            @Override
            protected void onFailure(String throwable) {
                AppToast.showToast(mvpView.getContext().getString(R.string.payment_failed));
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * 从订单列表进入
     */
    private void setUi() {
        // Storing the existing order's number lets requestPayParameter pay it without creating a
        // new order.
        sn = order.getSn();
        mvpView.setLl(View.VISIBLE);
        // This text puts pay on its paying branch.
        mvpView.setBtn_Confirm_Pay("立即付款");
        // Anything whose target type is not the question-bank type is shown with the course
        // layout: image, deadline and coupon rows.
        if (!TIKUTYPE.equals(order.getTarget_type())) {
            mvpView.setLlYouHuiQuan(false);
            mvpView.setTiku(View.GONE);
            mvpView.setKecheng(View.VISIBLE);
            mvpView.setTvTitlePop(order.getGoods_name());
            Glide.with(mvpView.getContext()).load(order.getGoods_img()).apply(CustomRequestOption.options).into(mvpView.getIvMagPop());
            mvpView.setTvSubjects("有效期至：" + order.getDeadline());
            mvpView.setTvSubjects(View.VISIBLE);
            // The strings "0.00", "0" and "" mean no coupon was applied, and hide both coupon
            // rows. For example "5.00" shows "减5.00" and "5.00元".
            if ("0.00".equals(order.getCoupon_amount()) || "0".equals(order.getCoupon_amount()) || "".equals(order.getCoupon_amount())) {
                mvpView.setLlYouHuiQuan(View.GONE);
                mvpView.setLl_Yhq(View.GONE);
            } else {
                mvpView.setLlYouHuiQuan(View.VISIBLE);
                mvpView.setLl_Yhq(View.VISIBLE);
                mvpView.textVieQuan("减" + order.getCoupon_amount());
                mvpView.setTv_Yhq_Price(order.getCoupon_amount() + "元");
            }
            mvpView.setTvPricePop("¥" + order.getGoods_price());
            mvpView.setTv_Price(order.getPrice());
            mvpView.setTvOrderid(order.getSn());
            mvpView.setTvTime(order.getCreate_time());
        } else {
            mvpView.setLlYouHuiQuan(View.GONE);
            mvpView.setLl_Yhq(View.GONE);
            mvpView.setTiku(View.VISIBLE);
            mvpView.setKecheng(View.GONE);
            mvpView.setTvTitlePop(order.getGoods_name());
            mvpView.setTvSubjects2(View.GONE);
            mvpView.setTvPricePop2("¥" + order.getGoods_price());
            mvpView.setTv_Price(order.getPrice());
            mvpView.setTvOrderid(order.getSn());
            mvpView.setTvTime(order.getCreate_time());
        }
    }


    /**
     * 加载数据
     */
    @Override
    public void request() {
        // Runs only for the course flow, since courseDetails is read without a null check.
        addSubscribe(api.makeSureOrder(courseDetails.getType(), courseDetails.getId()), new BaseObserver(mvpView, true) {
            @Override
            protected void onSuccees(Object data) {
                MakeSureOrder makeSureOrder = (MakeSureOrder) data;
                handleMakeSureOrder(makeSureOrder);
            }

            //处理数据
            protected void handleMakeSureOrder(MakeSureOrder makeSureOrder) {
                // Kept on the presenter because coupon selection, the coupon popup and the later
                // course order display read it.
                ConfirmOrderPresenter.this.makeSureOrder = makeSureOrder;
                mvpView.setLl(View.GONE);
                mvpView.setIv_Delete(View.GONE);
                // With this text, the first press of the pay button goes through pay to
                // methodOfPayment and then createOrder, instead of paying.
                mvpView.setBtn_Confirm_Pay("去开通");
                mvpView.setLl_Yhq(View.GONE);
                mvpView.setll_Hj(View.VISIBLE);
                mvpView.setTiku(View.GONE);
                mvpView.setKecheng(View.VISIBLE);
                mvpView.setTvTitlePop( makeSureOrder.getProductName());
                Glide.with(mvpView.getContext()).load(makeSureOrder.getProductImg()).apply(CustomRequestOption.options).into( mvpView.getIvMagPop());
                mvpView.setTvSubjects( View.VISIBLE);
                mvpView.setTvSubjects("有效期至:" + makeSureOrder.getDeadline());
                mvpView.setTvPricePop( "¥" + makeSureOrder.getPrice());
                mvpView.setTv_Price(makeSureOrder.getPrice());
            }

            @Override
            protected void onFailure(String throwable) {
                // The failure message is shown as is and makeSureOrder stays null.
                mvpView.Toast(throwable);
            }

            @Override
            protected void onFinish() {

            }
        });
    }



    /**
     * 创建订单
     *
     * @param id
     * @param type
     */
    private void createOrder(String id, String type) {
        HashMap<String, String> parameter;
        parameter = new HashMap<>();
        // Question-bank orders never send a coupon, even if one was selected.
        if (!couponId.isEmpty()&&courseDetails!=null) {//优惠券不为空:选择优惠券
            parameter.put("couponId", couponId);
        }
        parameter.put("type", type);
        parameter.put("id",id);
        addSubscribe(api.createOrder(parameter), new BaseObserver(mvpView, true) {
            @Override
            protected void onSuccees(Object data) {
                CreateOrder order = (CreateOrder) data;
                showCreatedOrder(order);
            }

            //返回可以获得订单信息
            protected void showCreatedOrder(CreateOrder order) {
                // Only a null result or the exact price string "0" counts as nothing to pay; in
                // that case the user is sent straight to the order list and this screen closes.
                if (order == null || "0".equals(order.getPrice())) {
                    MyOrderActivity.startAction( mvpView.getActivity(), 1);
                    mvpView.getActivity().finish();
                } else {
                    // The new order number is kept so the next pay press, now reading "立即付款", pays
                    // this order.
                    sn = order.getSn();
                    mvpView.setIv_Delete(View.GONE);
                    mvpView.setLl(View.VISIBLE);
                    mvpView.setBtn_Confirm_Pay("立即付款");
                    // The type parameter is compared, not a field of the response, so the layout
                    // follows what was requested.
                    if (TIKUTYPE.equals(type)) {//判断是否为题库
                        mvpView.setLlYouHuiQuan(false);
                        mvpView.setLlYouHuiQuan(View.GONE);
                        mvpView.setLl_Yhq(View.GONE);
                        mvpView.setTiku(View.VISIBLE);
                        mvpView.setKecheng(View.GONE);
                        mvpView.setTvTitlePop( order.getTitle());
                        mvpView.setTvSubjects2(View.GONE);
                        mvpView.setTvPricePop2("¥" + order.getPrice());
                        mvpView.setTv_Price(order.getPrice());
                        mvpView.setTvOrderid(order.getSn());
                        mvpView.setTvTime(order.getCreate_time());
                    } else {
                        mvpView.setLlYouHuiQuan(false);
                        mvpView.setTiku(View.GONE);
                        mvpView.setKecheng(View.VISIBLE);
                        mvpView. setTvTitlePop( order.getTitle());
                        Glide.with(mvpView.getContext()).load(order.getImg()).apply(CustomRequestOption.options).into(mvpView.getIvMagPop());
                        mvpView.setTvSubjects(View.VISIBLE);
                        // The deadline comes from the earlier makeSureOrder response, not from the
                        // created order.
                        mvpView.setTvSubjects("有效期至:" + makeSureOrder.getDeadline());
                        mvpView.setTvPricePop( "¥" + order.getPrice());
                        mvpView.setTvOrderid(order.getSn());
                        mvpView.setTvTime(order.getCreate_time());
                    }
                }
            }

            @Override
            protected void onFailure(String throwable) {
                mvpView.Toast(throwable);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * 用来弹出框
     * 点击事件
     *
     * @param popwindowCouponsAdapter
     */
    public void selectedCoupons(PopwindowCouponsAdapter popwindowCouponsAdapter) {
        // Does nothing when the adapter has no coupon selected.
        if (popwindowCouponsAdapter.getCouponsBean() != null) {
            mvpView.textVieQuan( "满" + popwindowCouponsAdapter.getCouponsBean().getMin_use_price() + "减" + popwindowCouponsAdapter.getCouponsBean().getAmount());
            mvpView.setLl_Yhq(View.VISIBLE);
            mvpView.setTv_Yhq_Price("-" + popwindowCouponsAdapter.getCouponsBean().getAmount());
            // Stored for a later createOrder call. It only takes effect if a coupon is picked
            // before the course order is created.
            couponId = "" + popwindowCouponsAdapter.getCouponsBean().getId();
            try {
                // The total is the confirmed price minus the coupon amount, for example "99.00"
                // minus 10 shows "89.0". If the price cannot be parsed, or makeSureOrder is still
                // null, the exception is swallowed and the total stays unchanged.
                mvpView.setTv_Price(Double.parseDouble(makeSureOrder.getPrice()) - popwindowCouponsAdapter.getCouponsBean().getAmount() + "");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 弹出框显示
     */
    public void setView(Integer i) {
        // A value of 0 shows the usable coupons, any other value the unusable ones. With no
        // makeSureOrder yet, the list is emptied before the refresh.
        if (i==0) {//可用
            mvpView.view1(View.VISIBLE);
            mvpView.view2(View.INVISIBLE);
            Coupons.clear();
               Coupons.addAll(makeSureOrder == null ? new ArrayList<>() : makeSureOrder.getCoupons());
            mvpView.refreshAdapter("可使用");
        } else {//不可用
            mvpView.view1(View.INVISIBLE);
            mvpView.view2(View.VISIBLE);
            Coupons.clear();
            Coupons.addAll(makeSureOrder == null ? new ArrayList<>() : makeSureOrder.getUncoupons());
            mvpView.refreshAdapter("不可用");
        }
    }

    /**
     * 支付方式选择
     *
     * @param alipay
     */
    public void setCheckWechatAlipay(String alipay) {
        // Any value other than "alipay" or "wechat" leaves both checkboxes and the type unchanged.
        if ("alipay".equals(alipay)) {
            mvpView.cbAlipay(true);
            mvpView.cbWechat(false);
            mvpView.setType(alipay);
        }
        if ("wechat".equals(alipay)) {
            mvpView.cbAlipay(false);
            mvpView.cbWechat(true);
            mvpView.setType(alipay);

        }
    }

    /**
     * 结算
     *
     * @param k
     */
    public void pay(String k) {
        // The button text is the state switch. "去开通" comes from request, and "立即付款" from setUi or
        // createOrder. Any other text makes this method do nothing.
        if ("去开通".equals(mvpView.getBtnConfirmPay())) {//如果按钮显示为去开通，即创建订单
            methodOfPayment();

        } else if ("立即付款".equals(mvpView.getBtnConfirmPay())) {
            // Relies on methodOfPayment having filled stringList.
            if (stringList.size() == 0) {//没有开通支付方式
                mvpView.Fail( "暂未开通支付方式，请联系客服");
                return;
            }
            // This check runs before the single-method override below, so the caller must pass a
            // non-empty value even when only one method is shown.
            if (k.isEmpty()) {//没有选择任何支付方式
                mvpView.Fail("选择支付方式");
                return;
            }
            // When exactly one payment row is visible, that method is forced, whatever k held.
            if (mvpView.getLl_alipay().getVisibility() == View.VISIBLE && mvpView.getLl_wechat().getVisibility() == View.GONE) {//开通支付宝未开通微信
                setCheckWechatAlipay("alipay");
                k = "alipay";
            }
            if (mvpView.getLl_alipay().getVisibility() == View.GONE && mvpView.getLl_wechat().getVisibility() == View.VISIBLE) {//开通微信未开通支付宝
                setCheckWechatAlipay("wechat");
                k = "wechat";
            }
            // After the override, any k other than these two values sends no request.
            if ("alipay".equals(k)) {
                requestPayParameter("alipay");
            }
            if ("wechat".equals(k)) {
                requestPayParameter("wechat");
            }
        }
    }

    /**
     * 判断支付方式发送
     *
     * @param k
     */
    private void requestPayParameter(String k) {
        Map<String, String> parameter = new HashMap<>();
        // Uses whichever order number setUi or createOrder stored last.
        parameter.put("sn", sn);
        parameter.put("type", k);
        addSubscribe(api.pay(parameter), new BaseObserver(mvpView, true) {
            @Override
            protected void onSuccees(Object data) {
                handlePay((Pay) data);
            }

            protected void handlePay(Pay pay) {
                // The lambda-captured method string, not the response, picks the payment path.
                if ("alipay".equals(k)) {//支付宝支付
                    LogUtils.d(pay.getInfo() + "");
                    // A new MyHandler is passed along, so its handleMessage will react to the
                    // codes 200 and 201.
                    ZfbPayUtil.Pay(mvpView.getContext(), pay.getInfo(), new MyHandler());
                    LogUtils.d(k);
                }
                if ("wechat".equals(k)) {//微信支付
                    // Saved so paymentState can later ask the server about this WeChat payment.
                    ConfirmOrderPresenter.this.wxsn = pay.getSn();
                    HashMap extraHeaders = new HashMap<String, String>();
                    // The payment page is loaded in the view's WebView with the Referer header
                    // from the response.
                    extraHeaders.put("Referer", pay.getReferer());
                    mvpView.getWebView().loadUrl(pay.getUrl(), extraHeaders);
                    ((ConfirmOrderActivity) mvpView.getActivity()).showLoading(true);
                }
            }

            @Override
            protected void onFinish() {
                LogUtils.d("onFinish");
            }

            @Override
            protected void onFailure(String throwable) {
                mvpView.Toast(mvpView.getContext().getString(R.string.payment_failed));
            }
        });
    }

    //inner class of Handler
    public class MyHandler extends Handler {
        /**
         * These message codes are the only ones handled; any other value is ignored.
         */
        private static final int SDK_PAY_OK = 200;//支付宝付款成功
        private static final int SDK_PAY_ERROR = 201;//付款失败

        @Override
        public void handleMessage(Message msg) {
            // Being an inner class, the handler reaches the presenter's mvpView. A success result
            // takes the same route to the order list as paymentState.
            switch (msg.what) {
                case SDK_PAY_OK:
                    Intent intent = new Intent(mvpView.getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 1);//设置成已购买页面
                    mvpView.getActivity().startActivity(intent);
                    mvpView.getActivity().finish();
                    ActivityManager.getInstance().finishActivity(CourseDetailsActivity.class);
                    break;
                case SDK_PAY_ERROR:
                    // A failed result only shows a toast and leaves the user on this screen.
                    AppToast.showToast(mvpView.getContext().getString(R.string.payment_failed));
                    break;
            }
        }
    }

}

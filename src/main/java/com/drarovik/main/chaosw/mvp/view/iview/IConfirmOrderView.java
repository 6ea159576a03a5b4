package com.drarovik.main.chaosw.mvp.view.iview;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarovik.main.chaosw.base.BaseView;
import com.tencent.smtt.sdk.WebView;

/**
 * 确认订单: the screen ConfirmOrderPresenter fills. Methods taking an int expect View visibility
 * constants.
 */
public interface IConfirmOrderView extends BaseView {

    /** 优惠券弹窗: tab indicators and the confirm button */
    void view1(int i);

    void view2(int i);

    void botton(int i);

    void setBt(int i);

    /** 优惠券列表刷新, "可使用" or "不可用" */
    void refreshAdapter(String s);

    void textVieQuan(String s);

    /** 支付方式 */
    void cbAlipay(boolean state);

    void cbWechat(boolean state);

    void setType(String type);

    void setLl_alipay(int i);

    void setLl_wechat(int i);

    LinearLayout getLl_alipay();

    LinearLayout getLl_wechat();

    /** 订单信息 */
    void setLl(int i);

    /**
     * The text set here is what getBtnConfirmPay reads back to tell whether an order exists.
     */
    void setBtn_Confirm_Pay(String s);

    /** Button text, which tells the presenter whether an order exists yet. */
    String getBtnConfirmPay();

    void setTiku(int i);

    void setKecheng(int i);

    void setTvTitlePop(String s);

    ImageView getIvMagPop();

    /**
     * The int overload sets visibility and the String overload sets the text.
     */
    void setTvSubjects(int i);

    void setTvSubjects(String s);

    void setTvPricePop(String s);

    /**
     * Same split as setTvSubjects: int for visibility, String for text.
     */
    void setTvSubjects2(String s);

    void setTvSubjects2(int i);

    void setTvPricePop2(String s);

    void setTvOrderid(String s);

    void setTvTime(String s);

    void setLl_Yhq(int i);

    /**
     * Takes a visibility constant, while the boolean overload sets whether the row can be tapped.
     */
    void setLlYouHuiQuan(int i);

    /** 优惠券行可否点击 */
    void setLlYouHuiQuan(boolean b);

    void setll_Hj(int i);

    void setTv_Price(String s);

    void setTv_Yhq_Price(String s);

    void setIv_Delete(int i);

    /** 微信支付页 */
    WebView getWebView();
}

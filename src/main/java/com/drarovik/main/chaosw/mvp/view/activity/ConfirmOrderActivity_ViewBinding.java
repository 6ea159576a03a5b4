/*
 * Binds the views of ConfirmOrderActivity's layout to that activity's fields with ButterKnife, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * search root and hands off to the two-argument one. That constructor looks up each id under the
 * root and assigns the view to the matching activity field. unbind reverses this by nulling every
 * bound field and dropping the activity reference, so each binding object can be unbound only
 * once.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.tencent.smtt.sdk.WebView;

/**
 * The target field also acts as the flag that says whether the bindings are still live: non-null
 * from construction until unbind.
 */
public class ConfirmOrderActivity_ViewBinding implements Unbinder {

  private ConfirmOrderActivity target;

  /**
   * Searches the whole window, so it must run after the activity's content view is set, or the
   * required lookups below fail.
   */
  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source, or the view is not of the given
    // class, ButterKnife throws with the quoted field name in its message. A layout that drops any
    // of these ids therefore stops the whole screen from binding.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.ll_yhq = Utils.findRequiredViewAsType(source, R.id.ll_yhq, "field 'll_yhq'", LinearLayout.class);
    target.ll_hj = Utils.findRequiredViewAsType(source, R.id.ll_hj, "field 'll_hj'", LinearLayout.class);
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.tvTitlePop = Utils.findRequiredViewAsType(source, R.id.tv_title_pop, "field 'tvTitlePop'", TextView.class);
    target.ivMagPop = Utils.findRequiredViewAsType(source, R.id.iv_mag_pop, "field 'ivMagPop'", ImageView.class);
    target.tvSubjects = Utils.findRequiredViewAsType(source, R.id.tv_subjects, "field 'tvSubjects'", TextView.class);
    target.tvPricePop = Utils.findRequiredViewAsType(source, R.id.tv_price_pop, "field 'tvPricePop'", TextView.class);
    target.kecheng = Utils.findRequiredViewAsType(source, R.id.kecheng, "field 'kecheng'", LinearLayout.class);
    target.tvSubjects2 = Utils.findRequiredViewAsType(source, R.id.tv_subjects2, "field 'tvSubjects2'", TextView.class);
    target.tvPricePop2 = Utils.findRequiredViewAsType(source, R.id.tv_price_pop2, "field 'tvPricePop2'", TextView.class);
    target.tiku = Utils.findRequiredViewAsType(source, R.id.tiku, "field 'tiku'", LinearLayout.class);
    target.tvQuan = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'tvQuan'", TextView.class);
    target.youhuiquan = Utils.findRequiredViewAsType(source, R.id.youhuiquan, "field 'youhuiquan'", LinearLayout.class);
    target.tvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tvOrderid'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.tv_yhq_price = Utils.findRequiredViewAsType(source, R.id.tv_yhq_price, "field 'tv_yhq_price'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnConfirmPay = Utils.findRequiredViewAsType(source, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    // This field is typed as the com.tencent.smtt.sdk WebView, so the layout must declare that
    // class for this id, not the platform WebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    // Cleared before the fields, so this binding object no longer keeps the activity reachable.
    this.target = null;

    // After this, any activity code that touches these fields sees null rather than the detached
    // views.
    target.ll = null;
    target.ll_yhq = null;
    target.ll_hj = null;
    target.mb = null;
    target.tvTitlePop = null;
    target.ivMagPop = null;
    target.tvSubjects = null;
    target.tvPricePop = null;
    target.kecheng = null;
    target.tvSubjects2 = null;
    target.tvPricePop2 = null;
    target.tiku = null;
    target.tvQuan = null;
    target.youhuiquan = null;
    target.tvOrderid = null;
    target.tvTime = null;
    target.cbAlipay = null;
    target.llAlipay = null;
    target.cbWechat = null;
    target.llWechat = null;
    target.tv_yhq_price = null;
    target.tvPrice = null;
    target.btnConfirmPay = null;
    target.iv_delete = null;
    target.webview = null;
  }
}

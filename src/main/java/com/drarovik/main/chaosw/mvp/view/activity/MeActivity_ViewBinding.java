/*
 * Wires a MeActivity to its inflated layout. Each view is looked up by id under a root view and
 * stored in the activity's fields, and each clickable row gets a debouncing listener. Every row's
 * listener forwards to the activity's single onClick method, which must tell the rows apart by
 * view id. The constructor does all binding once and unbind undoes it; until then this object
 * holds the activity, and a second unbind call fails.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.CircleImageView;

public class MeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects that it
   * already ran.
   */
  private MeActivity target;

  /**
   * Views that got a listener are kept here as well as in the activity, so unbind can still remove
   * their listeners after nulling the activity's fields.
   */
  private View rlTxClickView;

  private View llPhoneClickView;

  private View llNameClickView;

  private View llEmalilClickView;

  private View llPsdClickView;

  private View rlBackClickView;

  private View llDelUserClickView;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing under source or, for the typed and cast
    // variants, if the view is of another class; the quoted string only names the member in that
    // error message.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_tx, "field 'relativeLayout' and method 'onClick'");
    target.relativeLayout = Utils.castView(view, R.id.rl_tx, "field 'relativeLayout'", RelativeLayout.class);
    rlTxClickView = view;
    // The debouncing listener drops further clicks, on this or any other debounced view, until the
    // main thread has run once more, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    llPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    llNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvEmalil = Utils.findRequiredViewAsType(source, R.id.tv_emalil, "field 'tvEmalil'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_emalil, "field 'llEmalil' and method 'onClick'");
    target.llEmalil = Utils.castView(view, R.id.ll_emalil, "field 'llEmalil'", LinearLayout.class);
    llEmalilClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_psd, "field 'llPsd' and method 'onClick'");
    target.llPsd = Utils.castView(view, R.id.ll_psd, "field 'llPsd'", LinearLayout.class);
    llPsdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    rlBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_test and ll_del_user are stored as plain View with no cast, so any view class under those
    // ids is accepted.
    target.tv_test = Utils.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    view = Utils.findRequiredView(source, R.id.ll_del_user, "field 'll_del_user' and method 'onClick'");
    target.ll_del_user = view;
    llDelUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeActivity target = this.target;
    // A second unbind fails fast instead of touching an activity whose bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so they cannot be used
    // after unbinding.
    target.iv = null;
    target.relativeLayout = null;
    target.tvUserName = null;
    target.llUserName = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvName = null;
    target.llName = null;
    target.tvEmalil = null;
    target.llEmalil = null;
    target.llPsd = null;
    target.rl_back = null;
    target.tv_test = null;
    target.ll_del_user = null;

    // Removing each listener breaks the link from the view back to the activity; this goes through
    // the saved click views, because the activity fields were just nulled.
    rlTxClickView.setOnClickListener(null);
    rlTxClickView = null;
    llPhoneClickView.setOnClickListener(null);
    llPhoneClickView = null;
    llNameClickView.setOnClickListener(null);
    llNameClickView = null;
    llEmalilClickView.setOnClickListener(null);
    llEmalilClickView = null;
    llPsdClickView.setOnClickListener(null);
    llPsdClickView = null;
    rlBackClickView.setOnClickListener(null);
    rlBackClickView = null;
    llDelUserClickView.setOnClickListener(null);
    llDelUserClickView = null;
  }
}

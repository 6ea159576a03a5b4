/*
 * Connects MineFragment's annotated fields and its onClick handler to the inflated layout. The
 * constructor looks up each id in the source view and stores the result in the matching fragment
 * field. For every clickable id it also installs a debouncing listener that forwards to
 * target.onClick, and it keeps its own reference to that view. unbind reverses all of this: it
 * clears the fragment fields, detaches each listener and drops the stored views, and it may run
 * only once per binding. The layout must contain every id used here, because a failed lookup
 * throws instead of leaving a field null.
 */
package com.drarovik.main.chaosw.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null also marks the bindings as
   * cleared.
   */
  private MineFragment target;

  /**
   * Each View field below keeps one clickable view so unbind can remove its listener after the
   * fragment's own field has been nulled. There are twenty, one per id in MineFragment's onClick
   * list.
   */
  private View llUrerView;

  private View llOrderView;

  private View llCacheView;

  private View llWdxyView;

  private View rlCouponsView;

  private View rlWdkcView;

  private View rlWdbjView;

  private View rlWdjlView;

  private View rlWdscView;

  private View rlZtjlView;

  private View rlCpbbView;

  private View rlGgwmView;

  private View rlBbzxView;

  private View btOutloginView;

  private View rlCheckUpdateView;

  private View rlWdtkView;

  private View rlWdzbkView;

  private View llFkjgView;

  private View llMessageCentreView;

  /**
   * Has no counterpart field in MineFragment: the privacy row is wired for clicks only.
   */
  private View rlYszcView;

  /**
   * UiThread marks that the constructor must run on the main thread, since it touches views and
   * sets listeners.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Views without a click handler are fetched and type-checked in one call. A missing id or a
    // wrong type throws, and the quoted text names the field in the error message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // A reused scratch variable: each clickable view is found once, then cast for the field,
    // stored for unbind and given its listener.
    View view;
    // A clickable view is found without a type first, so the same reference serves both the cast
    // field and the listener. The description names the field and the method for the error raised
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_urer, "field 'llUrer' and method 'onClick'");
    // castView checks that the view is a LinearLayout. If the layout declares ll_urer as an
    // incompatible class, binding throws here.
    target.llUrer = Utils.castView(view, R.id.ll_urer, "field 'llUrer'", LinearLayout.class);
    llUrerView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled. doClick passes on the clicked view, and MineFragment.onClick routes it by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onClick'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onClick'");
    target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    llCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wdxy, "field 'll_wdxy' and method 'onClick'");
    target.ll_wdxy = Utils.castView(view, R.id.ll_wdxy, "field 'll_wdxy'", LinearLayout.class);
    llWdxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupons, "field 'rlCoupons' and method 'onClick'");
    target.rlCoupons = Utils.castView(view, R.id.rl_coupons, "field 'rlCoupons'", RelativeLayout.class);
    rlCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdkc, "field 'rlWdkc' and method 'onClick'");
    target.rlWdkc = Utils.castView(view, R.id.rl_wdkc, "field 'rlWdkc'", RelativeLayout.class);
    rlWdkcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdbj, "field 'rlWdbj' and method 'onClick'");
    target.rlWdbj = Utils.castView(view, R.id.rl_wdbj, "field 'rlWdbj'", RelativeLayout.class);
    rlWdbjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdjl, "field 'rlWdjl' and method 'onClick'");
    target.rlWdjl = Utils.castView(view, R.id.rl_wdjl, "field 'rlWdjl'", RelativeLayout.class);
    rlWdjlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdsc, "field 'rlWdsc' and method 'onClick'");
    target.rlWdsc = Utils.castView(view, R.id.rl_wdsc, "field 'rlWdsc'", RelativeLayout.class);
    rlWdscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ztjl, "field 'rlZtjl' and method 'onClick'");
    target.rlZtjl = Utils.castView(view, R.id.rl_ztjl, "field 'rlZtjl'", RelativeLayout.class);
    rlZtjlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cpbb, "field 'rlCpbb' and method 'onClick'");
    target.rlCpbb = Utils.castView(view, R.id.rl_cpbb, "field 'rlCpbb'", RelativeLayout.class);
    rlCpbbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ggwm, "field 'rlGgwm' and method 'onClick'");
    target.rlGgwm = Utils.castView(view, R.id.rl_ggwm, "field 'rlGgwm'", RelativeLayout.class);
    rlGgwmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bbzx, "field 'rlBbzx' and method 'onClick'");
    target.rlBbzx = Utils.castView(view, R.id.rl_bbzx, "field 'rlBbzx'", RelativeLayout.class);
    rlBbzxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_outlogin, "field 'btOutlogin' and method 'onClick'");
    target.btOutlogin = Utils.castView(view, R.id.bt_outlogin, "field 'btOutlogin'", Button.class);
    btOutloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ll_check_update id fills a LinearLayout field named rlCheckUpdate. Field name and id
    // differ, so when changing this row, search by either one.
    view = Utils.findRequiredView(source, R.id.ll_check_update, "field 'rlCheckUpdate' and method 'onClick'");
    target.rlCheckUpdate = Utils.castView(view, R.id.ll_check_update, "field 'rlCheckUpdate'", LinearLayout.class);
    rlCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvVersion only displays text, so it gets no listener and no stored view.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wdtk, "field 'rl_wdtk' and method 'onClick'");
    target.rl_wdtk = Utils.castView(view, R.id.rl_wdtk, "field 'rl_wdtk'", RelativeLayout.class);
    rlWdtkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdzbk, "field 'rl_wdzbk' and method 'onClick'");
    target.rl_wdzbk = Utils.castView(view, R.id.rl_wdzbk, "field 'rl_wdzbk'", RelativeLayout.class);
    rlWdzbkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fkjg, "field 'll_fkjg' and method 'onClick'");
    target.ll_fkjg = Utils.castView(view, R.id.ll_fkjg, "field 'll_fkjg'", LinearLayout.class);
    llFkjgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_centre, "field 'll_message_centre' and method 'onClick'");
    target.ll_message_centre = Utils.castView(view, R.id.ll_message_centre, "field 'll_message_centre'", LinearLayout.class);
    llMessageCentreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge anchor is display-only too, so it is fetched without a listener.
    target.iv_message_amount = Utils.findRequiredViewAsType(source, R.id.iv_message_amount, "field 'iv_message_amount'", ImageView.class);
    // Bound for the click alone: the description mentions only the method, and the view is kept
    // only in rlYszcView.
    view = Utils.findRequiredView(source, R.id.rl_yszc, "method 'onClick'");
    rlYszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Takes the target into a local before nulling the field. A second call then finds null and
    // throws below instead of clearing twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree. Any access to
    // them after unbind gives a NullPointerException.
    target.ivHead = null;
    target.tvName = null;
    target.llUrer = null;
    target.llOrder = null;
    target.llCache = null;
    target.ll_wdxy = null;
    target.rlCoupons = null;
    target.rlWdkc = null;
    target.rlWdbj = null;
    target.rlWdjl = null;
    target.rlWdsc = null;
    target.rlZtjl = null;
    target.rlCpbb = null;
    target.rlGgwm = null;
    target.rlBbzx = null;
    target.btOutlogin = null;
    target.rlCheckUpdate = null;
    target.tvVersion = null;
    target.rl_wdtk = null;
    target.rl_wdzbk = null;
    target.ll_fkjg = null;
    target.ll_message_centre = null;
    target.iv_message_amount = null;

    // Removing each listener breaks the link from the view back to the fragment captured by the
    // anonymous listener. The stored View fields are used here because the fragment's fields are
    // already null.
    llUrerView.setOnClickListener(null);
    llUrerView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llCacheView.setOnClickListener(null);
    llCacheView = null;
    llWdxyView.setOnClickListener(null);
    llWdxyView = null;
    rlCouponsView.setOnClickListener(null);
    rlCouponsView = null;
    rlWdkcView.setOnClickListener(null);
    rlWdkcView = null;
    rlWdbjView.setOnClickListener(null);
    rlWdbjView = null;
    rlWdjlView.setOnClickListener(null);
    rlWdjlView = null;
    rlWdscView.setOnClickListener(null);
    rlWdscView = null;
    rlZtjlView.setOnClickListener(null);
    rlZtjlView = null;
    rlCpbbView.setOnClickListener(null);
    rlCpbbView = null;
    rlGgwmView.setOnClickListener(null);
    rlGgwmView = null;
    rlBbzxView.setOnClickListener(null);
    rlBbzxView = null;
    btOutloginView.setOnClickListener(null);
    btOutloginView = null;
    rlCheckUpdateView.setOnClickListener(null);
    rlCheckUpdateView = null;
    rlWdtkView.setOnClickListener(null);
    rlWdtkView = null;
    rlWdzbkView.setOnClickListener(null);
    rlWdzbkView = null;
    llFkjgView.setOnClickListener(null);
    llFkjgView = null;
    llMessageCentreView.setOnClickListener(null);
    llMessageCentreView = null;
    rlYszcView.setOnClickListener(null);
    rlYszcView = null;
  }
}

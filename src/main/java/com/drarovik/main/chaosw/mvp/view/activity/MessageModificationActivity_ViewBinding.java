/*
 * Connects MessageModificationActivity's fields to views in its inflated layout, as Butter Knife
 * does. The constructor looks up each id under a root view and stores the view in the matching
 * activity field. unbind releases them again. Every lookup is required: if an id is missing or the
 * view has the wrong class, findRequiredViewAsType throws, naming the field in the message.
 * Binding must happen after the layout is set, because the lookups search the current view tree.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * Implements Unbinder so the caller can clear the bindings when the activity is torn down.
 */
public class MessageModificationActivity_ViewBinding implements Unbinder {
  /**
   * Keeps the bound activity until unbind. A null value marks the bindings as already cleared.
   */
  private MessageModificationActivity target;

  @UiThread
  public MessageModificationActivity_ViewBinding(MessageModificationActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageModificationActivity_ViewBinding(MessageModificationActivity target, View source) {
    this.target = target;

    // Assigns straight to the activity fields, which is why those fields are package-private
    // rather than private.
    target.mb = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mb'", MyActionBar.class);
    target.edOriginalMobile = Utils.findRequiredViewAsType(source, R.id.ed_original_mobile, "field 'edOriginalMobile'", ContainsEmojiEditText.class);
    target.edOriginalCode = Utils.findRequiredViewAsType(source, R.id.ed_original_code, "field 'edOriginalCode'", ContainsEmojiEditText.class);
    target.tvOriginalCode = Utils.findRequiredViewAsType(source, R.id.tv_original_code, "field 'tvOriginalCode'", TextView.class);
    target.btOriginal = Utils.findRequiredViewAsType(source, R.id.bt_original, "field 'btOriginal'", Button.class);
    target.llOriginal = Utils.findRequiredViewAsType(source, R.id.ll_original, "field 'llOriginal'", LinearLayout.class);
    target.edNewMobile = Utils.findRequiredViewAsType(source, R.id.ed_new_mobile, "field 'edNewMobile'", ContainsEmojiEditText.class);
    target.edNewCode = Utils.findRequiredViewAsType(source, R.id.ed_new_code, "field 'edNewCode'", ContainsEmojiEditText.class);
    target.tvNewCode = Utils.findRequiredViewAsType(source, R.id.tv_new_code, "field 'tvNewCode'", TextView.class);
    target.btNew = Utils.findRequiredViewAsType(source, R.id.bt_new, "field 'btNew'", Button.class);
    target.llNew = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'llNew'", LinearLayout.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", ContainsEmojiEditText.class);
    target.btName = Utils.findRequiredViewAsType(source, R.id.bt_name, "field 'btName'", Button.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.edEmalil = Utils.findRequiredViewAsType(source, R.id.ed_emalil, "field 'edEmalil'", ContainsEmojiEditText.class);
    target.btEmalil = Utils.findRequiredViewAsType(source, R.id.bt_emalil, "field 'btEmalil'", Button.class);
    target.llEmalil = Utils.findRequiredViewAsType(source, R.id.ll_emalil, "field 'llEmalil'", LinearLayout.class);
    target.edPsdOld = Utils.findRequiredViewAsType(source, R.id.ed_psd_old, "field 'edPsdOld'", ContainsEmojiEditText.class);
    target.edPsdNew = Utils.findRequiredViewAsType(source, R.id.ed_psd_new, "field 'edPsdNew'", ContainsEmojiEditText.class);
    target.edPsdQr = Utils.findRequiredViewAsType(source, R.id.ed_psd_qr, "field 'edPsdQr'", ContainsEmojiEditText.class);
    target.btPsd = Utils.findRequiredViewAsType(source, R.id.bt_psd, "field 'btPsd'", Button.class);
    target.llPsd = Utils.findRequiredViewAsType(source, R.id.ll_psd, "field 'llPsd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageModificationActivity target = this.target;
    // Makes a second unbind call fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the fields are nulled, so a call that re-enters or repeats hits
    // the check above.
    this.target = null;

    // Nulls every view field so the activity no longer holds the view tree. Using any of these
    // fields after unbind will throw a NullPointerException.
    target.mb = null;
    target.edOriginalMobile = null;
    target.edOriginalCode = null;
    target.tvOriginalCode = null;
    target.btOriginal = null;
    target.llOriginal = null;
    target.edNewMobile = null;
    target.edNewCode = null;
    target.tvNewCode = null;
    target.btNew = null;
    target.llNew = null;
    target.edName = null;
    target.btName = null;
    target.llName = null;
    target.edEmalil = null;
    target.btEmalil = null;
    target.llEmalil = null;
    target.edPsdOld = null;
    target.edPsdNew = null;
    target.edPsdQr = null;
    target.btPsd = null;
    target.llPsd = null;
  }
}

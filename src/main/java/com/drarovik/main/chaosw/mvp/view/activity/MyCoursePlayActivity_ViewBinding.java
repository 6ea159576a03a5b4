/*
 * Wires MyCoursePlayActivity's fields to the views in its layout, looking each one up by id under
 * the given root view, and undoes this in unbind. Three radio buttons, rb_notes, rb_directory and
 * rb_answer, also get debounced click listeners that all forward to the activity's single onClick
 * method, which must then tell them apart by view id. Those three views are also kept in their own
 * fields, so unbind can detach the listeners after the activity's fields have been nulled. Every
 * lookup is required, so the layout must contain all of these ids or construction fails.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCoursePlayActivity_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and nulled by unbind; a null value afterwards marks the bindings
     * as released.
     */
    private MyCoursePlayActivity target;

    /**
     * Each of these three holds one of the tab views that received a click listener. They are kept
     * so unbind can still reach each view after the matching activity field is cleared.
     */
    private View view2131231252;
    private View view2131231248;
    private View view2131231246;

    @UiThread
    public MyCoursePlayActivity_ViewBinding(MyCoursePlayActivity target) {
        // Uses the activity's decor view as the root, so it must run after the content view has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCoursePlayActivity_ViewBinding(final MyCoursePlayActivity target, View source) {
        this.target = target;

        // Reused as a scratch reference for each view that needs both a field and a click
        // listener.
        View view;
        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", MyJZVideoPlayerStandard.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
        target.ll_teacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'll_teacher'", LinearLayout.class);
        target.rc_teacher = Utils.findRequiredViewAsType(source, R.id.rc_teacher, "field 'rc_teacher'", RecyclerView.class);
        target.rbNew = Utils.findRequiredViewAsType(source, R.id.rb_new, "field 'rbNew'", RadioButton.class);
        target.rbOld = Utils.findRequiredViewAsType(source, R.id.rb_old, "field 'rbOld'", RadioButton.class);
        target.rgYear = Utils.findRequiredViewAsType(source, R.id.rg_year, "field 'rgYear'", RadioGroup.class);
        target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
        target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
        target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        // The view is fetched untyped first so the same reference can receive the listener.
        // castView then checks that it really is a RadioButton before storing it.
        view = Utils.findRequiredView(source, R.id.rb_notes, "field 'rbNotes' and method 'onClick'");
        target.rbNotes = Utils.castView(view, R.id.rb_notes, "field 'rbNotes'", RadioButton.class);
        view2131231252 = view;
        // DebouncingOnClickListener drops any debounced click that arrives before the main thread
        // has re-enabled clicks after the previous one. Quick double taps, even across different
        // tabs, therefore call onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_directory, "field 'rbDirectory' and method 'onClick'");
        target.rbDirectory = Utils.castView(view, R.id.rb_directory, "field 'rbDirectory'", RadioButton.class);
        view2131231248 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_answer, "field 'rbAnswer' and method 'onClick'");
        target.rbAnswer = Utils.castView(view, R.id.rb_answer, "field 'rbAnswer'", RadioButton.class);
        view2131231246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
        // Field names do not always follow the id: imageView comes from iv_customer_service,
        // imageButton from iv_back and, further down, bt_studio is a Button read from tv_studio.
        // Search by id when editing the layout.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'imageView'", ImageView.class);
        target.llDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'llDown'", LinearLayout.class);
        target.btManagementDown = Utils.findRequiredViewAsType(source, R.id.bt_management_down, "field 'btManagementDown'", Button.class);
        target.tvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tvSpace'", TextView.class);
        target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
        target.imageButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imageButton'", ImageView.class);
        target.relativeLayoutBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'relativeLayoutBack'", RelativeLayout.class);
        target.mLog = Utils.findRequiredViewAsType(source, R.id.log, "field 'mLog'", ImageView.class);
        // Fetched without a type check, so rl_video takes whatever view carries that id.
        target.rl_video = Utils.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
        target.rl_live = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rl_live'", RelativeLayout.class);
        target.ll_is = Utils.findRequiredViewAsType(source, R.id.ll_is, "field 'll_is'", LinearLayout.class);
        target.ll_havent = Utils.findRequiredViewAsType(source, R.id.ll_havent, "field 'll_havent'", LinearLayout.class);
        target.bt_studio = Utils.findRequiredViewAsType(source, R.id.tv_studio, "field 'bt_studio'", Button.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_course = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tv_course'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursePlayActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the activity's views be released. Any use of these fields
        // after unbind will hit null.
        target.videoplayer = null;
        target.tvTitle = null;
        target.tvEvaluation = null;
        target.ll_teacher = null;
        target.rc_teacher = null;
        target.rbNew = null;
        target.rbOld = null;
        target.rgYear = null;
        target.tv_line = null;
        target.ll_year = null;
        target.tvDown = null;
        target.tvShare = null;
        target.rbNotes = null;
        target.rbDirectory = null;
        target.rbAnswer = null;
        target.rg = null;
        target.fl = null;
        target.smartrefreshlayout = null;
        target.imageView = null;
        target.llDown = null;
        target.btManagementDown = null;
        target.tvSpace = null;
        target.tvExit = null;
        target.imageButton = null;
        target.relativeLayoutBack = null;
        target.mLog = null;
        target.rl_video = null;
        target.rl_live = null;
        target.ll_is = null;
        target.ll_havent = null;
        target.bt_studio = null;
        target.tv_distance = null;
        target.tv_tip = null;
        target.tv_course = null;

        // Listeners are removed through the saved views because rbNotes, rbDirectory and rbAnswer
        // were just nulled above. This breaks the link from each view back to the activity, which
        // is held by the anonymous listener.
        view2131231252.setOnClickListener(null);
        view2131231252 = null;
        view2131231248.setOnClickListener(null);
        view2131231248 = null;
        view2131231246.setOnClickListener(null);
        view2131231246 = null;
    }
}

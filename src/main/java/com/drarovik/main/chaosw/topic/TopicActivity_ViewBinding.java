/*
 * Binds the views of a TopicActivity layout to the activity's fields and routes clicks on nine of
 * them to the activity's onViewClicked(View). The constructor looks up each id under the given
 * root, failing if a required view is missing or has the wrong type, and keeps a private reference
 * to each clickable view. unbind reverses this: it nulls every bound field, removes the click
 * listeners and drops the kept views. It may run only once per binding.
 */
package com.drarovik.main.chaosw.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.widget.CustomViewPager;

/**
 * Holds the activity until unbind; whether target is null also tells whether unbind has already
 * run.
 */
public class TopicActivity_ViewBinding implements Unbinder {
    private TopicActivity target;

    /**
     * Each clickable view is kept here so unbind can clear its listener after the activity's
     * fields are nulled.
     */
    private View topLeftView;
    private View ibLeftView;
    private View sheetView;
    private View collectionView;
    private View analysisView;
    private View submitView;
    private View delView;
    private View ibRightView;
    private View errorCorrectionView;

    @UiThread
    public TopicActivity_ViewBinding(TopicActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicActivity_ViewBinding(final TopicActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and appears in the error raised
        // when the id is absent.
        view = Utils.findRequiredView(source, R.id.iv_top_left, "field 'ivTopLeft' and method 'onViewClicked'");
        target.ivTopLeft = Utils.castView(view, R.id.iv_top_left, "field 'ivTopLeft'", ImageButton.class);
        topLeftView = view;
        // DebouncingOnClickListener suppresses repeat clicks fired in quick succession, so a
        // double tap reaches onViewClicked once. Every clickable view here shares that one method,
        // which must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        // The tv_pcontent view must be a RichText in the layout, or binding fails on the cast.
        target.tvPcontent = Utils.findRequiredViewAsType(source, R.id.tv_pcontent, "field 'tvPcontent'", RichText.class);
        target.llShareStem = Utils.findRequiredViewAsType(source, R.id.ll_share_stem, "field 'llShareStem'", LinearLayout.class);
        target.tvOptType = Utils.findRequiredViewAsType(source, R.id.tv_opt_type, "field 'tvOptType'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        // This id comes from com.drarovik.main.fsjy.R, not the app's own R, so the layout must use
        // that id for the pager.
        target.pager = Utils.findRequiredViewAsType(source, com.drarovik.main.fsjy.R.id.pager, "field 'pager'", CustomViewPager.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onViewClicked'");
        target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", ImageButton.class);
        ibLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSheet = Utils.findRequiredViewAsType(source, R.id.tv_sheet, "field 'tvSheet'", TextView.class);
        // The sheet, collection, analysis, submit and delete rows are bound as whole
        // LinearLayouts, so a tap anywhere in a row reaches onViewClicked; their inner text and
        // icon views are bound separately without listeners.
        view = Utils.findRequiredView(source, R.id.ll_sheet, "field 'llSheet' and method 'onViewClicked'");
        target.llSheet = Utils.castView(view, R.id.ll_sheet, "field 'llSheet'", LinearLayout.class);
        sheetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
        target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
        target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_analysis, "field 'llAnalysis' and method 'onViewClicked'");
        target.llAnalysis = Utils.castView(view, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
        analysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit' and method 'onViewClicked'");
        target.llSubmit = Utils.castView(view, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_del, "field 'llDel' and method 'onViewClicked'");
        target.llDel = Utils.castView(view, R.id.ll_del, "field 'llDel'", LinearLayout.class);
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_right, "field 'ibRight' and method 'onViewClicked'");
        target.ibRight = Utils.castView(view, R.id.ib_right, "field 'ibRight'", ImageButton.class);
        ibRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        // Bound as a plain View with no cast, so any view type is accepted for this id.
        target.vDivide = Utils.findRequiredView(source, R.id.v_divide, "field 'vDivide'");
        view = Utils.findRequiredView(source, R.id.sbtn_error_correction, "field 'sbtnErrorCorrection' and method 'onViewClicked'");
        target.sbtnErrorCorrection = Utils.castView(view, R.id.sbtn_error_correction, "field 'sbtnErrorCorrection'", SuperButton.class);
        errorCorrectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Also bound without a cast; the four fields after it are the audio time labels, seek bar
        // and play icon.
        target.ll_headAudio = Utils.findRequiredView(source, R.id.ll_headAudio, "field 'll_headAudio'");
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.sb_bar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sb_bar'", SeekBar.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    }

    /**
     * May be called at most once, since a second call finds target null and throws. Overrides must
     * call super because of CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        TopicActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the other steps, so a repeat call fails even if a step below
        // throws.
        this.target = null;

        // Nulls every field the constructor set, so the activity no longer holds the views after
        // unbinding.
        target.ivTopLeft = null;
        target.tvTopName = null;
        target.tvPcontent = null;
        target.llShareStem = null;
        target.tvOptType = null;
        target.tvNumber = null;
        target.pager = null;
        target.svContent = null;
        target.ibLeft = null;
        target.tvSheet = null;
        target.llSheet = null;
        target.llCollection = null;
        target.ivCollection = null;
        target.tvCollection = null;
        target.tvAnalysis = null;
        target.llAnalysis = null;
        target.tvSubmit = null;
        target.llSubmit = null;
        target.tvDel = null;
        target.llDel = null;
        target.ibRight = null;
        target.llBottom = null;
        target.vDivide = null;
        target.sbtnErrorCorrection = null;
        target.ll_headAudio = null;
        target.tv_start_time = null;
        target.sb_bar = null;
        target.tv_end_time = null;
        target.iv_play = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // referencing it.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        ibLeftView.setOnClickListener(null);
        ibLeftView = null;
        sheetView.setOnClickListener(null);
        sheetView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        analysisView.setOnClickListener(null);
        analysisView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        delView.setOnClickListener(null);
        delView = null;
        ibRightView.setOnClickListener(null);
        ibRightView = null;
        errorCorrectionView.setOnClickListener(null);
        errorCorrectionView = null;
    }
}

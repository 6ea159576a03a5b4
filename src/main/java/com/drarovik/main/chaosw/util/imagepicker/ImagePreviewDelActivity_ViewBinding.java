/*
 * Connects ImagePreviewDelActivity to its layout. The constructors find each required view in the
 * source (the window's decor view by default), assign it to the activity's fields, and send clicks
 * on the back icon and the right-hand text to onViewClicked through debouncing listeners. unbind
 * undoes this by clearing the fields and the click listeners; it may run only once, and a second
 * call throws.
 */
package com.drarovik.main.chaosw.util.imagepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.ViewPagerFixed;
import com.drarovik.main.fsjy.R;

public class ImagePreviewDelActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that the bindings are cleared.
     */
    private ImagePreviewDelActivity target;

    /**
     * Kept only so unbind can remove the click listener from these views.
     */
    private View ivBackLeft;
    private View tvBackRight;

    @UiThread
    public ImagePreviewDelActivity_ViewBinding(ImagePreviewDelActivity target) {
        // Searches the whole window, so the activity's content view has to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImagePreviewDelActivity_ViewBinding(final ImagePreviewDelActivity target, View source) {
        this.target = target;

        View view;
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerFixed.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", MyActionBar.class);
        // Several ids come from com.drarovik.main.chaosw.R while the rest use the imported
        // com.drarovik.main.fsjy.R; both sets must resolve to views in the same layout.
        target.content = Utils.findRequiredView(source, com.drarovik.main.chaosw.R.id.content, "field 'content'");
        target.mTitleCount = Utils.findRequiredViewAsType(source, com.drarovik.main.chaosw.R.id.tv_top_name, "field 'mTitleCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back_left, "method 'onViewClicked'");
        ivBackLeft = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap cannot, for
        // example, open two delete dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.drarovik.main.chaosw.R.id.tv_back_right, "method 'onViewClicked'");
        tvBackRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ImagePreviewDelActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.topBar = null;
        target.content = null;
        target.mTitleCount = null;

        // Clearing the listeners stops the views from holding the activity through these anonymous
        // click handlers.
        ivBackLeft.setOnClickListener(null);
        ivBackLeft = null;
        tvBackRight.setOnClickListener(null);
        tvBackRight = null;
    }
}

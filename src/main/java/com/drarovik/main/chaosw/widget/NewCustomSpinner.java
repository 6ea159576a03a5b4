package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarovik.main.chaosw.base.BaseSpinnerAdapter;
import com.drarovik.main.chaosw.mvp.model.CommonBean;

import java.util.List;

/**
 * 下拉选择 (exam / subject): a list popup under the view it is shown for. One spinner may serve
 * several views; getDependView tells which one it was last shown for.
 */
public class NewCustomSpinner extends PopupWindow {

    private final BaseSpinnerAdapter mAdapter;
    private OnItemOnClickListener mListener;
    private View mDependView;

    public NewCustomSpinner(Context context, BaseSpinnerAdapter adapter) {
        super(context);
        mAdapter = adapter;
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // Closes before the listener runs; getDependView still gives the view it was shown for.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (mListener != null) {
                // The item goes out as the caller's T without a check; the listener must expect
                // the adapter's item type.
                mListener.onItemClick(mAdapter.getItem(position), position);
            }
        });
        setContentView(listView);
        // A background with focusable and outside-touchable lets a tap outside or back close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void replaceAll(List<CommonBean> list) {
        mAdapter.replaceAll(list);
    }

    /** Shows the list under view, width x height (px, or a LayoutParams constant). */
    public void show(View view, int width, int height) {
        // Set before showing, and kept after dismiss, so the item listener can tell which view
        // opened the list.
        mDependView = view;
        setWidth(width);
        setHeight(height);
        showAsDropDown(view);
    }

    public View getDependView() {
        return mDependView;
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    public interface OnItemOnClickListener {
        <T> void onItemClick(T t, int position);
    }
}

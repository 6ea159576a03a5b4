/*
 * Wraps a ListView over the given adapter in a focusable popup that closes on an outside touch.
 * show places it under an anchor view. A tap on a row closes the popup, then passes the adapter's
 * item at that position, with the position, to the listener if one is set. size, replaceAll and
 * clear all go to that same adapter, so the rows change in place while the popup lives.
 */
package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarovik.main.chaosw.base.BaseCommonLVAdapter;

import java.util.List;

/**
 * 下拉选择: a list popup under a view, over the items of the adapter it is given.
 */
public class CustomSpinner extends PopupWindow {

    private final BaseCommonLVAdapter mAdapter;
    private OnItemOnClickListener mListener;

    public CustomSpinner(Context context, BaseCommonLVAdapter adapter) {
        super(context);
        mAdapter = adapter;
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the callback, and also when no listener is set.
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(mAdapter.getItem(position), position);
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Shows the list under view, width x height (px, or a LayoutParams constant). */
    public void show(View view, int width, int height) {
        setWidth(width);
        setHeight(height);
        showAsDropDown(view);
    }

    public int size() {
        return mAdapter.getSize();
    }

    @SuppressWarnings("unchecked")
    public void replaceAll(List list) {
        mAdapter.replaceAll(list);
    }

    public void clear() {
        mAdapter.clear();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    public interface OnItemOnClickListener {
        <T> void onItemClick(T itemData, int position);
    }
}

package com.drarovik.main.chaosw;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What the tests read from the screens: the text of a view, and that of each row a list shows. */
public final class Views {

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(View view) {
        // The view must be a TextView. A missing id or another view type throws.
        return ((TextView) view).getText().toString();
    }

    /** The texts of that view in each row shown (rows without it, like the empty view, are skipped). */
    public static List<String> texts(RecyclerView list, int id) {
        // Without a layout the RecyclerView has made no rows, and getChildCount is 0.
        layout(list);
        List<String> texts = new ArrayList<>();
        // Only rows that were laid out are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(text(view));
            }
        }
        return texts;
    }

    /** Measures and lays the view out on a phone-sized screen, four screens high. */
    public static void layout(View view) {
        // Exact sizes of 1080 by 7680 px, so enough rows are made for the tests' lists.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920 * 4);
    }

    private Views() {
    }
}

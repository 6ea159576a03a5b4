/*
 * Shows lesson versions as a single-choice list of checkboxes. The chosen version is kept as its
 * lesson_version string in selectionPosition, and each bind checks only the box that matches it. A
 * click stores the new version, reports it through CheckedChanged and redraws the list.
 * setSelectionPosition updates the choice from outside without firing the callback. Items that are
 * not LessonVersionBean are left unbound.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.LessonVersionBean;

import java.util.List;

public class ChobxTeacherAdapter extends BaseCommonAdapter<Object> {
    public ChobxTeacherAdapter(Context context, int layoutId,
                               List<Object> datas) {
        super(context, layoutId, datas);
    }
    /**
     * Holds a lesson_version value rather than an index, and is compared with equals on each bind.
     */
    private String selectionPosition="";

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder viewHolder,
                           Object objs, int p) {
        if (objs instanceof LessonVersionBean) {
            LessonVersionBean data = (LessonVersionBean) objs;

            ((CheckBox) viewHolder.getView(R.id.cb_teacher)).setChecked(false);
            // equals is called on data.lesson_version, so that value must not be null.
            if(data.lesson_version.equals(selectionPosition)){
                ((CheckBox) viewHolder.getView(R.id.cb_teacher)).setChecked(true);
            }
            ((CheckBox) viewHolder.getView(R.id.cb_teacher)).setText(""+data.lesson_version_name);
            // The CheckBox toggles itself on click, but the redraw resets every box from
            // selectionPosition. Clicking the already checked box therefore leaves it checked.
            viewHolder.getView(R.id.cb_teacher).setOnClickListener(v -> {

                selectionPosition = data.lesson_version;
                if (checkedChanged != null) {
                    checkedChanged.onCheckedChanged(data.lesson_version);
                }
                this.notifyDataSetChanged();
            });

        }
    }

    public CheckedChanged checkedChanged;

    public void setOnCheckedChanged(CheckedChanged checkedChanged) {
        this.checkedChanged = checkedChanged;
    }



    public void setSelectionPosition(String lesson_version) {
        selectionPosition = lesson_version;
        this.notifyDataSetChanged();
    }

    public interface CheckedChanged {
        void onCheckedChanged(String lesson_version);
    }

}

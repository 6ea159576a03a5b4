/*
 * Shows a learning-history list that can switch into a delete mode with a check box on each row.
 * The check state lives in each ClassRecord's isCheck flag. Box taps, row taps and the allCheck
 * and allInvertCheck helpers set that flag, and delete collects the flagged records for the
 * caller. In normal mode, row and button taps pass the record to OnItemClickListener; in delete
 * mode they flip the flag and pass null. setDelete and the bulk helpers only change state, so the
 * caller must redraw the list afterwards.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomRequestOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程学习记录
 */
public class CourseRecordcAdapter extends BaseCommonAdapter<ClassRecord> {

    /**
     * When true, check boxes are shown and taps toggle selection instead of passing the record on.
     */
    private boolean isDelete = false;

    public OnItemClickListener onItemClickListener;

    public CourseRecordcAdapter(Context context, int layoutId, List<ClassRecord> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ClassRecord data, int position) {
        if (isDelete) {
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
            ((CheckBox) holder.getView(R.id.checkbox)).setChecked(data.isCheck());
        } else {
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }
        // The box's own tap copies its new checked state into the record, so the flag matches what
        // the user sees.
        holder.getView(R.id.checkbox).setOnClickListener(view -> {
            data.setCheck(((CheckBox) holder.getView(R.id.checkbox)).isChecked());
        });
        holder.setText(R.id.tv_title_ten7, data.getProduct_name());
        holder.setText(R.id.tv_plan_ten7, "学习进度：" + data.getRate());
        holder.setText(R.id.tv_watch_ten7, "上次观看至：" + data.getLast_lesson_name());
        Glide.with(mContext)
                .load(data.getProduct_img())
                .apply(CustomRequestOption.options)
                .into((ImageView) holder.getView(R.id.iv_ten7));

        holder.itemView.setOnClickListener(view -> {
            if (isDelete) {
                // The flag is set to the opposite of the box's current state, but the box itself
                // is not toggled here. The box shows the new state only after this row is bound
                // again.
                if (((CheckBox) holder.getView(R.id.checkbox)).isChecked()) {
                    data.setCheck(false);

                } else {
                    data.setCheck(true);

                }
                if (onItemClickListener != null) {
                    // Passing null marks a selection tap and sets it apart from a normal-mode tap,
                    // which passes the record.
                    onItemClickListener.onItemClick(null);
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
        // The button repeats the row-tap behaviour exactly, in both modes.
        holder.getView(R.id.bt_ite7).setOnClickListener(view -> {
            if (isDelete) {
                if (((CheckBox) holder.getView(R.id.checkbox)).isChecked()) {
                    data.setCheck(false);
                } else {
                    data.setCheck(true);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null);
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * Sets every record's flag directly and does not redraw.
     */
    public void allCheck() {
        for (int i = 0; i < getDatas().size(); i++) {
            getDatas().get(i).isCheck = true;
        }
    }

    public void allInvertCheck() {
        for (int i = 0; i < getDatas().size(); i++) {
            getDatas().get(i).isCheck = false;
        }
    }

    /**
     * Returns the checked records without removing them from the list. An empty result also shows
     * the 请勾选 toast.
     */
    public List<ClassRecord> delete() {
        List<ClassRecord> check = new ArrayList<>();
        for (int i = 0; i < getDatas().size(); i++) {
            if (getDatas().get(i).isCheck) {
                check.add(getDatas().get(i));
            }
        }
        if (check.size() == 0) {
            AppToast.showToast("请勾选");
        }
        return check;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ClassRecord data);
    }
}

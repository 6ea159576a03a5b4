/*
 * Lists notes and offers a delete mode in which rows show checkboxes. Selection lives in each
 * note's isCheck field: taps on the box, row and image write it, allCheck and allInvertCheck set
 * or clear it on all notes, and delete collects the checked notes for the caller. Outside delete
 * mode a row tap opens ModifyNotesActivity with the note, and an image tap posts an EventBus
 * message with the note's lesson id and duration.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.mvp.model.MyNote;
import com.drarovik.main.chaosw.mvp.view.activity.ModifyNotesActivity;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends BaseCommonAdapter<MyNote.ListBean> {


    /**
     * Read on every bind and tap; setDelete changes it without refreshing, so the caller must
     * notify the adapter.
     */
    private boolean isDelete = false;
    public OnItemClickListener onItemClickListener;

    public NotesAdapter(Context mContext, List<MyNote.ListBean> mDatas) {
        super(mContext, R.layout.notes_iten1, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, MyNote.ListBean item, int potion) {
        if (isDelete) {
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
            // setChecked does not fire the click listener set below, so restoring the state on
            // rebind leaves isCheck unchanged.
            checkBox.setChecked(item.isCheck);
        } else {
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // Only user taps on the box reach this listener, which copies the box's new state into the
        // note.
        checkBox.setOnClickListener(v ->
                item.isCheck = ((CheckBox) holder.getView(R.id.checkbox)).isChecked()
        );


        TextView textView = (TextView) holder.getView(R.id.tv);
        textView.setText(item.getContent());
        holder.setText(com.drarovik.main.fsjy.R.id.tv_title, item.getLesson().getName());
        // Duration split by 60 without padding, e.g. 125 gives "2'5".
        holder.setText(R.id.tv_watch_time, item.getDuration() / 60 + "'" + item.getDuration() % 60);
        holder.setText(R.id.tv_time, item.getCreate_time());
        View imageView = holder.getView(R.id.iv);
        imageView.setOnClickListener(v -> {
            if (isDelete) {
                // The box is not redrawn here; the new flag shows once the list is rebound, and
                // the listener, if set, is called.
                item.isCheck = !((CheckBox) holder.getView(R.id.checkbox)).isChecked();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            } else {
                EventBusMess mess = new EventBusMess();
                // Subscribers receive code 3 with the lesson id and the duration as already_time.
                mess.code = 3;
                mess.less_id = item.getLesson_id();
                mess.already_time = item.getDuration();
                org.greenrobot.eventbus.EventBus.getDefault().post(mess);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (isDelete) {
                // Inverts the flag from the box's current state, e.g. an unchecked box makes
                // isCheck true.
                if (((CheckBox) holder.getView(R.id.checkbox)).isChecked()) {
                    item.isCheck = false;
                } else {
                    item.isCheck = true;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            } else {
                Intent intent = new Intent(mContext, ModifyNotesActivity.class);
                intent.putExtra("myNotesEntity", item);
                ActivityUtils.startActivity(intent);
            }
        });

    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * Marks every note checked without notifying the adapter; the caller refreshes the rows.
     */
    public void allCheck() {
        for (int i = 0; i < getDatas().size(); i++) {
            MyNote.ListBean bean = (MyNote.ListBean) getDatas().get(i);
            bean.isCheck = true;
        }
    }

    public void allInvertCheck() {
        for (int i = 0; i < getDatas().size(); i++) {
            MyNote.ListBean bean = (MyNote.ListBean) getDatas().get(i);
            bean.isCheck = false;
        }
    }

    /**
     * Returns the checked notes in list order and removes nothing; an empty list means none are
     * checked.
     */
    public List<MyNote.ListBean> delete() {
        List<MyNote.ListBean> list = new ArrayList<>();
        for (int i = 0; i < getDatas().size(); i++) {
            MyNote.ListBean bean = (MyNote.ListBean) getDatas().get(i);
            if (bean.isCheck) {
                list.add(bean);
            }
        }
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}

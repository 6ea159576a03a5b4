/*
 * Shows a list of messages, each with a checkbox for bulk selection and a detail button that opens
 * a screen chosen by message type. The public isDelete flag switches rows between browse mode and
 * selection mode. Selection lives in each MyMessageBean's check field; row taps and checkbox taps
 * both update it, and getSelectData collects it.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyMessageBean;
import com.drarovik.main.chaosw.mvp.view.activity.MyCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.OnLineShowActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SystemMessasgDetailActivity;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseCommonAdapter<MyMessageBean> {
    private onMessageClick mOnMessageClick;

    public void setOnMessageClick(onMessageClick mOnMessageClick) {
        this.mOnMessageClick = mOnMessageClick;
    }

    /**
     * Read when rows are bound and when they are tapped, so changes to checkbox visibility appear
     * only after the rows are bound again.
     */
    public boolean isDelete = false;

    public MyMessageAdapter(Context mContext) {
        super(mContext, R.layout.my_message_item, new ArrayList<>());
    }

    public MyMessageAdapter(Context mContext, List<MyMessageBean> mDatas) {
        super(mContext, R.layout.my_message_item, mDatas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final MyMessageBean item, final int pos) {
        CheckBox cbSelect = (CheckBox) viewHolder.getView(R.id.cb_select);
        // The checked state comes from the bean rather than the view, so a recycled checkbox shows
        // the right state for its new message.
        if (isDelete) {
            cbSelect.setVisibility(View.VISIBLE);
            cbSelect.setChecked(item.isCheck());
        } else {
            cbSelect.setVisibility(View.GONE);
        }
        
        cbSelect.setOnClickListener(view -> {
            item.setCheck(cbSelect.isChecked());
        });
        viewHolder.setText(R.id.tv_type_name, item.getType_name());
        viewHolder.setText(R.id.tv_time, item.getPublish_time());
        // The unread dot shows for any is_read value other than 1.
        viewHolder.setVisible(R.id.iv_read, item.getIs_read() != 1 );
        viewHolder.setText(R.id.tv_one_content, item.getTitle());
        // A second content line appears only for "item_feedback" messages with non-empty content.
        if ("item_feedback".equals(item.getType())) {
            if (!ObjectUtil.isNullOrEmpty(item.getContent())) {
                viewHolder.setText(R.id.tv_two_content, item.getContent());
                viewHolder.setVisible(R.id.tv_two_content, true);
            } else {
                viewHolder.setVisible(R.id.tv_two_content, false);
            }
        } else {
            viewHolder.setVisible(R.id.tv_two_content, false);
        }
        // In selection mode, a row tap flips the bean's flag and mirrors it onto the checkbox;
        // outside that mode the tap does nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (isDelete) {
                item.setCheck(!item.isCheck());
                cbSelect.setChecked(item.isCheck());
            }
        });
        viewHolder.setOnClickListener(R.id.sbn_detail, view -> {
            onItemClick(item, pos);
        });
    }

    /**
     * The external listener, if set, runs before navigation. The type must not be null, since a
     * switch on a null String throws NullPointerException. "item_feedback" and unlisted types
     * navigate nowhere.
     */
    private void onItemClick(MyMessageBean item, int pos) {
        if (mOnMessageClick != null) {
            mOnMessageClick.messageClick(item, pos);
        }
        switch (item.getType()) {
            case "item_feedback":
                break;
            case "system":
                SystemMessasgDetailActivity.startAction(mContext, item);
                break;
            case "expired_class":
            case "expired_package":
                mContext.startActivity(new Intent(mContext, MyCourseActivity.class));
                break;
            case "live_remind":
                OnLineShowActivity.startAction(mContext);
                break;
        }
    }

    /**
     * Returns a new list of the checked messages in list order, or an empty list when none are
     * checked.
     */
    public List<MyMessageBean> getSelectData() {
        List<MyMessageBean> data = new ArrayList<>();
        for (MyMessageBean item : mDatas) {
            if (item.isCheck()) {
                data.add(item);
            }
        }
        return data;
    }

    public interface onMessageClick {
        public void messageClick(MyMessageBean item, int pos);
    }
}

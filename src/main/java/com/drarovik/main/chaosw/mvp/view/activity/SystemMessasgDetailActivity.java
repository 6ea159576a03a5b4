/*
 * Shows one system message that the caller passes whole as a Serializable extra, so no request is
 * made. startAction stores it under the message key, and initView reads it back into the title,
 * time and text views.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.MyMessageBean;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 系统消息详情: the title, time and text of one message, as the message list had it.
 */
public class SystemMessasgDetailActivity extends MvpActivity {

    /**
     * Key shared by startAction and initView.
     */
    private static final String MESSAGE = "message";

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public static void startAction(Context context, MyMessageBean message) {
        context.startActivity(new Intent(context, SystemMessasgDetailActivity.class).putExtra(MESSAGE, message));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_system_message_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        MyMessageBean message = (MyMessageBean) getIntent().getSerializableExtra(MESSAGE);
        // Without a message extra, the three text views keep their layout content and nothing
        // fails.
        if (message != null) {
            tvTitle.setText(message.getTitle());
            tvTime.setText(message.getPublish_time());
            tvContent.setText(message.getContent());
        }
    }
}

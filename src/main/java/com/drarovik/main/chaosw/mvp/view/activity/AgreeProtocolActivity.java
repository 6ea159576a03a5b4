/*
 * Shows the user agreement as a list of sections built from two string arrays, links to the
 * privacy page, and records the user's consent. Agreeing stores a flag in shared preferences and
 * starts MainActivity in a new task with the old one cleared. Disagreeing calls finishAffinity,
 * which closes this activity and those below it in the task. isCheckLogin returns false, so the
 * screen opens without a login.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseActivity;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.ProtocolBean;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户协议: the terms, section by section; the app goes on only once they are agreed to.
 */
public class AgreeProtocolActivity extends BaseActivity {

    /**
     * Preference key under which the agree button stores true.
     */
    public static final String AGREE_PROTOCOL = "preferences_agree_protocol";

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, AgreeProtocolActivity.class));
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agree_protocol);
        String[] titles = getResources().getStringArray(R.array.protocol_titles);
        String[] des = getResources().getStringArray(R.array.protocol_des);
        List<ProtocolBean> sections = new ArrayList<>();
        // Titles and texts are paired by index. protocol_des needs at least as many entries as
        // protocol_titles, or the loop throws ArrayIndexOutOfBoundsException. Extra texts are
        // ignored.
        for (int i = 0; i < titles.length; i++) {
            sections.add(new ProtocolBean(titles[i], des[i]));
        }
        RecyclerView rv = findViewById(R.id.rv_protocol);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new BaseCommonAdapter<ProtocolBean>(this, R.layout.item_protocol, sections) {
            @Override
            protected void convert(ViewHolder holder, ProtocolBean bean, int position) {
                holder.setText(R.id.tv_big_title, bean.getBigTitle());
                holder.setText(R.id.tv_des, bean.getDes());
            }
        });
        // The privacy URL is read from preferences with an empty default, so the page opens
        // whatever was stored under PRIVACY_URL.
        findViewById(R.id.tv_privacy).setOnClickListener(v ->
                WebActivity.startAction(mContext, SharedPrefUtil.getInstance().getString("PRIVACY_URL", ""), ""));
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            SharedPrefUtil.getInstance().putBool(AGREE_PROTOCOL, true);
            // the start screen behind goes too
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> finishAffinity());
    }
}

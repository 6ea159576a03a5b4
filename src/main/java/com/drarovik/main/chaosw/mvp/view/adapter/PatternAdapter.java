/*
 * Binds a paper's pattern entries to pattern_item rows in a ListView-style adapter, one title and
 * one description per entry. The constructor without a list starts from an empty ArrayList.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonLVAdapter;
import com.drarovik.main.chaosw.mvp.model.PaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷说明
 */

public class PatternAdapter extends BaseCommonLVAdapter<PaperBean.PatternBean> {

    public PatternAdapter(Context context, List<PaperBean.PatternBean> mDatas) {
        super(context, R.layout.pattern_item, mDatas);
    }

    public PatternAdapter(Context context) {
        super(context, R.layout.pattern_item, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, PaperBean.PatternBean data, int position) {
        // These view ids come from the com.drarovik.main.fsjy R class, not from this module's R.
        holder.setText(com.drarovik.main.fsjy.R.id.tv_title, data.getTitle());
        holder.setText(com.drarovik.main.fsjy.R.id.tv_content, data.getDescription());
    }
}

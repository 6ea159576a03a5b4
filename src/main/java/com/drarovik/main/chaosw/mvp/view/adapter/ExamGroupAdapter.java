/*
 * Adapts ExamCircleDynamicBean items to the exam_group_item layout through the CommonAdapter base,
 * with the layout id supplied by this class itself. convert sets nothing, so each row shows the
 * layout as inflated.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean;

import java.util.List;

public class ExamGroupAdapter extends CommonAdapter<ExamCircleDynamicBean> {

    public ExamGroupAdapter(Context context, List<ExamCircleDynamicBean> datas) {
        // Callers pass only the data list, because the layout is fixed here.
        super(context, R.layout.exam_group_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExamCircleDynamicBean data, int position) {

    }
}

package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.c.a.b.a.c;
import com.c.a.b.a_2;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean;

import java.util.List;

public class ExamGroupAdapter extends a_2<ExamCircleDynamicBean> {

    public ExamGroupAdapter(Context context, List<ExamCircleDynamicBean> datas) {
        super(context, R.layout.exam_group_item, datas);
    }

    @Override
    protected void convert(c holder, ExamCircleDynamicBean data, int position) {

    }
}

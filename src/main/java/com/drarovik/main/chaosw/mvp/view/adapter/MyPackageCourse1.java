/*
 * Binds each subject of a package as a numbered row that holds its own vertical list of classes.
 * Every bind builds a fresh LinearLayoutManager and a MyPackageCourse2 adapter over the subject's
 * class list, so the inner list matches the bound subject.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyPackageCourses;

import java.util.List;

public class MyPackageCourse1 extends BaseCommonAdapter<MyPackageCourses> {

    public MyPackageCourse1(Context mContext, int mLayoutId, List<MyPackageCourses> mDatas) {
        super(mContext, mLayoutId, mDatas);
    }

    /**
     * Uses text_iten1 as the row layout when the caller gives none.
     */
    public MyPackageCourse1(Context mContext, List<MyPackageCourses> mDatas) {
        super(mContext, R.layout.text_iten1, mDatas);
    }


    @Override
    protected void convert(ViewHolder holder, MyPackageCourses item, int potion) {
        holder.setText(R.id.tv, item.getSubjectName());
        // Integer addition runs before the string concatenation, so position 0 shows "1", not
        // "01".
        holder.setText(R.id.tv_position, potion + 1 + "");
        RecyclerView rvPackageCourse = (RecyclerView) holder.getView(R.id.rv_package_course1);
        rvPackageCourse.setLayoutManager(new LinearLayoutManager(mContext));
        MyPackageCourse2 myPackageCourse2Adapter = new MyPackageCourse2(mContext, R.layout.couse_iten1, item.getClassList());
        rvPackageCourse.setAdapter(myPackageCourse2Adapter);
        myPackageCourse2Adapter.notifyDataSetChanged();

    }
}

/*
 * Binds site statistics rows: name, total items, correct count, accuracy and mastery text, each
 * copied from the SiteBean.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.topic.SiteBean;

import java.util.List;

public class TestCentreViewAdapter extends BaseCommonAdapter<SiteBean> {
    public TestCentreViewAdapter(Context context, List<SiteBean> datas) {
        super(context, R.layout.testcentre_child_item, datas);
    }


    @Override
    protected void convert(ViewHolder viewHolder, SiteBean bean, int position) {
        viewHolder.setText(R.id.tv_name, bean.getName());
        // Labels are prefixed and suffixed in Chinese, e.g. item_num 50 shows "共50题" and correct
        // 30 shows "做对30题".
        viewHolder.setText(R.id.tv_total,"共"+bean.getItem_num()+"题");
        viewHolder.setText(R.id.tv_correct,"做对"+bean.getCorrect()+"题");
        viewHolder.setText(R.id.tv_accuracy,"正确率"+bean.getAccuracy());
        viewHolder.setText(R.id.tv_grasp,bean.getMasteryDegree());
    }

}

/*
 * Shows knowledge points with one checkbox each and keeps the selection on the beans themselves.
 * hasCheck, getCheckId and getCheckIsorg read it back by scanning mDatas in order, so the first
 * checked item decides getCheckIsorg.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.EvaluationSectionBean;

import java.util.ArrayList;

/**
 * 阶段测评
 */

public class PhaseMeasurementAdaper extends BaseCommonAdapter<EvaluationSectionBean.KnowledgeBean> {

    public PhaseMeasurementAdaper(Context context) {
        super(context, R.layout.phasemeasurement_iten, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, EvaluationSectionBean.KnowledgeBean data, int position) {
        holder.setText(R.id.tv_name, data.getTitle());
        holder.setChecked(R.id.cb_check, data.isCheck());
        // The click toggles the bean first and then sets the box from it, so the model stays the
        // source of truth when rows are recycled.
        holder.getView(R.id.cb_check).setOnClickListener(v -> {
            data.setCheck(!data.isCheck());
            holder.setChecked(R.id.cb_check, data.isCheck());
        });
    }

    /**
     * Stops at the first checked item; an empty list or no checked item gives false.
     */
    public boolean hasCheck () {
        boolean check = false;
        for (EvaluationSectionBean.KnowledgeBean allBean : mDatas) {
            if (allBean.isCheck()) {
                check = true;
                break;
            }
        }

        return check;
    }

    public String getCheckId(){

        StringBuilder id = new StringBuilder();

        for (EvaluationSectionBean.KnowledgeBean allBean : mDatas) {
            if (allBean.isCheck()) {
                id.append(allBean.getId()).append(",");

            }
        }

        // Checked ids 4 and 9 build "4,9," and leave "4,9". With nothing checked the builder is
        // empty, and the guard avoids deleteCharAt(-1), which would throw.
        if(id.length() > 0){
            //删除字符串最后一个字符","
            id.deleteCharAt(id.length() -1);
        }

        return id.toString();
    }

    //第一个选中项的 is_org，为 0 时返回空串
    public String getCheckIsorg(){
        int id = 0;

        for (EvaluationSectionBean.KnowledgeBean allBean : mDatas) {
            if (allBean.isCheck()) {
                id = allBean.getIs_org();
                break;
            }
        }

        // With nothing checked, id stays 0, so the result is also empty; a first checked is_org of
        // 3 gives "3".
        return id != 0 ? id+"" : "";
    }
}

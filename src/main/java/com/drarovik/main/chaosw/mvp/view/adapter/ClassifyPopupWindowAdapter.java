/*
 * Lists the same subjects in a popup and highlights the one whose position matches the selection
 * held by a linked ClassifyCouserAdapter. Tapping a row writes its position into that linked
 * adapter and then reports the subject to the ChooseClassify listener. Neither adapter is redrawn
 * here, so the caller must refresh them. With the three-argument constructor no adapter is linked,
 * so rows get no highlight and taps only notify the listener.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.CourseHome;

import java.util.List;

/**
 * @ClassName: ClassifyPopupWindowAdapter
 * @Description: 用途：PopupWindow适配
 */
public class ClassifyPopupWindowAdapter extends BaseCommonAdapter<CourseHome.SubjectBean> {

    public ChooseClassify chooseClassify;
    /**
     * Optional link that owns the shared selected position; it stays null when the three-argument
     * constructor is used.
     */
    public ClassifyCouserAdapter classifyCouserAdapter;

    public ClassifyPopupWindowAdapter(Context context, int layoutId, List<CourseHome.SubjectBean> list, ClassifyCouserAdapter classifyCouserAdapter) {
        super(context,layoutId,list);
        this.classifyCouserAdapter=classifyCouserAdapter;
    }
    public ClassifyPopupWindowAdapter(Context context, int layoutId, List<CourseHome.SubjectBean> list) {
        super(context,layoutId,list);
    }

    @Override
    protected void convert(ViewHolder holder, final CourseHome.SubjectBean data, final int position) {
        holder.setText(R.id.tv4,data.getName());

        // Without a linked adapter the row keeps the colours its layout defines.
        if (classifyCouserAdapter!=null){
            // The highlight marks the matching position; other binds restore the row's own
            // background and text colour, as reused rows may carry the highlight.
            if (position== classifyCouserAdapter.getmClickPosition()){
                holder.getView(R.id.tv4).setBackground(mContext.getResources().getDrawable(R.color.colorAccent));
                holder.setTextColorRes(R.id.tv4,R.color.white);
            } else {
                holder.getView(R.id.tv4).setBackgroundResource(R.color.normal_bg);
                holder.setTextColorRes(R.id.tv4,R.color.black);
            }
        }

        holder.getView(R.id.tv4).setOnClickListener(view -> {
             if (classifyCouserAdapter!=null) {
                 // The position is stored before the listener runs, so a listener that reads
                 // getmClickPosition or redraws the course adapter already sees the new choice.
                 classifyCouserAdapter.setmClickPosition(position);
             }
            if(chooseClassify!=null){
                chooseClassify.ChooseClassify(data);
            }

        });
    }
    /**
     * OnClick的监听
     */
    public void setChooseClassify(ChooseClassify chooseClassify) {
        this.chooseClassify = chooseClassify;
    }


    public interface ChooseClassify{
        void ChooseClassify(CourseHome.SubjectBean bean);
    }
}

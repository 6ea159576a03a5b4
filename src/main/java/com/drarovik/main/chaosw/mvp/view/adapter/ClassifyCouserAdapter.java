/*
 * Shows a row of subject names in a RecyclerView and underlines the chosen one. A tap stores the
 * row position in mClickPosition, reports the subject to the ChooseClassify listener if one is
 * set, and redraws the whole list so the underline moves. mClickPosition is public and has a
 * setter, so another adapter can change the choice, but this list shows the change only after it
 * is redrawn.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.CourseHome;

import java.util.List;

/**
 * @ClassName: ClassifyCouserAdapter
 */
public class ClassifyCouserAdapter extends BaseCommonAdapter<CourseHome.SubjectBean> {


    public ChooseClassify chooseClassify;
    /**
     * Starts at 0, so the first subject is underlined before any tap; a value outside the list
     * underlines nothing.
     */
    public int mClickPosition=0;//记录选中点击的位置


    public ClassifyCouserAdapter(Context context, int layoutId, List<CourseHome.SubjectBean> list) {
        super(context,layoutId,list);
    }

    @Override
    protected void convert(ViewHolder holder, final CourseHome.SubjectBean data, final int position) {
            holder.setText(R.id.tv,data.getName());
            // Hidden first on every bind because rows are reused and may still show the underline
            // from a previous subject.
            holder.getView(R.id.tv_xiahua).setVisibility(View.GONE);
            if (position== mClickPosition){
                holder.getView(R.id.tv_xiahua).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.tv).setOnClickListener(view -> {
                mClickPosition=position;
                if(chooseClassify!=null){
                    chooseClassify.ChooseClassify(data);
                }
                // A full redraw is needed, not a single-item update, because the row that was
                // underlined before must also be rebound to hide its underline.
                notifyDataSetChanged();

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

    public void setmClickPosition(int mClickPosition) {
        this.mClickPosition = mClickPosition;
    }

    public int getmClickPosition() {
        return mClickPosition;
    }
}

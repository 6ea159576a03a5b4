/*
 * A single-choice list of CourseDetails.ClassesBean shown as check boxes. checkPosition stores the
 * id of the last tapped class, and each bind checks only the row whose bean id equals it. A tap
 * stores the id, refreshes every row and then calls the optional CheckedChanged listener with the
 * tapped bean.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;

import java.util.List;

public class SujiectPopwAdapter extends BaseCommonAdapter<CourseDetails.ClassesBean> {

    private boolean allIsCheck=false;
    /**
     * Holds a bean id, not a list index. -1 means nothing is chosen, as long as no class has id
     * -1.
     */
    private int checkPosition=-1;

    public interface CheckedChanged{
         void onCheckedChanged(CourseDetails.ClassesBean bean) ;
    }
     public CheckedChanged checkedChanged;

    public SujiectPopwAdapter(Context context, int layoutId, List<CourseDetails.ClassesBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    protected void convert(ViewHolder holder, CourseDetails.ClassesBean bean, int position) {
        // Comparing against the stored id on every bind is what unchecks the row tapped earlier
        // once the list refreshes.
        if (bean.getId() == checkPosition) {
            CheckBox cb = (CheckBox)holder.getView(R.id.cb_iten);
            cb.setChecked(true);
        } else {
            CheckBox cb = (CheckBox) holder.getView(R.id.cb_iten);
            cb.setChecked(false);
        }
        ((CheckBox) holder.getView(R.id.cb_iten)).setText(bean.getName());

        holder.getView(R.id.cb_iten).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // The stored id changes here and the list is refreshed so that other rows
              // rebind with their new check state.
              checkPosition = bean.getId();
              notifyDataSetChanged();
                // The listener runs after the refresh is requested and may be null, in which case
                // the tap only changes the check state.
                if (checkedChanged!=null) {
                    checkedChanged.onCheckedChanged(bean);
                }
            }
        });
    }
    /**
     * Stores the flag and refreshes every row, and each row is re-checked against checkPosition.
     */
    public void setNoCheck(boolean allIsCheck){
        this.allIsCheck =allIsCheck;
        notifyDataSetChanged();
    }

    /**
     * Returns the chosen class id, or -1 before any tap.
     */
    public int getCheckPosition() {
        return checkPosition;
    }

    public void setOnCheckedChanged(CheckedChanged checkedChanged){
          this.checkedChanged = checkedChanged ;
    }
}

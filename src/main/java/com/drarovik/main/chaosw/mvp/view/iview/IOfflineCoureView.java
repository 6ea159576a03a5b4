package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 离线课程列表: the downloaded courses, with a delete mode whose bar holds a select-all check box /
 * label ("全选"/"反选") and a delete button.
 */
public interface IOfflineCoureView extends BaseView {

    /** 全选 */
    void allCheck();

    /** 取消全选 */
    void allInvertCheck();

    /** 进入或退出删除模式 */
    void delete(boolean isDelete);

    void setCheckBox(boolean isChecked);

    /** 底部全选/删除栏的可见性 (View.VISIBLE / View.GONE) */
    void setLinearLayout(int visibility);

    /** 全选按钮文字 */
    void setCheckTextView(String text);

    /**
     * Its label, 全选 or 反选, tells what the next tap does.
     */
    String getCheckTextView();
}

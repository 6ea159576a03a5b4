package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A list with a delete mode: the action bar's right text switches it ("删除"/"取消"), a bar with a
 * select-all check box / label ("全选"/"反选") and a delete button shows while it is on. Shared by
 * my notes, class records and the lessons of an offline course.
 */
public interface IMyNotesView extends BaseView {

    /** 全选按钮文字 */
    void setCheckTextView(String text);

    /**
     * Its label, 全选 or 反选, tells what the next tap on the bar does.
     */
    String getCheckTextView();

    /** 全选 */
    void allCheck();

    /** 取消全选 */
    void allInvertCheck();

    /** 进入或退出删除模式 */
    void delete(boolean isDelete);

    void setCheckBox(boolean isChecked);

    /** 底部全选/删除栏的可见性 (View.VISIBLE / View.GONE) */
    void setLinearLayout(int visibility);

    /** 导航栏右侧文字 */
    void setMyActionBarRight(String text);

    /**
     * Its text, 删除 or 取消, tells whether delete mode is on.
     */
    String getMyActionBarRight();

    SmartRefreshLayout getSmartrefreshlayout();
}

package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;

/**
 * 笔记详情: a note shown read-only, which the button turns editable ("编辑") and then saves
 * ("修改").
 */
public interface IModifyNotesView extends BaseView {

    /** 按钮文字 */
    String getButton();

    void setButton(String text);

    /** 笔记可编辑 */
    void setEditor(boolean editable);

    /** 记笔记的时间 */
    void setTime(String time);

    /** 笔记在课时中的位置 */
    void setRecord(String record);

    /** 课时名 */
    void setTitle(String title);

    /** 笔记内容 */
    void setEditorString(String content);

    /**
     * The edited text, which is saved when the button reads 修改.
     */
    String getEditorString();
}

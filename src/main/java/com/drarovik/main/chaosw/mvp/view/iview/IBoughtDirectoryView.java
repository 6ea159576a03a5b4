package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.view.adapter.BoughtDirectoryAdapter2;

/**
 * 已购课程目录: the lesson list of the player, which also keeps the class's name and cover for
 * the offline downloads.
 */
public interface IBoughtDirectoryView extends BaseView {

    /**
     * The adapter that shows the lesson list.
     */
    BoughtDirectoryAdapter2 getAdapter();
}

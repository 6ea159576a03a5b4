/*
 * Binds a flat list of lessons, choosing each row's icon or status text from the lesson's state (0
 * to 3) and its free flag. A lesson in state 2 is switched to state 1 during binding once its
 * start time has passed. A TaskHandler re-checks every 1.5 s, comparing the time against
 * downCount, the earliest pending start from getDownCount, and redraws the list when that time
 * arrives. Row clicks set clickPosition and post a LessonClickEvent through EventBus. In download
 * mode the rows show GradeHourDaoHelper status instead, and the download label forwards to
 * DownVideoOnClickListener.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.event.LessonClickEvent;
import com.drarovik.main.chaosw.event.LiveEvent;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.TaskHandler;
import com.drarovik.main.chaosw.util.TimeUtils;

import java.util.List;

public class BoughtDirectoryAdapter2 extends BaseCommonAdapter<LessonsBean> {
    /**
     * Despite its name, this holds a lesson id, compared against getId(). The value -1 means no
     * lesson is selected.
     */
    private int clickPosition = -1;
    private static final int KEEPTIME = 0;
    public boolean isDownloadState = false;
/**
 * The earliest start timestamp among lessons still in state 2. It starts at 0, so the first poll
 * always refreshes the list.
 */
private long downCount;
    public PayVideoOnClickListener payVideoOnClickListener;

    public void setPayVideoOnClickListener(PayVideoOnClickListener payVideoOnClickListener) {
        this.payVideoOnClickListener = payVideoOnClickListener;
    }

    public DownVideoOnClickListener downVideoOnClickListener;

    public void setDownVideoOnClickListener(DownVideoOnClickListener downVideoOnClickListener) {
        this.downVideoOnClickListener = downVideoOnClickListener;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    private String picture = "";

    public String getClaseName() {
        return claseName;
    }

    public void setClaseName(String claseName) {
        this.claseName = claseName;
    }

    private String claseName = "";

    @SuppressLint("HandlerLeak")
    public BoughtDirectoryAdapter2(Context context, List<LessonsBean> datas) {
        // Every row uses the fixed child layout, whatever layout the caller might want.
        super(context, R.layout.layout_directory_child_item1, datas);
        // Re-polls until the earliest pending live lesson has started, then refreshes the list
        handler = new TaskHandler<Context>(context) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == KEEPTIME) {
                    // Each bind of a not-yet-started row posts its own delayed KEEPTIME. Removing
                    // the queued copies here collapses them into one poll.
                    BoughtDirectoryAdapter2.this.handler.removeMessages(KEEPTIME);
                    // Once the earliest start is reached, redrawing lets convert move every
                    // started lesson to state 1. downCount is then recomputed, and polling
                    // continues only while some lesson is still pending.
                    if(TimeUtils.timeStamp()>=downCount){
                        notifyDataSetChanged();
                        downCount = getDownCount()>0?getDownCount():0;
                        if(downCount>0){
                            BoughtDirectoryAdapter2.this.handler.sendEmptyMessageDelayed(KEEPTIME, 1500);
                        }
                    }else{
                        BoughtDirectoryAdapter2.this.handler.sendEmptyMessageDelayed(KEEPTIME, 1500);
                    }

                }
            }
        };
    }

    public void downloadState(boolean b) {

        isDownloadState = b;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, LessonsBean lessonsBean, int position) {


        TextView title = viewHolder.getView(com.drarovik.main.fsjy.R.id.tv_title);
        // The colour is reset first because recycled rows may keep the accent colour of a
        // previously selected lesson.
        title.setTextColor(Color.parseColor("#666666"));
        if (clickPosition == lessonsBean.getId()) {
            viewHolder.setTextColorRes(com.drarovik.main.fsjy.R.id.tv_title, R.color.colorAccent);
        }
        viewHolder.setText(com.drarovik.main.fsjy.R.id.tv_title, lessonsBean.getName());
        // The all_time value is split into minutes and seconds: 1393 becomes 1393/60 = 23 and
        // 1393%60 = 13, which shows "23分13秒".
        viewHolder.setText(R.id.tv_time, "" + lessonsBean.getAll_time() / 60 + "分" + lessonsBean.getAll_time() % 60 + "秒");
        viewHolder.setText(R.id.tv_teacher, lessonsBean.getTeacher_name());
        if (lessonsBean.getState() == 0) {
            // A state-0 lesson shows the play icon when is_free is 1, and the lock icon otherwise.
            viewHolder.setImageResource(R.id.iv, lessonsBean.getIs_free() == 1 ? R.drawable.neirongbofang : R.drawable.suo);
            viewHolder.getView(R.id.iv).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_state).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
        } else if (lessonsBean.getState() == 1) {
            viewHolder.getView(R.id.iv).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_state, "正在直播");
        } else if (lessonsBean.getState() == 2) {

            // The bean itself is switched to state 1, so later binds and getDownCount treat the
            // lesson as live. If it is the selected lesson, a LiveEvent is posted so listeners can
            // react.
            if (TimeUtils.timeStamp() >= TimeUtils.date2TimeStamp(lessonsBean.getZb_stime())) {
                lessonsBean.setState(1);
                if(clickPosition == lessonsBean.getId()){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LiveEvent(lessonsBean));
                }
                viewHolder.getView(R.id.iv).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_state, "正在直播");
            } else {
                viewHolder.getView(R.id.iv).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_state, "未开播");
                // This keeps the poll running while the lesson has not started yet.
                handler.sendEmptyMessageDelayed(KEEPTIME, 1500);
            }
        } else if (lessonsBean.getState() == 3) {
            viewHolder.getView(R.id.iv).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_state, "等待上传");
        }

        if (isDownloadState) {
            boolean flag = GradeHourDaoHelper.queryGradeHourId(lessonsBean.getId());
            if (flag) {
                viewHolder.getView(R.id.iv).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
                String show = GradeHourDaoHelper.queryOneGradeHourId(lessonsBean.getId()).getDownloadStatus();
                // Status "1" shows the finished label. Any other status shows the in-progress
                // label.
                switch (show) {
                    case "1":
                        viewHolder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_state, "下载完成");
                        break;
                    default:
                        viewHolder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_state, "下载中");
                        break;
                }
            } else {
                // Without a record, only free lessons in state 0 get the download button. Other
                // rows keep what the state branch set above.
                if (lessonsBean.getIs_free() == 1 && lessonsBean.getState() == 0) {
                    viewHolder.getView(R.id.iv).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_state).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_down).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_down, "下载");
                }
            }
        } else {
            // This restores the play icon for free state-0 rows after leaving download mode, when
            // download controls may still be visible.
            if (lessonsBean.getIs_free() == 1 && lessonsBean.getState() == 0) {
                viewHolder.getView(R.id.iv).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_state).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_down).setVisibility(View.GONE);
            }
        }
        viewHolder.getView(R.id.tv_down).setOnClickListener(v -> {
            if (isDownloadState) {
                if (this.downVideoOnClickListener != null) {
                    this.downVideoOnClickListener.downVideo(lessonsBean);
                }
            }
        });
        // Row clicks do nothing in download mode. A paid on-demand lesson only shows a toast. Any
        // other lesson becomes selected by id, the list is redrawn, and the lesson and its adapter
        // position are posted.
        viewHolder.itemView.setOnClickListener(v -> {
            if (!isDownloadState) {
                if (lessonsBean.getState() == 0) {
                    if (lessonsBean.getIs_free() == 0) {
                        AppToast.showToast("该课程不免费");
                    } else {
                        clickPosition = lessonsBean.getId();
                        notifyDataSetChanged();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LessonClickEvent(lessonsBean, position));
                    }
                } else {
                    clickPosition = lessonsBean.getId();
                    notifyDataSetChanged();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LessonClickEvent(lessonsBean, position));
                }
            }
        });
    }



    public interface DownVideoOnClickListener {
        void downVideo(LessonsBean lessonsBean);
    }

    public interface PayVideoOnClickListener {
        void payVideo(int customID, int lessonsBean, int m);
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    private TaskHandler<Context> handler;

    /**
     * Returns the smallest start timestamp among state-2 lessons, or 0 when there are none. For
     * example, starts of 1000 and 800 give 800. Zero doubles as "nothing found yet" in the loop.
     */
    private long getDownCount(){
        long downCount = 0;
        for (LessonsBean datas:mDatas) {
            if(datas.getState() == 2){
                if(downCount==0){
                    downCount =TimeUtils.date2TimeStamp(datas.getZb_stime());
                }else{
                    downCount =Math.min(downCount,TimeUtils.date2TimeStamp(datas.getZb_stime()));
                }
            }
        }
        return downCount;
    }
}

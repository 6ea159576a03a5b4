/*
 * Mutable message with public fields for a state string, progress and total counters, ids, a
 * result code, time already read, a list index and a load-more flag, each with a preset default.
 */
package com.drarovik.main.chaosw.event;

public class EventBusMess {
    public  String state;//状态
    public Long progress = 0L;//下载进度
    public Long total = 0L;//下载完成进度
    public  Long Id=0L;
    public int less_id=0;
    public int code;
    /** 已阅时间 */
    public int already_time=0;

    public int index=-1;
    public boolean isLoadMore=false;
}

/*
 * Reports video playback progress to the server for the lesson in a ClassRecord, without showing
 * any progress or error UI. Success and failure are only logged.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.HashMap;
import java.util.Map;

public class FullScreenPresenter extends BasePresenter<BaseView> {
    public FullScreenPresenter(BaseView mvpView) {
        super(mvpView);
    }

    //上传播放记录
    public void uploadPlayRecord(final ClassRecord record, long playRecord, long allPrograss) {
        // playRecord and allPrograss are divided by 1000 with integer division; with millisecond
        // inputs, 125900 becomes pos 125.
        Log.i("JZVideoPlayer", "uploadPlayRecord:上传播放记录当前进度 " + playRecord);
        Map<String, Object> map = new HashMap<>();
        map.put("lessonId", record.getLast_learn_lesson());
        map.put("pos", playRecord / 1000);
        map.put("type", record.getType());
        map.put("class_id", record.getClass_id());
        // Remaining time in the same units as pos; for example, allPrograss 600000 and playRecord
        // 591500 give 8, so refresh is sent as 1.
        long time = (allPrograss - playRecord) / 1000;
        //剩余不足10秒时请求刷新
        map.put("refresh", time < 10 ? 1 : 0);
        addSubscribe(api.uploadPlayRecord(map),
                new BaseObserver<HttpData>(mvpView, false) {
                    @Override
                    protected void onSuccees(HttpData httpData) {
                        handleResult(httpData);
                    }

                    protected void handleResult(HttpData data) {
                        LogUtils.d("上传播放记录成功" + "lesson_id:" + record.getLast_learn_lesson() + "play_recording:" + playRecord);

                    }

                    @Override
                    protected void onFailure(String error) {
                        LogUtils.d("上传播放记录失败" + "lesson_id:" + record.getLast_learn_lesson() + "play_recording:" + playRecord);

                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }
}

package com.drarovik.main.chaosw.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePlayerActivity;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.presenter.FullScreenPresenter;
import com.drarovik.main.chaosw.player.JZMediaIjkplayer;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;

/**
 * 全屏播放: a downloaded lesson (its local file or playlist) or a lesson's address from the
 * server, e.g. a live lesson's replay. Only a lesson from the server has its progress reported.
 */
public class FullScreenActivity extends BasePlayerActivity<FullScreenPresenter> {

    /**
     * The key of the Parcelable ClassRecord. initView reads it back under the same key.
     */
    public static final String RECORD = "record";

    @BindView(R.id.videoplayer)
    MyJZVideoPlayerStandard videoplayer;

    private ClassRecord record;

    public static void startAction(Context context, ClassRecord record) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra(RECORD, record);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_full_screen;
    }

    @Override
    protected boolean setIsFullScreen() {
        return true;
    }

    @Override
    protected MyJZVideoPlayerStandard setMyJZVideoPlayerStandard() {
        return videoplayer;
    }

    @Override
    protected FullScreenPresenter createPresenter() {
        return new FullScreenPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The record must be present: initView, onInvoke and onPause all dereference it.
        record = getIntent().getParcelableExtra(RECORD);
        // The engine starts as Ijk; marked offline it keeps a local file or playlist (see playing()).
        if (jzExoPlayer instanceof JZMediaIjkplayer) {
            ((JZMediaIjkplayer) jzExoPlayer).isOffline = record.isOffline();
        }
        // The page is the full screen: the player's back button closes it.
        videoplayer.backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        // last_learn_time is in seconds
        playing(record.getPayAddress(), record.getLast_learn_time() * 1000L, record.getLast_lesson_name());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onStatePlaying();
    }

    @Override
    protected void onPause() {
        // Progress is sent on every pause, e.g. when leaving the screen, and only once playback
        // has moved past 0.
        super.onPause();
        // An offline lesson has nothing on the server to report to.
        if (!record.isOffline() && videoplayer.getCurrentPosition() > 0) {
            mvpPresenter.uploadPlayRecord(record, videoplayer.getCurrentPosition(), videoplayer.getDuration());
        }
        stopStatePause();
    }

    @Override
    protected void onDestroy() {
        // Before the base class, whose unbinding clears videoplayer.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}

/*
 * Plays one audio URL at a time through a single MediaPlayer and reports its state over EventBus
 * as PlayProgressEvent values tagged "start", "progress" and "playOver", each carrying the URL and
 * the caller's fragPos. Clients bind, take MyBinder and call setAudioResource to reset the player
 * and prepare the source asynchronously. onPrepared then starts playback and launches a
 * ProgressThread that posts position and duration about once a second while the player is playing.
 * Pause, resume, restart and seek act on that same player, and onCompletion sets playOver so
 * rePlayAudio knows a new progress thread is needed.
 */
package com.drarovik.main.chaosw.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.drarovik.main.chaosw.event.PlayProgressEvent;
import com.drarovik.main.chaosw.util.LogUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频服务
 */

public class AudioPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * One player is created with the service and reused for every source, so each new source must
     * go through reset() first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private int fragPos;
    /**
     * True from onCompletion until the next onPrepared or setPlayOver call, and read by
     * rePlayAudio.
     */
    private boolean playOver;
    private MyBinder binder = new MyBinder();

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Start only if the player isn't already running, so a repeated prepared callback doesn't
        // post a second "start" or spawn another progress thread.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();   //准备完毕播放
            playOver = false;  //重置播放结束标记
            // Subscribers get "start" with the URL and page position so they can tell which item began playing.
            PlayProgressEvent start = new PlayProgressEvent("start", playingUrl);
            start.setFragPos(fragPos);
            EventBus.getDefault().post(start);
            startProgressThread();
        }
    }


    // 音频播放网址
    public String playingUrl;


    public class MyBinder extends Binder {

        public AudioPlayService getAudioService() {
            return AudioPlayService.this;
        }

        //设置音频资源并异步准备
        public void setAudioResource(String url, int fragPos) {
            // fragPos is stored before preparing so every event from this source carries
            // the caller's position.
            AudioPlayService.this.fragPos = fragPos;
            // setDataSource is only legal on an idle player, so without reset() a second source on
            // the reused player would throw IllegalStateException.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                // Assigned only after both calls succeed, so on IOException playingUrl still names
                // the previous source.
                playingUrl = url;
            } catch (IOException e) {
                LogUtil.d("\u8be5\u8d44\u6e90\u65e0\u6cd5\u64ad\u653e--");
                e.printStackTrace();
            }
        }

        //暂停功能
        public void pauseMusic() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // The running ProgressThread is not interrupted; it leaves its loop at its next
                // check because isPlaying() is false after pause().
                pauseProgressThread();
                mediaPlayer.pause();
            }
        }

        //播放音频
        public void startPlayAudio() {
            mediaPlayer.start();
            // A new thread is needed because the earlier one left its loop once the player stopped
            // playing during the pause.
            startProgressThread();
        }

        //判断是否播放语音
        public boolean isAudioPlaying() {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            } else {
                return false;
            }
        }

        //重新播放音频
        public void rePlayAudio() {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                // After completion the old progress thread has already exited, so one is started;
                // if playback never ended, the existing thread is still looping and keeps
                // reporting after the seek.
                if (playOver) {
                    startProgressThread();
                }
            }
        }

        //拖拽进度条
        public void setMyProgress(int progress) {
            // progress is in milliseconds, the same unit as the positions posted in "progress"
            // events.
            mediaPlayer.seekTo(progress);
        }
    }

    //更新播放进度
    public ProgressThread mThread;

    private void startProgressThread() {
        if (mThread != null) {
            // Dropping the reference does not stop an earlier thread; each thread ends by itself
            // when isPlaying() turns false.
            mThread = null;
        }
        mThread = new ProgressThread();
        mThread.start();
    }

    private void pauseProgressThread() {
        if (mThread != null) {
            mThread = null;
        }
    }

    public class ProgressThread extends Thread {
        @Override
        public void run() {
            try {
                // For a 65000 ms track this posts roughly 65 events, each with maxDuration 65000
                // and progress rising by about 1000 per step.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    final int maxDuration = mediaPlayer.getDuration();
                    final int progress = mediaPlayer.getCurrentPosition();
                    PlayProgressEvent event = new PlayProgressEvent("progress");
                    event.setProgress(progress);
                    event.setMaxDuration(maxDuration);
                    event.setFragPos(fragPos);
                    event.setPlayUrl(playingUrl);
                    EventBus.getDefault().post(event);
                    //每一秒执行一次循环体
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // Any exception, such as an interrupt during sleep or a player call failing
                // mid-loop, ends the thread after printing the trace.
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stopping on unbind means playback does not outlive the last bound client.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("", "audioServiceTest  - onCreate");
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) //播放完毕
    {
        Log.e("DEBUGTAG", "MediaPlayeronCompletion: ");
        // No progress restart here; the ProgressThread loop ends by itself because the player is
        // no longer playing.
        playOver = true;
        PlayProgressEvent over = new PlayProgressEvent("playOver", playingUrl);
        over.setFragPos(fragPos);
        EventBus.getDefault().post(over);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // After release() the player can't be used again, so binder calls made after onDestroy
        // would fail.
        mediaPlayer.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These accessors read the same player and are reached by clients through
     * MyBinder.getAudioService().
     */
    public int getCurrenPostion() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getMax() {
        return mediaPlayer.getDuration();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setPlayOver(Boolean state) {
        playOver = state;
    }
}

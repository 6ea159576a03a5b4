/*
 * Plays a JZVideoPlayer's media through ExoPlayer, acting as its JZMediaInterface backend.
 * prepare() tears down any previous player and starts a new HandlerThread, where it builds the
 * player, data source and media source. A Handler on the thread that called prepare() receives
 * posted work, so player events reach the JZVideoPlayer there. onSurfaceTextureAvailable starts
 * prepare() for the first texture and keeps it in the shared SAVED_SURFACE, so a recreated view
 * reuses it instead of restarting. While buffering, a self-rescheduling task reports the buffered
 * percentage every 300 ms until it reaches 100.
 */
package com.drarovik.main.chaosw.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.util.LogUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoListener;

public class JZExoPlayer extends JZMediaInterface implements Player.EventListener, VideoListener {

    /**
     * Selects a DefaultDataSourceFactory instead of the HTTP factory with Referer. It must be set
     * before prepare()'s posted task runs.
     */
    public boolean isOffline = false;

    private SimpleExoPlayer simpleExoPlayer;
    private String TAG = "JZMediaExo";

    /**
     * Last successful seek target; seekTo uses it to drop a repeated target at or below zero.
     */
    private long previousSeek = 0;
    @Deprecated
    public float speeding = 1f;

    /**
     * Buffering poll task, created in prepare() once the player exists and posted when the player
     * enters buffering.
     */
    private Runnable callback;

    /**
     * Reads the buffered percentage, forwards it to the JZVideoPlayer, and reposts itself after
     * 300 ms. It stops once the value reaches 100 or the player is gone. A failed read counts as
     * 0, so polling continues.
     */
    private class onBufferingUpdate implements Runnable{
        @Override
        public void run() {
            if (simpleExoPlayer != null) {
                int s = 0;
                try {
                    s = simpleExoPlayer.getBufferedPercentage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int bufferPercentage = s;
                handler.post(() -> jzvd.setBufferProgress(bufferPercentage));
                if (bufferPercentage < 100) {
                    handler.postDelayed(callback, 300);
                } else {
                    handler.removeCallbacks(callback);
                }

            }
        }
    }
    /**
     * 退后台再进入时是否正确播放
     */
    public boolean isStateEndAndScreenChange= false;

    public JZExoPlayer(JZVideoPlayer jzVideoPlayer) {
        super(jzVideoPlayer);
    }

    @Override
    public void start() {
        // Only sets playWhenReady; it does nothing before prepare()'s task has created the player.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void prepare() {
        LogUtil.i(TAG, "prepare");
        Context context = jzvd.getContext();

        // Reset here so a stale flag cannot make onSurfaceTextureAvailable skip the next prepare.
        isStateEndAndScreenChange = false;
        // Queues the old player's release on the old media thread before a new thread and player
        // replace them.
        release();
        mMediaHandlerThread = new HandlerThread("JZVideoPlayer");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Bound to the calling thread's looper; every JZVideoPlayer callback below is posted
        // through it.
        handler = new Handler();

        // The player is built and prepared on the media thread, so simpleExoPlayer stays null
        // until this task runs.
        mMediaHandler.post(() -> {
            DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeterA);
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            // DefaultLoadControl arguments in ExoPlayer's order: an allocator in 64 KiB blocks,
            // 360 s minimum and 600 s maximum buffer, 1 s buffered before playback starts and 5 s
            // after a rebuffer. The target byte count is left to ExoPlayer (-1), and time targets
            // are not preferred over size limits.
            simpleExoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(
                    context,
                    new DefaultRenderersFactory(context),
                    trackSelector,
                    new com.google.android.exoplayer2.DefaultLoadControl(
                            new DefaultAllocator(true, 65536),
                            360000,
                            600000,
                            1000,
                            5000, -1, false));
            com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory = null;
            HttpDataSource.Factory httpDataSourceFactory = null;
            if (isOffline) {
                dataSourceFactory =
                        new DefaultDataSourceFactory(context,
                                com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getResources().getString(R.string.app_name)));
            }else {
                httpDataSourceFactory =
                        new DefaultHttpDataSourceFactory(context.getResources().getString(R.string.app_name));
                LogUtil.i(TAG,"防盗链接 = "+jzvd.jzDataSource.headerMap.get("Referer"));
                // Sends the data source's Referer entry as a header on every HTTP request for this
                // media.
                httpDataSourceFactory.setDefaultRequestProperty("Referer", jzvd.jzDataSource.headerMap.get("Referer"));
            }

            BaseMediaSource videoSource;
            String currentUrl = jzvd.jzDataSource.getCurrentUrl().toString();
            // Any URL containing .m3u8, including in its query string, is played as HLS, for
            // example .../live.m3u8?t=1. Everything else goes to the progressive extractor source.
            if (currentUrl.contains(".m3u8")) {
                videoSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(isOffline?dataSourceFactory:httpDataSourceFactory)
                        .createMediaSource(Uri.parse(currentUrl), handler, null);
            } else {
                videoSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(isOffline?dataSourceFactory:httpDataSourceFactory)
                        .createMediaSource(Uri.parse(currentUrl));
            }

            simpleExoPlayer.addVideoListener((VideoListener) this);
            LogUtils.d(TAG,"URL Link = " + jzvd.jzDataSource.getCurrentUrl().toString());
            simpleExoPlayer.addListener((Player.EventListener) this);
            // 重复模式：1 单个循环，0 不循环
            if (jzvd.jzDataSource.looping) {
                simpleExoPlayer.setRepeatMode(1);
            } else {
                simpleExoPlayer.setRepeatMode(0);
            }
            simpleExoPlayer.prepare(videoSource);
            simpleExoPlayer.setPlayWhenReady(true);
            callback = new onBufferingUpdate();
            // The video surface is attached here only if the TextureView already has a texture;
            // otherwise setSurface has to supply it later.
            if (jzvd != null && jzvd.textureView != null
                    && null != jzvd.textureView.getSurfaceTexture()) {
                simpleExoPlayer.setVideoSurface(new Surface(jzvd.textureView.getSurfaceTexture()));
            }
        });
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports the play request, not actual playback, so it is true while still buffering after
        // start().
        return simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {

        LogUtil.i("JZVideoPlayer",
                "seekTo: " + "是否进入当前的时间"+time+"以前的时间"+previousSeek);

        // Example: with previousSeek at its initial 0, seekTo(0) is ignored, while seekTo(5000)
        // seeks every time, even when repeated. Only a repeat of a target at or below zero is
        // dropped.
        boolean fe = false;
        // 与上次相同的时间只在大于0时再次跳转
        if (time == previousSeek && time >0) {
            fe = true;
        }
        if (time == previousSeek && !fe) {

        }else {
            try {
                simpleExoPlayer.seekTo(time);
                // Both are updated only after a successful seek; a failure, such as having no
                // player yet, leaves previousSeek unchanged.
                previousSeek = time;
                jzvd.seekToInAdvance = time;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void release() {
        // Does nothing unless all three exist, for example before prepare()'s task has created the
        // player.
        if (mMediaHandler != null && mMediaHandlerThread != null && simpleExoPlayer != null) {
            // Locals keep the old player and thread for the posted task, because the fields are
            // cleared here or replaced by the next prepare() before it runs.
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            SimpleExoPlayer tmpMediaPlayer = simpleExoPlayer;
            // Clearing the saved texture makes the next onSurfaceTextureAvailable call prepare()
            // again.
            SAVED_SURFACE = null;
            // Release and thread quit run on the media thread after any work already queued there.
            mMediaHandler.post(() -> {
                tmpMediaPlayer.release();
                tmpHandlerThread.quit();
            });
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Any failure, including a call with no player, reports position 0.
            return simpleExoPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume, so the second call wins: setVolume(0.2f, 0.8f) leaves the
        // volume at 0.8.
        simpleExoPlayer.setVolume((float) leftVolume);
        simpleExoPlayer.setVolume((float) rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        if (simpleExoPlayer != null){
            // Changes speed while the pitch stays at 1, that is, unchanged.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed,1f);
            simpleExoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    /**
     *
     * @param surfaceTexture  TextureView对应的surface
     * @return false
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the texture, so the one kept in
        // SAVED_SURFACE stays usable for the next view.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // For the first texture, store it and start preparing, unless isStateEndAndScreenChange
        // asks to skip this once, in which case the flag is consumed. For later textures, put the
        // saved one back on the view so the running player keeps drawing into it.
        if (JZMediaInterface.SAVED_SURFACE == null) {
            if (!isStateEndAndScreenChange){
                JZMediaInterface.SAVED_SURFACE = surfaceTexture;
                prepare();
            }else {
                isStateEndAndScreenChange = false;
            }
        } else {
            jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE);
        }

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        LogUtil.i(TAG, "onTimelineChanged");

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        LogUtil.i(TAG, "onLoadingChanged");
    }

    /**
     * STATE_IDLE      
     * STATE_BUFFERING 
     * STATE_READY     
     * STATE_ENDED     
     *
     * @param playWhenReady
     * @param playbackState
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtil.i(TAG, "onPlayerStateChanged" + playbackState + "/ready=" + playWhenReady);
        // Posting moves the JZVideoPlayer updates onto the thread that called prepare(). Every
        // state clears isStateEndAndScreenChange.
        handler.post(() -> {
            switch (playbackState) {
                case 1: // STATE_IDLE
                    isStateEndAndScreenChange = false;
                    break;
                case 2: // STATE_BUFFERING
                    // Starts the buffer progress poll, which stops itself at 100 percent.
                    handler.post(callback);
                    isStateEndAndScreenChange = false;
                    break;
                case 3: // STATE_READY
                    isStateEndAndScreenChange = false;
                    // A ready state with playback paused is not reported as playing.
                    if (playWhenReady) {
                        jzvd.onStatePlaying();
                    }
                    break;
                case 4: // STATE_ENDED
                    isStateEndAndScreenChange = false;
                    jzvd.onAutoCompletion();
                    break;
                default:
                    isStateEndAndScreenChange = false;
                    break;
            }
        });

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtil.i(TAG, "onPlayerError" + error.toString());
        // Every error is reported with the same fixed code pair; its details go only to the log.
        handler.post(() -> jzvd.onError(1000,1000));
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onVideoSizeChanged(final int width, final int height, int unappliedRotationDegrees,
                                   final float pixelWidthHeightRatio) {
        // Only width and height are forwarded; rotation and pixel aspect ratio are dropped.
        handler.post(() -> jzvd.onVideoSizeChanged(width, height));
    }

    @Override
    public void onRenderedFirstFrame() {
        LogUtil.i(TAG, "onRenderedFirstFrame");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }
}

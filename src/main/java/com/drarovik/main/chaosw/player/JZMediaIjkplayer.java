/*
 * Adapts an IjkMediaPlayer to the JZ player's media interface. prepare builds a fresh player on a
 * dedicated HandlerThread, sets its options and source, and starts asynchronous preparation. Each
 * listener callback is re-posted through handler to the thread that called prepare before reaching
 * jzvd. release hands the old player back to its own thread for teardown. The static SAVED_SURFACE
 * links texture availability to prepare: the first texture starts a prepare, and later ones get
 * the saved texture re-attached.
 */
package com.drarovik.main.chaosw.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.config.Configuration;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class JZMediaIjkplayer extends JZMediaInterface implements IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnTimedTextListener {
    public boolean isOffline = false;
    /**
     * Null until prepare's posted task runs and again right after release; every control method
     * checks it, so calls made in those gaps do nothing.
     */
    IjkMediaPlayer ijkMediaPlayer;

    public JZMediaIjkplayer(JZVideoPlayer jzVideoPlayer) {
        super(jzVideoPlayer);
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.start();
    }

    @Override
    public void prepare() {
        // Tears down any previous player and thread first, so each prepare owns one worker thread;
        // on the first call release does nothing because the fields are still null.
        release();
        mMediaHandlerThread = new HandlerThread("JZVideoPlayer");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Bound to the thread that calls prepare; the listener methods below post through it so
        // the jzvd callbacks run there and not on the player's side.
        handler = new Handler();
        // Construction and setup run on the worker thread, so start, seekTo and the other calls
        // made before this task runs find a null player and are ignored.
        mMediaHandler.post(() -> {

            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnVideoSizeChangedListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            ijkMediaPlayer.setOnInfoListener(this);
            ijkMediaPlayer.setOnBufferingUpdateListener(this);
            ijkMediaPlayer.setOnSeekCompleteListener(this);
            ijkMediaPlayer.setOnTimedTextListener(this);
            try {
                // Native logging is silenced unless Configuration.LOGCAT is set.
                if (!Configuration.LOGCAT) IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video");//根据媒体类型来配置
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000);
                ijkMediaPlayer.setOption(1, "buffer_size", 1316);
                ijkMediaPlayer.setOption(1, "infbuf", 1);  // 无限读
                ijkMediaPlayer.setOption(1, "analyzemaxduration", 100L);
                ijkMediaPlayer.setOption(1, "probesize", 10240L);
                ijkMediaPlayer.setOption(1, "flush_packets", 1L);
                ijkMediaPlayer.setOption(4, "soundtouch", 1L);

                // The source and its header map must be set before prepareAsync; an IOException
                // here is only printed, so no error is posted to jzvd.
                ijkMediaPlayer.setDataSource(jzvd.jzDataSource.getCurrentUrl().toString(), jzvd.jzDataSource.headerMap);
                ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.prepareAsync();
                // The surface is attached only if the texture view already has a SurfaceTexture;
                // otherwise nothing renders until setSurface supplies one.
                if (jzvd != null && jzvd.textureView != null && jzvd.textureView.getSurfaceTexture() != null) {
                    ijkMediaPlayer.setSurface(new Surface(jzvd.textureView.getSurfaceTexture()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) {
            try {
                ijkMediaPlayer.seekTo(time);
            } catch (Exception e) {
                LogUtils.d("" + e.getMessage());
            }
        }
    }

    @Override
    public void release() {
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            // The thread and player are copied to locals so the posted task tears down this exact
            // pair, even if a following prepare replaces the fields before it runs.
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            IjkMediaPlayer tmpMediaPlayer = ijkMediaPlayer;
            // Clearing SAVED_SURFACE makes the next onSurfaceTextureAvailable start a new prepare
            // instead of re-attaching the old texture.
            SAVED_SURFACE = null;
            // Teardown runs on the old worker thread after any task already queued there, and quit
            // comes last so the looper stops only once the player is released.
            mMediaHandler.post(() -> {
                tmpMediaPlayer.setSurface(null);
                tmpMediaPlayer.release();
                tmpHandlerThread.quit();
            });
            // Nulled at once so control calls made before the posted teardown runs no longer reach
            // the player being released.
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Returns 0 when no player exists or the position query throws.
            return ijkMediaPlayer != null ? ijkMediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float volume, float volume1) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setVolume(volume, volume1);
    }

    @Override
    public void setSpeed(float speed) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Width and height are read from the player when the posted task runs, not taken from the
        // callback arguments.
        handler.post(() -> jzvd.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight()));
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        // Returning true reports the error to the player as handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        // Returning false leaves the info event unhandled on the player's side.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first texture is saved and triggers prepare, which attaches it to the player; while
        // a texture is saved, any new one is swapped on the view for the saved one so the player
        // keeps drawing to the same surface.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);//这块进来的话，textureview的new操作就是没用的
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture, which keeps
        // SAVED_SURFACE usable for re-attachment.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onAutoCompletion());
    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {

    }
}

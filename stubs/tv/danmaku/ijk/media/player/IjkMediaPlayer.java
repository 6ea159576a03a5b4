/**
 * Stand-in for ijkplayer (not served here), written for this build from how the app calls it: not
 * the native player; it hands playback to android.media.MediaPlayer and reports MediaPlayer's
 * callbacks to the IMediaPlayer listeners set on it. ijk options and the log level are accepted
 * and have no effect.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;
    public static final int OPT_CATEGORY_FORMAT = 1;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /** Speed set by setSpeed; 0 until it is called. */
    private float mSpeed;

    /** Made on the calling thread; MediaPlayer delivers callbacks on that thread's Looper if it has one. */
    public IjkMediaPlayer() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    /** The path or URL, fetched with the given request headers (null or empty for none). */
    public void setDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (headers == null || headers.isEmpty()) {
            mMediaPlayer.setDataSource(path);
        } else {
            mMediaPlayer.setDataSource(path, headers);
        }
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void start() throws IllegalStateException {
        mMediaPlayer.start();
        applySpeed();
    }

    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void seekTo(long msec) throws IllegalStateException {
        mMediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        try {
            return Math.max(mMediaPlayer.getDuration(), 0);
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /** Playback speed; applied now if playing, else when playback starts. */
    public void setSpeed(float speed) {
        mSpeed = speed;
        // This applies only while playing because MediaPlayer's setPlaybackParams with a non-zero
        // speed would start a paused player. ijkplayer's setSpeed does not start playback.
        if (isPlaying()) {
            applySpeed();
        }
    }

    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    /** MediaPlayer gives no sample aspect ratio, so sar_num/sar_den are reported as 1/1. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mMediaPlayer.setOnTimedTextListener(listener == null ? null
                : (mp, text) -> listener.onTimedText(this,
                text == null ? null : new IjkTimedText(text.getBounds(), text.getText())));
    }

    private void applySpeed() {
        if (mSpeed <= 0f) {
            return;
        }
        try {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The device cannot play at this speed; the media keeps its current speed.
        }
    }
}

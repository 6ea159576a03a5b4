/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it:
 * not a rebuilt player; it plays the media source's Uri with android.media.MediaPlayer and reports
 * MediaPlayer's callbacks to the Player.EventListener / VideoListener the caller added.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays media through android.media.MediaPlayer rather than ExoPlayer's own renderers: prepare
 * makes a new MediaPlayer for each source, its callbacks set the playback state, and listeners
 * hear of a state change only when the playWhenReady and state pair differs from the last one
 * reported. Unlike ExoPlayer, this stub never calls onTimelineChanged, onTracksChanged,
 * onLoadingChanged, onPositionDiscontinuity or onShuffleModeEnabledChanged.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();

    private volatile MediaPlayer mediaPlayer;
    private volatile boolean prepared;
    private volatile boolean playWhenReady;
    private volatile int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private Surface surface;
    private PlaybackParameters playbackParameters;
    /** Last percentage MediaPlayer reported; -1 until it reports one (local files never do). */
    private volatile int bufferedPercentage = -1;
    /** A seek asked for before the media was prepared; -1 for none. */
    private volatile long pendingSeekMs = -1;
    private boolean reportedPlayWhenReady;
    private int reportedState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /** Opens the source's Uri (with its request headers) and prepares it asynchronously. */
    public void prepare(BaseMediaSource mediaSource) {
        releasePlayer();
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        bufferedPercentage = -1;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) {
                return;
            }
            prepared = true;
            if (pendingSeekMs >= 0) {
                p.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (playWhenReady) {
                startPlayback();
            }
            setState(STATE_READY);
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer) {
                setState(STATE_ENDED);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) {
                prepared = false;
                setState(STATE_IDLE);
                reportError(new ExoPlaybackException("MediaPlayer error what=" + what + " extra=" + extra));
            }
            return true;
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            for (VideoListener l : videoListeners) {
                // Rotation is always 0 and the pixel ratio always 1 in this stub, where ExoPlayer
                // passes the values of the video's format.
                l.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferedPercentage = percent);
        mp.setOnSeekCompleteListener(p -> {
            for (Player.EventListener l : listeners) {
                l.onSeekProcessed();
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener l : videoListeners) {
                    l.onRenderedFirstFrame();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && prepared) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && prepared) {
                setState(STATE_READY);
            }
            return false;
        });
        try {
            mp.setDataSource(context, mediaSource.getUri(), mediaSource.getRequestHeaders());
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setVolume(volume, volume);
            mp.setLooping(repeatMode != REPEAT_MODE_OFF);
            mp.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            setState(STATE_IDLE);
            reportError(new ExoPlaybackException(e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        MediaPlayer mp = mediaPlayer;
        if (mp != null && prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                startPlayback();
            } else if (mp.isPlaying()) {
                mp.pause();
            }
        }
        reportStateIfChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || !prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mp.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            // Seeking out of the ended state resumes as ExoPlayer does.
            if (playWhenReady) {
                startPlayback();
            }
            setState(STATE_READY);
        }
    }

    public long getCurrentPosition() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || !prepared) {
            return Math.max(pendingSeekMs, 0);
        }
        return mp.getCurrentPosition();
    }

    /** The duration in ms, or 0 while it is not known. */
    public long getDuration() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || !prepared) {
            // Where ExoPlayer returns C.TIME_UNSET for an unknown duration, this stub gives 0, and
            // it also gives 0 after preparing when MediaPlayer reports a negative duration, as it
            // does for live streams.
            return 0;
        }
        return Math.max(mp.getDuration(), 0);
    }

    public int getBufferedPercentage() {
        if (!prepared) {
            return 0;
        }
        return bufferedPercentage >= 0 ? bufferedPercentage : 100;
    }

    public void setVolume(float audioVolume) {
        volume = audioVolume;
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            mp.setVolume(audioVolume, audioVolume);
        }
    }

    /** REPEAT_MODE_OFF (0) plays once; any other mode loops the media. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            mp.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
        // Listeners are told on every call in this stub, even when the mode is unchanged, unlike
        // ExoPlayer, which reports only a change.
        for (Player.EventListener l : listeners) {
            l.onRepeatModeChanged(repeatMode);
        }
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        MediaPlayer mp = mediaPlayer;
        if (mp != null && prepared && mp.isPlaying()) {
            applyPlaybackParameters(mp);
        }
        for (Player.EventListener l : listeners) {
            l.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            mp.setSurface(surface);
        }
    }

    public void release() {
        releasePlayer();
        playbackState = STATE_IDLE;
    }

    private void startPlayback() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return;
        }
        mp.start();
        applyPlaybackParameters(mp);
    }

    private void applyPlaybackParameters(MediaPlayer mp) {
        PlaybackParameters params = playbackParameters;
        if (params == null) {
            return;
        }
        try {
            // Only applied while playing: a non-zero speed would otherwise start playback.
            mp.setPlaybackParams(new PlaybackParams().setSpeed(params.speed).setPitch(params.pitch));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The device cannot play at this speed; the media keeps its current speed.
        }
    }

    private void releasePlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (mp != null) {
            mp.release();
        }
    }

    private void setState(int state) {
        playbackState = state;
        reportStateIfChanged();
    }

    private synchronized void reportStateIfChanged() {
        boolean ready = playWhenReady;
        int state = playbackState;
        if (ready == reportedPlayWhenReady && state == reportedState) {
            return;
        }
        reportedPlayWhenReady = ready;
        reportedState = state;
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(ready, state);
        }
    }

    private void reportError(ExoPlaybackException error) {
        for (Player.EventListener l : listeners) {
            l.onPlayerError(error);
        }
    }
}

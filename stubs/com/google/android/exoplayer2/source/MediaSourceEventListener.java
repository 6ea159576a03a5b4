/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: the
 * listener type HlsMediaSource.Factory accepts (this stand-in sends it no events).
 */
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}

/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: told the
 * video size and when the first frame is drawn.
 */
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}

/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it:
 * configuration only (no renderers here; playback is android.media.MediaPlayer's).
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}

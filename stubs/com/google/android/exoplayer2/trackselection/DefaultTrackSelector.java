/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: track
 * selection configuration, kept as given (MediaPlayer picks the tracks).
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}

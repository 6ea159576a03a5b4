/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: holds the
 * data-source factory type that media-source factories take.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}

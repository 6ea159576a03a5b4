/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: the type
 * named in Player.EventListener.onTracksChanged (this stand-in never reports tracks).
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}

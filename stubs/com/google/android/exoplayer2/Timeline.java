/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: the
 * type named in Player.EventListener.onTimelineChanged (this stand-in never reports timelines).
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}

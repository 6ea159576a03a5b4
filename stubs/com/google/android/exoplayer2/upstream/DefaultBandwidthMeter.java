/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it:
 * configuration only (no bandwidth is measured here).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}

/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: the
 * data-source factory for local and plain sources, configuration only.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}

/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: a media
 * source is the media's Uri plus the request headers of the data-source factory it was made with,
 * which the player hands to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Collections;
import java.util.Map;

public abstract class BaseMediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    /** The HTTP headers to fetch the media with (none for non-HTTP factories). */
    public Map<String, String> getRequestHeaders() {
        if (dataSourceFactory instanceof HttpDataSource.Factory) {
            return ((HttpDataSource.Factory) dataSourceFactory).getDefaultRequestProperties();
        }
        return Collections.emptyMap();
    }
}

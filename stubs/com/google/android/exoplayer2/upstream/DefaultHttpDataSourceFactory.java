/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: keeps the
 * user agent and request headers, which the player passes on with the media's Uri.
 */
package com.google.android.exoplayer2.upstream;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;
    private final Map<String, String> requestProperties = new LinkedHashMap<>();

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setDefaultRequestProperty(String name, String value) {
        if (value == null) {
            requestProperties.remove(name);
        } else {
            requestProperties.put(name, value);
        }
    }

    @Override
    public Map<String, String> getDefaultRequestProperties() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        headers.putAll(requestProperties);
        return headers;
    }
}

/**
 * Stand-in for ExoPlayer 2 (not served here), written for this build from how the app calls it: the HTTP
 * data-source factory, which carries the request headers the media is fetched with.
 */
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        /** Sets a header sent with every request; a null value removes it. */
        void setDefaultRequestProperty(String name, String value);

        /** The headers requests are sent with. */
        Map<String, String> getDefaultRequestProperties();
    }
}

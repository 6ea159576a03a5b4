/**
 * Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt, not served here), written for this
 * build from how the app calls it: decides whether a link the page opens is handled by the
 * app instead of being loaded (called by com.tencent.smtt.sdk.WebView from the system WebView).
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** Return true if the app handled the url; false (the default) lets the view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

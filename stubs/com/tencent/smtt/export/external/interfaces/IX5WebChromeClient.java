/**
 * Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt, not served here), written for this
 * build from how the app calls it: holds the callback a page's fullscreen (custom) view is
 * closed through.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}

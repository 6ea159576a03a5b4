/**
 * Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt, not served here), written for this
 * build from how the app calls it: the answer to a JavaScript alert/confirm dialog.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}

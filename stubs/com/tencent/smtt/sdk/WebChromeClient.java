/**
 * Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt, not served here), written for this
 * build from how the app calls it: told about the page's progress, title, JavaScript dialogs
 * and fullscreen views (called by com.tencent.smtt.sdk.WebView from the system WebView). The
 * defaults do nothing; false from the dialog methods lets the system show its own dialog.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}

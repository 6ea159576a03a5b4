/**
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served here), written for this build from
 * how the app calls it: told how a share ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

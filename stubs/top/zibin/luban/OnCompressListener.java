/**
 * Stand-in for Luban's compress callback (top.zibin:Luban, not served here), written for this
 * build from how the app calls it; every call comes on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Compression starts. */
    void onStart();

    /** The compressed file (or the original, when it was left as it is). */
    void onSuccess(File file);

    void onError(Throwable e);
}

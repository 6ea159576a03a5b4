/**
 * Stand-in for AndroidUtilCode (com.blankj:utilcode, whose support-library versions are not served
 * here), written for this build from how the app calls it: a key/value cache of Serializable
 * objects kept as files in the app's cache directory (cacheUtils/).
 */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class CacheDiskUtils {
    private static CacheDiskUtils sDefault;

    private final File mCacheDir;

    private CacheDiskUtils(File cacheDir) {
        mCacheDir = cacheDir;
    }

    /** The cache in &lt;app cache dir&gt;/cacheUtils. */
    public static synchronized CacheDiskUtils getInstance() {
        File dir = new File(Utils.getApp().getCacheDir(), "cacheUtils");
        if (sDefault == null || !sDefault.mCacheDir.equals(dir)) {
            sDefault = new CacheDiskUtils(dir);
        }
        return sDefault;
    }

    /** Stores the value under the key; a null value removes the entry. */
    public synchronized void put(String key, Serializable value) {
        File file = fileFor(key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The value stored under the key, or null if there is none or it cannot be read. */
    public synchronized Object getSerializable(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private File fileFor(String key) {
        return new File(mCacheDir, "cdu_" + EncryptUtils.encryptMD5ToString(key));
    }
}

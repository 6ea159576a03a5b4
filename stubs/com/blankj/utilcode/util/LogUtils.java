/**
 * Stand-in for AndroidUtilCode (com.blankj:utilcode, whose support-library versions are not served
 * here), written for this build from how the app calls it: debug logging, tagged with the calling
 * class's name.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the contents at DEBUG level; several contents are joined with spaces. */
    public static void d(Object... contents) {
        Log.d(callerTag(), join(contents));
    }

    /** Logs the contents at ERROR level; several contents are joined with spaces. */
    public static void e(Object... contents) {
        Log.e(callerTag(), join(contents));
    }

    private static String join(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        if (contents == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(contents[i]);
            }
        }
        return sb.toString();
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] is callerTag, [1] is d or e, [2] is the caller.
        if (stack.length > 2) {
            String className = stack[2].getClassName();
            int dot = className.lastIndexOf('.');
            String simple = className.substring(dot + 1);
            int dollar = simple.indexOf('$');
            return dollar > 0 ? simple.substring(0, dollar) : simple;
        }
        return "LogUtils";
    }
}

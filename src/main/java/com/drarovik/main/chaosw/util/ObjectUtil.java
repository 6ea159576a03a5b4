/*
 * Two static helpers: an emptiness test that covers strings, collections, maps and arrays, and a
 * joiner for lists of strings.
 */
package com.drarovik.main.chaosw.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ObjectUtil {

    /**
     * null, an empty string, collection, map or array count as empty; any other object does not.
     */
    public static boolean isNullOrEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // getClass().isArray() also catches primitive arrays, which none of the instanceof checks
        // above can match; Array.getLength reads their size reflectively.
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        return false;
    }

    /**
     * The separator goes only between items: ["a","b"] with "," gives "a,b", an empty list gives
     * "", and a null item is written as "null".
     */
    public static String join(String separator, List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}

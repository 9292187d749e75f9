/*
 * Stand-in for StringUtils of the maker's library com.belsaro.android.lib, which no registry
 * serves: only the member that this app calls.
 */
package com.belsaro.android.lib.util;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

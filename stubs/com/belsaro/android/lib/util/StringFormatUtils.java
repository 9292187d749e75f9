/*
 * Stand-in for StringFormatUtils of the maker's library com.belsaro.android.lib, which no registry
 * serves: only the member that this app calls.
 */
package com.belsaro.android.lib.util;

public class StringFormatUtils {

    /**
     * Fills the {} placeholders of the pattern with the arguments, in order. Placeholders without
     * an argument stay as they are.
     */
    public static String format(String pattern, Object... args) {
        if (pattern == null) return null;
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = pattern.indexOf("{}", from);
            if (at < 0) break;
            sb.append(pattern, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(pattern.substring(from)).toString();
    }
}

/*
 * Stand-in for GulliverLib of the maker's library com.belsaro.android.lib, which no registry
 * serves: it keeps the library's log and trace switches.
 */
package com.belsaro.android.lib;

public class GulliverLib {

    private static boolean sLogEnabled = true;
    private static boolean sTraceEnabled = true;

    public static void enableLog(boolean enable) {
        sLogEnabled = enable;
    }

    public static void enableTrace(boolean enable) {
        sTraceEnabled = enable;
    }
}

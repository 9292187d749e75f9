/*
 * Stores connect, read and write timeouts in milliseconds as static fields shared by the whole
 * process; setParams overwrites all three at once.
 */
package com.belsaro.mdc.android.network.client;

/**
 * The timeouts of the app's HTTP connections.
 */
public class MdcHttpClient {

    private static long sConnectTimeoutMs;
    private static long sReadTimeoutMs;
    private static long sWriteTimeoutMs;

    public static void setParams(long connectTimeoutMs, long readTimeoutMs, long writeTimeoutMs) {
        sConnectTimeoutMs = connectTimeoutMs;
        sReadTimeoutMs = readTimeoutMs;
        sWriteTimeoutMs = writeTimeoutMs;
    }
}

/*
 * Computes the SHA-1 fingerprint of the first signing certificate of the app's package as
 * upper-case hex byte pairs joined by colons. It returns "" when there is no signature or when any
 * step throws.
 */
package com.belsaro.mdc.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class PackageUtil {

    /** The SHA-1 fingerprint of the app's signing certificate, as AB:CD:..., or "" without one. */
    public static String getSH1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each pair but the first gets a leading colon, so a 20-byte digest gives 20 pairs
                // and 19 colons, 59 characters.
                if (sb.length() > 0) sb.append(':');
                // A negative byte prints unsigned, so -1 becomes FF, and 0x0A pads to 0A.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

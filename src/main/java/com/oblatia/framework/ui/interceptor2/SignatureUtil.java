/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate as uppercase,
 * colon-separated hex and compares it with an expected fingerprint read from SecuritySDK under
 * "KEY_APP_SIGNATURE_SHA1".
 */
package com.oblatia.framework.ui.interceptor2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velmefen.securitysdk.SecuritySDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignatureUtil {
    public static String getSignatureSha1(Context ctx) {
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is hashed; any further certificates are
            // ignored.
            byte[] certificate = pInfo.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(certificate);

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns a signed byte into 0-255: byte -1 gives "FF", byte 10
                // gives "a", uppercased to "A" and padded to "0A" below.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    sb.append("0");
                sb.append(appendString);
                // Colons go between bytes only, so a 20-byte SHA-1 yields 59 characters.
                if (i != (publicKey.length - 1))
                    sb.append(":");
            }

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached when the package is not found or SHA1 is unavailable; the null then counts as
        // valid in isSignatureValid.
        return null;
    }

    public static boolean isSignatureValid(Context ctx) {
        String actualSignatureSha1 = getSignatureSha1(ctx);
        String expectedSignatureSha1 = SecuritySDK.getInstance().getValue("KEY_APP_SIGNATURE_SHA1");
        if (TextUtils.isEmpty(actualSignatureSha1) || TextUtils.isEmpty(expectedSignatureSha1)) {
            return true;
        }
        // Case-insensitive, so lowercase expected values still match the uppercase output.
        return actualSignatureSha1.equalsIgnoreCase(expectedSignatureSha1);
    }
}

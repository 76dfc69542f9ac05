package com.oblatia.framework.ui.interceptor2;

import android.util.Base64;

/**
 * 描述：Base64加解密工具
 */
public class Base64Util {
    /**
     * encode a string to a string , no linefeed
     */
    public static String encodeString(String data) throws Exception {
        try {
            // Encodes with the URL-safe alphabet, then maps '_' back to '/' and '-' back to '+',
            // so the output uses the standard alphabet while keeping '=' padding.
            String angString = Base64.encodeToString(data.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            return angString.replace("_", "/").replace("-", "+");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    /**
     * encode a bytes to a bytes ,no linefeed
     *
     * @return bytes of string encoded
     */
    public static byte[] encodeBytes(byte[] data) throws Exception {
        try {
            byte[] resultData = Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
            String angString = new String(resultData, "utf-8");
            // Same alphabet swap as encodeString, applied to the encoded bytes through a UTF-8
            // round trip.
            return angString.replace("_", "/").replace("-", "+").getBytes("utf-8");
        } catch (AssertionError ae) {
            ae.printStackTrace();
            throw new Exception(ae.getMessage());
        }
    }

    /**
     * encode a bytes to a string ,no linefeed
     *
     * @return string
     */
    public static String encodeToString(byte[] data) throws Exception {
        try {
            String angString = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
            return angString.replace("_", "/").replace("-", "+");
        } catch (AssertionError ae) {
            // Only AssertionError is caught here; a null array fails outside this handler.
            ae.printStackTrace();
            throw new Exception(ae.getMessage());
        }
    }

    /**
     * decode a string to a bytes
     *
     * @param encoded base64 string encoded
     */
    public static byte[] decodeString(String encoded) throws Exception {
        try {
            // Reverses the encoder's mapping and drops '=' so the URL-safe decoder sees its own
            // alphabet; a null input throws and is rethrown wrapped.
            String tempEncoded = encoded.replace("/", "_").replace("+", "-").replace("=", "");
            return Base64.decode(tempEncoded.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    /**
     * decode bytes to bytes
     *
     * @param encodedBytes bytes of base64 string encoded
     */
    public static byte[] decodeBytes(byte[] encodedBytes) throws Exception {
        try {
            String encoded = new String(encodedBytes, "utf-8");
            // Mirrors decodeString: '/' and '+' become '_' and '-', and padding is stripped before
            // decoding.
            encoded = encoded.replace("/", "_").replace("+", "-").replace("=", "");
            return Base64.decode(encoded.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

}

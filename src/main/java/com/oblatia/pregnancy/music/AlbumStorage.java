/*
 * Persists one object in private SharedPreferences under a single key by Java-serializing it and
 * storing the bytes as an uppercase hex string, then reads it back the same way. saveLastAlbum and
 * loadLastAlbum are the pair to call, and bytesToHex and hexToBytes are their encoding halves.
 * Failures on either side are printed or logged and swallowed rather than thrown.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class AlbumStorage {

    private static final String PREFS_NAME = "albums";
    private static final String KEY_LAST_ALBUM = "last_album";

    /**
     * The object must be Serializable for writeObject to succeed; otherwise the IOException is
     * caught and nothing is stored. apply updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    public static void saveLastAlbum(Context context, Object obj){
        try {
            SharedPreferences.Editor editor =context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            editor.putString(KEY_LAST_ALBUM, bytesToHex(baos.toByteArray()));
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("","保存obj失败");
        }
    }

    /**
     * 字节数组转换成16进制字符串
     */
    public static String bytesToHex(byte[] b) {
        if (b == null)
            return null;
        if (b.length == 0)
            return "";
        StringBuffer buffer = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, e.g. byte -1 becomes 255,
            // printed as ff and then FF.
            String s = Integer.toHexString(b[i] & 0xFF);//一个字节的数，
            // 转成16进制字符串
            if (s.length() < 2) {
                // Pads single-digit values so each byte takes exactly two characters: byte 10
                // gives a, written as 0A.
                buffer.append(0);//0+新的 为两位
            }
            buffer.append(s.toUpperCase());
        }
        return buffer.toString();
    }


    public static Object loadLastAlbum(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if(prefs.contains(KEY_LAST_ALBUM)){
                String lastAlbum = prefs.getString(KEY_LAST_ALBUM, "");
                if (TextUtils.isEmpty(lastAlbum)) {
                    return null;
                }
                byte[] bytes = hexToBytes(lastAlbum);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Reached when the key is absent or any step above fails, including a null array from
        // hexToBytes.
        return null;
    }


    /**
     * 16进制字符串转字节数组、失败 返回NULL
     */
    public static byte[] hexToBytes(String hex) {
        // Lower-case input is accepted by upper-casing first, and odd lengths cannot form whole
        // bytes, so they return null.
        hex = hex.toUpperCase().trim();
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] byteArray = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            int high = hex.charAt(i);
            if (high >= '0' && high <= '9') {
                high -= '0';
            } else if (high >= 'A' && high <= 'F') {
                // Subtracting 'A' - 10 (55) maps A..F to 10..15, e.g. 'C' (67) becomes 12.
                high -= 'A' - 10;
            } else {
                return null;
            }
            i++;
            int low = hex.charAt(i);
            if (low >= '0' && low <= '9') {
                low -= '0';
            } else if (low >= 'A' && low <= 'F') {
                low -= 'A' - 10;
            } else {
                return null;
            }
            // After the i++ above, i is the odd index of the low digit, so i / 2 is the byte
            // index: for "1F", i is 1, the index is 0 and the value is 1*16+15 = 31.
            byteArray[i / 2] = (byte) (high * 16 + low);
        }
        return byteArray;
    }

}

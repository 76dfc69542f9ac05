/*
 * Static helpers that gzip byte arrays or strings in memory and inflate them back; the AES
 * interceptor uses them around its encryption. Compression writes through a GZIPOutputStream into
 * a ByteArrayOutputStream. Closing the gzip stream writes the trailer, so toByteArray is read only
 * after close. Decompression reads in 256-byte chunks until end of stream.
 */
package com.oblatia.framework.ui.interceptor2;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩/解压工具类
 */
public class GzipUtils {

    /**
     * 压缩字符串
     *
     * @param info        要压缩的字符串
     * @param charsetName 编码方式
     * @return 压缩后的数据
     * @throws Exception 有异常时抛出
     */
    public static byte[] gzipCompressString(String info, String charsetName) throws Exception {
        // A null or empty string returns null instead of an empty gzip stream.
        if (info == null || info.length() == 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOS = new GZIPOutputStream(out);
            gzipOS.write(info.getBytes(charsetName));
            gzipOS.close();
        } catch (Exception ex) {
            // Only the message is passed on; the cause is not attached to the new exception.
            throw new Exception(ex.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * 压缩数据
     *
     * @param data 要压缩的数据
     * @return 压缩后的数据
     * @throws Exception 有异常时抛出
     */
    public static byte[] gzipCompress(byte[] data) throws Exception {
        // Unlike gzipCompressString, an empty array is still compressed into a valid gzip stream;
        // only null returns null.
        if (data == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOS = new GZIPOutputStream(out);
            gzipOS.write(data);
            gzipOS.close();
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * 解压缩数据
     *
     * @param data 压缩过的数据
     * @return 解压缩后的数据
     * @throws Exception 有异常时抛出
     */
    public static byte[] gzipDecompress(byte[] data) throws Exception {
        // Null or empty input returns null, not an empty array.
        if (data == null || data.length == 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try (GZIPInputStream gzipIS = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream; a read of 0 writes nothing and the loop continues.
            while ((n = gzipIS.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("gzip compress error.", e.getMessage());
            throw new Exception(e);
        }
        return out.toByteArray();
    }

    public static final String UTF_8_NAME = "UTF-8";

    /**
     * 解压缩
     *
     * @param data 压缩过的数据
     * @param name 编码格式
     * @return 解压缩后的结果 为String类型
     * @throws Exception 有异常时抛出
     */
    public static String gzipDecompressToString(byte[] data, String name) throws Exception {
        if (data == null || data.length == 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try (GZIPInputStream gzipIS = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            while ((n = gzipIS.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens inside the try, so an unsupported charset name, which is an
            // IOException, comes out wrapped in an Exception.
            return out.toString(name);
        } catch (IOException e) {
            Log.e("gzip compress error.", e.getMessage());
            throw new Exception(e);
        }
    }

    /**
     * 判斷是否是gzip压缩类型为true
     *
     * @param str 开头字符串
     * @return 返回是否是gzip类型
     */
    public static boolean isGzipped(byte[] str) {
        // Joins the first two bytes into one int and compares it with a fixed constant; the array
        // needs at least two elements.
        return ((str[0] << 8) | (str[1] & 0xFF)) == 8075;
    }
}

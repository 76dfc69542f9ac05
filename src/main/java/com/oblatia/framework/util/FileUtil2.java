/*
 * Reads a whole file into memory and maps a file name to a MIME type. Both read methods stream the
 * file in 1024-byte chunks into a ByteArrayOutputStream and return the collected bytes, or null
 * when opening or reading fails. getMimeType falls back to a generic binary type when no mapping
 * is found. No state is shared between calls.
 */
package com.oblatia.framework.util;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtil2 {

    /**
     * 读取文件
     */
    public static byte[] readFileBytes(File file) {
        try {
            // On FileNotFoundException or IOException this method returns null.
            byte[] byteData = new byte[1024];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int readLen = 0;
                // read returns how many bytes it actually filled, at most 1024, or -1 at end of
                // file, and only that many are copied. A 2500-byte file is written as 1024, 1024
                // and 452 bytes. An empty file gives -1 at once and yields an empty array, not
                // null.
                readLen = fis.read(byteData, 0, byteData.length);
                while (readLen != -1) {
                    bos.write(byteData, 0, readLen);
                    readLen = fis.read(byteData, 0, byteData.length);
                }
                // The chunk buffer variable is reused for the result, so on success the caller
                // gets the full contents and never the 1024-byte buffer.
                byteData = bos.toByteArray();
                // The stream is also closed in the finally block on error paths.
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                byteData = null;
            } catch (IOException e) {
                e.printStackTrace();
                byteData = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return byteData;
        } catch (Exception e) {
            // Unchecked exceptions end here and also return null, for example the
            // NullPointerException thrown when the file argument is null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     *     根据文件名 获取mime
     */
    public static String getMimeType(String file) {
        try {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            if (file != null) {
                // With no dot, lastIndexOf returns -1, so the whole name becomes the extension.
                // "photo.jpg" gives "jpg", and "archive.tar.gz" gives only "gz".
                String extension = file.substring(file.lastIndexOf('.') + 1);
                String type = mime.getMimeTypeFromExtension(extension);
                if (type != null) {
                    return type;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null name, an extension with no mapping, or an exception during lookup.
        return "application/octet-stream";
    }

    /**
     * 读取文件，startIndex 与 endIndex 目前未被使用，返回整个文件内容
     *
     * @return 字节码
     */
    public static byte[] readFileRange(File file, long startIndex, long endIndex) {
        // Same result as readFileBytes, including null returned on a read failure.
        try {
            byte[] byteData = new byte[1024];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int readLen = 0;
                readLen = fis.read(byteData, 0, byteData.length);
                while (readLen != -1) {
                    bos.write(byteData, 0, readLen);
                    readLen = fis.read(byteData, 0, byteData.length);
                }
                byteData = bos.toByteArray();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                byteData = null;
            } catch (IOException e) {
                e.printStackTrace();
                byteData = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return byteData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

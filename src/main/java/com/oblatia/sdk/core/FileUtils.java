/*
 * Keeps serialized objects in the app's private files folder, each under a file named from its
 * key, and does plain file work on paths: checks, creating folders and files, recursive deletes,
 * text reads and writes, PNG saves, copies and gzip unpacking. Each stream is opened inside try
 * and closed in finally through close, which ignores null and failures on close. Errors are
 * caught, logged through LogUtil and turned into null or false, so callers test the return value
 * rather than catch. Many methods are aliases that pass to one main method.
 */
package com.oblatia.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

/**
 * File helpers: objects kept under a key in the app's files folder, plain file reads, writes,
 * copies and deletes. Failures are logged and answered with null/false.
 */
public class FileUtils {

    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = "FileUtils";

    // ---- objects under a key

    private static File objectFile(Context context, String key) {
        // The key goes through toSafeFileName, so keys that differ only in refused characters
        // share a file: "a/b" and "a:b" both become "a_b".
        return new File(context.getFilesDir(), toSafeFileName(key));
    }

    /** Serializes the object into the app's files folder under the key. */
    public static boolean saveObject(Context context, Object object, String key) {
        // A null key is refused here, before it would turn into the empty name "".
        if (context == null || key == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a new save replaces the old object
            // completely.
            out = new ObjectOutputStream(new FileOutputStream(objectFile(context, key)));
            // writeObject needs the object and all it refers to to be Serializable; otherwise it
            // throws, which is logged and gives false.
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "saveObject " + key + ": " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * writeObject and save are other names for saveObject.
     */
    public static boolean writeObject(Context context, Object object, String key) {
        return saveObject(context, object, key);
    }

    public static boolean save(Context context, Object object, String key) {
        return saveObject(context, object, key);
    }

    /** The object saved under the key, or null when there is none or it can't be read. */
    public static Object readObject(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File file = objectFile(context, key);
        // A missing file is the normal "nothing saved" case, so it returns null without logging an
        // error.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result; a class that changed since the save fails to read and
            // gives null.
            return in.readObject();
        } catch (Exception e) {
            LogUtil.e(TAG, "readObject " + key + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public static Object read(Context context, String key) {
        return readObject(context, key);
    }

    /** A file name made from any text: its MD5 in hex. */
    public static String toKey(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into the text "null", so toKey(null) equals toKey("null").
            byte[] digest = md.digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits; the 16 MD5 bytes give a
                // 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Should MD5 or UTF-8 be unavailable, the text's hashCode in decimal is used instead,
            // which is shorter and can collide more easily.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    /** Replaces the characters that file systems refuse (\ / : * ? " < > | and controls) with '_'. */
    public static String toSafeFileName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Characters below 32 are control characters; for example "a:b?.txt" becomes
            // "a_b_.txt".
            sb.append(c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }

    // ---- paths

    public static boolean exists(String path) {
        // Empty or null paths count as not existing, and no File is built for them.
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /** A file that exists and holds something. */
    public static boolean isFileValid(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A folder, a missing file or an empty file all count as invalid.
        return file.isFile() && file.length() > 0;
    }

    /** The last segment of the path (after the last '/'). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' is looked for: "a/b/c.txt" gives "c.txt", "c.txt" stays as it is, and "a/"
        // gives "".
        int at = path.lastIndexOf('/');
        return at >= 0 ? path.substring(at + 1) : path;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return hasSdcard();
    }

    /** The external storage root, ending with '/'. */
    public static String getRootPath() {
        // The separator is added so callers can append a file name straight away.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** Makes the folder (and its parents); null when it can't be made. */
    public static File createDir(String dirPath) {
        if (StringUtils.isEmpty(dirPath)) {
            return null;
        }
        File dir = new File(dirPath);
        // An existing folder is returned as it is; mkdirs also makes missing parents and returns
        // false when it can't.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** Makes the file (and its folder) when missing; null when it can't be made. */
    public static File createFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // The result of mkdirs isn't checked; when the folder can't be made, createNewFile
            // throws or fails and the method gives null.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is returned untouched, with its contents kept.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (Exception e) {
            LogUtil.e(TAG, "createFile " + path + ": " + e);
            return null;
        }
    }

    public static File createFile(String dirPath, String fileName) {
        // Joins folder and name with File, so a missing or extra '/' between them doesn't matter.
        return createFile(new File(dirPath, fileName).getPath());
    }

    // ---- delete

    public static boolean delete(String path) {
        // All delete aliases end in deleteFile(File); a null or empty path gives false.
        return !StringUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles can give null for a folder it can't read; then the folder itself is still
        // tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children are removed depth first and their results are ignored; the folder's own
                // delete then fails if any child is left.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteRecursively(File file) {
        return deleteFile(file);
    }

    public static boolean deleteRecursively(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    // ---- read / write

    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        // Reads to the end of the stream into memory, in 8 KB chunks; the caller owns and closes
        // the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The bytes are decoded as UTF-8 whatever the file was written in.
            return new String(readBytes(in), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "readFile " + file + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public static String readFile(String path) {
        return StringUtils.isEmpty(path) ? null : readFile(new File(path));
    }

    /** The text of an asset (UTF-8), or null. */
    public static String readAssetFile(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return new String(readBytes(in), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "readAssetFile " + name + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes the text into the file (charset null means UTF-8), replacing what it held. */
    public static boolean writeFile(String path, String content, String charset) {
        File file = createFile(path);
        if (file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // String.valueOf writes a null content as the text "null"; an unknown charset name
            // throws and gives false.
            out.write(String.valueOf(content).getBytes(charset == null ? Charset.forName("UTF-8") : Charset.forName(charset)));
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "writeFile " + path + ": " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /** Writes the bitmap as PNG to dir/name; the file, or null on failure. */
    public static File saveBitmap(Context context, String dir, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = createFile(dir, name);
        if (file == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; compress returning false is
            // logged and gives null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                LogUtil.e(TAG, "saveBitmap " + file + ": compress failed");
                return null;
            }
            return file;
        } catch (Exception e) {
            LogUtil.e(TAG, "saveBitmap " + file + ": " + e);
            return null;
        } finally {
            close(out);
        }
    }

    // ---- copy

    public static boolean copyFile(File src, File dst) {
        // Only a regular source file can be copied; folders are refused.
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        File parent = dst.getParentFile();
        // The target's folder is made first, so copying to a new path works without calling
        // createDir.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // An existing target is truncated and overwritten.
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "copyFile " + src + " -> " + dst + ": " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean copyFile(File src, String dstPath) {
        // Every copy overload ends in copyFile(File, File), after null paths are refused.
        return dstPath != null && copyFile(src, new File(dstPath));
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        return srcPath != null && dstPath != null && copyFile(new File(srcPath), new File(dstPath));
    }

    public static boolean copy(File src, File dst) {
        return copyFile(src, dst);
    }

    /** Unpacks the gzip file into dst; dst, or null on failure. */
    public static File unGzipFile(File gzip, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new GZIPInputStream(new FileInputStream(gzip));
            // dst's folder isn't created here, so a missing folder makes this fail and give null.
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return dst;
        } catch (Exception e) {
            LogUtil.e(TAG, "unGzipFile " + gzip + ": " + e);
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Closes quietly for use in finally blocks, where a second exception would hide the first one.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}

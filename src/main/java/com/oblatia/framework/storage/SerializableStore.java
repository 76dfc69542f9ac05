/*
 * Saves objects with Java serialization to files named by key in a folder under getFilesDir, and
 * reads them back with type checks. saveJson and save store a String the same way, and getJson
 * returns it only when the stored object is a String. Reads give null for a missing file, a failed
 * read or the wrong type, and getList drops items of other types.
 */
package com.oblatia.framework.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Objects and JSON texts kept in files of their own under the app's files folder, one file a
 * name. A missing or unreadable file reads as null.
 */
public class SerializableStore {

    private static final String TAG = "SerializableStore";
    private static final String DIR = "serializable_store";

    private static File file(Context context, String name) {
        // The folder is made on demand, so the first save works on a fresh install; if mkdirs
        // fails, the save fails when the stream opens and returns false.
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Writes the object (it must be Serializable) under the name; null deletes the file.
     */
    public static boolean saveObject(Context context, Object object, String name) {
        File f = file(context, name);
        if (object == null) {
            // Saving null removes the entry; the result is false when there was no file to delete.
            return f.delete();
        }
        ObjectOutputStream out = null;
        try {
            // Any failure, including an object that is not Serializable, is logged and gives
            // false.
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot save " + name, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static Object read(Context context, String name) {
        File f = file(context, name);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            in = new ObjectInputStream(fin);
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + name, e);
            return null;
        } finally {
            // Both streams are closed, because when the ObjectInputStream constructor throws, in
            // stays null while the file stream is still open.
            close(in);
            close(fin);
        }
    }

    public static <T> T getObject(Context context, String name, Class<T> type) {
        Object o = read(context, name);
        // isInstance is false for null, so a missing or unreadable file gives null rather than an
        // exception.
        return type.isInstance(o) ? type.cast(o) : null;
    }

    /**
     * The list saved under the name, keeping only the items of the given type.
     */
    public static <T> List<T> getList(Context context, String name, Class<T> type) {
        Object o = read(context, name);
        if (!(o instanceof List)) {
            return null;
        }
        // A new list is built; for example, a saved ["a", 3] read with String.class gives ["a"].
        List<T> out = new ArrayList<>();
        for (Object item : (List<?>) o) {
            if (type.isInstance(item)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    public static boolean saveJson(Context context, String json, String name) {
        return saveObject(context, json, name);
    }

    public static boolean save(Context context, String json, String name) {
        return saveJson(context, json, name);
    }

    public static String getJson(Context context, String name) {
        return getObject(context, name, String.class);
    }

    /**
     * Errors on close are ignored, since the result of the read or write is already decided.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}

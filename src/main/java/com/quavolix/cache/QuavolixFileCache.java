/*
 * Keeps the inherited entry map in one file using Java serialization. save writes a copy of the
 * map to a sibling ".tmp" file and then renames it over the target, and restore replaces the
 * entries in memory with the map read from the file. The methods are synchronized on the instance,
 * the same lock the base class's accessors take, so a save never sees a put that is only half
 * done. Every value must be Serializable; otherwise the write throws and save returns false.
 */
package com.quavolix.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache kept in one file (a serialized map of its entries); by name it lives under the app's files
 * folder.
 */
public class QuavolixFileCache extends AbstractQuavolixCache {

    private final File file;

    public QuavolixFileCache(Context context, String fileName) {
        this(new File(context.getFilesDir(), fileName));
    }

    public QuavolixFileCache(File file) {
        this.file = file;
    }

    @Override
    public synchronized boolean save() {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing to a separate file first means a write that fails partway leaves the previous
        // file untouched.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
            try {
                // A copy of the map is written, not the live field.
                out.writeObject(new HashMap<String, Object>(entries));
            } finally {
                out.close();
            }
            // If the first rename fails (for example because the target already exists), the old
            // file is deleted and the rename is tried once more.
            return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
        } catch (Exception e) {
            // The partly written temporary file is removed, and the existing file is left as it
            // was.
            tmp.delete();
            return false;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized boolean restore() {
        // With no file, the entries in memory are left as they are.
        if (!file.isFile()) {
            return false;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                Map<String, Object> read = (Map<String, Object>) in.readObject();
                // The old entries are cleared only after the whole map has been read, so a read
                // that fails leaves them in place.
                entries.clear();
                entries.putAll(read);
                return true;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Drops the entries and the file. */
    public synchronized boolean delete() {
        entries.clear();
        // Returns true when there was no file to begin with.
        return !file.exists() || file.delete();
    }
}

package com.oblatia.screenshot;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands saved images to the system media scanner so the gallery shows them:
 * {@code MediaScanner.with(context).load(file).get()}.
 */
public class MediaScanner {

    private final Context context;
    private final List<File> files = new ArrayList<File>();

    private MediaScanner(Context context) {
        this.context = context;
    }

    public static MediaScanner with(Context context) {
        return new MediaScanner(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public MediaScanner load(File file) {
        if (file != null) {
            files.add(file);
        }
        return this;
    }

    /** Asks the scanner to index the loaded files that exist, and returns those files. */
    public List<File> get() {
        List<File> existing = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile()) {
                existing.add(file);
            }
        }
        if (!existing.isEmpty()) {
            String[] paths = new String[existing.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = existing.get(i).getAbsolutePath();
            }
            MediaScannerConnection.scanFile(context, paths, null, null);
        }
        return existing;
    }
}

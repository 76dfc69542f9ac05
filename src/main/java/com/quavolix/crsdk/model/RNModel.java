package com.quavolix.crsdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavolix.crsdk.listener.OnRNBundleReady;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A React Native ad card: its bundle (downloaded as a zip and unzipped under the app's files, in a
 * folder named after the module), the module it runs, the info it is handed and its aspect.
 */
public class RNModel implements Serializable {
    public String module_name;
    public String rn_info;
    public String rn_url;
    public int width;
    public int height;

    /** The unzipped bundle's folder. */
    public File getDecompressRNBundle(Context context) {
        return new File(new File(context.getFilesDir(), "cr_rn"), String.valueOf(module_name));
    }

    public boolean isDecompressRNBundleExist(Context context) {
        File dir = getDecompressRNBundle(context);
        String[] files = dir.list();
        return dir.isDirectory() && files != null && files.length > 0;
    }

    /**
     * Downloads the bundle zip (rn_url) and unzips it into its folder on a background thread, then
     * tells ready on the main thread. A bundle already unzipped is ready at once; a failed download
     * leaves no folder and tells nothing.
     */
    public void downloadRNBundle(final Context context, final OnRNBundleReady ready) {
        if (isDecompressRNBundleExist(context)) {
            if (ready != null) {
                ready.onReady();
            }
            return;
        }
        if (TextUtils.isEmpty(rn_url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = getDecompressRNBundle(context);
                try {
                    unzip(rn_url, dir);
                } catch (IOException e) {
                    deleteAll(dir);
                    return;
                }
                if (ready != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ready.onReady();
                        }
                    });
                }
            }
        }, "cr_rn_bundle").start();
    }

    private static void unzip(String url, File dir) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream input = connection.getInputStream();
        try {
            ZipInputStream zip = new ZipInputStream(input);
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside its folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(file);
                try {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    output.close();
                }
            }
        } finally {
            input.close();
            connection.disconnect();
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}

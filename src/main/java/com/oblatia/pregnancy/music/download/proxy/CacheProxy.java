/*
 * Maps each song address to a file named by HashUtils.hash of the address inside the folder that
 * init sets. getProxyUri answers at once, with the saved file when one exists and otherwise with
 * the address, and hands the download to a single-thread executor that start creates and stop
 * ends. Call init before getProxyUri, and start before it if copies are to be saved at all.
 */
package com.oblatia.pregnancy.music.download.proxy;

import android.net.Uri;

import com.oblatia.pregnancy.music.download.DownloadConstants;
import com.oblatia.sdk.core.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The music player's cache: a song already saved under DownloadConstants.musicCacheDir plays from
 * that file; any other plays from its address while a copy is saved for the next time (songs over
 * DownloadConstants.MAX_CACHE_SIZE are not kept).
 */
public class CacheProxy {
    private File cacheDir;
    private ExecutorService executor;

    public void init() {
        cacheDir = new File(DownloadConstants.musicCacheDir);
    }

    /**
     * Keeps a running executor, so a second start leaves queued saves in place; after stop it
     * makes a new one.
     */
    public void start() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * shutdownNow interrupts the running save and drops the queued ones; nulling the field makes
     * getProxyUri stop queueing saves until start runs again.
     */
    public void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The cached file of the song at url, or the address itself while a copy is saved. */
    public Uri getProxyUri(String url) {
        File cached = cacheFile(url);
        if (cached.isFile()) {
            return Uri.fromFile(cached);
        }
        // Only addresses beginning with http (so https too) are saved; a second call for the same
        // song before its save ends queues another save, which runs after it on the single thread.
        if (executor != null && url.startsWith("http")) {
            executor.execute(new SaveTask(url, cached));
        }
        return Uri.parse(url);
    }

    private File cacheFile(String url) {
        return new File(cacheDir, HashUtils.hash(url));
    }

    private static final class SaveTask implements Runnable {
        private final String url;
        private final File target;

        SaveTask(String url, File target) {
            this.url = url;
            this.target = target;
        }

        @Override
        public void run() {
            // Bytes go to a .part file that is renamed only once complete, so the isFile check in
            // getProxyUri never sees a half-written song.
            File part = new File(target.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(DownloadConstants.TIMEOUT_SECONDS * 1000);
                connection.setReadTimeout(DownloadConstants.TIMEOUT_SECONDS * 1000);
                // getContentLength is -1 when the server sends no length, which passes this check;
                // the running total below then enforces the limit.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                        || connection.getContentLength() > DownloadConstants.MAX_CACHE_SIZE) {
                    return;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    long total = 0;
                    while ((read = in.read(buffer)) != -1) {
                        total += read;
                        // The total is checked before writing, so the chunk that crosses the limit
                        // is never written; the exception lands in the catch, which deletes the
                        // partial file.
                        if (total > DownloadConstants.MAX_CACHE_SIZE) {
                            throw new IOException("Song exceeds cache size");
                        }
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                part.renameTo(target);
            } catch (Exception e) {
                part.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}

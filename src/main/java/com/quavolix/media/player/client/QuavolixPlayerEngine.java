package com.quavolix.media.player.client;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.QuavolixPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The player engine's process-wide state: the application it runs in and whether the player's own
 * HTTP DNS is off. init runs once from the app's start.
 */
public class QuavolixPlayerEngine {

    private static final QuavolixPlayerEngine INSTANCE = new QuavolixPlayerEngine();

    /** Engine-wide switch to the players' test decoder options (see QuavolixPlayer.initOption). */
    public static boolean justTest = false;

    private Application application;
    private boolean httpDnsDisabled;
    private File videoCacheDir;
    private HttpProxyCacheServer proxy;
    private OkHttpClient okHttpClient;
    /** The players bound by name. */
    private final Map<String, QuavolixPlayer> players = new HashMap<String, QuavolixPlayer>();

    public static QuavolixPlayerEngine Instance() {
        return INSTANCE;
    }

    public void init(Application application, boolean disableHttpDns) {
        init(application, disableHttpDns, null);
    }

    /**
     * @param videoCachePath the folder the player caches media in; null keeps the default
     *                       (video-cache in the app's cache folder)
     */
    public synchronized void init(Application application, boolean disableHttpDns, String videoCachePath) {
        if (this.application == null) {
            this.application = application;
        }
        this.httpDnsDisabled = disableHttpDns;
        if (videoCachePath != null) {
            this.videoCacheDir = new File(videoCachePath);
        }
    }

    /** Where the player caches media; null before init. */
    public File getVideoCacheDir() {
        if (videoCacheDir == null && application != null) {
            videoCacheDir = new File(application.getCacheDir(), "video-cache");
        }
        return videoCacheDir;
    }

    /** The application given to init; null before it. */
    public Context getContext() {
        return application;
    }

    public boolean isHttpDnsDisabled() {
        return httpDnsDisabled;
    }

    /**
     * The player bound under name, made the first time the name is asked for. A new player asks
     * for audio focus when it prepares when requestAudioFocus is true.
     */
    public QuavolixPlayer bindPlayer(String name, boolean requestAudioFocus) {
        synchronized (players) {
            QuavolixPlayer player = players.get(name);
            if (player == null) {
                player = new QuavolixPlayer(requestAudioFocus);
                player.setName(name);
                players.put(name, player);
            }
            return player;
        }
    }

    public QuavolixPlayer bindPlayer(String name) {
        return bindPlayer(name, true);
    }

    /** The media cache the players fetch remote sources through (files under getVideoCacheDir()). */
    public synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer.Builder(application).cacheDirectory(getVideoCacheDir()).build();
        }
        return proxy;
    }

    /** The local path of source's cached media; null when it is not (completely) cached. */
    public String getCachePathBySource(String source) {
        if (source == null || application == null) {
            return null;
        }
        File file = getProxy().getCacheFile(source);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The HTTP client the engine preloads media with. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Releases the player bound under that name, if any, and forgets it. */
    public void unbindPlayer(String name) {
        AbstractQuavolixPlayer player;
        synchronized (players) {
            player = players.remove(name);
        }
        if (player != null) {
            player.release();
        }
    }
}

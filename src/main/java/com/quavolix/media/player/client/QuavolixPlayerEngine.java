package com.quavolix.media.player.client;

import android.app.Application;
import android.content.Context;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The player engine's process-wide state: the application it runs in and whether the player's own
 * HTTP DNS is off. init runs once from the app's start.
 */
public class QuavolixPlayerEngine {

    private static final QuavolixPlayerEngine INSTANCE = new QuavolixPlayerEngine();

    private Application application;
    private boolean httpDnsDisabled;
    private File videoCacheDir;
    /** The players bound by name. */
    private final Map<String, AbstractQuavolixPlayer> players = new HashMap<String, AbstractQuavolixPlayer>();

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

/*
 * Keeps downloaded audio in an "audio_cache" folder under the app cache directory and names each
 * file after the url's hash code. loadAudio reports a cache hit at once through CacheCallback. On
 * a miss it queues a background download through TaskManager and calls onDownloadStart straight
 * away. load adapts that callback to AudioLoadListener, and a single instance built with the first
 * context given holds the folder path.
 */
package com.oblatia.framework.ui.audio.cache;

import android.content.Context;

import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;

import java.io.File;

public class AudioCacheManager {
    private static AudioCacheManager instance;
    private Context context = null;
    private final String cacheDirName = "audio_cache";
    private File cacheDir = null;
    private static final String TAG="AudioCacheManager";
    /**
     * cacheDir is only a path, and nothing here creates the folder; the download call is given its
     * absolute path.
     */
    private AudioCacheManager(Context context){
        this.context = context;
        cacheDir = new File(context.getCacheDir(),cacheDirName);
    }
    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static synchronized AudioCacheManager getInstance(Context context){
        if(instance==null){
            synchronized (AudioCacheManager.class){
                if(instance==null){
                    instance = new AudioCacheManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * The same lookup for a load listener: a cached file is ready, otherwise a miss (the download
     * has started and the caller streams the url).
     */
    public void load(String url, final AudioLoadListener listener){
        loadAudio(url, new CacheCallback() {
            @Override
            public void onFileReady(File file) {
                if(listener!=null){
                    listener.onCacheReady(file);
                }
            }

            @Override
            public void onDownloadStart() {
                if(listener!=null){
                    listener.onCacheMiss();
                }
            }
        });
    }
    public void loadAudio(final String url,CacheCallback callback){
        // The name is the decimal string of url.hashCode(), so url must not be null; for example
        // "ab" hashes to 97*31+98 = 3105 and is stored as file "3105".
        final String fileName = url.hashCode()+"";
        File file = new File(cacheDir,fileName);
        if(file.exists()){
            if(callback!=null){
                callback.onFileReady(file);
            }
        }else{
            // onDownloadStart fires right after the task is queued, before the download runs.
            // Completion is only logged, so the caller learns of the new file only through a later
            // loadAudio hit.
            TaskManager.getInstance().submit("download-audio-file", new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance(context).startDownload(url,
                            null,
                            cacheDir.getAbsolutePath(),
                            fileName,
                            true,
                            new DownloadCallback() {
                                @Override
                                public void onFinish(File file) {
                                    super.onFinish(file);
                                    if(file!=null){
                                        LogUtil.log("AudioCacheManager", "download audio file finish : " + file.getAbsolutePath());
                                    }
                                }
                            });
                }
            });
            if(callback!=null){
                callback.onDownloadStart();
            }
        }
    }
}

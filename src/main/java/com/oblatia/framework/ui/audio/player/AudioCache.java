/*
 * Prepares a cache folder for audio downloads and hands each URL to ApkDownloadManager. download
 * picks the external cache directory, or the internal one when there is none, and builds the
 * folder path from it. It creates the folder if it is missing and submits a trim job to
 * TaskManager before it starts the download. The trim job adds up the sizes of the regular files
 * in the folder and, when the total is over the limit, deletes the two entries with the oldest
 * modification time.
 */
package com.oblatia.framework.ui.audio.player;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * 音频缓存管理类
 */
public class AudioCache {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AudioCache instance;

    /**
     * 单例
     */
    public static synchronized AudioCache getInstance() {
        // The method itself is synchronized, so the inner check under the class lock tests the
        // same condition again; only the first call constructs the instance.
        if (instance == null) {
            synchronized (AudioCache.class) {
                if (instance == null) {
                    instance = new AudioCache();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AudioCache() {

    }

    /**
     * 开始下载
     * @param cacheDirName 缓存目录名称
     * @param limitSize 缓存限制大小（字节）
     */
    public void download(final String cacheDirName, final String url, final long limitSize){
        final Context context = AppContext.getContext();
        //目录
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.isBrocastProgress = false;
        // getExternalCacheDir returns null when external storage is not available, and then the
        // app's internal cache directory is used instead.
        File parentDir = context.getExternalCacheDir();
        if (parentDir == null) {
            parentDir = context.getCacheDir();
        }
        // The folder that is created below, the trim job and the download all use this same path
        // string.
        downloadConfig.dirPath = StringUtils.concat(parentDir.getAbsoluteFile(), cacheDirName);

        File file = new File(downloadConfig.dirPath);

        // mkdirs reports failure by returning false, which is ignored, and the catch swallows any
        // exception, so the download still starts if the folder could not be made.
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }

        //移除超出缓存限制的文件
        trimCacheFolder(downloadConfig.dirPath, limitSize);

        //开始下载
        downloadConfig.url = url;
        // The trim job was only submitted above, so this call does not wait for old files to be
        // removed.
        ApkDownloadManager.getInstance().start(context, downloadConfig);
    }

    /**
     * 移除超出缓存限制的文件
     */
    private void trimCacheFolder(final String cacheFolder,final long limitSize) {
        // The job captures the folder path and limit by value and runs under the task name
        // "resize_cache_folder".
        TaskManager.getInstance().submit("resize_cache_folder", new Runnable() {
            @Override
            public void run() {
                File folder = new File(cacheFolder);
                // If the folder still does not exist, for example because mkdirs failed, the job
                // does nothing.
                if (folder.exists()) {
                    long folderSize = 0;
                    File[] files = folder.listFiles();
                    // Adds up file sizes, then bubble-sorts the array so that the
                    // oldest file by lastModified ends up first.
                    for (File f : files) {
                        // Only regular files count toward the size; for example, files of 3 MB and
                        // 2 MB plus a subfolder give 5 MB.
                        if (f.isFile()) {
                            folderSize += f.length();
                        }
                    }
                    // Sorts ascending by lastModified; for example, times 30, 10, 20 end up as 10,
                    // 20, 30, so index 0 is the oldest.
                    for(int i = 0;i<files.length-1;i++){
                        //冒泡排序
                        for(int j = 0;j<files.length-1-i;j++){
                            long modifiedT1 = files[j].lastModified();
                            if(modifiedT1 > files[j+1].lastModified()){
                                File tt = files[j];
                                files[j] = files[j+1];
                                files[j+1] = tt;
                            }
                        }
                    }
                    // At most two entries are removed per run. For example, with a 4 MB limit and
                    // 9 MB of files the two oldest go, and the folder can still be over the limit
                    // until a later download trims it again.
                    if (folderSize > limitSize) {
                        //delete two  oldest cache files
                        deleteFile(files[0]);
                        deleteFile(files[1]);
                    }
                }
            }
        });
    }

    /**
     * 删除文件
     */
    public void deleteFile(File file) {
        // A null file is ignored, and the boolean returned by delete is dropped, so a failed
        // delete is silent.
        if (file != null) {
            file.delete();
        }
    }
}

/*
 * ApkDownloadManager.getApkInfo builds this from a finished download's file; the constructor reads
 * the package name out of the apk and checks once whether it is installed. The no-argument
 * isInstalled returns that snapshot, while isInstalled(Context) asks again and stores the answer.
 */
package com.oblatia.framework.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * What the device has of a downloaded apk: its file, the package inside, and whether that package
 * is installed.
 */
public class DownloadApkInfo {
    private final String url;
    private final File file;
    /**
     * Stays null when the file is missing or the package manager cannot parse it; installed then
     * stays false.
     */
    private String packageName;
    private boolean installed;

    DownloadApkInfo(Context context, String url, File file) {
        this.url = url;
        this.file = file;
        if (file != null && file.exists()) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (archive != null) {
                packageName = archive.packageName;
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, and that decides the flag.
                    pm.getPackageInfo(packageName, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * Asks the package manager again: the apk may have been installed since this info was made.
     */
    public boolean isInstalled(Context context) {
        // With no package name there is nothing to query, so the stored value, false in that case,
        // is returned.
        if (packageName == null || context == null) {
            return installed;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public boolean isFileExists() {
        return file != null && file.exists();
    }

    public boolean isDownloaded() {
        return isFileExists();
    }

    public String getDownloadFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getFilePath() {
        return getDownloadFilePath();
    }
}

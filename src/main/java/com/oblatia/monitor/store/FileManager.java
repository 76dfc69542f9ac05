/*
 * Resolves the monitor's log and flow directories under external storage, at
 * root/packageName/framemonitor/log or /flow. Each directory is created on demand. When creation
 * fails, it falls back to the same subpaths under the app cache directory. The eager singleton
 * needs setApplication before any directory method runs, because every path method reads the
 * Application. The remaining methods clear plain files from the log directory or delete one named
 * file in it.
 */
package com.oblatia.monitor.store;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class FileManager {
    private static final String TAG = "FileManager";
    private static final String ROOT_DIR_NAME = "framemonitor";
    private static final String LOG_DIR_NAME = "log";
    private static final String FLOW_DIR_NAME = "flow";

    private static final int TYPE_LOG = 0;
    private static final int TYPE_FLOW = 1;
    private static final int TYPE_NONE = -1;

    private Application application;
    /**
     * The instance has no Application until setApplication is called, and getPackageName or
     * getCacheDir on a null field throws a NullPointerException.
     */
    private static FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Returns the external log directory, or the cache fallback when it cannot be created, or null
     * when neither can be made.
     */
    public File getLogDir() {
        File dir = new File(getExternalLogDirPath());
        return ensureDir(dir, TYPE_LOG);
    }

    public File getFlowDir() {
        File dir = new File(getExternalFlowDirPath());
        return ensureDir(dir, TYPE_FLOW);
    }

    private String getExternalLogDirPath() {
        return getExternalRootPath() + File.separator + ROOT_DIR_NAME + File.separator + LOG_DIR_NAME;
    }

    private String getCacheLogDirPath() {
        return application.getCacheDir() + File.separator + ROOT_DIR_NAME + File.separator + LOG_DIR_NAME;
    }

    private String getExternalFlowDirPath() {
        return getExternalRootPath() + File.separator + ROOT_DIR_NAME + File.separator + FLOW_DIR_NAME;
    }

    private String getCacheFlowDirPath() {
        return application.getCacheDir() + File.separator + ROOT_DIR_NAME + File.separator + FLOW_DIR_NAME;
    }

    /**
     * For example, a storage root of /sdcard and a package a.b give /sdcard/a.b, so the log
     * directory becomes /sdcard/a.b/framemonitor/log.
     */
    private String getExternalRootPath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        return path + File.separator + application.getPackageName();
    }

    /**
     * An existing path is returned without further checks. The recursion goes at most two calls
     * deep, because the fallback call passes TYPE_NONE.
     */
    private File ensureDir(File dir, int type) {
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                return dir;
            } else {
                // fall back to the app cache directory
                String path = type == TYPE_NONE ? null : getCacheDirPathForType(type);
                // TYPE_NONE has no further fallback, so a failing cache dir yields null.
                return path == null ? null : ensureDir(new File(path), TYPE_NONE);
            }
        } else {
            return dir;
        }
    }

    /**
     * Any type other than TYPE_LOG, including unknown values, maps to the flow cache path.
     */
    private String getCacheDirPathForType(int type) {
        switch (type) {
            case TYPE_LOG:
                return getCacheLogDirPath();
            case TYPE_FLOW:
            default:
                return getCacheFlowDirPath();
        }
    }

    public void clearLogs() {
        // Subdirectories are left in place, and the results of the deletes are ignored.
        File[] files = getLogDir().listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * rawName is resolved against the log directory, and the file is removed only when it is a
     * regular file.
     */
    public void deleteFile(String rawName) {
        File dir = getLogDir();
        File file = new File(dir, rawName);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
}

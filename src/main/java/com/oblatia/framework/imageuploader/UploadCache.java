package com.oblatia.framework.imageuploader;

import android.content.Context;

import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.sdk.common.database.DefaultDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;

import java.util.List;

/**
 * The files ImageUploader still has to upload, kept in a table of the app's database so that an
 * interrupted upload is retried later (one row per file path; status 0 waiting, 1 uploading).
 */
public class UploadCache {
    private static final String DB_NAME = "image_upload_cache.db";

    private final DefaultDAO dao;

    public UploadCache(Context context) {
        dao = new DefaultDAO(context, DB_NAME);
    }

    /** Adds the files, or updates their rows when their paths are already kept. */
    public synchronized void save(List<UnUploadPicModel> files) {
        if (files == null) {
            return;
        }
        for (UnUploadPicModel model : files) {
            if (model.time == 0) {
                model.time = System.currentTimeMillis();
            }
        }
        dao.insertOrUpdateAll(files);
    }

    public synchronized List<UnUploadPicModel> load() {
        return dao.queryAll(UnUploadPicModel.class);
    }

    /** The files waiting to be uploaded, oldest first; null when there are none. */
    public synchronized List<UnUploadPicModel> loadPending() {
        List<UnUploadPicModel> list = dao.query(UnUploadPicModel.class,
                SqlSelector.from(UnUploadPicModel.class).where("status", "=", 0).orderBy("time", false));
        return list == null || list.isEmpty() ? null : list;
    }

    public synchronized void remove(UnUploadPicModel model) {
        dao.delete(model);
    }

    public synchronized void update(UnUploadPicModel model, String... columns) {
        dao.update(model, columns);
    }

    public synchronized void clear() {
        dao.deleteAll(UnUploadPicModel.class);
    }

    public synchronized void replaceAll(List<UnUploadPicModel> files) {
        clear();
        save(files);
    }
}

package com.oblatia.framework.imageuploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Results of upload batches, keyed by the batch's UploadParams hash: per file null while it runs,
 * then success or failure.
 */
public class StatusTracker {
    private static final StatusTracker instance = new StatusTracker();

    private final Map<Integer, Map<String, Boolean>> batches = new HashMap<>();

    public static StatusTracker getInstance() {
        return instance;
    }

    public synchronized void register(int key, List<String> files) {
        Map<String, Boolean> status = new LinkedHashMap<>();
        for (String file : files) {
            status.put(file, null);
        }
        batches.put(key, status);
    }

    public synchronized void updateStatus(int key, String file, boolean success) {
        Map<String, Boolean> status = batches.get(key);
        if (status != null && status.containsKey(file)) {
            status.put(file, success);
        }
    }

    public synchronized boolean isAllFinished(int key) {
        Map<String, Boolean> status = batches.get(key);
        return status != null && !status.containsValue(null);
    }

    public synchronized boolean isAllSuccess(int key) {
        Map<String, Boolean> status = batches.get(key);
        return isAllFinished(key) && !status.containsValue(Boolean.FALSE);
    }

    /** The files of the batch that failed. */
    public synchronized List<String> getResults(int key) {
        List<String> failed = new ArrayList<>();
        Map<String, Boolean> status = batches.get(key);
        if (status != null) {
            for (Map.Entry<String, Boolean> e : status.entrySet()) {
                if (Boolean.FALSE.equals(e.getValue())) {
                    failed.add(e.getKey());
                }
            }
        }
        return failed;
    }

    public synchronized void remove(int key) {
        batches.remove(key);
    }
}

package com.oblatia.framework.imageuploader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Progress of upload batches, keyed by the batch's UploadParams hash: each file's last percent.
 * The current progress is the sum of the files' percents, the total 100 per file.
 */
public class ProgressTracker {
    private static final ProgressTracker instance = new ProgressTracker();

    private final Map<Integer, Map<String, Integer>> batches = new HashMap<>();

    public static ProgressTracker getInstance() {
        return instance;
    }

    public synchronized void register(int key, List<String> files) {
        Map<String, Integer> percents = new LinkedHashMap<>();
        for (String file : files) {
            percents.put(file, 0);
        }
        batches.put(key, percents);
    }

    public synchronized void updateProgress(int key, String file, int percent) {
        Map<String, Integer> percents = batches.get(key);
        if (percents != null && percents.containsKey(file)) {
            percents.put(file, Math.max(0, Math.min(100, percent)));
        }
    }

    public synchronized int getCurrentProgress(int key) {
        Map<String, Integer> percents = batches.get(key);
        int sum = 0;
        if (percents != null) {
            for (int p : percents.values()) {
                sum += p;
            }
        }
        return sum;
    }

    public synchronized int getTotal(int key) {
        Map<String, Integer> percents = batches.get(key);
        return percents == null ? 0 : percents.size() * 100;
    }

    public synchronized void remove(int key) {
        batches.remove(key);
    }
}

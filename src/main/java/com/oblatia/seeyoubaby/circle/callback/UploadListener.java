package com.oblatia.seeyoubaby.circle.callback;

import java.util.Map;

/**
 * Told once PhotoUploadHelper has uploaded a list of photos: each local path with its remote url
 * (read it under PhotoUploadHelper's lock).
 */
public interface UploadListener {
    void onUploadComplete(Map<String, String> urlMap);
}

package com.oblatia.seeyoubaby.baseservice.circle;

/** Told once an upload ends: whether it worked, and the server's reply (empty on failure). */
public interface CircleUploadPhotoListener {
    void onComplete(boolean success, String jsonData);
}

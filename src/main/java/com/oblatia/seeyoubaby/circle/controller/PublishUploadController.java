/*
 * Uploads one image and then posts its URL as a record, reporting each stage to registered
 * PublishListeners. startPublish submits a network task that signals start, checks connectivity
 * and uploads the image through PhotoUploadHelper. Its completion callback calls uploadRecord,
 * which sends the URL through BabyCircleManager and reports either completion or failure. All
 * reports go through a single ListenerDispatcher. The dispatcher sends each callback only to
 * listeners whose type is PUBLISH_ALL_TYPE or equals the action of the last onSuccess. It also
 * tracks a running flag and a progress value that never decreases.
 */
package com.oblatia.seeyoubaby.circle.controller;

import android.support.annotation.NonNull;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.callback.UploadListener;
import com.oblatia.seeyoubaby.circle.manager.BabyCircleManager;
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动态控制器
 */
public class PublishUploadController extends BabyCircleBaseController {
    public static final String TYPE_B = "视频";
    /**
     * Sent as the second onMessage argument after a successful record upload.
     */
    public static final String TYPE_C = "图文";

    public static final String ASK_TYPE = "AA_ASK";
    public static final String ANSWER_TYPE = "AA_ANSWER";
    /**
     * The action startPublish reports, so listeners of this type receive the whole flow.
     */
    public static final String RECORD_POST_TYPE = "record_post";
    public static final String RECORD_EDITOR_TYPE = "record_editor";

    /**
     * A listener with this type receives every callback, whatever the current type.
     */
    public static final String PUBLISH_ALL_TYPE = "publish_all_type";
    public static final String UPLOAD_RECORD_ACTION = "uploadBabyRecord";

    private static final String KEY_PREFIX = "seeyoubaby_";
    private static final String VOD_PATH_PREFIX = "seeyoubaby/vod/";
    private static final String TAG = "PublishUploadController";
    private static final int MAX_RETRY_COUNT = 20;
    private static final int PROGRESS_LIMIT = 70;
    private static final Object LOCK = new Object();

    /**
     * isPublishing reports whether this is non-null; it is cleared after a successful upload and
     * by reset.
     */
    private volatile PublishParams currentPublisher;
    /**
     * Copy-on-write, so dispatch loops can iterate while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private final List<PublishListener> listeners = new CopyOnWriteArrayList<>();

    private final BabyCircleManager babyCircleManager;

    /**
     * One dispatcher serves every publish on this instance, so its currentType and progress carry
     * over between publishes.
     */
    private ListenerDispatcher callbackDispatcher = new ListenerDispatcher();

    public PublishUploadController() {
        babyCircleManager = new BabyCircleManager(AppContext.getContext());
    }

    public static PublishUploadController newInstance() {
        return new PublishUploadController();
    }

    public final void addListener(@NonNull PublishListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(@NonNull PublishListener listener) {
        listeners.remove(listener);
    }

    @Deprecated
    public final boolean isPublishing() {
        return currentPublisher != null;
    }

    /**
     * Whether or not be uploading
     */
    public boolean isUploading() {
        // True from the start report until a failure or a completion message.
        return callbackDispatcher.isRunning();
    }

    public void reset() {
        // Holds the dispatcher's lock so the clear cannot interleave with a dispatch reading the
        // list. It also drops all listeners, so callers must add theirs again.
        synchronized (callbackDispatcher.lock) {
            this.listeners.clear();
            this.currentPublisher = null;
        }
    }

    public void startPublish(final String showImagePath, final boolean isRefresh) {
        submitNetworkTask("postUserHeader", new HttpTaskBase() {
            @Override
            public void run() {
                LogUtil.log(TAG, "onPublishStart --- showImagePath:");
                // Start report with type "" and action RECORD_POST_TYPE. It marks the dispatcher
                // running, resets progress to 0 and routes later callbacks to RECORD_POST_TYPE
                // listeners.
                callbackDispatcher.onSuccess(isRefresh, "", RECORD_POST_TYPE, showImagePath);
                // With no network, it reports a retryable failure (action 3, code "-1") and
                // returns, which clears the running flag.
                if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    callbackDispatcher.onFailure(3,
                            "-1",
                            AppContext.getContext().getString(R.string.network_error_no_network),
                            true);
                    return;
                }
                // Progress 1 marks that the upload has begun; later lower values cannot undo it.
                callbackDispatcher.onProgress(1);
                List<String> uploadList = new ArrayList<>();
                uploadList.add(showImagePath);
                PhotoUploadHelper.uploadPhotos(uploadList, new UploadListener() {
                    @Override
                    public void onUploadComplete(Map<String, String> urlMap) {
                        String imageUrl = null;
                        // The map is keyed by local path and read under the helper's lock. If the
                        // path is absent, null is passed on as the header URL.
                        synchronized (PhotoUploadHelper.getLock()){
                            imageUrl = urlMap.get(showImagePath);
                        }
                        uploadRecord(imageUrl);
                    }
                }, callbackDispatcher);
            }
        });
    }

    /**
     * Sends the URL as the "header" field and reports completion or failure through the
     * dispatcher.
     */
    private void uploadRecord(String url) {
        try {
            LogUtil.log(TAG, "threadName -- 16: " + Thread.currentThread().getName());
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("header", url);
            HttpResult result = babyCircleManager.queryBabyData(newHttpHelper(), hashMap);
            if (BabyHttpUtil.isSuccessful(result)) {
                // On success, progress goes to 100 and onMessage gets the URL first and TYPE_C
                // second, which also ends the running state.
                callbackDispatcher.onProgress(100);
                result.getResult().toString();
                callbackDispatcher.onMessage(url, TYPE_C);
                currentPublisher = null;
            } else {
                // A server-side failure is reported as action 4 with the server's code and message
                // and can be retried.
                String code = String.valueOf(result.getErrorCode());
                String errorMessage = result.getErrorMessage();
                LogUtil.log(TAG, "onPublishFail -- errorCode:" + code + ",errorMessage:" + errorMessage);
                callbackDispatcher.onFailure(4, code, errorMessage, true);
            }
        } catch (Exception e) {
            // Any exception is reported as action 4 with code "-1" and cannot be retried.
            callbackDispatcher.onFailure(4, "-1", e.toString(), false);
        }
    }

    /**
     * Fans each callback out to the matching listeners and keeps the shared running flag, progress
     * and current type.
     */
    private class ListenerDispatcher implements PublishCallback<Object> {
        private volatile String currentType;
        private int progress;
        private final Object lock = new Object();
        private boolean running;

        @Override
        public void onSuccess(boolean isRefresh, String type, String action, Object reason) {
            final List<PublishListener> listeners;
            synchronized (lock) {
                running = true;
                // Only the reference is copied, not the list; iteration works on a snapshot of
                // the copy-on-write list.
                listeners = PublishUploadController.this.listeners;
            }
            // Each new publish restarts progress at 0 and switches routing to its action.
            this.progress = 0;
            this.currentType = action;
            for (PublishListener listener : listeners) {
                // Routing rule: PUBLISH_ALL_TYPE listeners get every callback, and any other
                // listener gets it only if its type equals currentType.
                if (PUBLISH_ALL_TYPE.equals(listener.getType())) {
                    listener.onSuccess(isRefresh, type, action, reason);
                    continue;
                } else if (listener.getType().equals(currentType)) {
                    listener.onSuccess(isRefresh, type, action, reason);
                }
            }
        }

        @Override
        public void onProgress(int progress) {
            final List<PublishListener> listeners;
            synchronized (lock) {
                listeners = PublishUploadController.this.listeners;
            }
            // Progress only increases: after onProgress(70), a call of onProgress(50) still sends
            // 70.
            if (this.progress < progress) {
                this.progress = progress;
            }
            for (PublishListener listener : listeners) {
                if (PUBLISH_ALL_TYPE.equals(listener.getType())) {
                    listener.onProgress(this.progress);
                    continue;
                } else if (listener.getType().equals(currentType)) {
                    listener.onProgress(this.progress);
                }
            }
        }

        @Override
        public void onFailure(int action, @NonNull String code, @NonNull String message, boolean canRetry) {
            final List<PublishListener> listeners;
            synchronized (lock) {
                // Failure ends the running state but keeps currentType and progress.
                running = false;
                listeners = PublishUploadController.this.listeners;
            }
            for (PublishListener listener : listeners) {
                if (PUBLISH_ALL_TYPE.equals(listener.getType())) {
                    listener.onFailure(action, code, message, canRetry);
                    continue;
                } else if (listener.getType().equals(currentType)) {
                    listener.onFailure(action, code, message, canRetry);
                }
            }
        }

        @Override
        public void onMessage(@NonNull String type, @NonNull String message) {
            final List<PublishListener> listeners;
            synchronized (lock) {
                // A completion message also ends the running state.
                running = false;
                listeners = PublishUploadController.this.listeners;
            }
            for (PublishListener listener : listeners) {
                if (PUBLISH_ALL_TYPE.equals(listener.getType())) {
                    listener.onMessage(type, message);
                    continue;
                } else if (listener.getType().equals(currentType)) {
                    listener.onMessage(type, message);
                }
            }
        }

        private boolean isRunning() {
            synchronized (lock) {
                return running;
            }
        }
    }

    /**
     * Callbacks a publish reports, from start through progress to failure or a final message.
     */
    public interface PublishCallback<T> {
        void onSuccess(boolean isRefresh, String action, String type, T data);

        void onProgress(int percent);

        void onFailure(int action, @NonNull String errorCode, @NonNull String message, boolean canRetry);

        void onMessage(@NonNull String type, @NonNull String message);
    }

    /**
     * Fixes the type at construction; the dispatcher compares it with the current action to decide
     * delivery.
     */
    public static abstract class PublishListener<T> implements PublishCallback<T> {
        private String type;

        public PublishListener(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }
    }
}

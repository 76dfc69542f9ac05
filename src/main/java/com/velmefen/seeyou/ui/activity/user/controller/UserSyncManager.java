/*
 * Starts user data sync by creating a new SyncUserConfigTask on the cached pool for every call, so
 * concurrent calls are not merged. Results reach the optional SyncCallback.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import com.velmefen.seeyou.ui.activity.user.controller.task.SyncUserConfigTask;
import com.oblatia.sdk.common.http.HttpResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户相关资料同步
 */
public class UserSyncManager extends BaseController2 {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_WITH_TEXT = 1;

    /**
     * Source-only marker for the TYPE_ constants; it adds no check at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SYNC_TYPE {}

	private static UserSyncManager instance;

    public String syncTag = "UserSyncManager";
	
	public static UserSyncManager getInstance() {
		if (instance == null) {
			instance = new UserSyncManager();
		}
		return instance;
	}

	public void sync() {
		// Default type with no callback, so the caller never hears the result.
		syncWithType(null, TYPE_DEFAULT);
	}
	
	public void syncWithCallback(SyncCallback callback) {
        syncWithType(callback, TYPE_DEFAULT);
	}

	public void syncWithType(SyncCallback callback, @SYNC_TYPE int syncType) {
        new SyncUserConfigTask(callback, syncType).executeOnCachedPool();
    }

    public void syncWithMessage(SyncCallback callback, String message) {
        // The message goes to the task as its execute parameter, together with TYPE_WITH_TEXT.
        new SyncUserConfigTask(callback, TYPE_WITH_TEXT).executeOnCachedPool(message);
    }

	public interface SyncCallback {

		void onResult(HttpResult result);
		
		void onError(String msg);
	}
}

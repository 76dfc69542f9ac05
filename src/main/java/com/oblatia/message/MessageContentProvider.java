package com.oblatia.message;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;

/**
 * @brief 消息模块初始化
 */

public class MessageContentProvider extends ContentProvider {
    private static final String TAG = "MessageContentProvider";
    private long startupDuration;

    @Override
    public boolean onCreate() {
        long start = System.currentTimeMillis();
        initMessageModule();
        startupDuration = System.currentTimeMillis() - start;
        LogUtil.log(TAG, "耗时：" + startupDuration + "毫秒");
        if (startupDuration > 100 && shouldReportSlowInit()) {
            ToastUtils.show(AppContext.getContext(), "消息初始化耗时：" + startupDuration);
        }
        return false;
    }

    /**
     * 初始化消息模块
     */
    private void initMessageModule() {
        MessageController.getInstance().register();
    }

    private boolean shouldReportSlowInit() {
        ConfigManager configManager = ConfigManager.getInstance(AppContext.getContext());
        return !configManager.isRelease() || configManager.isDebug();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}

/*
 * Starts the messaging and push SDKs as a side effect of the provider being created, which Android
 * does for each declared provider when the app process starts, ahead of any activity. The provider
 * serves no data: query, insert, update, delete and getType all return null or 0 without looking
 * at their arguments.
 */
package com.oblatia.seeyoubaby.message.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatia.message.MessageController;
import com.oblatia.message.push.PushWrapper;

/**
 * 空实现的 ContentProvider，仅在 onCreate 时初始化消息相关 SDK
 */
public class BabyMessageContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        initSdk();
        // Returning false tells the platform the provider did not load successfully; the SDK setup
        // in initSdk has already run by the time this value is returned.
        return false;
    }

    private void initSdk() {
        // 初始化消息
        MessageController.getInstance().setPaused(true);
        PushWrapper.getInstance().start();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(
            @NonNull Uri uri,
            @Nullable String[] strings,
            @Nullable String s,
            @Nullable String[] strings1,
            @Nullable String s1) {
        return null;
    }

    @Override
    public int update(
            @NonNull Uri uri,
            @Nullable ContentValues contentValues,
            @Nullable String s,
            @Nullable String[] strings) {
        return 0;
    }
}

package com.oblatia.framework.share.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @title: <h1>存储相关方法</>
 */
public interface PreferencesProvider {
    /**
     * 获取对应shareHandler的sharepreferences实例
     */
    SharedPreferences getPreferences(Context context, String name);
}

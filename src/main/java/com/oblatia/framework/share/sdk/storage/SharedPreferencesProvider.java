package com.oblatia.framework.share.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesProvider implements PreferencesProvider {
    @Override
    public SharedPreferences getPreferences(Context context, String name) {
        // The file is readable only by this app; each distinct
        // name gets its own file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

/*
 * Saves the user's chosen ringtone names in a private SharedPreferences file. It keeps one value
 * for the notification type and one value shared by every other type. The single instance is
 * created on first use and needs AppContext to already hold a Context; otherwise construction
 * throws.
 */
package com.oblatia.framework.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.app.AppContext;

public class RingtoneStore {
    public final static String PREFS_NAME = "data_saver";

    public final static String SYSTEM_RINGTONE_KEY = "SYSTEM_RINGTONE";
    public final static int RINGTONE_TYPE_TSK = 1001;
    public final static int RINGTONE_TYPE_NOTIFICATION = 1002;
    public final static int RINGTONE_TYPE_EXTRA = 1003;

    /**
     * Same value as RINGTONE_TYPE_NOTIFICATION, so the default type reads and writes the
     * notification key.
     */
    public final static int RINGTONE_TYPE_DEFAULT = 1002;

    public final static String NOTIFICATION_SOUND_TSK_KEY = "notification_sound_tsk";
    public final static String NOTIFICATION_SOUND_KEY = "notification_sound";

    public final static String EMPTY_VALUE_ONE = "";
    public final static String EMPTY_VALUE_TWO = "";

    /**
     * The suffixes that NotificationFactory maps to bundled raw sounds.
     */
    public final static int[] RINGTONE_IDS = {1000, 1001, 1002, 1003};

    public final static String RINGTONE_PREFIX = "internalringtone_";

    private static RingtoneStore instance;
    private SharedPreferences preferences;
    private Context context;

    private static final String LOG_TAG="RingManager";

    public static RingtoneStore getInstance() {
        if (instance == null) {
            instance = new RingtoneStore();
        }
        return instance;
    }

    private RingtoneStore() {
        context = AppContext.getContext();
        if (context == null) {
            throw new RuntimeException(
                    "Context is null,you must excute QuavolixFramework.init before");
        }
        preferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * commit writes synchronously. Every type other than RINGTONE_TYPE_NOTIFICATION, for example
     * 1001 or 1003, shares the tsk key, so those types overwrite each other.
     */
    public void saveRingtone(String id, int type) {
        if (type == RINGTONE_TYPE_NOTIFICATION) {
            getEditor().putString(NOTIFICATION_SOUND_KEY, id).commit();
        } else {
            getEditor().putString(NOTIFICATION_SOUND_TSK_KEY, id).commit();
        }
    }

    /**
     * Returns null when nothing has been saved under that type's key.
     */
    public String getSavedRingtone(int type) {
        String saveid;
        if (type == RINGTONE_TYPE_NOTIFICATION) {
            saveid = preferences.getString(NOTIFICATION_SOUND_KEY, null);
        } else {
            saveid = preferences.getString(NOTIFICATION_SOUND_TSK_KEY, null);
        }
        return saveid;
    }

}

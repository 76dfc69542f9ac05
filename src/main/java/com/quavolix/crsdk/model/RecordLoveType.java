package com.quavolix.crsdk.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A record screen's action that an interstitial may follow, named by the action strings that the
 * ad server lists in an ad's dialog_action; one instance per name.
 */
public final class RecordLoveType {
    private static final Map<String, RecordLoveType> TYPES = new HashMap<>();
    private final String mType;

    private RecordLoveType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public static synchronized RecordLoveType convert(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        RecordLoveType loveType = TYPES.get(type);
        if (loveType == null) {
            loveType = new RecordLoveType(type);
            TYPES.put(type, loveType);
        }
        return loveType;
    }
}

package com.oblatia.framework.share;

import java.util.Map;

/**
 * Told how fetching the user's profile from a social platform goes; on success the map holds the
 * platform's fields (screen_name, gender, access_token ...).
 */
public interface PlatformInfoListener {

    void onStart();

    void onSuccess(int statusCode, Map<String, String> data);

    void onFailure(int statusCode, String msg);

    void onCancel();
}

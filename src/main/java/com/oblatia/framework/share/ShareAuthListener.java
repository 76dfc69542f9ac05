package com.oblatia.framework.share;

import android.os.Bundle;

/**
 * Told how a login through a social platform goes; on success the bundle holds what the platform
 * answered (uid, openid, unionid, access_token ...).
 */
public interface ShareAuthListener {

    void onStart(ShareType type);

    void onSuccess(Bundle data, ShareType type);

    void onError(AuthException e, ShareType type);

    void onCancel(ShareType type);
}

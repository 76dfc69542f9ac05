/*
 * Callbacks for one share, each keyed by ShareType: start, failure with a code and message,
 * success, and the edit view going away.
 */
package com.oblatia.framework.share.controller;

import com.oblatia.framework.share.ShareType;

public interface ShareListener {

    void onStart(ShareType shareType);

    void onFailed(ShareType shareType, int errorCode, String message);

    void onSuccess(ShareType shareType);

    void onEditViewDisappear(ShareType shareType);
}

/*
 * Receives the JSON result that CmccController builds after a login attempt.
 */
package com.oblatia.account.cmccsso;

import org.json.JSONObject;

public interface LoginCallback {
    void onLoginResult(JSONObject json);
}

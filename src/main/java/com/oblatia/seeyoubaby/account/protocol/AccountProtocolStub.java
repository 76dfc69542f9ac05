package com.oblatia.seeyoubaby.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONObject;

/**
 * The account's call into the app's "AccountStub" protocol (seeyoubaby/protocol/AccountProtocolImpl):
 * the user's settings are saved on the server.
 */
@ProtocolShadow("AccountStub")
public interface AccountProtocolStub {
    HttpResult putUserSet(JSONObject json, Context context);
}

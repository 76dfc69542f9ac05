/*
 * Pushes a user's changed permission settings for a mini app. updateStatus writes local-API scopes
 * through AuthenticationProxy and sorts the other scopes into granted and revoked lists. When any
 * scope is granted, requestAuthorization either fetches a new token or sends the grant/revoke diff
 * using the stored token; otherwise invalidateToken drops the token. The token lives in KV storage
 * under the app key plus "token", and each scope's state under the scope name plus "scope".
 * Results reach the caller through AuthCallback, mostly from network callbacks.
 */
package com.alibaba.triver.permission.settings;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class StatusUpdater {

    /**
     * Supplies the app id, app key, template id and start params used by every request and storage
     * key.
     */
    TinyApp app;

    public StatusUpdater(TinyApp app) {
        this.app = app;
    }

    public void updateStatus(List<StatusItemEntity> items, final AuthCallback callback) {
        // A null list returns without calling the callback, so a caller waiting on it gets no
        // answer.
        if (items == null) {
            return;
        }
        final List<String> authScopes = new ArrayList<String>();
        final List<String> invalidScopes = new ArrayList<String>();
        AuthenticationProxy authProxy = RVProxy.get(AuthenticationProxy.class);
        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        String userId = null;
        if (userInfoExtension != null) {
            userId = userInfoExtension.getUserId();
        }
        for (StatusItemEntity item : items) {
            // Local-API items never reach the network; they are skipped silently when the proxy or
            // the user id is missing.
            if (item.isLocalApi) {
                if (authProxy != null && !TextUtils.isEmpty(userId)) {
                    authProxy.setPermissionState(userId, item.appId, null, item.scopeName, null, item.hasAccess);
                }
                continue;
            }
            if (item.hasAccess) {
                authScopes.add(item.scopeName);
            } else {
                invalidScopes.add(item.scopeName);
            }

        }
        // One granted scope is enough to go through requestAuthorization, which also carries the
        // revoked ones. For example, items {a granted, b revoked} lead to
        // requestAuthorization([a], [b]). When every remote item is revoked, or there are only
        // local items, the stored token is invalidated instead. The callback then runs
        // synchronously and reports success only if invalidateToken returned SUCCESS.
        if (!authScopes.isEmpty()) {
            requestAuthorization(authScopes, invalidScopes, callback);
        } else {
            BridgeResponse response = invalidateToken();
            callback.onResult(response == BridgeResponse.SUCCESS, null);
        }
    }


    /**
     * Returns UNAUTHORIZED_USERINFO_ERROR, changing nothing, when there is no stored token or it
     * holds no access token. Otherwise it fires an invalidation request whose outcome is ignored,
     * removes the stored token and reports SUCCESS without waiting for the server.
     */
    public BridgeResponse invalidateToken() {
        String accessTokenStr = RVProxy.get(KVStorageProxy.class).getString(null, app.getAppId(), app.getAppKey() + "token");
        TBAccessToken accessToken = TextUtils.isEmpty(accessTokenStr) ? null : new TBAccessToken(accessTokenStr);
        final String accessTokenVal = accessToken != null ? accessToken.accessToken : null;
        if (TextUtils.isEmpty(accessTokenVal)) {
            return BridgeResponse.UNAUTHORIZED_USERINFO_ERROR;
        }
        // toMap is overridden so the request body carries only the access token and the app key.
        RequestParams params = new RequestParams(app.getAppId(), app.getStartParams()){
            @Override
            public Map<String, Object> toMap(){
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("accessToken", accessTokenVal);
                dataMap.put("appKey", app.getAppKey());
                return dataMap;
            }
        };
        params.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
        params.version = "1.0";
        RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO responseDO) {

            }

            @Override
            public void onFailure(ResponseDO result) {

            }
        });
        // The removal runs right after the request is queued, so local state is cleared even if
        // the server call later fails.
        RVProxy.get(KVStorageProxy.class).remove(null, app.getAppId(), app.getAppKey() + "token");
        return BridgeResponse.SUCCESS;
    }


    public void requestAuthorization(final List<String> scopeNicks, final List<String> invalidScopeNicks,
                                     final AuthCallback callback) {
        KVStorageProxy persister = RVProxy.get(KVStorageProxy.class);
        String accessTokenStr = persister.getString(null, app.getAppId(), app.getAppKey() + "token");
        TBAccessToken accessToken = TextUtils.isEmpty(accessTokenStr) ? null : new TBAccessToken(accessTokenStr);
        // A fresh token is requested when none is stored or the stored one reports isFailure().
        // Otherwise the stored token is used to send the scope diff.
        if (accessToken == null || accessToken.isFailure()) {
            RequestParams params = new AuthorizeParams(app.getAppId(), app.getStartParams(),
                    TextUtils.isEmpty(app.getTemplateId()) ? app.getAppId() : app.getTemplateId(), scopeNicks);
            params.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            params.version = "1.0";
            RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO result) {
                    boolean stored = false;
                    try {
                        // A result is stored only when the response succeeded and carried a
                        // non-empty "data" object. That object becomes the new token, and every
                        // granted scope is marked "true". Any other outcome or parse error leaves
                        // stored false, and the callback reports failure with a null message.
                        if (result != null && result.success && result.data != null && result.data.length > 0) {
                            String resultStr = new String(result.data, Charset.forName("UTF-8"));
                            if (!TextUtils.isEmpty(resultStr)) {
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && !data.isEmpty()) {
                                    KVStorageProxy persister = RVProxy.get(KVStorageProxy.class);
                                    if (persister != null) {
                                        persister.putString(null, app.getAppId(), app.getAppKey() + "token", data.toJSONString());
                                        for (String scopeNick : scopeNicks) { // authed
                                            persister.putString(null, app.getAppId(), scopeNick + "scope", "true");
                                        }
                                        stored = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    callback.onResult(stored, null);
                }

                @Override
                public void onFailure(ResponseDO result) {
                    callback.onResult(false, result.errorMsg);
                }
            });
        } else {
            final String accessTokenVal = accessToken.accessToken;
            RequestParams params = new RequestParams(app.getAppId(), app.getStartParams()){
                @Override
                public Map<String, Object> toMap(){
                    // The diff maps granted scopes to true and revoked ones to false, for example
                    // {"a":true,"b":false}. A name in both lists ends up false, because revoked
                    // scopes are put last. The diff is sent as a JSON string.
                    JSONObject scopeAuthDiffs = new JSONObject();
                    for (String scopeNick : scopeNicks) { // authed
                        scopeAuthDiffs.put(scopeNick, true);
                    }
                    for (String scopeNick : invalidScopeNicks) {//unauthed
                        scopeAuthDiffs.put(scopeNick, false);
                    }
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("scopeAuthDiffs", scopeAuthDiffs.toJSONString());
                    dataMap.put("accessToken", accessTokenVal);
                    dataMap.put("mainAppId", app.getAppId());
                    dataMap.put("invokerAppId", TextUtils.isEmpty(app.getTemplateId()) ? app.getAppId() : app.getTemplateId());
                    return dataMap;
                }
            };
            params.api = "mtop.taobao.miniapp.auth.change";
            params.version = "1.0";
            RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO result) {
                    // On success, the local per-scope flags are set to match what was sent, as the
                    // strings "true" and "false".
                    for (String scopeNick : scopeNicks) { // authed
                        RVProxy.get(KVStorageProxy.class).putString(null, app.getAppId(), scopeNick + "scope", "true");
                    }
                    for (String scopeNick : invalidScopeNicks) {
                        RVProxy.get(KVStorageProxy.class).putString(null, app.getAppId(), scopeNick + "scope", "false");
                    }
                    callback.onResult(true, null);
                }

                @Override
                public void onFailure(ResponseDO result) {
                    // Two expiry signals clear the stored token, so the next call takes the
                    // token-fetch branch. One is this error code; the other is a "ret" field in
                    // the body equal to that one-element array string. Errors while parsing the
                    // body are ignored.
                    if (TextUtils.equals(result.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                        RVProxy.get(KVStorageProxy.class).remove(null, app.getAppId(), app.getAppKey() + "token");
                    }
                    if (result.data != null) {
                        try {
                            String resultStr = new String(result.data);
                            String err = JSONObject.parseObject(resultStr).getString("ret");
                            if (TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", err)) {
                                RVProxy.get(KVStorageProxy.class).remove(null, app.getAppId(), app.getAppKey() + "token");
                            }
                        } catch (Exception e) {

                        }
                    }
                    callback.onResult(false, result.errorMsg);
                }
            });
        }
    }

    /**
     * errorMsg is null on success and on failures decided locally; network failures pass on the
     * response's errorMsg.
     */
    public interface AuthCallback {
        public void onResult(boolean success, String errorMsg);
    }


    /**
     * Request body for fetching a token: the main app id, the invoker id, and the requested scopes
     * serialized as a JSON array string such as ["scope.a","scope.b"].
     */
    public static class AuthorizeParams extends RequestParams {
        private JSONArray authScopes;
        private String mainAppId;
        private String invokerAppId;

        public AuthorizeParams(String mainAppId, Bundle bundle, String templateId, List<String> scopes) {
            super(mainAppId, bundle);
            this.invokerAppId = templateId;
            this.mainAppId = mainAppId;
            this.authScopes = new JSONArray();
            authScopes.addAll(scopes);
        }


        @Override
        public Map<String, Object> toMap(){
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("mainAppId", mainAppId);
            dataMap.put("invokerAppId", invokerAppId);
            dataMap.put("authScopes", authScopes.toJSONString());
            return dataMap;
        }
    }
}

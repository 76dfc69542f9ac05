package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Map;
import java.util.UUID;

/**
 * Base of the media (music, story, album) requests: each request runs with its own nonce, carries the
 * common parameters and gives the backend's answer unparsed; a failed request gives null.
 */
public class MediaBaseManager extends ToolBaseManager {

    /** One media request, given the request's nonce. */
    public interface MediaRequest {
        HttpResult request(String nonce) throws Exception;
    }

    public MediaBaseManager() {
    }

    /**
     * Runs the request with a new nonce; an HTTP, parse or IO failure is printed and gives null.
     */
    public HttpResult executeRequest(HttpHelper helper, MediaRequest request) {
        try {
            return request.request(UUID.randomUUID().toString().replace("-", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The parameters every media request carries: the user and the time it was sent (ms). */
    public void addCommonParams(Map<String, String> params) {
        params.put("uid", String.valueOf(getUserId()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** Sends the parameters and the nonce to the endpoint by its method; the answer's body as the backend gave it. */
    public HttpResult requestApi(HttpHelper helper, PregnancyToolAPI api, String nonce, Map<String, String> params)
            throws Exception {
        params.put("nonce", nonce);
        return requestWithoutParse(helper, api.getUrl(), api.getMethod(), new HttpParams(params));
    }
}

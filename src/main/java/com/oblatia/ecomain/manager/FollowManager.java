/*
 * Sends a follow or unfollow of the discover feed to the server as a POST, with the type passed in
 * as given, and reports the answer to the caller's ReLoadCallBack.
 */
package com.oblatia.ecomain.manager;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows (type 2) or unfollows (type 1) the shop's discover feed on the server.
 */
public class FollowManager {

    public void requestFollow(final int type, ReLoadCallBack callBack) {
        // A new DataManager for each request; it reads the method, the params and the POST flag
        // from the source built here.
        new DataManager().ReloadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return HttpMethod.DISCOVER_FOLLOW;
            }

            @Override
            public Map<String, Object> getParamsMap() {
                Map<String, Object> params = new HashMap<>();
                // The type goes out unchanged; nothing here limits it to 1 or 2.
                params.put("type", type);
                return params;
            }

            @Override
            public boolean isPost() {
                return true;
            }
        }, callBack);
    }
}

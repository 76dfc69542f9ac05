/*
 * Wraps three interest-tag requests over two API clients built from the same NewsHomeHobbyApi
 * interface. Tag data and the tag selection list go to the data service, and friend-circle tags go
 * to the friends service. Each method builds its call, enqueues it so the handler receives the
 * wrapped result asynchronously, and returns that same call to the caller.
 */
package com.quavolix.news.ui.news_home.manager;

import android.content.Context;

import com.quavolix.news.base.NewsBaseManager;
import com.quavolix.news.ui.news_home.api.NewsHomeHobbyApi;
import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 *     兴趣标签 Manager
 * </p>
 */
public class NewsHomeHobbyManager extends NewsBaseManager {
    private NewsHomeHobbyApi dataApi;
    private NewsHomeHobbyApi friendsApi;

    public NewsHomeHobbyManager(Context context) {
        super(context);
        // Both fields are proxies of one interface and differ only in base address, so using the
        // wrong field sends a request to the other server.
        dataApi = MountainClient.getInstance("https://data.service.example").create(NewsHomeHobbyApi.class);// 数据服务器
        friendsApi = MountainClient.getInstance("http://friends.service.example").create(NewsHomeHobbyApi.class);// 朋友圈服务器
    }

    /**
     * 查询兴趣标签
     * @param params
     * @param responseHandler
     * @return
     */
    public Call requestHobbyData(HashMap<String, Object> params, NetResponseHandler<Object> responseHandler) {
        Call<LingganDataWrapper<Object>> call = dataApi.queryHobbyData(params);
        // enqueue starts the request before the method returns, so the handler can be invoked even
        // if the caller ignores the returned call.
        call.enqueue(responseHandler);
        return call;
    }

    /**
     * 兴趣标签选择列表
     * @param params
     * @param responseHandler
     * @return
     */
    public Call requestHobbyModels(HashMap<String, Object> params, NetResponseHandler<ArrayList<HobbyModel>> responseHandler) {
        Call<LingganDataWrapper<ArrayList<HobbyModel>>> call = dataApi.queryHobbyModels(params);
        call.enqueue(responseHandler);
        return call;
    }

    /**
     * 朋友圈兴趣标签
     * @param params
     * @param responseHandler
     * @return
     */
    public Call requestFriendHobbies(HashMap<String, Object> params, NetResponseHandler<Object> responseHandler) {
        Call<LingganDataWrapper<Object>> call = friendsApi.queryFriendHobbies(params);
        call.enqueue(responseHandler);
        return call;
    }
}

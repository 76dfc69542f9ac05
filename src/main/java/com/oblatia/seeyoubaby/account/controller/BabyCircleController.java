/*
 * Singleton controller for account-related HTTP calls: reading and updating user configuration and
 * settings, the tools menu with a local cache, and listing and deleting favorite articles. Most
 * public methods wrap a private blocking request in submitNetworkTask with an HttpTaskBase and
 * deliver the outcome through a Callback. The private helpers absorb exceptions and return null,
 * false, an empty list or an empty HttpResult. Every request goes through the static
 * accountClient, which the constructor registers with the base class, and each request is built
 * with createRequest. getCommunityItems writes a "content" entry in MineTools that
 * getCachedCommunityItems reads back.
 */
package com.oblatia.seeyoubaby.account.controller;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.ListDataParser;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.account.ads.BabyCircleHttpManager;
import com.oblatia.seeyoubaby.account.api.GsonProvider;
import com.oblatia.seeyoubaby.account.entity.UserConfigInfo;
import com.oblatia.seeyoubaby.account.prefs.MineTools;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.common.controller.BabyBaseController;
import com.oblatia.seeyoubaby.common.tool.AppToolsResponse;
import com.oblatia.seeyoubaby.common.tool.ToolMenu;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil;
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * description：圈子相关处理类
 * */
public class BabyCircleController extends BabyBaseController {
    private static final String LOG_TAG = "BabyCircleController";
    /**
     * Captured when the class loads, and the client below is built from it, so AppContext must
     * already hold a context before this class is first used.
     */
    private static final Context appContext = AppContext.getContext();
    /**
     * A single client shared by every instance; the constructor hands it to the base.
     */
    private static BabyCircleHttpManager accountClient=new BabyCircleHttpManager(appContext);
    private static BabyCircleController instance;// 单例

    public BabyCircleController() {
        super();
        // Registers the shared client with the base controller before any task is submitted.
        this.setManager(accountClient);
    }

    public static BabyCircleController getInstance() {
        if (instance == null) {
            instance = new BabyCircleController();
        }
        return instance;
    }

    // 获取登录页进行初始化操作
    public void loadLoginInit() {
        // The string names the task for submitNetworkTask; run() performs the blocking request.
        submitNetworkTask("asyncGetLoginInit", new HttpTaskBase() {
            @Override
            public void run() {
                fetchLoginInit();
            }
        });
    }

    public void fetchLoginInit() {
        try {
            // The outcome is only logged: nothing is returned, stored or reported to a caller.
            HttpResult result = accountClient.requestAd(createRequest());
            if (BabyHttpUtil.isSuccessful(result)) {
                LogUtil.debug(LOG_TAG, "返回成功, data:" + result.getResult().toString());
            } else {
                // Going by how the array is read, index 0 holds the status code and index 1 the
                // message.
                String[] resultArray = BabyHttpUtil.parseResultArray(result);
                if (resultArray != null) {
                    String statusCode = resultArray[0];
                    String message = resultArray[1];
                    LogUtil.debug(LOG_TAG, "获取宝宝信息：" + message + ", " + statusCode);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户策略配置
     */
    @MainThread
    public final void getUserConfig(final Callback<UserConfigInfo> callback) {
        submitNetworkTask("asyncGetUserConfig", new HttpTaskBase() {
            @Override
            public void run() {
                // On failure the callback receives null. It runs inside the task's run(), on
                // whatever thread the base executes it.
                UserConfigInfo info = fetchUserConfig();
                if (callback != null) {
                    callback.onCall(info);
                }
                LogUtil.debug("TAG","");
            }
        });
    }

    @WorkerThread
    @Nullable
    private final UserConfigInfo fetchUserConfig() {
        try {
            HttpResult result = accountClient.requestUserConfig(createRequest());
            if (BabyHttpUtil.isSuccessful(result)) {
                // The body is parsed with fastjson to pull out the "data" string, which Gson then
                // maps to UserConfigInfo. Any non-success result or exception returns null.
                String data = JSON.parseObject(result.getResult().toString()).getString("data");
                UserConfigInfo info = new Gson().fromJson(data,UserConfigInfo.class);
                return info;
            }
        } catch (Exception e) {
            LogUtil.warn("MkiiSearchController", "出现异常:" + e);
        }
        return null;
    }

    /**
     * 更新用户策略配置
     *
     * @param userConfig 用户信息，可以只传入更改的字段。
     */
    public void putUserConfig(@NonNull final HashMap<String, Object> userConfig, final Callback<Boolean> callback) {
        submitNetworkTask("asyncPutUserConfig", new HttpTaskBase() {
            @Override
            public void run() {
                // False covers both a rejected request and any exception caught in
                // submitUserConfig.
                boolean flag = submitUserConfig(userConfig);
                LogUtil.debug(LOG_TAG, "更新用户设置：" + flag);
                if (callback != null) {
                    callback.onCall(flag);
                }
            }
        });
    }

    private boolean submitUserConfig(HashMap<String, Object> userConfigClone) {
        try {
            // The whole map is sent, so callers can pass only the fields they change.
            HttpResult result = accountClient.requestWithParams(createRequest(), userConfigClone);
            if (BabyHttpUtil.isSuccessful(result)) {
                return true;
            } else {
                String[] resultArray = BabyHttpUtil.parseResultArray(result);
                if (resultArray != null) {
                    String statusCode = resultArray[0];
                    String message = resultArray[1];
                    LogUtil.debug(LOG_TAG, "更新用户设置失败：" + message + ", " + statusCode);
                    // The server's failure message is shown to the user as a toast, not just
                    // logged.
                    ToastUtils.show(AppContext.getContext(), message);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }


    public void putUserSettings(@NonNull final HashMap<String, Object> userSettingsClone, final Callback<Boolean> callback) {
        submitNetworkTask("asyncPutUserSettings", new HttpTaskBase() {
            @Override
            public void run() {
                boolean flag = submitUserSettings(userSettingsClone);
                LogUtil.debug(LOG_TAG, "更新用户设置：" + flag);
                if (callback != null) {
                    callback.onCall(flag);
                }
            }
        });
    }

    private boolean submitUserSettings(HashMap<String, Object> userSettingsClone) {
        try {
            // The map is sent as a text body, and the raw response is kept without parsing,
            // because success is signalled only by the literal body "null".
            HttpResult result = accountClient.requestWithoutParse(createRequest(), ApiEndpoint.userSettings.getUrl(), ApiEndpoint.userSettings.getMethod(),
                    new TextBodyParams(userSettingsClone));
            // 接口成功时返回的内容为 "null"
            if (result != null && "null".equals(result.getResult())) {
                return true;
            }
            // Any other body, including a null result, goes to the error-array parse, and the
            // method returns false.
            String[] resultArray = BabyHttpUtil.parseResultArray(result);
            if (resultArray != null) {
                String statusCode = resultArray[0];
                String message = resultArray[1];
                LogUtil.debug(LOG_TAG, "更新用户设置失败：" + message + ", " + statusCode);
                ToastUtils.show(AppContext.getContext(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取城市列表
     */
    @MainThread
    public final void getLocationList(final Callback<BabyUserInfo> callback) {
        submitNetworkTask("asyncGetLocationList", new HttpTaskBase() {
            @Override
            public void run() {
                BabyUserInfo userInfo = fetchBabyUserInfo();
                if (callback != null) {
                    callback.onCall(userInfo);
                }
                LogUtil.debug("TAG","");
            }

        });
    }

    /**
     * 同步用户使用的工具
     *
     * @param id       常用工具id
     * @param callback 回调接口，通知调用者同步是否成功
     */
    @MainThread
    public final void postToolsVisit(final int type, final int id, final Callback<Boolean> callback) {
        submitNetworkTask("asyncPostToolsVisit", new HttpTaskBase() {
            @Override
            public void run() {
                Boolean flag = syncUseTool(type, id);
                if (callback != null) {
                    callback.onCall(flag);
                }
            }
        });
    }

    @NonNull
    public List<ToolMenu> getCommunityItems() {
        // Unlike the other methods, this one does the request directly on the calling thread and
        // blocks until it returns.
        Gson gson = GsonProvider.getGson();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("show_type", "2");
            HttpResult request = accountClient.requestWithoutParse(createRequest(), ApiEndpoint.appTools.getUrl(), ApiEndpoint.appTools.getMethod(),
                    new MapParams(params));
            if (BabyHttpUtil.isSuccessful(request)) {
                JsonObject jsonObject = gson.fromJson(request.getResult().toString(), JsonObject.class);
                JsonObject content = jsonObject.getAsJsonObject("data");
                // The "data" object is cached before it is converted, so getCachedCommunityItems
                // can rebuild the same menus later.
                MineTools.INSTANCE.putString("content", content.toString());
                AppToolsResponse appToolsResponse = gson.fromJson(content, AppToolsResponse.class);
                return appToolsResponse.getMenus();
            }
        } catch (Exception ignored) {
        }
        // Reached on a non-success response or any exception, including a missing "data" field, so
        // the last cached menus are returned instead.
        return getCachedCommunityItems();
    }

    @NotNull
    public List<ToolMenu> getCachedCommunityItems() {
        Gson gson = GsonProvider.getGson();
        String content = MineTools.INSTANCE.getString("content", "");
        // An empty cache and an unparseable cache both give an empty, immutable list.
        if(TextUtils.isEmpty(content)){
            return Collections.emptyList();
        }
        try {
            AppToolsResponse appToolsResponse = gson.fromJson(content, AppToolsResponse.class);
            return appToolsResponse.getMenus();
        }catch (JsonSyntaxException e){
            return Collections.emptyList();
        }
    }


    /**
     * 我的文章收藏
     *
     * @param size     每页的数据量
     * @param idString 分页参数
     * @param callBack 回调接口类
     */
    public void queryMyCollect(final int size, final String idString,
            final Callback<List<MyTopicModel>> callBack) {
        submitNetworkTask("query-my-collect", new HttpTaskBase() {
            @Override
            public void run() {
                // The callback always gets a list, which is empty when the result is null,
                // unsuccessful or has no data list.
                List<MyTopicModel> lists = new ArrayList<>();
                HttpResult<LingganDataListWrapper<MyTopicModel>> result = fetchMyCollect(size, idString);
                if (result != null && result.getResult() != null
                        && result.getResult().isSuccess()
                        && result.getResult().getDataList() != null) {
                    lists.addAll(result.getResult().getDataList());
                }
                callBack.onCall(lists);
            }
        });
    }

    /**
     * 我的文章收藏
     *
     * @param size     每页的数据量
     * @param idString 分页参数
     * @return
     */
    @MainThread
    public HttpResult<LingganDataListWrapper<MyTopicModel>> fetchMyCollect(final int size, final String idString) {
        // Starts as an empty HttpResult, so an exception returns that empty result rather than
        // null. The request itself may still return null, which queryMyCollect checks.
        HttpResult result = new HttpResult<LingganDataListWrapper<MyTopicModel>>();
        try {
            // A TreeMap keeps the parameters ordered by key, so "date", which carries idString as
            // the paging value, comes before "size".
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("size", String.valueOf(size));
            params.put("date", idString);
            result = accountClient.request(createRequest(), ApiEndpoint.userFavorite.getUrl(), ApiEndpoint.userFavorite.getMethod(),
                    new HttpParams(params), new ListDataParser(MyTopicModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改用户收藏信息
     */
    @MainThread
    public final void deleteUserFavorites(final List<MyTopicModel> list, final Callback<Boolean> callback) {
        submitNetworkTask("asyncDeleteUserFavorite", new HttpTaskBase() {
            @Override
            public void run() {
                deleteFavoritesRequest(list, callback);
                LogUtil.debug("TAG","");
            }
        });
    }

    public HttpResult<LingganDataListWrapper<Object>> deleteFavoritesRequest(List<MyTopicModel> list, Callback<Boolean> callback) {
        HttpResult result = new HttpResult<LingganDataListWrapper<Object>>();
        try {
            StringBuilder builder  = new StringBuilder();
            // Each item adds "type:topic_id,". Types 1 and 2 with IDs 10 and 20 give "1:10,2:20,",
            // trailing comma included. An empty list sends an empty string.
            for (MyTopicModel myTopicModel : list) {
                builder.append(myTopicModel.type);
                builder.append(":");
                builder.append(myTopicModel.topic_id);
                builder.append(",");
            }
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("fuids", "" + builder.toString());
            result = accountClient.request(createRequest(), ApiEndpoint.userFavoriteUpdate.getUrl(), ApiEndpoint.userFavoriteUpdate.getMethod(),
                    new HttpParams(params), new ListDataParser(Object.class));
            if(callback != null){
                // True only when the parsed wrapper reports success. If an exception is thrown,
                // the catch below never calls the callback.
                callback.onCall(result != null && result.getResult() != null && ((LingganDataListWrapper)result.getResult()).isSuccess());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned for direct callers; deleteUserFavorites ignores it and relies only on the
        // callback.
        return result;
    }



}

package com.oblatia.seeyoubaby.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.common.controller.BabyBaseController;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil;
import com.oblatia.seeyoubaby.common.manager.BabyBaseManager;
import com.oblatia.seeyoubaby.prefs.AccountChecker;

import java.util.HashMap;

/**
 * The main app's service to its modules ("AppServiceProtocol"): the host of the baby app's web
 * pages, the user's task actions (reported as app actions), and the newest flash news.
 */
@Protocol("AppServiceProtocol")
public class AppServiceProtocolImpl {
    /** The baby app's web pages; the host setting points it at this machine's server. */
    private static final String BBJ_WEB_HOST = "https://h5-baby.app.example";

    private static class AppController extends BabyBaseController {
        AppController() {
            setManager(new BabyBaseManager(AppContext.getContext()));
        }
    }

    private final AppController controller = new AppController();

    public String getBbjWebHost() {
        return HostConfig.applyHostSetting(BBJ_WEB_HOST);
    }

    public int getOpenPushRemindPeriod() {
        return AccountChecker.getInstance().getInt("open_push_remind_period", 0);
    }

    public void postTaskAction(String action) {
        controller.requestActOnly(action);
    }

    /** Answers, on the main thread, the newest news item's JSON ({"id", "title"}), or "" when there is none. */
    public void getLatestNews(final Callback<String> callback) {
        TaskRunner.submit(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HttpResult result = controller.getManager().requestWithoutParse(controller.createRequest(),
                            ApiEndpoint.latestNews.getUrl(), ApiEndpoint.latestNews.getMethod(),
                            new MapParams(new HashMap<String, String>()));
                    if (BabyHttpUtil.isSuccessful(result)) {
                        JSONObject data = JSON.parseObject(result.getResult().toString()).getJSONObject("data");
                        return data == null ? "" : data.toJSONString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onFinish(Object json) {
                callback.onCall((String) json);
            }
        });
    }
}

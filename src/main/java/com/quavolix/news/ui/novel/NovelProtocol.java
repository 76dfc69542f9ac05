/*
 * Entry points for opening novel pages and related actions from a JSON-string or value call. The
 * three page methods share one pattern: parse the input, take its params object or an empty one,
 * add to that same object a params copy of its original text, a module name and the local bundle
 * name, then launch the route. Each catches any exception, including malformed JSON, prints it and
 * launches nothing. The int overload of novelChapter posts a page event, and bookShelfMerge sends
 * a bookshelf merge request whose result is ignored.
 */
package com.quavolix.news.ui.novel;

import com.quavolix.android.react.config2.ReactLauncher;
import com.quavolix.news.controller.NewsControllerHolder;
import com.quavolix.news.event.PageEvent;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.ResponseCallback;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class NovelProtocol {

    /**
     * 小说首页
     */
    public void novelIndex(String params) {
        try {
            JSONObject data = new JSONObject(params);
            JSONObject excParam = data.optJSONObject("params");
            if (excParam == null) {
                excParam = new JSONObject();
            }

            // toString runs before the put, so the nested string holds only the original keys.
            // Example: {"params":{"id":3}} becomes
            // {"id":3,"params":"{\"id\":3}","moduleName":"Index","localBundle":"index.android.bundle"}.
            excParam.put("params", excParam.toString());
            excParam.put("moduleName", "Index");
            excParam.put("localBundle", "index.android.bundle");
            ReactLauncher.launchFromJson("/novel/index", excParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小说章节
     */
    public void novelChapter(String params) {
        try {
            JSONObject data = new JSONObject(params);
            JSONObject excParam = data.optJSONObject("params");
            if (excParam == null) {
                excParam = new JSONObject();
            }

            // Same layout as novelIndex, but with the Chapter module and the chapter route.
            excParam.put("params", excParam.toString());
            excParam.put("moduleName", "Chapter");
            excParam.put("localBundle", "index.android.bundle");
            ReactLauncher.launchFromJson("/novel/chapter", excParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小说介绍
     */
    public void novelIntroduce(String params) {
        try {
            JSONObject data = new JSONObject(params);
            JSONObject excParam = data.optJSONObject("params");
            if (excParam == null) {
                excParam = new JSONObject();
            }
            // Same layout as novelIndex, but with the Introduce module and the introduce route.
            excParam.put("params", excParam.toString());
            excParam.put("moduleName", "Introduce");
            excParam.put("localBundle", "index.android.bundle");
            ReactLauncher.launchFromJson("/novel/introduce", excParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload taking paging values: it launches nothing and only posts a PageEvent on the default
     * EventBus for whichever subscribers are registered.
     */
    public void novelChapter(int page, int pagesize) {
        EventBus.getDefault().post(new PageEvent(page, pagesize));
    }




    public void bookShelfMerge(String json) {
        LogUtil.log("bookShelfMerge....");
        // The JSON is sent with a "VDS " prefix. The call is queued asynchronously and both
        // callbacks are empty, so success or failure has no visible effect.
        NewsControllerHolder.getInstance().getNewsApi().mergeBookshelf("VDS " + json)
                .enqueue(new ResponseCallback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, HttpResponse2<Object> response) {

                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {

                    }
                });
    }
}

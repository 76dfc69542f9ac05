/*
 * Connects a news detail WebView's JS bridge to native actions. registerHandlers binds six paths
 * for image preview, chapter navigation, load success or failure and toasts, and
 * unregisterHandlers removes the same six, so the two calls pair up over the page's lifetime. Load
 * results are posted on the default EventBus, tagged with the newsId given at construction.
 * Chapter paths are forwarded to UiInterpreter as a route whose params query carries the request
 * JSON in Base64. Every handler returns null to the page.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.ui.AudioDetailActivity;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.period.base.activity.PreviewImageWithDragCloseActivity;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsWebViewJsHandler {

    private static final String LOG_TAG = "";
    private static final String DETAIL_LOADED_PATH = "/news/detail/loaded";//webview加载完毕
    private static final String DETAIL_FAIL_PATH = "/news/detail/fail";//webview加载失败
    /**
     * Each path is registered in registerHandlers and unregistered in unregisterHandlers. The two
     * chapter paths also serve as route keys for launchRoute.
     */
    private static final String GALLERY_PATH = "/gallery";
    private static final String TOAST_PATH = "/toast";
    private static final String CHAPTER_DETAIL_PATH = "/novel/chapterDetail";
    private static final String CHAPTER_PATH = "/novel/chapter";
    private CustomWebView webView;
    private Context context;
    private long newsId;


    public NewsWebViewJsHandler(Context context, CustomWebView webView, long newsId) {
        this.webView = webView;
        this.context = context;
        this.newsId = newsId;
    }

    /**
     * Static, so it needs no handler instance. A missing images array makes length() throw inside
     * the try; the exception is only printed and no preview opens.
     */
    public static void previewImages(Context context, JSONObject params) {
        try {
            // optInt gives 0 when index is absent, so the preview then starts at the first image.
            int index = params.optInt("index");
            JSONArray imgArray = params.optJSONArray("images");
            List<String> images = new ArrayList<String>();
            for (int i = 0, length = imgArray.length(); i < length; i++) {
                String url = imgArray.optString(i);
                if (url.startsWith("file:"))
                    url = url.replaceAll("file:", "");
                images.add(url);
            }
            // The drag-close preview closes by dragging and offers no download.
            PreviewUiConfig uiConfig = PreviewUiConfig.create(images);
            uiConfig.position = index;
            PreviewImageWithDragCloseActivity.enterActivity(context, uiConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerHandlers() {
        //图片预览
        webView.getJsBridge().registerMethodHandler(GALLERY_PATH, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                // Accepts both a payload wrapped in a params object and the bare object itself.
                JSONObject param = params.optJSONObject("params");
                if (param == null) {
                    param = params;
                }
                previewImages(context, param);
                return null;
            }
        });

        //章节详情
        webView.getJsBridge().registerMethodHandler(CHAPTER_DETAIL_PATH, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                // The whole request object, not a params field, is encoded into the route.
                launchRoute(CHAPTER_DETAIL_PATH, params);

                // next equal to 1 or 0 picks which event is logged; the default of -1 logs
                // nothing.
                int next = params.optInt("next", -1);
                if (next == 1) {
                    EventLogger.getInstance().recordEvent(context, "", EventLogger.CODE_EVENT, "");
                } else if (next == 0) {
                    EventLogger.getInstance().recordEvent(context, "", EventLogger.CODE_EVENT, "");
                }
                // After the chapter opens, the current screen is finished if it is one of the two
                // detail activities.
                if (context instanceof NewsDetailH5Activity) {
                    ((NewsDetailH5Activity) context).finish();
                }
                if (context instanceof AudioDetailActivity) {
                    ((AudioDetailActivity) context).finish();
                }
                return null;
            }
        });

        //全部目录
        webView.getJsBridge().registerMethodHandler(CHAPTER_PATH, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                EventLogger.getInstance().recordEvent(context, "", EventLogger.CODE_EVENT, "");
                launchRoute(CHAPTER_PATH, params);
                return null;
            }
        });

        //页面加载成功
        webView.getJsBridge().registerMethodHandler(DETAIL_LOADED_PATH, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                LogUtil.d(LOG_TAG, "NewsWebViewParser.....webView load success");
                EventBus.getDefault().post(new NewsWebViewEvent(newsId, NewsWebViewEvent.EventType.LOAD_DATA_SUCCESS));
                return null;
            }
        });

        //页面加载失败
        webView.getJsBridge().registerMethodHandler(DETAIL_FAIL_PATH, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                LogUtil.d(LOG_TAG, "NewsWebViewParser.....webView load fail");
                EventBus.getDefault().post(new NewsWebViewEvent(newsId, NewsWebViewEvent.EventType.LOAD_DATA_FAIL));
                return null;
            }
        });

        //Toast控制
        //从h5拿到Toast处的文字toast起来
        webView.getJsBridge().registerMethodHandler(TOAST_PATH, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject param) {
                LogUtil.d(LOG_TAG, "NewsWebViewParser.....toast:" + param.toString());
                // Nothing is shown when message is missing or empty.
                String content = param.optString("message");
                if (!TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, content);
                }
                return null;
            }
        });
    }

    /**
     * Example: CHAPTER_PATH with {"id":7} opens /novel/chapter?params= followed by the Base64 of
     * that JSON text. The bytes come from the platform default charset.
     */
    private void launchRoute(String routerKey, JSONObject route) {
        String origin = "" + routerKey;
        StringBuilder sb = new StringBuilder(origin);
        sb.append("?params=");
        sb.append(new String(Base64Util.encode(route.toString().getBytes())));
        UiInterpreter.getInstance().open(sb.toString());
    }

    /**
     * Mirrors registerHandlers path for path.
     */
    public void unregisterHandlers() {
        webView.getJsBridge().unRegisterMethodHandler(GALLERY_PATH);
        webView.getJsBridge().unRegisterMethodHandler(CHAPTER_DETAIL_PATH);
        webView.getJsBridge().unRegisterMethodHandler(CHAPTER_PATH);
        webView.getJsBridge().unRegisterMethodHandler(DETAIL_LOADED_PATH);
        webView.getJsBridge().unRegisterMethodHandler(DETAIL_FAIL_PATH);
        webView.getJsBridge().unRegisterMethodHandler(TOAST_PATH);
    }
}

/*
 * Toggles favorite and praise state for talk items and reports the outcome to a
 * TalkActionListener, on one lazily created shared instance. Talks with recomm_type 6 go through
 * NewsActionHelper and NewsPraiseHelper, while topics (see isTopic) call the circle endpoint
 * directly through NewNewsApi. Each success path updates the TalkModel's flags and counters in
 * place before or while notifying the listener, so callers can re-render from the same object.
 * Both toggles also record analytics through logTalkAction and logEvent, which forward to
 * EventTracker or GaController.
 */
package com.quavolix.news.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavolix.news.api.NewNewsApi;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.BlockUtils;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.common.http.mountain.MountainClient;

import java.util.HashMap;
import java.util.Map;

public class TalkInteractor extends NetworkTaskController {
    /**
     * Built once in the constructor against the data host; the topic paths below create their own
     * NewNewsApi for the circle host instead of using this one.
     */
    private NewNewsApi api;
    private static TalkInteractor instance;

    /**
     * Creates the instance lazily on first call; the inner null check under the class lock stops
     * two threads that both saw null from building two instances.
     */
    public static TalkInteractor getInstance() {
        if (instance == null) {
            synchronized (TalkInteractor.class) {
                if (instance == null) {
                    instance = new TalkInteractor();
                }
            }
        }
        return instance;
    }

    private TalkInteractor() {
        MountainClient client = MountainClient.getInstance("https://data.app.example");
        api = client.create3(NewNewsApi.class);
    }


    public NewNewsApi getApi() {
        return api;
    }

    /**
     * No-op implementation of every TalkActionListener callback, so callers can subclass it and
     * override only the events they care about.
     */
    public static class TalkActionListenerAdapter implements TalkActionListener {

        @Override
        public void onPraiseChanged(TalkModel talk) {

        }

        @Override
        public void onFavoriteChanged(TalkModel talk, boolean isFavorite) {

        }

        @Override
        public void onFavoriteFailed(boolean requestStatus) {

        }

        @Override
        public void onPraiseFailed() {

        }

        @Override
        public void onPraiseRepeated() {

        }

        @Override
        public void onFavoriteRemoved(TalkModel talk) {

        }
    }

    public static interface TalkActionListener {

        void onPraiseChanged(TalkModel talk);

        void onFavoriteChanged(TalkModel talk, boolean isFavorite);

        /**
         * requestStatus is true when an add-favorite request failed and false when a
         * remove-favorite request failed.
         */
        void onFavoriteFailed(boolean requestStatus);

        void onPraiseFailed();

        void onPraiseRepeated();

        void onFavoriteRemoved(TalkModel talk);
    }

    /**
     * Nothing happens unless requireLogin returns true, and nothing happens for talks that are
     * neither recomm_type 6 nor topics. talk must be non-null, because recomm_type is read without
     * a check.
     */
    public void toggleFavorite(final TalkModel talk, final TalkActionListener listener, Activity activity) {
        NewsReviewController reviewController = NewsReviewController.getInstance();
        Context context = AppContext.getContext();
        boolean requireLogin = reviewController.requireLogin(context, true);
        if (!requireLogin) return;
        if (talk.recomm_type == 6) {
            logEvent(talk.is_favorite == 1 ? "" : "");
            // The second argument is the requested new state: is_favorite 0 asks to add, and 1
            // asks to remove.
            NewsActionHelper.getInstance().doCollectNewsWithPage(activity, talk.id, talk.is_favorite == 0, 0L, new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    if (listener == null)
                        return;
                    // The callback result is the resulting favorite state. collect_count moves by
                    // one in that direction, and is_favorite is rewritten from it. No model update
                    // happens when listener is null, because of the return above.
                    boolean isFav = (boolean) o;
                    if (isFav) {
                        talk.collect_count++;
                    } else {
                        talk.collect_count--;
                    }
                    talk.is_favorite = isFav ? 1 : 0;
                    if (isFav) {
                        listener.onFavoriteChanged(talk, false);
                    } else {
                        listener.onFavoriteRemoved(talk);
                    }
                }
            }, 0, 3);
            logTalkAction(talk, "");
        } else if (isTopic(talk)) {
            // A favorited topic is unfavorited, and any other value is favorited; both use the
            // circle host.
            if (talk.is_favorite == 1) {
                MountainClient client = MountainClient.getInstance("http://circle.app.example");
                NewNewsApi newsApi = client.create3(NewNewsApi.class);
                NetResponseHandler<Object> rsh = new NetResponseHandler<Object>() {
                    @Override
                    public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable error) {
                        if (listener == null)
                            return;
                        listener.onFavoriteFailed(false);
                    }

                    @Override
                    public void onResponse(Call<LingganDataWrapper<Object>> call, HttpResponse2<LingganDataWrapper<Object>> httpResponse2) {
                        if (listener == null)
                            return;
                        // The removal counts as done only when the HTTP response message is empty
                        // or null. Any other message leaves the model unchanged and fires no
                        // callback.
                        if (StringUtil.isEmptyOrNull(httpResponse2.message())) {
                            talk.is_favorite = 0;
                            talk.collect_count--;
                            listener.onFavoriteRemoved(talk);
                            logEvent("");
                        }
                    }

                    @Override
                    public void onSuccess(LingganDataWrapper<Object> response, Object data) {

                    }

                };
                newsApi.unfavoriteTopic(talk.id + "").enqueue(rsh);
            } else {
                logEvent("");
                MountainClient client = MountainClient.getInstance("http://circle.app.example");
                NewNewsApi newsApi = client.create3(NewNewsApi.class);
                NetResponseHandler<Object> rsh = new NetResponseHandler<Object>() {
                    @Override
                    public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable error) {
                        if (listener == null)
                            return;
                        listener.onFavoriteFailed(true);
                    }

                    @Override
                    public void onResponse(Call<LingganDataWrapper<Object>> call, HttpResponse2<LingganDataWrapper<Object>> httpResponse2) {
                        // Unlike the removal path, the model is updated here before the listener
                        // null check, so the flag and count change even when no listener is given.
                        if (StringUtil.isEmptyOrNull(httpResponse2.message())) {
                            talk.is_favorite = 1;
                            talk.collect_count++;
                            if (listener == null)
                                return;
                            listener.onFavoriteChanged(talk, true);
                        }
                    }

                    @Override
                    public void onSuccess(LingganDataWrapper<Object> response, Object data) {

                    }
                };
                newsApi.favoriteTopic(talk.id + "").enqueue(rsh);
            }
            logTalkAction(talk, "");
        }
    }

    /**
     * Null-safe. A model counts as a topic only when recomm_type is 1 and model_type is 2; for
     * example, recomm_type 1 with model_type 3 returns false.
     */
    public static boolean isTopic(TalkModel model) {
        if (model == null) {
            return false;
        }

        return model.recomm_type == 1 && model.model_type == 2;
    }

    /**
     * Empty or null event names are dropped. Null params sends a plain event; otherwise the map
     * goes through a raw Map cast to trackEventMap.
     */
    public static void logEventWithParams(String event, HashMap<String, String> params) {
        if (TextUtils.isEmpty(event)) return;
        if (params == null) {
            EventTracker.trackEvent(AppContext.getContext(), event);
        } else {
            EventTracker.trackEventMap(AppContext.getContext(), event, (Map) params);
        }
    }

    public static void logEvent(String event) {
        logEventWithParams(event, null);
    }

    /**
     * Always sends a map with action 2 and the given event. A topic adds its id under topicID and
     * any other non-null model adds it under newsId, so server-side reports tell the two apart by
     * key.
     */
    public static void logTalkAction(TalkModel model, String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", 2);
        params.put("event", action);
        if (model != null) {
            if (isTopic(model)) {
                params.put("topicID", model.id);
            } else {
                params.put("newsId", model.id);
            }
        }
        sendEvent(params);
    }

    /**
     * Posts to the "/event" path only for a non-empty map. logTalkAction always puts at least two
     * entries, so its calls always pass this check.
     */
    private static void sendEvent(HashMap<String, Object> params) {
        if (params != null && params.size() > 0) {
            GaController.getInstance(AppContext.getContext()).sendEvent("/event", params);
        }
    }

    /**
     * Does nothing without a listener. A talk that is already praised only triggers
     * onPraiseRepeated and sends no request, and BlockUtils can silently stop the request.
     */
    public void togglePraise(final TalkModel talk, final TalkActionListener listener) {
        if (listener == null)
            return;

        if (talk.is_praise == 1) {
            listener.onPraiseRepeated();
            return;
        }
        if (BlockUtils.shouldBlock(AppContext.getContext()))
            return;
        final int is_praise = talk.is_praise;
        // Because is_praise 1 returned above, is_praise here is some other value, such as 0, which
        // gives praise_flag 1.
        final int praise_flag = is_praise == 1 ? 0 : 1;//1 赞 0 取消赞

        if (talk.recomm_type == 6) {
            NewsPraiseHelper.getInstance().praiseNewsWithCallbackToast(talk.id, praise_flag == 1, new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    // The helper reports an Integer error code, and only 0 updates praise_num and
                    // is_praise before onPraiseChanged.
                    int errCode = ((Integer) o).intValue();
                    if (errCode == 0) {
                        if (praise_flag == 1) {
                            talk.praise_num++;
                            talk.is_praise = 1;
                        } else {
                            talk.praise_num--;
                            talk.is_praise = 0;
                        }
                        listener.onPraiseChanged(talk);
                    } else {
                        listener.onPraiseFailed();
                    }
                }
            }, true);
            logTalkAction(talk, "");
            logEvent("");
        } else if (isTopic(talk)) {
            // Request body for praiseTopic. owner_id is included only when the talk has a
            // publisher.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("topic_id", talk.id);
            map.put("forum_id", talk.forum_id);
            if (talk.publisher != null) {
                map.put("owner_id", talk.publisher.id);
            }
            map.put("is_praise", praise_flag);
            MountainClient client = MountainClient.getInstance("http://circle.app.example");
            NewNewsApi newsApi = client.create3(NewNewsApi.class);
            NetResponseHandler<Object> rsh = new NetResponseHandler<Object>() {
                @Override
                public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable error) {
                    if (listener == null)
                        return;
                    listener.onPraiseFailed();
                }

                @Override
                public void onSuccess(LingganDataWrapper<Object> response, Object data) {
                    if (praise_flag == 1) {
                        talk.praise_num++;
                        talk.is_praise = 1;
                    } else {
                        talk.praise_num--;
                        talk.is_praise = 0;
                    }
                    if (listener == null)
                        return;
                    listener.onPraiseChanged(talk);
                }

                //校验 HTTP 状态和业务 code，再分发到成功或失败回调
                @Override
                public void onResponse(Call<LingganDataWrapper<Object>> call, HttpResponse2<LingganDataWrapper<Object>> httpResponse2) {
                    // Keeps the call and response on the handler's inherited fields before
                    // dispatching, so later callbacks can read them.
                    this.request = call;
                    this.response = httpResponse2;
                    if (!httpResponse2.isSuccessful()) {
                        // The third NetWorkException argument is 1 for a missing body and 2 for an
                        // HTTP or business-level failure.
                        onFailure(call, new NetWorkException(call, httpResponse2, 2));
                    } else {
                        LingganDataWrapper<Object> netResponse = httpResponse2.body();
                        if (netResponse == null) {
                            onFailure(call, new NetWorkException(call, httpResponse2, 1));
                        } else {
                            int code = netResponse.getCode();
                            String message = netResponse.getMessage();
                            // Success needs both code 0 and an empty message. For example, code 0
                            // with a non-empty message is still routed to onFailure, and the
                            // listener gets onPraiseFailed.
                            if (code == 0 && TextUtils.isEmpty(message)) {
                                onSuccess(netResponse, netResponse.getData());
                            } else {
                                onFailure(call, new NetWorkException(call, httpResponse2, 2));
                            }
                        }
                    }
                }
            };
            newsApi.praiseTopic(map).enqueue(rsh);
            logTalkAction(talk, "");
            logEvent("");
        }
    }
}

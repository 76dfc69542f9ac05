/*
 * Toggles favorite and praise for feed items held in TalkModel. It chooses the request path from
 * the item's recomm_type and model_type, writes the new state back onto the same model, and
 * reports through OnVideoFeedsControllerCallback. Items with recomm_type 6 go through
 * NewsController and PraiseController, while topic items send NewNewsApi calls to a second base
 * address; any other item gets no request. Each toggle also records statistics through the static
 * track helpers, which send either a plain StatisticsManager event or an EventTracker payload. A
 * single shared instance comes from getInstance.
 */
package com.quavolix.news.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.quavolix.news.api.NewNewsApi;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.NewsActionGuard;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.period.base.controller.BaseController;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainHttpBuilder;
import com.oblatia.sdk.common.http.mountain.MountainResponse;

import java.util.HashMap;

public class VideoFeedsController extends BaseController {

    /**
     * Listener for togglePraise and toggleFavorite; the TalkModel it hands back is the caller's
     * own object, already updated in place.
     */
    public interface OnVideoFeedsControllerCallback {
        public void onPraiseAlreadyDone();

        public void onPraiseUpdated(TalkModel talkModel);

        void onPraiseFailed();

        public void onFavoriteResult(TalkModel talkModel, boolean addFavorite);

        public void onFavoriteCanceled(TalkModel talkModel);

        public void onFavoriteRequestFailed(boolean addFavorite);
    }

    /**
     * 回调的空实现
     */
    public static class NoOpCallback implements OnVideoFeedsControllerCallback {
        @Override
        public void onPraiseAlreadyDone() {

        }

        @Override
        public void onPraiseUpdated(TalkModel talkModel) {

        }

        @Override
        public void onPraiseFailed() {

        }

        @Override
        public void onFavoriteResult(TalkModel talkModel, boolean addFavorite) {

        }

        @Override
        public void onFavoriteCanceled(TalkModel talkModel) {

        }

        @Override
        public void onFavoriteRequestFailed(boolean addFavorite) {

        }
    }

    /**
     * Built once by the constructor against a fixed base address, while the topic requests build
     * their own NewNewsApi against another address on every call.
     */
    private NewNewsApi api;
    private static volatile VideoFeedsController instance;

    /**
     * Double-checked locking: because instance is volatile, the second null check inside the lock
     * sees a fully built controller.
     */
    public static VideoFeedsController getInstance() {
        if (instance == null) {
            synchronized (VideoFeedsController.class) {
                if (instance == null) {
                    instance = new VideoFeedsController();
                }
            }
        }

        return instance;
    }

    private VideoFeedsController() {
        api = MountainHttpBuilder.from("https://data.newsapp.example").create(NewNewsApi.class);
    }

    public NewNewsApi getApi() {
        return api;
    }

    public void toggleFavorite(final TalkModel talkModel, final OnVideoFeedsControllerCallback callback, Activity activity) {
        // Returns at once when the login check fails; that check is asked to show a toast.
        if (!NewsControllerHolder.getInstance().checkLoginWithToast(AppContextHolder.getAppContext(), true)) {
            return;
        }
        // Items with recomm_type 6 go through NewsController, and the target state is the opposite
        // of is_favorite, so is_favorite 0 asks for a favorite.
        if (talkModel.recomm_type == 6) {
            VideoFeedsController.trackSimpleEvent(talkModel.is_favorite == 1 ? "spcjl_qxsc" : "spcjl_sc");
            NewsController.getInstance().setFavorite(activity, talkModel.id, talkModel.is_favorite == 0, 0L, new CommomCallBack() {
                @Override public void onResult(Object o) {
                    if (callback == null)
                        return;
                    // The result is cast to boolean, so setFavorite must report the new favorite
                    // state; when there is no callback, the model is left unchanged.
                    boolean isFavorite = (boolean) o;
                    int favorite = isFavorite ? 1 : 0;
                    // collect_count moves by one toward the new state, so 10 becomes 11 on
                    // favorite and 9 on cancel.
                    if (isFavorite) {
                        talkModel.collect_count++;
                    } else {
                        talkModel.collect_count--;
                    }
                    talkModel.is_favorite = favorite;
                    if (isFavorite) {
                        callback.onFavoriteResult(talkModel, true);
                    } else {
                        callback.onFavoriteCanceled(talkModel);
                    }
                }
            }, 0, 3);
            // Sent right after the request starts, so it fires whether or not the favorite
            // succeeds.
            VideoFeedsController.trackTalkEvent(talkModel, "zxtzsc_tzxf");
        } else if (VideoFeedsController.isTopicModel(talkModel)) {
            boolean isFavorite = talkModel.is_favorite == 1;
            if (isFavorite) {
                // A new NewNewsApi is created for the topic address for this one request.
                MountainHttpBuilder.from("https://circle.newsapp.example").create(NewNewsApi.class).unfavoriteTopic("" + talkModel.id).enqueue(new SimpleCallBack<Object>() {
                    // Left empty because the onResponse override below decides the outcome itself.
                    @Override public void onSuccess(LingganDataWrapper<Object> data, Object o) {

                    }

                    @Override public void onResponse(Call<LingganDataWrapper<Object>> call, MountainResponse<LingganDataWrapper<Object>> response) {
                        if (callback == null)
                            return;

                        Object body = response.body();
                        // Only a body that StringCheckUtils.isValid accepts counts as success;
                        // otherwise no callback method runs and the model stays as it was.
                        if (StringCheckUtils.isValid(body)) {
                            talkModel.is_favorite = 0;
                            talkModel.collect_count--;
                            callback.onFavoriteCanceled(talkModel);
                            VideoFeedsController.trackSimpleEvent("ttq_spcjl_qxsc");

                        }
                    }

                    @Override public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable throwable) {
                        if (callback == null)
                            return;
                        // The false argument tells the listener that the cancel request failed.
                        callback.onFavoriteRequestFailed(false);
                    }

                });
            } else {
                // This event is recorded before the favorite request is sent, while the cancel
                // path records its event only after a valid response.
                VideoFeedsController.trackSimpleEvent("ttq_spcjl_sc");
                MountainHttpBuilder.from("https://circle.newsapp.example").create(NewNewsApi.class).favoriteTopic("" + talkModel.id).enqueue(new SimpleCallBack<Object>() {
                    @Override public void onSuccess(LingganDataWrapper<Object> data, Object o) {
                    }

                    @Override public void onResponse(Call<LingganDataWrapper<Object>> call, MountainResponse<LingganDataWrapper<Object>> response) {
                        Object body = response.body();
                        if (StringCheckUtils.isValid(body)) {
                            // Here the model is updated before the callback null check, so it
                            // changes even when no listener is given.
                            talkModel.is_favorite = 1;
                            talkModel.collect_count++;
                            if (callback == null)
                                return;
                            callback.onFavoriteResult(talkModel, true);
                        }
                    }

                    @Override public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable throwable) {
                        if (callback == null)
                            return;
                        callback.onFavoriteRequestFailed(true);
                    }

                });
            }
            // Recorded for both add and cancel, before either response arrives.
            VideoFeedsController.trackTalkEvent(talkModel, "tzsc_tzxf");
        }
    }

    /**
     * Topic items are those with recomm_type 1 and model_type 2; a null model is never a topic.
     */
    public static boolean isTopicModel(TalkModel talkModel) {
        if (talkModel == null)
            return false;
        return talkModel.recomm_type == 1 && talkModel.model_type == 2;
    }

    /**
     * Empty or null names are dropped, and a null param map selects the StatisticsManager overload
     * that takes no extra data.
     */
    public static void trackEvent(String eventName, HashMap<String, String> param) {
        if (TextUtils.isEmpty(eventName))
            return;
        if (param == null) {
            StatisticsManager.onEvent(AppContextHolder.getAppContext(), eventName);
        } else {
            StatisticsManager.onEvent(AppContextHolder.getAppContext(), eventName, param);
        }
    }

    public static void trackSimpleEvent(String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * The payload always holds action 2 and the event name, plus topicID for topic items or newsId
     * for others; with a null model, only those first two keys are sent.
     */
    public static void trackTalkEvent(TalkModel talkModel, String eventName) {
        HashMap<String, Object> calendar_params = new HashMap<>();
        calendar_params.put("action", 2);
        calendar_params.put("event", eventName);
        if (talkModel != null) {
            if (VideoFeedsController.isTopicModel(talkModel)) {
                calendar_params.put("topicID", talkModel.id);
            } else {
                calendar_params.put("newsId", talkModel.id);
            }
        }
        sendEvent(calendar_params);
    }

    /**
     * Skips null or empty maps; maps from trackTalkEvent always have at least two entries, so they
     * are always sent to the /event path.
     */
    private static void sendEvent(HashMap calendar_params) {
        if (calendar_params != null && calendar_params.size() > 0) {
            EventTracker eventTracker = EventTracker.getInstance(AppContextHolder.getAppContext());
            eventTracker.sendEvent("/event", calendar_params);
        }
    }

    public void togglePraise(final TalkModel talkModel, final OnVideoFeedsControllerCallback callback) {
        // Without a callback nothing is done at all, so every later use of callback sees a
        // non-null value.
        if (callback == null)
            return;
        // An item that is already praised is not sent again.
        if (talkModel.is_praise == 1) {
            callback.onPraiseAlreadyDone();
            return;
        }
        // When NewsActionGuard blocks the action, the method returns without calling any callback.
        if (NewsActionGuard.isBlocked(AppContextHolder.getAppContext())) return;
        // Because the is_praise 1 case returned above, flag is 1 on every path that reaches here,
        // so the request always asks to add a praise.
        final int flag = talkModel.is_praise != 1 ? 1 : 0;
        if (talkModel.recomm_type == 6) {
            PraiseController.getInstance().setPraise(talkModel.id, flag != 0, new CommomCallBack() {
                @Override public void onResult(Object o) {
                    // setPraise reports an int code and only 0 counts as success, so praise_num 4
                    // becomes 5 and is_praise becomes 1.
                    int code = (int) o;
                    if (code == 0) {
                        if (flag != 0) {
                            talkModel.praise_num++;
                            talkModel.is_praise = 1;
                        } else {
                            talkModel.praise_num--;
                            talkModel.is_praise = 0;
                        }
                        callback.onPraiseUpdated(talkModel);
                    } else {
                        callback.onPraiseFailed();
                    }
                }
            }, true);
            // Both events fire as soon as the request starts, not after its result.
            VideoFeedsController.trackTalkEvent(talkModel, "zxtzdz_tzxf");
            VideoFeedsController.trackSimpleEvent("spcjl_dz");
        } else if (VideoFeedsController.isTopicModel(talkModel)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("topic_id", talkModel.id);
            map.put("forum_id", talkModel.forum_id);
            // owner_id is added only when a publisher is present, so the body carries either three
            // or four keys.
            if (talkModel.publisher != null) {
                map.put("owner_id", talkModel.publisher.id);
            }
            map.put("is_praise", flag);
            MountainHttpBuilder.from("https://circle.newsapp.example").create(NewNewsApi.class).praiseTopic(map).enqueue(new SimpleCallBack<Object>() {
                @Override public void onSuccess(LingganDataWrapper<Object> data, Object o) {
                    if (flag != 0) {
                        talkModel.praise_num++;
                        talkModel.is_praise = 1;
                    } else {
                        talkModel.praise_num--;
                        talkModel.is_praise = 0;
                    }
                    if (callback == null)
                        return;
                    callback.onPraiseUpdated(talkModel);
                }

                @Override public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable throwable) {
                    if (callback == null)
                        return;
                    callback.onPraiseFailed();
                }

                // 只有 code 为 0 且 message 为空时才算成功
                @Override public void onResponse(Call<LingganDataWrapper<Object>> call, MountainResponse<LingganDataWrapper<Object>> response) {
                    // The call and response are stored on the SimpleCallBack before the outcome is
                    // decided.
                    this.call = call;
                    this.response = response;
                    if (!response.isSuccessful()) {
                        // A failed HTTP status, a missing result and a rejected code or message
                        // each go to onFailure with a NetWorkException; the missing-result case
                        // uses a different last argument.
                        onFailure(call, new NetWorkException(call, response, 2));
                    } else {
                        LingganDataWrapper<Object> netResponse = response.result();
                        if (netResponse == null) {
                            onFailure(call, new NetWorkException(call, response, 1));
                        } else {
                            int code = netResponse.getCode();
                            String message = netResponse.getMessage();
                            if (code == 0 && TextUtils.isEmpty(message)) {
                                onSuccess(netResponse, netResponse.getData());
                            } else {
                                onFailure(call, new NetWorkException(call, response, 2));
                            }
                        }
                    }
                }
            });
            // As in the recomm_type 6 branch, both events are sent without waiting for the praise
            // result.
            VideoFeedsController.trackTalkEvent(talkModel, "tzdz_tzxf");
            VideoFeedsController.trackSimpleEvent("ttq_spcjl_dz");
        }
    }
}

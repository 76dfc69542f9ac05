/*
 * Sends hobby-tag, hobby-talk and praise requests through one shared NewsHomeHobbyManager. Results
 * are posted as events on the greenrobot EventBus default bus instead of being returned. Each
 * in-flight Call is stored in requestTasks under a caller key, removed again in its callback, and
 * can be cancelled early by key prefix through cancelRequests. Paging of hobby talk is kept in two
 * fields shared by all callers, so only the most recent accepted response decides whether more can
 * be loaded. Click statistics go through the base class task queue rather than the manager.
 */
package com.quavolix.news.ui.news_home.controler;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.news.base.NewsBaseNetwork;
import com.quavolix.news.event.PraiseEvent;
import com.quavolix.news.ui.news_home.item.FlagEntry;
import com.quavolix.news.ui.news_home.item.TalkEntry;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.quavolix.news.ui.news_home.manager.NewsHomeHobbyManager;
import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 爱好，评论钩子 业务
 */
public class HobbyTalkController extends NewsBaseNetwork {

    private HobbyTalkController() {
    }

    /**
     * In-flight requests by task key. A key maps to one call, so putting a second call under the
     * same key replaces the first in the map without cancelling it.
     */
    private HashMap<String, Call> requestTasks = new HashMap<>();

    /**
     * Holder idiom: the single instance is created when createRequester first touches this class,
     * and class initialization makes that happen once.
     */
    static class HobbyTalkHolder {
        static final HobbyTalkController instance = new HobbyTalkController();
    }

    public static HobbyTalkController createRequester() {
        return HobbyTalkHolder.instance;
    }

    /**
     * Created during singleton construction with the context field inherited from the base class,
     * then reused for every request.
     */
    private NewsHomeHobbyManager hobbyManager = new NewsHomeHobbyManager(context);
    /**
     * Shared paging state for loadHobbyTalk: the more-data flag of the latest accepted response
     * and the "count:cardId" key it came from.
     */
    private boolean hasMoreTalk = true;
    private String noMoreTalkKey;

    /**
     * 提交爱好标签
     */
    public void submitHobbyTags(final String taskKey, Collection<HobbyTagModel> hobbyTagModels, final boolean selected, final int type, final int id, final String title) {
        // A null or empty selection sends nothing and posts no FlagEntry.
        if (hobbyTagModels == null || hobbyTagModels.isEmpty()) {
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            ArrayList<Integer> tag_ids = new ArrayList<>();
            for (HobbyTagModel model : hobbyTagModels) {
                tag_ids.add(model.getId());
            }
            // Sent as a list of ids, e.g. tags with ids 3 and 7 give {"tag_id": [3, 7]}.
            params.put("tag_id", tag_ids);
            // One-slot holder so the callbacks can see the Call returned below, which is only
            // known after requestHobbyData returns.
            final Call[] pending = new Call[1];
            final Call call = hobbyManager.requestHobbyData(params, new NetResponseHandler<Object>() {
                @Override
                public void onSuccess(LingganDataWrapper<Object> request, Object object) {
                    // Removes the entry only if it still holds this call, so a newer request
                    // registered under the same key is kept.
                    if (requestTasks.get(taskKey) == pending[0]) {
                        requestTasks.remove(taskKey);
                    }
                    // Echoes the requested title, id, type and selected state. enabled is true
                    // here and false on failure, which lets the listener tell the outcome apart.
                    FlagEntry entry = new FlagEntry(title, id);
                    entry.type = type;
                    entry.selected = selected;
                    entry.enabled = true;
                    de.greenrobot.event.EventBus.getDefault().post(entry);
                }

                @Override
                public void onFailure(Call<LingganDataWrapper<Object>> request, Throwable throwable) {
                    if (requestTasks.get(taskKey) == pending[0]) {
                        requestTasks.remove(taskKey);
                    }
                    FlagEntry entry = new FlagEntry(title, id);
                    entry.type = type;
                    entry.selected = selected;
                    entry.enabled = false;
                    de.greenrobot.event.EventBus.getDefault().post(entry);
                }
            });
            pending[0] = call;
            // Registered only after the call is created; from this point on cancelRequests can
            // reach it.
            requestTasks.put(taskKey, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取爱好评论
     */
    public void loadHobbyTalk(final String taskKey, final int count, final int pos, final String title, final int cardId) {
        try {
            // Once a response reports no more data, later calls from the same card helper (count)
            // for the same card return at once; each call has a new task key.
            if (!hasMoreTalk && (count + ":" + cardId).equals(noMoreTalkKey)) {
                return;
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("card_id", cardId);
            Call call = hobbyManager.requestHobbyModels(hashMap, new NetResponseHandler<ArrayList<HobbyModel>>() {


                @Override
                public void onFailure(Call<LingganDataWrapper<ArrayList<HobbyModel>>> request, Throwable throwable) {
                    requestTasks.remove(taskKey);
                }

                @Override
                public void onSuccess(LingganDataWrapper<ArrayList<HobbyModel>> call, ArrayList<HobbyModel> models) {
                    // Only the first model is used, and an event is posted only when it has at
                    // least one item; otherwise the paging state stays as it was.
                    if (models != null && models.size() > 0) {
                        TalkEntry entry = new TalkEntry(title, pos);
                        entry.count = count;
                        HobbyModel model = models.get(0);
                        if (model.getItems() != null && model.getItems().size() > 0) {
                            TalkModel talkModel = new TalkModel();
                            talkModel.title = model.getTitle();
                            talkModel.hobby = model.getItems();
                            talkModel.content = model.getContent();
                            talkModel.id = model.getId();
                            talkModel.bi_redirect_url = model.getBi_redirect_url();
                            // E.g. count 2 and card 15 record the key "2:15", so a later call with
                            // the same pair is skipped while hasMoreData is false.
                            hasMoreTalk = model.hasMoreData();
                            noMoreTalkKey = count + ":" + cardId;
                            entry.talk = talkModel;
                            de.greenrobot.event.EventBus.getDefault().post(entry);
                        }
                    }
                    // Runs whether or not an event was posted, and removes whatever call is stored
                    // under the key without an identity check.
                    requestTasks.remove(taskKey);
                }
            });
            requestTasks.put(taskKey, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendPraise(final String praiseTag, final TalkModel talkModel, final PraiseButton praiseButton) {
        try {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("dynamic_id", talkModel.id);
            final Call[] pending = new Call[1];


            Call call = hobbyManager.requestFriendHobbies(params, new NetResponseHandler<Object>() {

                @Override
                public void onSuccess(LingganDataWrapper<Object> request, Object object) {
                    // The key is built from the call's hash, as at registration.
                    if (pending[0] != null) {
                        requestTasks.remove(praiseTag + pending[0].hashCode());
                    }
                }

                @Override
                public void onFailure(Call<LingganDataWrapper<Object>> request, Throwable throwable) {
                    // Rebuilds the key from the request handed to this callback. It then posts a
                    // failed PraiseEvent carrying the talk's current praise state (is_praise equal
                    // to 1) and the originating button.
                    requestTasks.remove(praiseTag + request.hashCode());
                    PraiseEvent praiseEvent = new PraiseEvent(false, praiseTag, talkModel.is_praise == 1, talkModel, praiseButton);
                    de.greenrobot.event.EventBus.getDefault().post(praiseEvent);
                }
            });
            pending[0] = call;
            // The call's hash makes each praise key distinct, so several praise requests under one
            // tag coexist and cancelRequests(praiseTag) cancels them all.
            String key = praiseTag + call.hashCode();
            requestTasks.put(key, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过指定的request的TAG值取消请求
     */
    public void cancelRequests(String tag) {
        // Walks the map with an explicit iterator so entries can be removed during the loop
        // without a ConcurrentModificationException.
        Iterator<Map.Entry<String, Call>> iterator = requestTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Call> next = iterator.next();
            // Prefix match: the tag "talk" also matches keys such as "talk12" and "talkList", and
            // an empty tag matches every key.
            if (next.getKey().startsWith(tag)) {
                next.getValue().cancel();
                iterator.remove();
            }
        }
    }

    /**
     * 统计点击数据
     */
    public void recordTalkClick(String tag, final Context context, final int action, final int floor, final List<HobbyTagModel> hobbyList, final String redirectUrl, final int cardId, final int channel_id) {
        // Handed to the base class's submitNetworkTask under tag; the parameters are built inside
        // run, when the task executes.
        submitNetworkTask(tag, new HttpTaskBase() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                // entrance is always 1. redirect_url is added only when non-empty, so a null url
                // leaves the key out.
                params.put("entrance", 1);
                params.put("floor", floor);
                params.put("action", action);
                if (!TextUtils.isEmpty(redirectUrl)) {
                    params.put("redirect_url", redirectUrl);
                }
                StatisticsUtils.trackInformation(context, params);
            }
        });
    }
}

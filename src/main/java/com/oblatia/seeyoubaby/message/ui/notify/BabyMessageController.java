/*
 * Singleton that fetches message, notification-switch and banner data from the server, stores it
 * through the table helpers and preference stores, and builds the notification lists the UI shows.
 * Most network calls run in TaskRunner.execute: onExcute performs the request through
 * messageManager and writes local state, and onFinish hands the result to a caller's Callback or
 * clears an in-flight flag. Other components also get results through EventBus posts
 * (RelativeSummary, RelativesMessagesResponse) and through MessageBannerManager. syncMessages
 * starts the settings sync and then kicks off the latest-news, promotion and today-knowledge
 * loads. Subscribed EventBus events reload the today-knowledge banner.
 */
package com.oblatia.seeyoubaby.message.ui.notify;

import android.content.Context;
import android.os.Handler;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.MessageTaskHelper;
import com.oblatia.pushsdk.client.PushClientTypeStore;
import com.oblatia.period.base.util.UrlParams;
import com.oblatia.period.base.response.BaseResponse;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.common.taskold.TaskRunner.TaskCallback;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.baseservice.app.IAppSerivce;
import com.oblatia.seeyoubaby.common.model.ImageItem;
import com.oblatia.seeyoubaby.common.model.Range2;
import com.oblatia.seeyoubaby.common.model.TagItem;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.db.BabyMessagePref;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.model.MessageQueryResult;
import com.oblatia.seeyoubaby.message.protocol.CircleServiceProtocolImp;
import com.oblatia.seeyoubaby.message.relatives.RelativeSummary;
import com.oblatia.seeyoubaby.message.relatives.RelativesMessagesResponse;
import com.oblatia.seeyoubaby.message.ui.manager.BabyMessageManager;
import com.oblatia.seeyoubaby.message.util.ListSorter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyMessageController extends MessageTaskHelper {
    private static final String TAG = "BabyMessageController";
    private Context context = AppContext.getContext();
    private BabyMessageManager messageManager = new BabyMessageManager();

    private BabyMessageController() {
        // Registering in the constructor means the single instance receives the onEventMainThread
        // events from its first use onward; this class never unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
         * initialisation makes that creation happen once even with concurrent callers.
         */
        static BabyMessageController instance = new BabyMessageController();
    }

    public static BabyMessageController getInstance() {
        return InstanceHolder.instance;
    }

    public void loadDndList() {
        // Replaces the do-not-disturb id list in DontDisturbSettings with the strings in the
        // response's "list" array. A failed response leaves the stored list as it was, and a
        // missing "list" makes optJSONArray return null, so the loop throws, the catch logs it and
        // nothing is saved.
        TaskRunner.execute(context, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HttpResult httpResult = messageManager.getMessageTypes();
                    BaseResponse baseResponse = new BaseResponse(httpResult, -1L);
                    if (baseResponse.success) {
                        JSONObject object = new JSONObject(baseResponse.data);
                        JSONArray jsonArray = object.optJSONArray("list");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        LogUtil.i(TAG, "requestDnd success json=" + baseResponse.data);
                        DontDisturbSettings.getInstance().saveDndList(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * 加载免打扰设置
     */
    public void loadNoDisturbSettings() {
        // Stores two things from one response: the global no-disturb flag and the per-family
        // switch list. optBoolean yields false when "no_disturb_open" is absent, which turns the
        // global flag off.
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HttpResult httpResult = messageManager.getMessageCategories();
                    BaseResponse baseResponse = new BaseResponse(httpResult, -1L);
                    if (!baseResponse.success) return null;
                    JSONObject object = new JSONObject(baseResponse.data);
                    boolean noDisturbEnabled = object.optBoolean("no_disturb_open");
                    NoDisturbNotify.getInstance().setNotifyEnabled(noDisturbEnabled);
                    String json = object.optString("list");
                    // An absent or empty "list" is replaced with an empty JSON array, so the table
                    // helper always receives array text.
                    if (StringUtils.isEmpty(json)) {
                        json = "[]";
                    }
                    BabyNotifyReceiveSwitchTableHelper.getInstance().insertOrUpdateReceiveSwitch(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * 设置家庭的各个消息开关
     */
    public void updateReceiveSwitch(final int babyId, final int type, final boolean bool, final Callback<Boolean> callback) {
        // On server success the local store to update is chosen from babyId and type: babyId 5
        // with type 3 updates that baby's per-theme switch, babyId 5 with type 10000 updates the
        // baby's whole switch, and babyId 0 with type 0 updates the global no-disturb flag. Other
        // combinations, such as babyId 0 with type 3, change nothing locally but still post the
        // event. The callback gets true only on server success, and false on failure or exception.
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HttpResult httpResult = messageManager.setThemeOpen(babyId, type, bool);
                    BaseResponse baseResponse = new BaseResponse(httpResult, -1L);
                    if (baseResponse.success) {
                        if (babyId > 0 && type > 0 && type != 10000) {
                            BabyNotifyReceiveSwitchTableHelper.getInstance().updateDetailsReceiveSwitch(babyId, type, bool);
                        } else if (babyId > 0 && type == 10000) {
                            BabyNotifyReceiveSwitchTableHelper.getInstance().updateReceiveSwitch(babyId, bool);
                        } else if (babyId <= 0 && type <= 0) {
                            NoDisturbNotify.getInstance().setNotifyEnabled(bool);
                        }
                        // Posted for every successful update, whichever branch ran, so listeners
                        // can refresh their switch views.
                        postEvent(new RelativeSummary(babyId, type, bool));
                        return true;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    // The result is cast to Boolean; an exception thrown by the callback itself is
                    // caught here.
                    if (callback != null)
                        callback.onCall((Boolean) result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set on the calling thread and cleared in onFinish; it only guards against overlapping syncs
     * and is not volatile.
     */
    private boolean syncing;

    /**
     * 同步消息
     */
    public void syncMessages() {
        // The syncing flag is set before the background task starts, so a second call made close
        // together returns here.
        if (syncing)
            return;
        syncing = true;
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // Each entry of "list" is a JSON string that is Base64-encoded before being
                    // wrapped in BabyMessageDo, the same encoded form that updateMessageContent
                    // later decodes from getOriginalData.
                    HttpResult httpResult = messageManager.getMessageSettings();
                    BaseResponse baseResponse = new BaseResponse(httpResult, -1L);
                    if (baseResponse.success) {
                        JSONObject object = new JSONObject(baseResponse.data);
                        JSONArray jsonArray = object.optJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            List<BabyMessageDo> list = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                String jsonStr = jsonArray.getString(i);
                                // getBytes and new String use the platform default charset.
                                String base64Json = new String(Base64Util.encode(jsonStr.getBytes()));
                                BabyMessageDo messageDo = new BabyMessageDo(base64Json);
                                // Theme type 10000 entries are service notifications and are
                                // upserted one by one; all other entries are collected and written
                                // in one batch after the loop.
                                if (messageDo.getTheme_type() != 10000) {
                                    list.add(messageDo);
                                }else{
                                    LogUtil.d(TAG, "接口下发的服务通知 json=" + jsonStr);
                                    BabyMessageTableHelper.getInstance().insertOrUpdateNotifyMsg(messageDo, false, false);
                                }

                            }
                            LogUtil.d(TAG, "themeMessage json=" + httpResult.getResult().toString());
                            BabyMessageTableHelper.getInstance().insertOrUpdateMessages(list);
                        } else {
                            // An empty or missing list from a successful response clears the
                            // locally stored baby messages.
                            BabyMessageTableHelper.getInstance().deleteAllBabyMessage();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // Cleared whatever the outcome, so a failed sync does not block the next one.
                syncing = false;
            }
        });

        // These loads start straight away on the calling thread, without waiting for the sync
        // task; each has its own in-flight check.
        loadLatestNews();
        loadTodayPromotion();
        loadTodayKnowledge();
    }

    public void postMessageContent(final int babyId, final String dynamicTime) {
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                // An empty dynamicTime marks the request as a refresh rather than a continuation,
                // and that flag travels with the response.
                boolean refresh = StringUtils.isEmpty(dynamicTime);
                HttpResult httpResult = messageManager.updateDynamicTime(babyId, dynamicTime);
                RelativesMessagesResponse response = new RelativesMessagesResponse(httpResult, -1L, refresh);
                // The response is delivered only as an EventBus event; exceptions from the request
                // are not caught here and go to TaskRunner.
                postEvent(response);
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    public void markMessageRead(final String messageId) {
        TaskRunner.execute(AppContext.getContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // messageId is a route string: only when UiInterpreter recognises it are the
                    // msgId and baby_id parameters read from it. A missing or non-integer
                    // parameter fails the Integer cast or unboxing, and the catch swallows it, so
                    // no request is sent. Success and failure are only logged.
                    if (UiInterpreter.getInstance().hasRoute(messageId)) {
                        int msgId = (Integer) UrlParams.getParamValue(messageId, "msgId");
                        int babyId = (Integer) UrlParams.getParamValue(messageId, "baby_id");
                        HttpResult httpResult = messageManager.markMessageRead(babyId, msgId);
                        BaseResponse baseResponse = new BaseResponse(httpResult, -1L);
                        if (baseResponse.success) {
                            LogUtil.e(TAG, "postMessageRead success result=" + httpResult.getResult().toString());
                        } else {
                            LogUtil.e(TAG, "postMessageRead fail errorMsg=" + httpResult.getErrorMessage());
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * Builds the notification list from every stored message: theme types 1 and -1 each become
     * their own entry, type 10000 service messages are folded into a single entry, and all other
     * theme types are dropped. synchronized keeps concurrent callers from interleaving.
     */
    public synchronized List<BabyMessageModel> listNotifyMessages() {
        List<BabyMessageModel> results = new ArrayList<>();
        List<BabyMessageModel> actions = new ArrayList<>();
        List<BabyMessageDo> list = BabyMessageTableHelper.getInstance().selectAllMessage();
        if (list == null || list.isEmpty()) {
            return results;
        }
        for (BabyMessageDo messageDo : list) {
            BabyMessageModel model = new BabyMessageModel(messageDo);
            int theme_type = messageDo.getTheme_type();
            if (theme_type == 10000) {
                actions.add(model);//服务通知
            } else if (theme_type == 1) {
                results.add(model);
            } else if (theme_type == -1){
                results.add(model);//常规通知特殊处理，展示到通知列表中
            }
        }

        ListSorter.sortByTime(actions, false);
        // The folded entry is the first service message after sorting, with its unread count
        // replaced by the total; three service messages with unread 1, 0 and 2 appear as one entry
        // with unread 3.
        if (!actions.isEmpty()) {
            BabyMessageModel lastestAction = actions.get(0);
            int unread = 0;
            for (BabyMessageModel action : actions) {
                unread += action.getUnread();
            }
            lastestAction.setUnread(unread);
            results.add(lastestAction);
        }
        ListSorter.sortByTime(results, false);
        return results;
    }

    /**
     * 根据宝宝ID获取宝宝的所有消息
     */
    public List<BabyMessageModel> listMessagesByBaby(int babyId) {
        List<BabyMessageModel> results = new ArrayList<>();
        List<BabyMessageDo> themeDoList = BabyMessageTableHelper.getInstance().selectMessage(babyId);
        if (null == themeDoList || themeDoList.isEmpty()) return results;

        for (BabyMessageDo messageDo : themeDoList) {
            BabyMessageModel messageModel = new BabyMessageModel(messageDo);
            results.add(messageModel);

        }
        ListSorter.sortByTime(results, false);
        return results;
    }

    /**
     * Only theme type 10000 messages; loadMessagePage merges these into the paged server list.
     */
    public List<BabyMessageModel> listServiceMessages() {
        List<BabyMessageModel> results = new ArrayList<>();
        List<BabyMessageDo> relations = BabyMessageTableHelper.getInstance().selectMessageByThemeType(10000);
        if (null == relations || relations.isEmpty()) return results;

        for (BabyMessageDo messageDo : relations) {
            BabyMessageModel messageModel = new BabyMessageModel(messageDo);
            results.add(messageModel);

        }
        ListSorter.sortByTime(results, false);
        return results;
    }

    /**
     * 加载分页消息数据
     */
    public void loadMessagePage(final String lastTime, final String nextTime, final Callback<MessageQueryResult> callback) {
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                // If processing stops on an exception, the callback still receives this result,
                // possibly with no messages set.
                MessageQueryResult result = new MessageQueryResult();
                try {
                    // Both times equal to "0" means a full first load; anything else is an
                    // incremental page. A null lastTime or nextTime throws here and the outer
                    // catch returns the empty result.
                    if (lastTime.equals("0") && nextTime.equals("0")) {
                        result.setIncremental(false);
                    } else {
                        result.setIncremental(true);
                    }
                    List<BabyMessageModel> list = new ArrayList<>();
                    BabyMessageModel cursor = null;
                    try {
                        HttpResult httpResult = messageManager.queryFollowList(lastTime, nextTime);
                        BaseResponse baseResponse = new BaseResponse(httpResult, 0L);
                        String json;
                        if (baseResponse.success) {
                            json = baseResponse.data;
                            // Only full loads refresh the cached JSON. A failed full load falls
                            // back to the cache so the list still has content; a failed
                            // incremental load returns at once with the empty flag set and skips
                            // the merge.
                            if (!result.isIncremental()) {
                                BabyMessagePref.getInstance().savebBabyNotificationCache(json);
                            }
                        } else {
                            if (result.isIncremental()) {
                                result.setEmpty(true);
                                return result;
                            } else {
                                json = BabyMessagePref.getInstance().getBabyNotificationCache();
                            }
                        }
                        JSONObject root = new JSONObject(json);
                        JSONArray array = root.optJSONArray("list");
                        // A null "list" throws here; the inner catch keeps whatever was parsed,
                        // which is nothing in that case.
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.getJSONObject(i);
                            String jsonStr = object.optString("data");
                            // Each item's "data" string is Base64-encoded the same way as in
                            // syncMessages; cursor ends on the last item in server order, before
                            // any sorting.
                            String base64Json = new String(Base64Util.encode(jsonStr.getBytes()));
                            BabyMessageDo messageDo = new BabyMessageDo(base64Json);
                            BabyMessageModel item = new BabyMessageModel(messageDo);
                            list.add(item);
                            cursor = item;
                        }
                    } catch (Exception e) {
                        // keep the messages parsed so far and merge them below
                        e.printStackTrace();
                    }

                    List<BabyMessageModel> systemList = BabyMessageController.getInstance()
                            .listServiceMessages();

                    // With no server items, a full load shows just the local service messages and
                    // an incremental load shows an empty list.
                    if (list.isEmpty()) {
                        if (!result.isIncremental()) {
                            result.setMessages(systemList);
                        } else {
                            result.setMessages(new ArrayList<BabyMessageModel>());
                        }

                    } else {
                        if (systemList.isEmpty()) {
                            ListSorter.sortByTime(list, false);
                            result.setMessages(list);
                            // The cursor for the next page is kept only when the item count is a
                            // multiple of 10: 10 or 20 items keep the last parsed item, while 7
                            // items give a null cursor.
                            result.setCursor(list.size() % 10 == 0 ? cursor : null);
                        } else {
                            BabyMessageModel first = list.get(0);
                            if (cursor == null) {
                                cursor = first;
                            }
                            List<BabyMessageModel> topList = new ArrayList<>();
                            List<BabyMessageModel> midList = new ArrayList<>();
                            List<BabyMessageModel> bottomList = new ArrayList<>();
                            // Service messages are split by time against the first and last parsed
                            // items. With first at 100 and cursor at 50, a message at 80 goes to
                            // topList, one at 30 goes to bottomList, and one at 120 goes to
                            // midList.
                            for (BabyMessageModel vo : systemList) {
                                if (vo.getTime() <= first.getTime() && vo.getTime() >= cursor.getTime()) {
                                    topList.add(vo);
                                    continue;
                                }
                                if (vo.getTime() < cursor.getTime()) {
                                    bottomList.add(vo);
                                    continue;
                                }
                                midList.add(vo);

                            }
                            // The count checked is the server item count before merging. A count
                            // that is not a multiple of 10 sets no cursor, so the older service
                            // messages are appended now; otherwise the cursor is set and the older
                            // service messages are left out of this page.
                            if (list.size() % 10 != 0) {
                                list.addAll(bottomList);
                            } else {
                                result.setCursor(cursor);
                            }

                            // Service messages within the page's time span are always merged, and
                            // newer ones only on a full load.
                            list.addAll(topList);
                            if (!result.isIncremental()) {
                                list.addAll(midList);
                            }
                            ListSorter.sortByTime(list, false);
                            // After sorting, an entry with the same time and notify content as the
                            // entry kept just before it is removed. This only catches a duplicate
                            // that directly follows its twin, so A, B, A with equal times keeps
                            // all three. A null notify content throws, and the outer catch leaves
                            // the messages unset.
                            BabyMessageModel pre = null;
                            Iterator<BabyMessageModel> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                BabyMessageModel model = iterator.next();
                                if (pre != null && model.getTime() == pre.getTime() && model.getNotifyContent().equals(pre.getNotifyContent())){
                                    iterator.remove();
                                }else {
                                    pre = model;
                                }
                            }
                            result.setMessages(list);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                // Called with the result even when an exception ended processing early.
                if (callback != null) callback.onCall((MessageQueryResult) result);
            }
        });
    }

    /**
     * 设置宝宝的免打扰设置
     */
    public void setDndForBaby(int babyId, boolean disturb) {
        // Ids are stored as decimal strings because DontDisturbSettings keeps string ids. This
        // runs on the calling thread and writes storage directly, then notifies the message table
        // helper of a change.
        if (disturb) {
            DontDisturbSettings.getInstance().addDnd(babyId + "");
        } else {
            DontDisturbSettings.getInstance().removeDnd(babyId + "");
        }
        BabyMessageTableHelper.getInstance().messageChange(1);
    }

    public void updateMessageContent(final int messageId, final String content, final String publishTime) {
        TaskRunner.execute(AppContext.getContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // The edit is applied only when the stored message's publish time matches the
                    // given one according to isSameTime; otherwise the call does nothing.
                    BabyMessageDo messageDo = BabyMessageTableHelper.getInstance().selectMessageWithNew(messageId);
                    if (messageDo != null) {
                        String oldPublishTime = messageDo.getPublish_time();
                        if (BabyMessageTableHelper.getInstance().isSameTime(oldPublishTime, publishTime)) {
                            String originalData = messageDo.getOriginalData();
                            // The stored original JSON is decoded, its content and both time
                            // fields are replaced, and it is re-encoded into a new BabyMessageDo,
                            // so every other field of the message is kept.
                            String json = new String(Base64Util.decode(originalData));
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("theme_content", content);
                            jsonObject.put("publish_time", publishTime);
                            jsonObject.put("create_at", publishTime);
                            String base64 = new String(Base64Util.encode(jsonObject.toString().getBytes()));
                            BabyMessageDo newMessageDo = new BabyMessageDo(base64);
                            // The old unread count is copied over so that editing the content does
                            // not change its read state.
                            newMessageDo.setUnRead(messageDo.getUnRead());
                            BabyMessageTableHelper.getInstance().insertOrUpdateMessage(newMessageDo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * Guards against overlapping latest-news requests; cleared first thing when the service
     * callback runs.
     */
    boolean newsLoading;

    public void loadLatestNews() {
        if (newsLoading)
            return;

        newsLoading = true;
        ProtocolInterpreter protocolInterpreter = ProtocolInterpreter.getDefault();
        IAppSerivce appService = protocolInterpreter.create(IAppSerivce.class);
        // Requests the latest news through the IAppSerivce protocol and does not use TaskRunner. A
        // non-empty JSON reply shows its title and id in the banner. An empty reply or a parse
        // error clears the banner with an empty title and id 0, but only when no stored message is
        // found for id -1.
        appService.getLatestNews(new Callback<String>() {
            @Override
            public void onCall(String result) {
                handleLatestNews(result);
            }

            void handleLatestNews(String json) {
                newsLoading = false;
                try {
                    if (StringUtils.isNotEmpty(json)) {
                        JSONObject object = new JSONObject(json);
                        int id = object.optInt("id");
                        String title = object.optString("title");
                        MessageBannerManager.getInstance().showLatestNews(title, id, false);
                    } else {
                        BabyMessageDo messageDo = BabyMessageTableHelper.getInstance().selectMessageWithNew(-1);
                        if (messageDo == null) {
                            MessageBannerManager.getInstance().showLatestNews("", 0, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BabyMessageDo messageDo = BabyMessageTableHelper.getInstance().selectMessageWithNew(-1);
                    if (messageDo == null) {
                        MessageBannerManager.getInstance().showLatestNews("", 0, false);
                    }
                }
            }
        });
    }


    boolean promotionLoading;

    public void loadTodayPromotion() {
        if (promotionLoading)
            return;

        promotionLoading = true;
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HttpResult httpResult = messageManager.getAppConfig();
                    BaseResponse baseResponse = new BaseResponse(httpResult, 0L);
                    if (baseResponse.success) {
                        JSONObject object = new JSONObject(baseResponse.data);
                        String title = object.optString("item_title", "");
                        String url = object.optString("redirect_url", "");
                        // The "today_promotion" config switch defaults to 1 when unset, so the
                        // promotion shows unless the switch is explicitly 0.
                        int switchOpen = (int) ConfigHelper.reader.getValue(AppContext.getContext(), "today_promotion", "today_promotion", 1);
                        // A missing title, a missing url, or the switch set to 0 deletes the
                        // stored entry for id -2 instead of showing the banner. A failed server
                        // response leaves the current banner as it is.
                        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url) || switchOpen == 0) {
                            BabyMessageTableHelper.getInstance().deleteMessage(-2);
                        } else {
                            MessageBannerManager.getInstance().showPromotion(title, url, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //发生异常，也要删除记录
                    BabyMessageTableHelper.getInstance().deleteMessage(-2);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // Cleared in onFinish whether the request succeeded or not.
                promotionLoading = false;
            }
        });
    }

    boolean knowledgeLoading;

    /**
     * 加载每日知识
     */
    public void loadTodayKnowledge() {
        if (knowledgeLoading)
            return;

        TaskRunner.execute(AppContext.getContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    ProtocolInterpreter protocolInterpreter = ProtocolInterpreter.getDefault();
                    CircleServiceProtocolImp protocol = protocolInterpreter.create(CircleServiceProtocolImp.class);
                    // Reads the current baby's details as a map. An empty map dismisses the
                    // banner; a missing babyId, or parenting or gestation info of "0", only logs
                    // and leaves the banner as it is.
                    Map<String, String> baby = protocol.getTodayKnowledgeToMap();
                    if (baby == null || baby.isEmpty()) {
                        MessageBannerManager.getInstance().dismiss();
                        return null;
                    }
                    String babyId = baby.get("babyId");
                    String birthDay = baby.get("birthday");
                    String parentingInfo = baby.get("parenting_info");
                    String pregnancyInfo = baby.get("gestation_info");
                    String isMom = baby.get("is_mom");
                    String mode = baby.get("mode");
                    if (StringUtils.isEmpty(babyId)
                            || "0".equals(parentingInfo)
                            || "0".equals(pregnancyInfo)) {
                        LogUtil.e(TAG, "showTodayKnowledge error"
                                + ", babyId:" + babyId
                                + " birthday:" + birthDay
                                + " parentingInfo:" + parentingInfo
                                + " gestationInfo:" + pregnancyInfo);
                        return null;
                    }

                    // The baby details are sent to the server, and on success the reply's title,
                    // article, icon and uri fill the today-knowledge banner. A failed reply leaves
                    // the banner unchanged.
                    HttpResult httpResult = messageManager.updateBabyInfo(birthDay, babyId, parentingInfo, pregnancyInfo, isMom, mode);
                    BaseResponse baseResponse = new BaseResponse(httpResult, 0L);
                    if (baseResponse.success) {
                        JSONObject object = new JSONObject(baseResponse.data);
                        String title = object.optString("title");
                        String icon = object.optString("icon");
                        String url = object.optString("uri");
                        String desc = object.optString("article");
                        MessageBannerManager.getInstance().showTodayKnowledge(
                                title, desc, icon, url, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                knowledgeLoading = false;
            }
        });
    }

    public boolean isBabyRemoved(int babyId) {
        // Delegates to the switch table, which keeps the removal state per baby id.
        return BabyNotifyReceiveSwitchTableHelper.getInstance().isBabyRemove(babyId);
    }


    /**
     * Set by registerPush from the store's first-install state; unregisterPush hides the banner
     * only while it is true, then clears it.
     */
    private boolean pushEnabled;

    public void registerPush() {
        PushClientTypeStore pushStore = new PushClientTypeStore(AppContext.getContext());
        pushEnabled = pushStore.isFirstInstall();
    }

    public void unregisterPush() {
        if (pushEnabled) MessageBannerManager.getInstance().hideBanner();
        pushEnabled = false;
    }

    public void postMessageAction(final String messageId, final Callback<Boolean> callback) {
        TaskRunner.execute(context, new TaskCallback() {
            @Override
            public Object onExcute() {
                // No try/catch here: an exception from the request goes to TaskRunner. Otherwise
                // the callback receives the server's success flag.
                HttpResult httpResult = messageManager.postMessageAction(messageId);
                BaseResponse baseResponse = new BaseResponse(httpResult, 0L);
                LogUtil.e(TAG, "isSuccess=" + baseResponse.success);
                return baseResponse.success;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null)
                        callback.onCall((Boolean) result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * EventBus picks the handler from the event's type; ImageItem, Range2 and TagItem events each
     * reload the today-knowledge banner.
     */
    public void onEventMainThread(ImageItem eventBusBean) {
        loadTodayKnowledge();
    }

    public void onEventMainThread(Range2 range) {
        // The Handler binds to the current thread's looper, which onEventMainThread makes the main
        // thread; the reload runs 500 ms after the Range2 event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTodayKnowledge();
            }
        }, 500);
    }

    public void onEventMainThread(TagItem tagItem) {
        loadTodayKnowledge();
    }

    /**
     * Posts to the default bus that this instance registered with in the constructor.
     */
    private void postEvent(Object object) {
        de.greenrobot.event.EventBus.getDefault().post(object);
    }
}

/*
 * Acts as the go-between for tip detail screens: it fetches a tip from the server, caches it
 * locally, checks and changes whether the user has collected it, opens a share dialog with a
 * collect button, and records statistics. Network and disk work is handed to submitNetworkTask or
 * submitLocalTask so the caller returns at once. Results of the fetch, collect and read-mark calls
 * come back not as return values but as TipsDetailEvent, CollectEvent or TimestampEvent posted on
 * the default EventBus, so screens must subscribe to them. Managers are dagger Lazy fields filled
 * by the inject adapter, built only on first use.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.StatisticsEvent;
import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.NullIgnore;
import com.oblatia.framework.requester.call.Call;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.event.TimestampEvent;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.manager.TipsDetailManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.tips.TipsReaderHelper;
import com.oblatia.pregnancy.plugin.widget.ShareAndCollectionDialog;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 知识详细的中转站
 */
public class TipsDetailController extends PregnancyToolBaseController {

    /**
     * Serves tip lookups, the local tip cache, collect and uncollect requests and the mode string
     * used in reportStatistics.
     */
    @Inject
    Lazy<TipsDetailManager> manager;
    /**
     * Supplies the share callback for the dialog and builds a tip's share content.
     */
    @Inject
    Lazy<ToolsShareManager> mToolsShareManager;
    @Inject
    Lazy<OblatiaStatisticalManager> statisticalManagerLazy;
    @Inject
    Lazy<ReaderManager> readerManager;

    /**
     * Holds the dialog from the latest showShareDialog call; each call replaces it.
     */
    ShareAndCollectionDialog shareDialog;

    @Inject
    public TipsDetailController() {
    }

    public int getStatisticCode(String from) {
        // Maps an entrance name to its numeric statistics id; the statistical manager is built on
        // the first call.
        return statisticalManagerLazy.get().entranceIdOf(from);
    }

    /**
     * Sends one analytics event with the tip id as dataid, a fixed datatype and the entrance id as
     * a decimal string; for example event 123 and from 7 give dataid 123 and entrance_id "7",
     * while key and fromType go straight to StatisticsEvent.
     */
    public void reportTipEvent(long event, String key, boolean fromType, int from) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("dataid", event);
        extra.put("datatype", "4");
        extra.put("entrance_id", from + "");
        StatisticsEvent statisticsEvent = new StatisticsEvent(fromType, key, extra);
        GaController.getInstance(PregnancyToolApp.getContext()).onEvent(statisticsEvent);
    }

    /**
     * 查询tip是否已收藏
     *
     * @param tipsId
     */
    public void queryCollected(final long tipsId) {
        // Posts a CollectEvent keyed by the tip id string, with status RESULT_OK (-1) on a
        // successful response and RESULT_FAILED (-2) otherwise. collected stays false on failure
        // or an empty body, so a failed query only differs from "not collected" by its status.
        submitNetworkTask("requerIsCollected", new HttpTaskBase() {
            @Override
            public void run() {

                HttpResult result = manager.get().queryTopicsCollect(this.getHttpHelper(), tipsId);
                boolean collected = false;
                int status = 0;
                if (result.isSuccess()) {
                    String res = result.getResult().toString();
                    if (!TextUtils.isEmpty(res)) {
                        // The body is read as a JSON object whose boolean "result" field carries
                        // the collected flag.
                        JSONObject object = JSON.parseObject(res);
                        collected = object.getBoolean("result");
                    }
                    status = CollectEvent.RESULT_OK;
                } else {
                    status = CollectEvent.RESULT_FAILED;
                }
                EventBus.getDefault().post(new CollectEvent(String.valueOf(tipsId), collected, status));
            }
        });
    }

    /**
     * 请求tips数据之后,进行缓存
     *
     * @param tipsDetailDO
     */
    public void saveTipsDetail(final TipsDetailDO tipsDetailDO) {
        // Runs as a local task, so the cache write may finish after this method has returned.
        submitLocalTask("TipsDetailSave", new Runnable() {

            @Override
            public void run() {
                // A tip without an image is treated as incomplete and is not cached.
                if (tipsDetailDO.getImage() != null) {//校验数据可用性
                    // A tip already stored under the same id is left as it is, so saving a newer
                    // copy does not replace the old one.
                    boolean hasSave = manager.get().hasTipsDetail(tipsDetailDO.getId());
                    if (!hasSave) {//如果本地没有缓存该tips记录,则进行缓存
                        manager.get().saveTipsDetail(tipsDetailDO);
                    }
                }
            }

        });
    }


    public String getRequester() {
        return UserManager.getInstance().getUserToken(PregnancyToolApp.getContext());
    }

    public String buildSignedUrl(String tips_detail_share_url) {
        // Passes the share URL, the user token and the current role mode to
        // CollectionUtils.buildUrl, which composes the final link.
        return CollectionUtils.buildUrl(AppContext.getContext(), tips_detail_share_url, getRequester(), getRoleMode());
    }

    /**
     * Posts a CollectEvent whose collected field is the requested state, not a confirmed one; only
     * status tells the outcome, e.g. collect true with a failed response gives COLLECT_FAILED (1),
     * and a successful uncollect gives CANCEL_SUCCESS (2).
     */
    public void uploadCollect(final boolean collect, final long tipsId) {
        submitNetworkTask("uploadCollect", new HttpTaskBase() {

            @Override
            public void run() {
                int status = CollectEvent.COLLECT_SUCCESS;
                if (collect) {//收藏tip
                    boolean isOk = manager.get().addTipsToServer(this.getHttpHelper(), tipsId).isSuccess();
                    status = isOk ? CollectEvent.COLLECT_SUCCESS : CollectEvent.COLLECT_FAILED;
                } else {//取消收藏
                    boolean isOk = manager.get().deleteTipsFromServer(this.getHttpHelper(), tipsId).isSuccess();
                    status = isOk ? CollectEvent.CANCEL_SUCCESS : CollectEvent.CANCEL_FAILED;
                }
                EventBus.getDefault().post(new CollectEvent("" + tipsId, collect, status));
            }
        });
    }

    public void showShareDialog(final Activity activity, Map<String, Boolean> collectList, final TipsDetailDO tipsDetail) {
        boolean collected = false;
        // collectList is keyed by the tip id as a decimal string, so tip 42 needs the key "42"; a
        // missing key counts as not collected.
        Boolean collectBoolean = collectList.get(String.valueOf(tipsDetail.getId()));
        if (collectBoolean != null) {
            collected = collectBoolean;
        }

        List<String> extrafs = new ArrayList<>();
        extrafs.add("");//bi内容
        extrafs.add("");

        shareDialog = new ShareAndCollectionDialog(activity, collected, null
                , new ShareChooser() {//添加扩展分享数据处理

            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                try {
                    // The incoming share info is discarded and rebuilt from the tip on every
                    // choice; if anything throws, the error is printed and shareInfo is returned
                    // as it stands, which is still the incoming one when createShareInfo itself
                    // failed.
                    shareInfo = createShareInfo(tipsDetail);
                    // Only the SINA type gets the configured share text appended to its content.
                    if (type == ShareType.SINA) {//sina分享内容缺少静态串
                        shareInfo.setContent(shareInfo.getContent() + ShareConfig.getInstance().getShareText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return shareInfo;
            }
        }, mToolsShareManager.get().getShareDefaultCallback(extrafs, ""));

        shareDialog.setCollectionListener(new ShareAndCollectionDialog.CollectionListener() {

            @Override
            public boolean onCollectRequested(boolean isCollected) {
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                if (isLogined()) {
                    isCollected = !isCollected;
                    uploadCollect(isCollected, tipsDetail.getId());
                } else {//游客状态
                    ToastUtils.showToast(activity, R.string.login_if_youwant_something);
                    getSeeyouStub().jumpToLogin(PregnancyToolApp.getContext(), false);
                }
                return isCollected;
            }
        });


        // Shows the dialog through SocialService prepared with the calling activity.
        SocialService.getInstance().prepare(activity).showShareDialog(shareDialog);
    }

    /**
     * Request interface for GET_HOME_TIP; callRequester supplies an implementation and each call
     * is run with execute(TipsDetailDO.class).
     */
    interface TipsApi {
        @API("GET_HOME_TIP")
        Call<HttpResult> fetchTips(@GetParams("mode") int mode, @GetParams("tsc_id") int tsc_id,
                                   @GetParams("gestation_info") @NullIgnore String yuchan_week_tips_id, @GetParams("parenting_info") @NullIgnore String baby_age_tips_id);

    }

    /**
     * The posted event takes its id from gestationInfo when mode is 1 and from parentingInfo
     * otherwise, so mode 1 with gestationInfo "15" gives tipsId 15. A null result or failed
     * response still posts the event, with a null tipsDetailDO, so subscribers must handle null.
     */
    public void requestTipWithOptions(final int tscId, final String gestationInfo, final String parentingInfo, final int mode) {
        submitNetworkTask("request-tip", new HttpTaskBase() {
            @Override
            public void run() {
                TipsApi api = TipsDetailController.this.callRequester(TipsApi.class);
                HttpResult result = api.fetchTips(mode, tscId, gestationInfo, parentingInfo).execute(TipsDetailDO.class);
                TipsDetailDO detailDO = null;
                if (result != null && result.isSuccess()) {
                    detailDO = (TipsDetailDO) result.getResult();
                }
                TipsDetailDO finalDetailDO = detailDO;
                EventBus.getDefault().post(new TipsDetailEvent(mode == 1 ? gestationInfo : parentingInfo, finalDetailDO));
            }
        });
    }

    /**
     * Same flow as requestTipWithOptions, but the mode is the current role mode read inside the
     * task.
     */
    public void requestTipByMode(final int tscId, final String gestationInfo, final String parentingInfo) {
        submitNetworkTask("request-tip", new HttpTaskBase() {
            @Override
            public void run() {
                TipsApi api = TipsDetailController.this.callRequester(TipsApi.class);
                HttpResult result = api.fetchTips(getRoleMode(), tscId, gestationInfo, parentingInfo).execute(TipsDetailDO.class);
                TipsDetailDO tipsDetailDO = null;
                if (result != null && result.isSuccess()) {
                    tipsDetailDO = (TipsDetailDO) result.getResult();
                }
                TipsDetailDO finalDetailDO = tipsDetailDO;
                EventBus.getDefault().post(new TipsDetailEvent(getRoleMode() == 1 ? gestationInfo : parentingInfo, finalDetailDO));
            }
        });
    }

    public BaseShareInfo createShareInfo(TipsDetailDO tipsDetailDO) {
        // Called by the share dialog's chooser for every platform the user picks.
        return mToolsShareManager.get().buildTipsShareInfo(tipsDetailDO);
    }

    public void reportStatistics(Context context, String from) {
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("", manager.get().getStringByMode(context));

        if (isLogined()) {
            event.put("", "");
        } else {
            event.put("", "");
        }
        event.put("", from);
        EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", (Map) event);
    }

    public void reportHomeTipAction(Context mContext, long tipsId, int mode, int action) {
        // A tip id of 0 is treated as no tip, and nothing is recorded.
        if (tipsId == 0) {
            return;
        }
        // Packs the id as a decimal string, mode as floor, a fixed string resource as source and
        // the action code, then hands the record to PregnancyToolDock.recordTips.
        HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();
        homeTipsStaticDO.tips_id = String.valueOf(tipsId);
        homeTipsStaticDO.floor = mode;
        homeTipsStaticDO.from = PregnancyToolApp.getContext().getString(R.string.tip_tag_suggest_change_date);
        homeTipsStaticDO.action = action;
        PregnancyToolDock.getInstance().recordTips(mContext, homeTipsStaticDO);
    }

    public void reportHomeTipStatic(Context mContext, HomeTipsStaticDO homeTipsStaticDO) {
        // Passes a caller-built record straight to the statistical manager on the calling thread.
        statisticalManagerLazy.get().reportTipsInformation(mContext, homeTipsStaticDO);
    }

    public void openReadableTip(long tipsId) {
        ReadableDO readableDO = TipsReaderHelper.createReadable(tipsId);
        // Marks the tip and posts a TimestampEvent with its id only while the reader manager does
        // not report it as read; otherwise the call does nothing.
        if (!readerManager.get().isRead(readableDO)) {
            TipsReaderHelper.markRead(readableDO, readerManager.get());
            EventBus.getDefault().post(new TimestampEvent(tipsId));
        }
    }

    //################################################ 异步Event ##################################################################

    public static class TipsDetailEvent {
        public int tipsId;
        /**
         * Null when the request failed or returned no result.
         */
        public TipsDetailDO tipsDetailDO;

        public TipsDetailEvent(String yuchan_week_tips_id, TipsDetailDO tipsDetailDO) {
            // The id string must be a decimal integer within int range, or Integer.valueOf throws
            // NumberFormatException; a null string throws as well.
            tipsId = Integer.valueOf(yuchan_week_tips_id);
            this.tipsDetailDO = tipsDetailDO;
        }
    }

    /**
     * Status codes split by sender: queryCollected uses RESULT_OK and RESULT_FAILED, uploadCollect
     * uses COLLECT_SUCCESS through CANCEL_FAILED. Each constructor sets only its own fields, so
     * the string constructor leaves dataId at 0 and extra null.
     */
    public static class CollectEvent {
        public long dataId;
        public boolean collected;
        public String tipsIdStr;
        public int status = -1;//默认操作成功状态值是-1
        public String extra;

        public static final int COLLECT_SUCCESS = 0;
        public static final int COLLECT_FAILED = 1;
        public static final int CANCEL_SUCCESS = 2;
        public static final int CANCEL_FAILED = 3;
        public static final int RESULT_OK = -1;
        public static final int RESULT_FAILED = -2;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;
        public static final int STATE_6 = 6;
        public static final int STATE_7 = 7;
        public static final int STATE_8 = 8;

        public CollectEvent(long dataId, int status) {
            this.status = status;
            this.dataId = dataId;
        }

        public CollectEvent(long dataId, int status, String extra) {
            this.dataId = dataId;
            this.status = status;
            this.extra = extra;
        }

        public CollectEvent(String tipsIdStr, boolean collected, int status) {
            this.collected = collected;
            this.tipsIdStr = tipsIdStr;
            this.status = status;
        }
    }

}

/*
 * Drives the tips-detail screen. It queries and toggles whether a tip is collected, caches tip
 * details locally, builds and shows the share-and-collect dialog, fetches a given or random tip,
 * and records exposure statistics. Work runs through the base class submitNetworkTask or
 * submitLocalTask. The collect, fetch and random-tip tasks report back only by posting
 * CollectEvent, TipsDetailHolder or ShareInfoHolder on the default EventBus, so callers must
 * subscribe to those events. The three managers are Lazy handles resolved with get inside each
 * task, and two sliding-view flags persist through FileStoreProxy.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.NullIgnore;
import com.oblatia.framework.requester.call.Call;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.ShareInfoHolder;
import com.oblatia.pregnancy.ybbtools.event.TipsDetailHolder;
import com.oblatia.pregnancy.ybbtools.event.CollectEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.TipsDetailManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.plugin.widget.ShareAndCollectionDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TipsDetailController extends PregnancyToolBaseController {

    @Inject
    Lazy<TipsDetailManager> manager;

    @Inject
    Lazy<ToolsShareManager> mToolsShareManager;

    @Inject
    Lazy<OblatiaStatisticalManager> statisticalManagerLazy;

    /**
     * This is the constructor the adapter calls, and the three injected fields are filled only
     * afterwards, so they are still null inside it.
     */
    @Inject
    public TipsDetailController() {
    }

    /**
     * Posts a CollectEvent keyed by the id as text. The code is -2 when the request fails and -1
     * when it succeeds. isCollected stays false unless the response JSON carries result true, so a
     * successful but empty body still posts -1 with false.
     */
    public void loadCollectedState(final long id) {
        submitNetworkTask("requerIsCollected", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult result = manager.get().requestIsCollected(getHttpHelper(), id);
                int code = -2;
                boolean isCollected = false;
                if (result.isSuccess()) {
                    code = -1;
                    // The result object is turned back into text and parsed again as JSON to read
                    // its result field.
                    String jsonStr = result.getResult().toString();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject json = JSON.parseObject(jsonStr);
                        isCollected = json.getBoolean("result");
                    }

                }
                EventBus.getDefault().post(new CollectEvent(String.valueOf(id), isCollected,  code));
            }
        });
    }

    /**
     * Stores a tip only when it has an image and no entry with the same id exists yet, so repeated
     * calls for one id keep the first saved copy. This runs as a local task, not a network one.
     */
    public void saveTipsDetail(final TipsDetailDO tipsDetail) {
        submitLocalTask("TipsDetailSave", new Runnable() {

            @Override
            public void run() {
                if (tipsDetail.getImage() != null) {
                    if (!manager.get().exists(tipsDetail.getId())) {
                        manager.get().save(tipsDetail);
                    }
                }
            }
        });
    }

    public String getUserToken2() {
        return UserManager.getInstance().getUserToken(ToolInjector.getContext());
    }

    /**
     * Collects the tip when isCollected is true and removes the collection otherwise, then posts a
     * CollectEvent whose code tells the outcome: 0 collect ok, 1 collect failed, 2 removal ok, 3
     * removal failed. For example, removing id 42 with a failed call posts ("42", false, 3). These
     * codes never overlap the -1 and -2 of loadCollectedState, so one subscriber can tell a query
     * result from a toggle result.
     */
    public void uploadCollect(final boolean isCollected, final long tipsId) {
        submitNetworkTask("uploadCollect", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result;
                int code;
                if (isCollected) {//收藏
                    result = manager.get().collect(getHttpHelper(), tipsId);
                    if (result.isSuccess()) {
                        code = 0;
                    } else {
                        code = 1;
                    }
                } else {//删除收藏
                    result = manager.get().cancelCollect(getHttpHelper(), tipsId);

                    if (result.isSuccess()) {
                        code = 2;
                    } else {
                        code = 3;
                    }
                }
                EventBus.getDefault().post(new CollectEvent(tipsId + "", isCollected, code));
            }
        });
    }

    public BaseShareInfo getShareInfo(TipsDetailDO mTipsDetail) {
        return mToolsShareManager.get().buildShareInfo(mTipsDetail);
    }

    /**
     * Holds the dialog built by the latest showShareDialog8 call, and each call replaces it.
     */
    ShareAndCollectionDialog shareDialog;

    public void showShareDialog8(Activity activity, final Map<String, Boolean> collectMap, final TipsDetailDO tipsDetail) {

        // 该主题的id是否已收藏
        Boolean boolCollection = collectMap.get(String.valueOf(tipsDetail.getId()));
        // The map is keyed by the tip id as text, for example "42", and a missing entry counts as
        // not collected.
        boolCollection = boolCollection == null ? false : boolCollection;

        List<String> topicList = new ArrayList<>();
        topicList.add("");
        topicList.add("");

        shareDialog = new ShareAndCollectionDialog(activity,
                boolCollection,
                null, new ShareChooser() {
            @Override
            public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
                // The share info passed in is replaced by one rebuilt from the tip. For Sina it
                // also gets the share tag appended, and media info when the manager allows media.
                // Any exception is printed, and whatever shareInfo holds at that moment is
                // returned, which is the original argument if the rebuild itself threw.
                try {
                    shareInfo = getShareInfo(tipsDetail);
                    if (shareType == ShareType.SINA) {
                        shareInfo.setContent(shareInfo.getContent() + ShareConfig.getInstance().getShareTag());

                        if (mToolsShareManager.get().mediaEnabled) {
                            shareInfo.setShareMediaInfo(mToolsShareManager.get().getShareMediaInfo());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return shareInfo;
            }
        }, mToolsShareManager.get().buildShareMedia(topicList, ""));

        shareDialog.setListener(new ShareAndCollectionDialog.CollectionListener() {
            @Override
            public boolean onCollect(boolean newState) {
                EventTracker.trackEvent(ToolInjector.getContext(), "");
                // When logged in, the state is inverted, uploaded and returned, and the later
                // CollectEvent from uploadCollect reports the server outcome. When not logged in,
                // a toast and a jump to login follow, and the incoming state is returned
                // unchanged.
                if (isLogined()) {
                    newState = !newState;
                    uploadCollect(newState, tipsDetail.getId());
                } else {
                    ToastUtils.show(activity, R.string.login_if_youwant_something);
                    ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class).jumpToLogin(ToolInjector.getContext(), false);
                }
                return newState;
            }
        });


        SocialService.getInstance().prepare(activity).showShareDialog(shareDialog);
    }

    /**
     * Fetches one tip by id with the current role mode, and posts a TipsDetailHolder whose detail
     * is null when the result is null or failed. The code attached to the event is gestationCode
     * when role mode is 1 and parentingCode otherwise, so subscribers can match a reply to the
     * request made.
     */
    public void requestTip(final int tips_id, final String gestationCode, final String parentingCode) {
        submitNetworkTask("request-tip", new HttpTaskBase() {
            @Override
            public void run() {
                PregnancyToolAPI api = PregnancyToolAPI.GET_HOME_TIP;
                HttpResult result = callRequester(HomeTipApi.class).getHomeTip(getRoleMode(), tips_id, gestationCode, parentingCode).execute(TipsDetailDO.class);
                TipsDetailDO tipsDetailHolder = null;
                if (result != null && result.isSuccess()) {
                    tipsDetailHolder = (TipsDetailDO) result.getResult();
                }
                String codeHolder = getRoleMode() == 1 ? gestationCode : parentingCode;
                EventBus.getDefault().post(new TipsDetailHolder(codeHolder, tipsDetailHolder));
            }
        });
    }

    public void requestRandomTips(final int code, final String toolId) {
        submitNetworkTask("requerHomeRandomTips-tip", new HttpTaskBase() {
            @Override
            public void run() {
                // The HttpResult success flag is not checked here. A null result, a null
                // ResultV2DO or empty data leaves the holder with no title, content or code, and
                // it is still posted, so subscribers receive an empty holder on failure. Otherwise
                // the code argument is echoed back in the holder.
                HttpResult<ResultV2DO> resultHttpResult = manager.get().fetchRandomTips(getHttpHelper(), toolId);
                ResultV2DO resultV2DO = null;
                if (resultHttpResult != null) {
                    resultV2DO = resultHttpResult.getResult();
                }

                ShareInfoHolder holder = new ShareInfoHolder();
                if (resultV2DO != null && !TextUtils.isEmpty(resultV2DO.getData())) {
                    JSONObject json = JSON.parseObject(resultV2DO.getData());
                    holder.setTitle(json.getString("url"));//小知识的跳转url
                    holder.setContent(json.getString("tips_id"));//小知识的id
                    holder.setCode(code);
                }
                EventBus.getDefault().post(holder);
            }
        });
    }

    /**
     * Request description used by callRequester in requestTip, where each argument travels under
     * the key named in its GetParams annotation.
     */
    interface HomeTipApi {
        @API("GET_HOME_TIP")
        Call<HttpResult> getHomeTip(
                @GetParams("mode") int mode,
                @GetParams("tsc_id") int tsc_id,
                @NullIgnore @GetParams("gestation_info") String gestation_info,
                @NullIgnore @GetParams("parenting_info") String parenting_info);
    }

    public void hideLeftSidingView() {
        FileStoreProxy.putBooleanDefaultTag("LeftSidingView", false);
    }

    /**
     * Both flags default to true, so a view counts as shown until its hide method stores false,
     * and nothing in this class sets one back to true.
     */
    public boolean isLeftSidingViewShown() {
        return FileStoreProxy.getBooleanDefaultTag("LeftSidingView", true);
    }

    public void hideMotherLeftSidingView() {
        FileStoreProxy.putBooleanDefaultTag("MotherLeftSidingView", false);
    }

    public boolean isMotherLeftSidingViewShown() {
        return FileStoreProxy.getBooleanDefaultTag("MotherLeftSidingView", true);
    }

    /**
     * A null statistics object records nothing. Otherwise the record is sent together with the
     * current login state.
     */
    public void exposureTips(final Context context, final HomeTipsStaticDO Static) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                if (Static != null) {
                    statisticalManagerLazy.get().recordExposure(context, Static, isLogined());
                }
            }
        });
    }

    /**
     * Builds a HomeTipsStaticDO from the arguments and records it, with action 2 for a click and 1
     * for a plain exposure. A null or empty id records nothing. This method and exposureTips use
     * the same task name, exposureForTips.
     */
    public void reportTipsExposure(final Context context, final String id, final boolean isClicked, final int floor, final String from) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    HomeTipsStaticDO Static = new HomeTipsStaticDO();

                    if (isClicked) {
                        Static.action = 2;
                    } else {
                        Static.action = 1;
                    }
                    Static.from = from;
                    Static.floor = floor;
                    Static.tips_id = id;
                    statisticalManagerLazy.get().recordExposure(context, Static, isLogined());
                }
            }

        });
    }

    /**
     * Runs on the calling thread, unlike the reporting methods, which submit network tasks.
     */
    public int getStatisticsCount(String mToolID) {
        return statisticalManagerLazy.get().getCount(mToolID);
    }
}

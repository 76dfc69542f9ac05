/*
 * Controller for the can-eat detail screen. It loads an item's detail, favourite state and
 * disclaimer on network tasks and reports each result by posting a holder on the EventBus. It also
 * toggles favourites, parses restriction JSON and opens the share dialog. The dialog built in
 * showShareDialog7 is kept in shareDialog so its correction button can call jumpToFeedback and
 * then dismiss it. Both managers are Lazy fields set by the injection adapter before use.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.CopyWritingDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ShareConfig;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.BooleanHolder2;
import com.oblatia.pregnancy.ybbtools.event.CanEatDetailHolder;
import com.oblatia.pregnancy.ybbtools.event.CopyWritingHolder;
import com.oblatia.pregnancy.plugin.manager.CanEatDetailManager;
import com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.ybbtools.widget.ShareOnlyDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class CanEatDetailController extends PregnancyToolBaseController {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Inject
    Lazy<CanEatDetailManager> manager;
    @Inject
    Lazy<ToolsShareManager> mShareManager;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CanEatDetailController.java", CanEatDetailController.class);
        ajc$tjp_0 = factory.a("method-call", factory.a("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 149);
    }

    @Inject
    public CanEatDetailController() {
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog7(final CanEatDetailActivity detailActivity, final
    String text, final CanEatDetailDO entity, SerializableMap map) {
        // map must not be null, since getMap is read first; its entries are keyed by ShareType
        // name. The dialog gets the SINA entry as its starting info. Any throwable, checked or
        // not, leaves unchanged through rethrow.
        try {
            final Map<String, BaseShareInfo> shareInfos = map.getMap();
            EventTracker.trackEvent(ToolInjector.getContext(), "");
            HashMap<String, String> params = new HashMap<>();
            params.put("", "");
            EventTracker.trackEventMap(ToolInjector.getContext(), "", params);
            List<String> shareStrategys = new ArrayList<>();
            shareStrategys.add("");
            shareStrategys.add("");
            // Stored in the field rather than a local because the correction click listener
            // dismisses it later; each call replaces the previous dialog.
            shareDialog = new CanEatDetailController$3(this, detailActivity, shareInfos.get(ShareType
                    .SINA.name()), new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo
                        shareInfo) {
                    // Each pick reads its own map entry, so choosing SINA reads the "SINA" entry;
                    // the shareInfo argument is not used. ToolsShareManager then builds the final
                    // info from that entry, entity and text.
                    BaseShareInfo info = shareInfos.get(shareType.name());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("", detailActivity.getString(R.string.can_eat));
                    EventTracker.trackEventMap(detailActivity, "", params);
                    return mShareManager.get().buildShareInfo(detailActivity, shareType, info,
                            entity, text);
                }
            }, mShareManager.get().createShareListener(shareStrategys, ""), detailActivity, text);
            // prepare is not called directly. The service, activity and join point go to
            // AspectjUtil.handleSDKInit, and its return value is cast back to SocialService and
            // used to show the dialog.
            SocialService socialService = SocialService.getInstance();
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, socialService, detailActivity);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureArgs = {this, socialService, detailActivity, joinPoint};
            ((SocialService) aspectjUtil.handleSDKInit(new PrepareClosure(closureArgs).linkClosureAndJoinPoint(4112))).showShareDialog(shareDialog);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 被切面包裹执行的 prepare 调用
    static final SocialService prepare_aroundBody0(CanEatDetailController controller, SocialService service, Activity activity,
            JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    /**
     * Builds the share map from a category record whose ori_url is set to a fixed value; the share
     * manager does the rest, returning the kind of map showShareDialog7 takes.
     */
    public SerializableMap buildShareData(Context context) {
        ToolCategoryDO canEatCategoryDO = new ToolCategoryDO();
        canEatCategoryDO.setOri_url("");

        return mShareManager.get().buildShareMap(context, canEatCategoryDO);
    }

    /**
     * 吐槽
     */
    public void jumpToFeedback(Context context, String des) {
        // The feedback text is the can_eat_feedback resource formatted with des, passed with the
        // configured share card width to the base stub's feedback jump.
        getStub().jumpToFeadBack(context, ShareConfig.getInstance().getShareCardWidth(), context.getString(R.string.can_eat_feedback, des));
    }

    //分享弹窗
    ShareOnlyDialog shareDialog;

    /**
     * When logged out, this shows a toast, opens login and posts nothing. When logged in, it posts
     * BooleanHolder2 true only if the returned state equals the wanted one: favorite true with
     * server true gives true, while favorite true with server false gives false.
     */
    public void setFavorite(Context context, final long id, final boolean favorite) {
        if (isLogined()) {
            submitNetworkTask("favorite", new HttpTaskBase() {
                @Override
                public void run() {
                    boolean collectState = manager.get().requestFavorite(this.getHttpHelper(), id, favorite);
                    EventBus.getDefault().post(new BooleanHolder2(favorite == collectState));
                }
            });
        } else {
            ToastUtils.showToast(context, ToolInjector.getContext().getString(R.string.login_first));
            getStub().jumpToLogin(context, false);
        }
    }

    /**
     * null or exactly "[]" gives null. Otherwise each key of the JSON object becomes one
     * restriction titled with that key, so {"A":{...}} gives one item titled "A". Values that
     * parse to null are skipped. A parse error is printed and the items read so far are returned,
     * so other array text yields an empty list.
     */
    public List<CanEatDetailRestrictionDO> parseRestrictions(String taboo_to_json) {
        if (taboo_to_json == null || "[]".equals(taboo_to_json)) {
            return null;
        } else {
            List<CanEatDetailRestrictionDO> restrictionDOs = new ArrayList<>();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(taboo_to_json);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    CanEatDetailRestrictionDO restrictionDO = JSON.parseObject(jsonObject.getString(key), CanEatDetailRestrictionDO.class);
                    if (restrictionDO != null) {
                        restrictionDO.setTitle(key);
                        restrictionDOs.add(restrictionDO);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return restrictionDOs;
        }
    }

    /**
     * 请求能不能吃的详情数据
     */
    public void loadCanEatDetail(final long id) {
        submitNetworkTask("canEatDetailRequest", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = manager.get().requestCanEatDetail(getHttpHelper(), id);
                CanEatDetailDO data = null;
                // A null or failed result leaves data null, but the holder is posted either way
                // with the id, so listeners hear back on every request.
                if (result != null && result.isSuccess())
                    data = (CanEatDetailDO) result.getResult();
                EventBus.getDefault().post(new CanEatDetailHolder(id, data));
            }
        });
    }

    public void loadFavoriteStatus(final long id) {
        // When logged out or offline, false is posted at once on the calling thread instead of
        // starting a task.
        if (isLogined() && NetworkUtils.isConnected(ToolInjector.getContext())) {
            submitNetworkTask("getFavoriteStatus", new HttpTaskBase() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BooleanHolder2(manager.get().requestFavoriteStatus(this.getHttpHelper(), id)));
                }
            });
        } else {
            EventBus.getDefault().post(new BooleanHolder2(false));
        }
    }

    public void loadCopywriting() {
        submitNetworkTask("getCopywriting", new HttpTaskBase() {
            @Override
            public void run() {
                CopyWritingDO copywriting = manager.get().requestCopywriting(getHttpHelper());
                CopyWritingDO.CopyWritingBean disclaimer = null;
                // A null response still posts a holder, with a null disclaimer.
                if (copywriting != null) {
                    disclaimer = copywriting.getTaboo_disclaimer();
                }
                EventBus.getDefault().post(new CopyWritingHolder(disclaimer));
            }
        });
    }

    /**
     * Throws the given throwable unchanged. The unchecked cast to T lets checked exceptions pass
     * undeclared, and the RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

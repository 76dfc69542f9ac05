/*
 * Drives the can-do detail screen. Each network call, whether for the detail, a favorite change or
 * the favorite status, runs as a named task through submitNetworkTask. Each one reports back only
 * by posting a holder event on the default EventBus. Both managers are Lazy and are created on
 * first get(). showShareDialog6 builds a CanDoDetailController$3, stores it in shareDialog and
 * shows it through SocialService. Its chooser turns the per-platform share info from the share map
 * into the content that is finally shared.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.base.ShareConfig;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.BooleanHolder2;
import com.oblatia.pregnancy.ybbtools.event.CanDoDetailHolder;
import com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager;
import com.oblatia.pregnancy.ybbtools.manager.YbbCanDoDetailManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.ybbtools.widget.ShareOnlyDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class CanDoDetailController extends PregnancyToolBaseController {

    @Inject
    Lazy<YbbCanDoDetailManager> manager;
    @Inject
    Lazy<ToolsShareManager> mShareManager;
    /**
     * Holds the dialog most recently built by showShareDialog6; the feedback click handler reads
     * it to dismiss it, so it stays null until a dialog has been shown.
     */
    ShareOnlyDialog shareDialog;

    @Inject
    public CanDoDetailController() {
    }

    public void requestDetail(final int detailId) {
        submitNetworkTask("canDoDetailRequest", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult result = manager.get().getCanDoDetail(getHttpHelper(), detailId);

                // A failed request and a null result both post a holder with null, so subscribers
                // must treat null as no detail.
                CanDoDetailDo canDoDetailDo = null;
                if (result != null && result.isSuccess()) {
                    canDoDetailDo = (CanDoDetailDo) result.getResult();
                }
                EventBus.getDefault().post(new CanDoDetailHolder(canDoDetailDo));
            }
        });
    }

    public SerializableMap getShareData(Context context) {
        ToolCategoryDO toolDO = new ToolCategoryDO();
        toolDO.setOri_url("");
        return mShareManager.get().getShareMap(context, toolDO);
    }

    public void setFavorite(final long favoriteId, final boolean favorite) {
        submitNetworkTask("favorite", new HttpTaskBase() {
            @Override
            public void run() {
                boolean result = manager.get().setFavorite(getHttpHelper(), favoriteId, favorite);
                // Posts favorite == result: requesting true and getting true gives true,
                // requesting false and getting false also gives true, and any mismatch gives
                // false. loadFavoriteStatus posts the same BooleanHolder2 type with the raw
                // status, so both reach subscribers through one event type.
                EventBus.getDefault().post(new BooleanHolder2(favorite == result));
            }

        });

    }

    public void loadFavoriteStatus(final long favoriteId) {
        submitNetworkTask("getFavoriteStatus", new HttpTaskBase() {
            @Override
            public void run() {
                boolean result = manager.get().getFavoriteStatus(getHttpHelper(), favoriteId);
                EventBus.getDefault().post(new BooleanHolder2(result));
            }

        });

    }

    /**
     * 进入意见反馈
     */

    public void jumpToFeedback(Context context, String title) {
        // The feedback text comes from the can_do_feedback string resource with the title as its
        // format argument; the banner height comes from ShareConfig.
        getStub().jumpToFeadBack(context, ShareConfig.getInstance().getShareBannerHeight(),
                context.getString(R.string.can_do_feedback, title));
    }

    /**
     * 弹出分享dialog
     */
    public void showShareDialog6(final CanDoDetailActivity activity, final String shareTag, final CanDoDetailDo detailDo, final SerializableMap serializableMap) {
        // The map is keyed by ShareType name; its SINA entry becomes the dialog's initial share
        // info, and the chooser looks up the entry for whichever platform is picked.
        final Map shareMap = serializableMap.getMap();

        EventTracker.trackEvent(ToolInjector.getContext(), "");
        String statistic_id = "";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("", "");
        EventTracker.trackEventMap(ToolInjector.getContext(), statistic_id, hashMap);
        List<String> shareUrls = new ArrayList<>();
        shareUrls.add("");
        shareUrls.add("");

        // Assigned before the dialog is shown, so the dialog's feedback button can dismiss this
        // same instance through the field.
        shareDialog = new CanDoDetailController$3(this, activity,
                (BaseShareInfo) shareMap.get(ShareType.SINA.name()), new ShareChooser() {
            // 定制个性化配置
            @Override
            public BaseShareInfo onChoose(ShareType shareType,
                                          BaseShareInfo config) {
                // The title prefix is chosen by getRoleMode(), with separate branches for mode 2,
                // mode 1 and any other value.
                String roleText = getRoleMode() == 2
                        ? "\u51c6\u5907\u6000\u5b55\u80fd\u4e0d\u80fd"
                        : getRoleMode() == 1 ? "" : "";
                String title = String.format(Locale.getDefault(), "", roleText, shareTag);
                // Each platform's base info comes from the same map by ShareType name, and
                // buildShareInfo combines it with the detail and the title into what is actually
                // shared.
                BaseShareInfo baseShareInfo = (BaseShareInfo) shareMap.get(shareType.name());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("", activity.getString(R.string.can_do));
                return mShareManager.get().buildShareInfo(activity, shareType, baseShareInfo, detailDo, title);
            }

        }, mShareManager.get().createShareListener(shareUrls, ""), activity, shareTag);
        SocialService.getInstance().prepare(activity).showShareDialog(shareDialog); }
}

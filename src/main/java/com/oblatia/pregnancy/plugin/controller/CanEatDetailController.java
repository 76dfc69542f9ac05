/*
 * Drives the can-eat detail screen. It loads a detail, toggles and checks its favorite state, and
 * posts results on the default EventBus as CanEatDetailEvent or BooleanPairEvent. It also turns a
 * restrictions JSON string into titled items. The share path feeds a map from buildShareMap into
 * showShareDialog, whose chooser uses the injected share manager to build per-platform share info.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.event.BooleanPairEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.plugin.manager.CanEatDetailManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class CanEatDetailController extends PregnancyToolBaseController {
    @Inject
    Lazy<CanEatDetailManager> manager;
    /**
     * Assigned in showShareDialog before the dialog is shown; the chooser callback reads this
     * field to dismiss the dialog on report error.
     */
    ShareDialog shareDialog;
    @Inject
    Lazy<ToolsShareManager> mShareManager;
    @Inject
    public CanEatDetailController() {

    }

    /**
     * Follows the same flow as the can-do detail: the "data" object is mapped to CanEatDetailDO,
     * and the event is posted with a null detail when the result is missing, unsuccessful or hits
     * a JSONException.
     */
    public void loadDetail(final String detailId) {
        submitNetworkTask("canEatDetailRequest", new HttpTaskBase() {
            @Override
            public void run() {
                CanEatDetailDO detailDO = null;
                HttpResult result = manager.get().getCanEatDetail(getHttpHelper(), detailId);
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result.getResult()
                                .toString());
                        org.json.JSONObject data = jsonObject.getJSONObject("data");
                        detailDO = com.alibaba.fastjson.JSONObject.parseObject(data.toString(),
                                CanEatDetailDO.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The event's name field receives detailId, so a subscriber can match the reply to
                // its request.
                EventBus.getDefault().post(
                        new CanEatDetailEvent(detailId, detailDO));
            }
        });
    }

    public void toggleFavorite(final Context context, final String detailId,
                               final boolean favorite) {
        // Without a login no request is made: the user sees a toast and is sent to the login
        // screen with isClear false.
        if (isLogined()) {
            submitNetworkTask("favorite", new HttpTaskBase() {
                @Override
                public void run() {
                    boolean success = manager.get().setFavorite(getHttpHelper(), detailId,
                            favorite);
                    // Posts true when the manager's result equals the requested state:
                    // favorite=true with success=true gives true, and favorite=true with
                    // success=false gives false.
                    EventBus.getDefault().post(
                            new BooleanPairEvent(
                                    favorite == success));
                }
            });
        } else {
            ToastUtils.show(context, "");
            ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class)
                    .jumpToLogin(context, false);
        }
    }

    public List<CanEatDetailRestrictionDO> parseRestrictions(String restrictions) {
        // Null and the literal "[]" give null, while "{}" gives an empty list; any other input is
        // read as a JSON object.
        if (restrictions == null || "[]".equals(restrictions))
            return null;
        List<CanEatDetailRestrictionDO> data = new ArrayList<CanEatDetailRestrictionDO>();
        try {
            JSONObject oj = new JSONObject(restrictions);
            CanEatDetailRestrictionDO item = null;
            Iterator<String> iterator = oj.keys();
            while (iterator.hasNext()) {
                // Each key becomes the title of the item parsed from its value, so {"k":{...}}
                // yields one item titled k; values that parse to null are skipped.
                String key = iterator.next();
                item = JSON.parseObject(oj.getString(key),
                        CanEatDetailRestrictionDO.class);
                if (item != null) {
                    item.setTitle(key);
                    data.add(item);
                }
            }
        } catch (Exception e) {
            // Any parse error is printed, and the items collected before it are still returned.
            e.printStackTrace();
        }
        return data;
    }

    public void showShareDialog(final Activity acitvity, final String name2, final CanEatDetailDO detail, SerializableMap maps) {
        // The map is keyed by ShareType name; the SINA entry seeds the dialog, and onChoose looks
        // up the others by the chosen type.
        final Map shareMap = maps.getMap();
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        HashMap<String, String> data = new HashMap<>();
        data.put("", "");
        EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", (Map) data);
        List<String> clickUrils = new ArrayList<String>();
        clickUrils.add("");
        clickUrils.add("");
        shareDialog = new ShareDialog(acitvity,
                (BaseShareInfo) shareMap.get(ShareType.SINA.name()),
                new ShareChooser() {
                    @Override
                    public BaseShareInfo onChoose(ShareType type, BaseShareInfo baseShareInfo) {
                        BaseShareInfo info = (BaseShareInfo) shareMap.get(type.name());
                        // Report error opens the feedback screen with a message that names the
                        // food's title, dismisses the dialog and returns the stored info
                        // unchanged.
                        if (type.equals(ShareType.REPORT_ERROR)) {
                            // 报错
                            ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).jumpToFeadBack(acitvity, ShareConfig.getInstance().getShareCodeLarge(), "你好，能不能吃小工具里，" + detail.getTitle() + "");
                            shareDialog.dismiss();
                            return info;
                        }
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("", acitvity.getString(R.string.can_eat));
                        EventTracker.trackEventMap((Context) acitvity, "", (Map) data);
                        // Every other type is tracked and then rebuilt by the share manager from
                        // the stored info, the detail and name2.
                        return mShareManager.get().buildCanEatShareInfo(acitvity, type, info, detail, name2);
                    }
                },
                mShareManager.get().getShareDefaultCallback(clickUrils, "")
        ) {
            @Override
            protected ShareType[] getShareTypes() {
                ShareType sina = ShareType.SINA;
                // setTitleId is called on the SINA enum constant itself, so the change is seen by
                // every user of ShareType.
                sina.setTitleId(R.string.share_sina);
                // Lists the five share targets in display order; report error is supplied
                // separately through getSingleShareTypes.
                return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, sina};
            }

            @Override
            protected ShareType[] getSingleShareTypes() {
                ShareType report_error = ShareType.REPORT_ERROR;
                report_error.setIconId(R.drawable.all_share_btn_correction);
                return new ShareType[]{report_error};
            }
        };
        SocialService.getInstance().prepare(acitvity).showShareDialog(shareDialog);
    }

    /**
     * Builds the share map from a new ToolCategoryDO through the share manager; its return type
     * matches the maps parameter of showShareDialog.
     */
    public SerializableMap buildShareMap(Context context) {
        ToolCategoryDO tcdo = new ToolCategoryDO();
        tcdo.setOri_url("");
        return mShareManager.get().buildToolCategoryShareInfo(context,tcdo);
    }

    public void checkFavoriteStatus(final String detailId) {
        submitNetworkTask("getFavoriteStatus", new HttpTaskBase() {
            @Override
            public void run() {
                boolean favorite = false;
                // Login is checked inside the task, so a logged-out user still gets an event,
                // carrying false, without any manager call.
                if (isLogined())
                    favorite = manager.get().isFavorite(getHttpHelper(), detailId);
                EventBus.getDefault().post(
                        new BooleanPairEvent(
                                favorite, true));
            }
        });
    }

    /**
     * name holds the detail id that was passed to loadDetail.
     */
    public static class CanEatDetailEvent {
        public final CanEatDetailDO detail;
        public final String name;
        public CanEatDetailEvent(String name , CanEatDetailDO detail) {
            this.detail = detail;
            this.name = name;
        }
    }
}

/*
 * Loads and shares the weekly mother-change tip. Requests run as background tasks: the cached row
 * for a week is read through the manager, may be dropped or replaced by a network fetch, and the
 * outcome is posted once as a MotherTipEvent on the default EventBus for subscribers, while
 * cacheMotherTip writes a fetched tip back. Sharing turns a tip into a list of string maps through
 * buildShareItems, renders them into an inflated card view, and either hands that view to
 * CardShareHelper or, when baby card sharing is disabled, opens a ShareDialog built from
 * ShareManager share info. Both managers are lazily injected and resolved on their first get().
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.cardshare.CardShareHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.BabyCardShareConfig;
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.MotherChangeResponseData;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * 首页妈妈身体变化controller
 *
 */
public class HomeMotherTipController extends BaseController {

    /**
     * Resolved on the first get() call, which here always happens inside a background task or a
     * share action, not at construction.
     */
    @Inject
    Lazy<HomeMotherTipManager> homeMotherTipManager;

    @Inject
    Lazy<ShareManager> mShareManager;

    /**
     * Empty on purpose: the injected fields are filled by member injection after the instance is
     * created.
     */
    @Inject
    public HomeMotherTipController() {

    }

    /**
     * Stores a tip for later lookups by week; the write happens on a task, so the method returns
     * before the row exists.
     */
    public void cacheMotherTip(final MotherTipsDO mtdo, final int week) {
        TaskManager.getInstance().submit("rq-mother-tip", new HttpTaskBase() {
            @Override
            public void run() {
                // The caller's object is changed on the background thread, so its week and
                // timestamp change after this method returns.
                mtdo.setWeek(week);
                mtdo.setUpdataTimestamp(Calendar.getInstance().getTimeInMillis());
                homeMotherTipManager.get().saveMotherTip(mtdo);
            }
        });

    }

    /**
     * Day 0 means the request carries no day, so a cached row for the week is used without a
     * network call.
     */
    public void requestMotherTip(final int week) {
        requestMotherTipByDay(week, 0, false);
    }

    /**
     * With fromNetwork true the cached row is deleted first, forcing a fetch; with false this
     * behaves like requestMotherTip.
     */
    public void requestMotherTipRefresh(final int week, final boolean fromNetwork) {
        requestMotherTipByDay(week, 0, fromNetwork);
    }

    /**
     * Runs on a background network task and always ends by posting one MotherTipEvent, whose tips
     * field is null when no cached row is kept and the request fails or returns no data.
     */
    public void requestMotherTipByDay(final int week, final int day, final boolean fromNetwork) {
        submitNetworkTask("rq-mother-tip", new HttpTaskBase() {
            @Override
            public void run() {
                // When fromNetwork is set, any cached row for this week is deleted before the
                // request, so a failed fetch leaves no cached row for that week.
                MotherTipsDO mtdo = homeMotherTipManager.get().queryMotherTip(week);
                if (null != mtdo && fromNetwork) {
                    homeMotherTipManager.get().deleteMotherTip(mtdo);
                    mtdo = null;
                }
                // Reports whether a fetch was attempted, not whether it worked: a cache miss
                // followed by a failed fetch posts tips null with fromNetwork true.
                boolean reqFromNetwork = false;
                // The request is made only when no cached row is kept or a day is given.
                if (mtdo == null || day != 0) {
                    reqFromNetwork = true;
                    MotherChangeResponseData responseData = null;
                    // A new HttpHelper per call; a null or unsuccessful result leaves mtdo null
                    // when no cached row was kept.
                    HttpResult<MotherChangeResponseData> result = homeMotherTipManager.get()
                            .fetchMotherTipByDay(new HttpHelper(), week, day);
                    if (result != null && result.isSuccess()) {
                        responseData = result.getResult();
                    }
                    if (responseData != null) {
                        mtdo = responseData.getData();
                        if (mtdo != null) {
                            mtdo.formateUrl();
                        }
                    }
                }
                // Posted from the background thread, so subscribers must switch threads themselves
                // before touching views.
                EventBus.getDefault().post(new MotherTipEvent(mtdo, reqFromNetwork, week));
            }
        });
    }

    /**
     * Shares the rendered card straight to the chosen target, skipping the dialog and the
     * disabled-share check.
     */
    public void shareMotherTipCard(Activity activity, MotherTipsDO mtdo, ShareType shareType) {
        CardShareHelper.shareCardTo(activity, createShareView(activity, mtdo), "102", shareType);
    }

    public BaseShareInfo buildShareInfo(MotherTipsDO mtdo) {
        return mShareManager.get().createShareInfo(mtdo);
    }

    public void showShareDialog(Activity activity, MotherTipsDO mtdo) {
        if (BabyCardShareConfig.isBabyCardShareDisabled()) {
            // Share info comes from ShareManager; the chooser may rewrite it per target before
            // sending.
            ShareDialog dialog = new ShareDialog(activity, mShareManager.get().createShareInfo(mtdo), new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType share, BaseShareInfo shareInfo) {
                    // Only for Sina the content is replaced by the title plus the tag from
                    // getToToolStub(); other targets get the info unchanged.
                    if (share == ShareType.SINA) {
                        shareInfo.setContent(shareInfo.getTitle() + getToToolStub().getSinaShareTag());
                    }
                    return shareInfo;
                }
            }, mShareManager.get().getShareDefaultCallback("fx-cgfx", "妈妈变化"));
            SocialService.getInstance().prepare(activity).showShareDialog(dialog);
        } else {
            // When baby card sharing is enabled the card image path is used instead of the text
            // share dialog.
            shareCard(activity, mtdo);
        }

    }

    private void shareCard(Activity activity, MotherTipsDO mtdo) {
        CardShareHelper.shareCard(activity, createShareView(activity, mtdo), "102");
    }

    @NotNull
    private View createShareView(Activity activity, MotherTipsDO mtdo) {
        // Inflated with no parent because the view is only measured and rendered for sharing,
        // never attached to a window.
        View shareView = LayoutInflater.from(activity).inflate(R.layout.layout_share_home_mother_tip, null);
        ListView share_list = shareView.findViewById(R.id.share_list);
        // An empty videoUrl means no video entry is added to the shared card.
        List<Map<String, String>> list = buildShareItems(activity, mtdo, "");
        HomeMotherTipAdapter atAdapter = new HomeMotherTipAdapter(activity, list, 1);
        share_list.setAdapter(atAdapter);
        // The list is measured to its full height so every item appears in the rendered card, not
        // just a scrolled part.
        CardShareHelper.measureListView(share_list, 0);

        TextView titleText = shareView.findViewById(R.id.share_title);
        // The title shows the stored week minus one, floored at zero: week 12 gives 11, week 0
        // gives 0.
        int week = mtdo.getWeek() - 1;
        week = week < 0 ? 0 : week;
        titleText.setText(String.format("孕%s周妈妈变化", week));
        LoaderImageView imageView = shareView.findViewById(R.id.share_image);
        // The image source is read from remote config and may be an empty string when no value is
        // set.
        CardShareHelper.loadImage(imageView, getChangeImageConfig());
        return shareView;
    }

    /**
     * Joins the base path, the week number and ".png", so week 20 ends in "20.png".
     */
    public String getVideoUrl(int week) {
        return StringUtils.concat("http://sc.seeyouyima.com/pregnancy_video/mybellynew", week, ".png");
    }

    public List<Map<String, String>> buildShareItems(Context ctx, MotherTipsDO tips, String videoUrl) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // Each entry is inserted at index, which is always the current list size, so entries keep
        // the order video, description, psychology, body, sport, tips; with only psychology and
        // body set the list is those two.
        int index = 0;
        try {
            if (tips.hasVideo() && !TextUtils.isEmpty(videoUrl)) {
                Map<String, String> obj = new TreeMap<String, String>();
                obj.put("content", videoUrl);
                obj.put("type", "0");
                items.add(0, obj);
                index++;
            }
            if (!TextUtils.isEmpty(tips.getContent())) {
                Map<String, String> obj = new TreeMap<String, String>();
                obj.put("name", ctx.getString(R.string.descirbe));
                obj.put("content", tips.getContent());
                // Built-in sections store a drawable resource id as a string, while the tips entry
                // stores the icon string it was given.
                obj.put("image", String.valueOf(R.drawable.momchange_icon_week));
                obj.put("type", "0");
                items.add(index, obj);
                index++;
            }
            if (!TextUtils.isEmpty(tips.getPsy_change())) {
                Map<String, String> props = new HashMap<String, String>();
                props.put("name", ctx.getString(R.string.psy_change));
                props.put("content", tips.getPsy_change());
                props.put("image", String.valueOf(R.drawable.momchange_icon_psychology));
                props.put("type", "0");
                items.add(index, props);
                index++;
            }
            if (!TextUtils.isEmpty(tips.getBody_change())) {
                Map<String, String> props = new HashMap<String, String>();
                props.put("name", ctx.getString(R.string.body_change));
                props.put("content", tips.getBody_change());
                props.put("image", String.valueOf(R.drawable.momchange_icon_symptom));
                props.put("type", "0");
                items.add(index, props);
                index++;
            }
            if (!TextUtils.isEmpty(tips.getPrm_change())) {
                Map<String, String> props = new HashMap<String, String>();
                props.put("name", ctx.getString(R.string.prm_change));
                props.put("content", tips.getPrm_change());
                props.put("image", String.valueOf(R.drawable.momchange_icon_sports));
                props.put("type", "0");
                items.add(index, props);
                index++;
            }
            // The tips entry appears only when switched on and described, and it is the only entry
            // with type "1".
            if (tips.isTips_open() && !TextUtils.isEmpty(tips.getTips_desc())) {
                Map<String, String> props = new HashMap<String, String>();
                props.put("name", tips.getTips_name());
                props.put("content", tips.getTips_desc());
                props.put("image", tips.getTips_icon());
                // imageList is added only for a non-empty image list whose JSON is non-empty, so a
                // failed conversion drops it.
                if (tips.getTips_images() != null && tips.getTips_images().size() > 0 && !TextUtils.isEmpty(imagesToJson(tips.getTips_images()))) {
                    props.put("imageList", imagesToJson(tips.getTips_images()));
                }
                props.put("type", "1");
                items.add(index, props);
                // index is not advanced after the last entry because nothing follows it.
                Log.e("HomeMother", "index:" + (index + 1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On any exception the entries built so far are returned, so callers may get a partial or
        // empty list but never null.
        return items;
    }

    /**
     * Returns the JSON array text of the URLs, or an empty string if Gson throws.
     */
    private String imagesToJson(List<String> list) {
        try {
            return new Gson().toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null config values become an empty string so callers never receive null.
     */
    private String getChangeImageConfig() {
        Object value = DoorConfig.getValue(AppContext.getContext(), "card_chare_779", "mom_change");
        return null != value ? value.toString() : "";
    }


    /**
     * Carries the result of one request: tips may be null, week is the requested week, and
     * fromNetwork says whether a fetch was tried.
     */
    public static class MotherTipEvent {
        public MotherTipsDO tips;
        public int week;
        public boolean fromNetwork;

        /**
         * Argument order is tips, fromNetwork, week, which differs from the field order.
         */
        public MotherTipEvent(MotherTipsDO tips, boolean fromNetwork, int week) {
            this.tips = tips;
            this.week = week;
            this.fromNetwork = fromNetwork;
        }
    }
}

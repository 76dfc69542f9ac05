/*
 * Loads, caches and shares the per-week tips shown to the mother on the home screen. requestTips
 * runs on a network task: it reads the stored tip for a week through the tip manager and drops it
 * if it was stored on an earlier day. It fetches from the server when there is no tip or a forced
 * fetch is asked for, and posts the outcome as a MotherTipEvent on the default EventBus instead of
 * returning it. saveTip stores a tip with today's stamp, and buildTipItems turns a tip into
 * name/content/image rows. Sharing goes through ShareManager and SocialService, with the
 * SocialService.prepare call run through an AspectJ around-advice.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeMotherTipController extends BaseController {
    /**
     * Static description of the advised prepare call, built once in the static block and reused
     * for every join point made in showShareDialog4.
     */
    private static JoinPoint.StaticPart prepareJoinPoint = null;

    @Inject
    Lazy<HomeMotherTipManager> homeMotherTipManager;

    @Inject
    Lazy<ShareManager> mShareManager;

    static {
        initJoinPoints();
    }

    // Builds the static join point for the woven SocialService.prepare(Activity) call
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeMotherTipController.java", HomeMotherTipController.class);
        prepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 122);
    }

    @Inject
    public HomeMotherTipController() {
    }

    /**
     * Stamps the tip with its week and the current time before storing it. requestTips compares
     * that time with today, so a tip saved here counts as fresh only until the day changes.
     */
    public void saveTip(MotherTipsDO motherTipsDO, int i) {
        motherTipsDO.setWeek(i);
        motherTipsDO.setUpdataTimestamp(Calendar.getInstance().getTimeInMillis());
        this.homeMotherTipManager.get().saveTip(motherTipsDO);
    }

    /**
     * Normal load: a forced flag of 0 lets a same-day cached tip be used.
     */
    public void loadTips(int i) {
        requestTips(i, 0);
    }

    /**
     * An isforceget other than 0 always goes to the server even when a fresh cached tip exists,
     * and the flag is passed on to requestTip. The result never comes back to the caller; it
     * arrives as a MotherTipEvent.
     */
    public void requestTips(final int week, final int isforceget) {
        submitNetworkTask("rq-mother-tip", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<MotherTipsDO> result;
                MotherTipsDO motherTipsDO = null;
                MotherTipsDO tips = HomeMotherTipController.this.homeMotherTipManager.get().getLocalTip(week);
                boolean fromNetwork = false;
                // A cached tip is only valid on the day it was stored
                if (tips != null && !DateUtils2.isSameDayMillis(tips.getUpdataTimestamp(), Calendar.getInstance().getTimeInMillis())) {
                    HomeMotherTipController.this.homeMotherTipManager.get().deleteTip(tips);
                    tips = null;
                }
                // A failed or empty response leaves tips null, so the event then carries null with
                // fromNetwork true. A fetched tip is not stored by this method; storing is left to
                // saveTip.
                if (tips == null || isforceget != 0) {
                    fromNetwork = true;
                    result = HomeMotherTipController.this.homeMotherTipManager.get().requestTip(new HttpHelper(), week, isforceget);
                    if (result != null && result.isSuccess()) {
                        motherTipsDO = result.getResult();
                    }
                    tips = motherTipsDO;
                    if (tips != null) {
                        tips.formateUrl();
                    }
                }
                // The week is in the event so subscribers can match it to the week they asked for.
                EventBus.getDefault().post(new MotherTipEvent(tips, fromNetwork, week));
            }
        });
    }

    public BaseShareInfo createShareInfo(MotherTipsDO motherTipsDO) {
        return this.mShareManager.get().createShareInfo(motherTipsDO);
    }

    /**
     * Builds the share data from the tip and wraps it in a ShareDialog whose chooser changes only
     * Sina shares. It then opens the dialog through the SocialService returned by the advised
     * prepare(activity) call.
     */
    public void showShareDialog4(final Activity activity, MotherTipsDO motherTipsDO) {
        try {
            BaseShareInfo shareInfo = this.mShareManager.get().createShareInfo(motherTipsDO);
            ShareDialog shareDialog = new ShareDialog(activity, shareInfo, new ShareChooser() {
                @Override // com.oblatia.framework.share.ShareChooser
                public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                    if (shareType == ShareType.SINA) {
                        // For Sina, the text becomes the title followed by the tag from the tool
                        // stub; other platforms get the share info unchanged.
                        baseShareInfo.setContent(baseShareInfo.getTitle() + HomeMotherTipController.this.getToToolStub().getSinaShareTag());
                    }
                    return baseShareInfo;
                }
            }, this.mShareManager.get().getShareDefaultCallback("fx-cgfx", "妈妈变化"));
            SocialService socialService = SocialService.getInstance();
            // The join point and the closure array keep the order controller, service, activity,
            // join point, which must match the parameters of prepareAroundBody.
            JoinPoint joinPoint = Factory.makeJP(prepareJoinPoint, this, socialService, activity);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureArgs = {this, socialService, activity, joinPoint};
            // The SDK-init aspect runs around SocialService.prepare(activity)
            ((SocialService) aspectjUtil.handleSDKInit(new SocialServicePrepareClosure(closureArgs).linkClosureAndJoinPoint(4112))).showShareDialog(shareDialog);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Original body of the advised call, invoked through SocialServicePrepareClosure
    static final SocialService prepareAroundBody(HomeMotherTipController controller, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    /**
     * The week number goes between the fixed base path and .png, so week 12 gives a name ending in
     * 12.png.
     */
    public String getTipImageUrl(int i) {
        return StringUtils.concat("http://cdn.example/pregnancy_video/mybellynew", Integer.valueOf(i), ".png");
    }

    /**
     * Rows are built in a fixed order. First comes an optional intro row holding only str as
     * content, added when the tip has video and str is not empty. Then come the description,
     * psychological, body and getPrm_change rows, each only if its text is not empty. Each of
     * these rows maps name, content and image, the image being a drawable id as a string. A null
     * tip throws inside the try and yields an empty list; any exception returns the rows built so
     * far.
     */
    public List<Map<String, String>> buildTipItems(Context context, MotherTipsDO motherTipsDO, String str) {
        ArrayList arrayList = new ArrayList();
        try {
            // i is the insert position and always equals the list size, so each add appends. For
            // example, video with str plus only description and body gives [intro, description,
            // body].
            int i = 0;
            if (motherTipsDO.hasVideo() && !TextUtils.isEmpty(str)) {
                TreeMap treeMap = new TreeMap();
                treeMap.put("content", str);
                arrayList.add(0, treeMap);
                i = 1;
            }
            if (!TextUtils.isEmpty(motherTipsDO.getContent())) {
                TreeMap treeMap2 = new TreeMap();
                treeMap2.put("name", context.getString(R.string.descirbe));
                treeMap2.put("content", motherTipsDO.getContent());
                treeMap2.put("image", String.valueOf(R.drawable.momchange_icon_week));
                arrayList.add(i, treeMap2);
                i++;
            }
            if (!TextUtils.isEmpty(motherTipsDO.getPsy_change())) {
                HashMap hashMap = new HashMap();
                hashMap.put("name", context.getString(R.string.psy_change));
                hashMap.put("content", motherTipsDO.getPsy_change());
                hashMap.put("image", String.valueOf(R.drawable.momchange_icon_psychology));
                arrayList.add(i, hashMap);
                i++;
            }
            if (!TextUtils.isEmpty(motherTipsDO.getBody_change())) {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("name", context.getString(R.string.body_change));
                hashMap2.put("content", motherTipsDO.getBody_change());
                hashMap2.put("image", String.valueOf(R.drawable.momchange_icon_symptom));
                arrayList.add(i, hashMap2);
                i++;
            }
            if (!TextUtils.isEmpty(motherTipsDO.getPrm_change())) {
                HashMap hashMap3 = new HashMap();
                hashMap3.put("name", context.getString(R.string.prm_change));
                hashMap3.put("content", motherTipsDO.getPrm_change());
                hashMap3.put("image", String.valueOf(R.drawable.momchange_icon_sports));
                arrayList.add(i, hashMap3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and a checked throwable escapes
        // without a throws clause. The RuntimeException return type lets callers write throw
        // rethrow(t) to satisfy the compiler.
        throw (T) thrown;
    }

    /**
     * Result of requestTips. tips is null when nothing was cached and the fetch failed, and
     * fromNetwork is true whenever the server was asked, even on failure.
     */
    public static class MotherTipEvent {
        public boolean fromNetwork;
        public MotherTipsDO tips;
        public int week;

        public MotherTipEvent(MotherTipsDO motherTipsDO, boolean z, int i) {
            this.tips = motherTipsDO;
            this.week = i;
            this.fromNetwork = z;
        }
    }
}

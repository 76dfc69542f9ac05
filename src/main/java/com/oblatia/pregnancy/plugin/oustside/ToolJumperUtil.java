/*
 * Routes a tool entry (ToolJumpDO) to its screen. handleToolJump tests the entry's url against an
 * ordered chain of markers, records EventTracker analytics for the branch it picks, then opens a
 * native screen through the launcher from getRequester or the album screen through getHomeStub.
 * When no marker test passes, the alias and url only choose which events to record, and the url is
 * then opened in WebViewActivity. The role mode from getRoleMode and the gb_search jump tag decide
 * which event attributes are sent. The entry's null fields and its serializableMap may be changed
 * in place.
 */
package com.oblatia.pregnancy.plugin.oustside;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ToolJumperUtil extends PregnancyToolBaseController {

    /**
     * Built by injection; it holds no fields of its own, so each call depends only on its
     * arguments and on the inherited role mode, login state and home stub.
     */
    @Inject
    public ToolJumperUtil() {
    }

    /**
     * Only the first branch whose url test passes runs, so the order of the else-if chain decides
     * which screen opens; a url that fits two markers goes to the earlier one.
     */
    public void handleToolJump(Context context, ToolJumpDO tjdo) {
        // A missing entry or context does nothing, and no event is recorded.
        if (tjdo == null || context == null) {
            return;
        }
        // Null url, alias and jump tag are replaced with empty strings on the entry itself, so the
        // startsWith, contains and equals calls below cannot throw NullPointerException, and the
        // caller sees the filled-in fields.
        if (tjdo.url == null) {
            tjdo.url = "";
        }
        if (tjdo.alias == null) {
            tjdo.alias = "";
        }
        if (tjdo.strJumpTag == null) {
            tjdo.strJumpTag = "";
        }

        // This branch hands the whole url to UiInterpreter and records no event.
        if (tjdo.url.startsWith("")) {
            UiInterpreter.getInstance().open(tjdo.url);
        } else if (tjdo.url.contains("")) {
            // 胎教故事
            EventTracker.UmEventBuilder builder = new EventTracker.UmEventBuilder("")
                    .addAttribute("mode", String.valueOf(getRoleMode()));
            // A jump tagged gb_search records only the search-side from value; any other jump
            // records the other from value plus one more plain event. The builder event is sent
            // after this split either way.
            if (tjdo.isJumpTag("gb_search")) {
                builder.addAttribute("from", "搜索-胎教故事");
            } else {
                builder.addAttribute("from", "发现-胎教故事");
                EventTracker.trackEvent(context, "");
            }
            EventTracker.trackWithBuilder(context, builder);
            // Enters the album screen with 1; the music branch below enters it with 0, and that
            // argument is the only difference between the two targets.
            getHomeStub().enterAlbumActivity(context, 1);
        } else if (tjdo.url.contains("xiyou://boyorgirl")) { // 清宫表
            HashMap<String, String> map = new HashMap<>();
            // Role modes 1, 2 and 3 each put one RoleMode entry; any other mode leaves the map
            // empty, and the event below is still sent with the empty map.
            switch (getRoleMode()) {
                case 1:// 备孕
                    map.put("RoleMode", "");
                    break;
                case 2:// 孕期
                    map.put("RoleMode", "");
                    break;
                case 3:// 宝妈
                    map.put("RoleMode", "");
                    break;
            }
            EventTracker.trackEventMap(context, "", map);
            getRequester().startQingGongBiaoActivity(context);
        } else if (tjdo.url.contains("xiyou://calculation")) {// 孕期预测
            EventTracker.trackEvent(context, "");
            getRequester().startPregnancyCalculatorActivity(context);
        } else if (tjdo.url.contains("")) {// 能不能吃
            HashMap<String, String> map = new HashMap<>();
            switch (getRoleMode()) {
                case 1:// 备孕
                    map.put("RoleMode", "");
                    break;
                case 2:// 孕期
                    map.put("RoleMode", "");
                    break;
                case 3:// 宝妈
                    map.put("RoleMode", "");
                    break;
            }
            // Here the gb_search test picks between two builder events that carry the mode through
            // addMode. Only the non-search path also sends the role-mode map built above, so a
            // search jump drops that map.
            if (tjdo.isJumpTag("gb_search")) {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "搜索-能不能吃").addMode(context));
            } else {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "发现-能不能吃").addMode(context));
                EventTracker.trackEventMap(context, "", map);
            }
            getRequester().startCanEatActivity(context, tjdo.serializableMap, false, (CanEatListDO) null);
        } else if (tjdo.url.contains("")) {// 能不能做
            if (tjdo.isJumpTag("gb_search")) {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "搜索-能不能做").addMode(context));
            } else {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "发现-能不能做").addMode(context));
                EventTracker.trackEvent(context, "");
            }
            getRequester().startCanDoActivity(context, tjdo.serializableMap, false, (CanDoListDO) null);
        } else if (tjdo.url.contains("")) {// 胎动
            EventTracker.trackEvent(context, "");
            getRequester().startTaiDongActivity(context);
        } else if (tjdo.url.contains("")) {// 宫缩
            EventTracker.trackEvent(context, "");
            getRequester().startGongSuoActivity(context);
        } else if (tjdo.url.contains("xiyou://motherclassroom")) {// 宝妈课堂
            // These launcher branches record no event and pass only the entry's title or from
            // value, where the screen takes one.
            getRequester().startMotherClassRoomActivity(context, tjdo.getTitle());
        } else if (tjdo.url.contains("xiyou://knowledge")) {// 知识库
            getRequester().startKnowledgeActivity(context);
        } else if (tjdo.url.contains("xiyou://chunyuDoc")) {// 春雨问医生
            getRequester().startChunYuMainActivity(context, tjdo.from);
        } else if (tjdo.url.contains("xiyou://questions")) {// 常见问题
            getRequester().startCommonProblemActivity(context);
        } else if (tjdo.url.contains("xiyou://vaccinum")) {// 疫苗提醒
            EventTracker.trackEvent(context, "");
            getRequester().startVaccineActivity(context);
        } else if (tjdo.url.contains("")) {// B超
            // The same gb_search split as the can-eat and can-do branches, but without addMode.
            if (tjdo.isJumpTag("gb_search")) {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", ""));
            } else {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", ""));
                EventTracker.trackEvent(context, "");
            }
            getRequester().startBScanActivity(context, -1);
        } else if (tjdo.url.contains("")) {// 胎教音乐
            // Unlike the story branch, which adds a mode attribute from getRoleMode, this builder
            // carries the mode through addMode.
            EventTracker.UmEventBuilder builder = new EventTracker.UmEventBuilder("")
                    .addMode(context);
            if (tjdo.isJumpTag("gb_search")) {
                builder.addAttribute("from", "");
            } else {
                builder.addAttribute("from", "发现-胎教音乐");
                EventTracker.trackEvent(context, "");
            }
            EventTracker.trackWithBuilder(context, builder);
            getHomeStub().enterAlbumActivity(context, 0);
        } else if (tjdo.url.contains("xiyou://chanjian")) {//  产检管家
            EventTracker.trackEvent(context, "");
            getRequester().startAntenatalCareABTestActivity(context, -1, tjdo.title, 0);
        } else if (tjdo.url.contains("xiyou://musthave")) {//  待产包清单
            EventTracker.trackEvent(context, "");
            getRequester().startExpectantPackageActivity(context);
        } else if (tjdo.url.contains("")) {// 排卵试纸
            if (tjdo.isJumpTag("gb_search")) {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "")
                                .addMode(context));
            } else {
                EventTracker.trackWithBuilder(context,
                        new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "")
                                .addMode(context));
                EventTracker.trackEvent(context, "");
            }
            getRequester().startOvulatePaperActivity(context);
        } else if (tjdo.url.contains("")) {
            EventTracker.trackEvent(context, "");
            getRequester().startOvulatePaperActivity(context);
        } else {
            // From here the entry is opened as a web page; the alias and url tests below only
            // choose which events to send before that.
            if (TextUtils.isEmpty(tjdo.alias)) {
                tjdo.alias = "";
            }
            if (tjdo.alias.equals("height")) {// 身高体重
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("baby-calc")) {// 同龄
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("blood")) {// 血型预测
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("weight-calc")) {// 孕期体重计算器
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("baby-movement")) {// 胎动计时器
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("downscreen")) {
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("taimeng-index")) {
                EventTracker.trackEvent(context, "");
            } else if (tjdo.url.contains("baby.app.example")) {// 宝宝库
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("progesterone")) {// 黄体酮
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("")) {
                EventTracker.trackEvent(context, "");
            } else if (tjdo.url.contains("qiming/analyze")) {
                EventTracker.trackEvent(context, "");
            } else if (tjdo.url.contains("qiming")) {// 起名字
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("ovulation")) {// 排卵日计算
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("eatable-index")) {
                // The same role-mode map as the earlier can-eat branch, sent here without any
                // builder event.
                HashMap<String, String> map = new HashMap<>();
                switch (getRoleMode()) {
                    case 1:// 备孕
                        map.put("RoleMode", "");
                        break;
                    case 2:// 孕期
                        map.put("RoleMode", "");
                        break;
                    case 3:// 宝妈
                        map.put("RoleMode", "");
                        break;
                }
                EventTracker.trackEventMap(context, "", map);
            } else if (tjdo.alias.equals("bscan-index")) {//  B超
                if (tjdo.isJumpTag("gb_search")) {
                    EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("")
                            .addAttribute("from", ""));
                } else {
                    EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("")
                            .addAttribute("from", ""));
                    EventTracker.trackEvent(context, "");
                }
            } else if (tjdo.alias.equals("baby-food")) {// 宝宝辅食
                EventTracker.trackEvent(context, "");
            } else if (tjdo.alias.equals("baby-growth")) {// 宝宝生长发育
                EventTracker.trackEvent(context, "");
                // baby-growth is the one web case with a sign-in gate: a signed-out user is sent
                // to login, and the page is not opened.
                if (!isLogined()) {
                    jumpToLogin(context, false);
                    return;
                }
            } else if (tjdo.alias.equals("") || "https://view.app.example/ybb-live".equals(tjdo.url)
                    || "https://test-view.app.example/ybb-live".equals(tjdo.url)) {
                EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("")
                        .addAttribute("from", tjdo.from));
            }
            // Without a map, the page opens from the application context and takes its title from
            // the page whenever the entry's title is empty.
            if (tjdo.serializableMap == null) {
                Context aContext = context.getApplicationContext();
                WebViewParams params = WebViewParams.newBuilder().withUrl(tjdo.url)
                        .withTitle(tjdo.title).withUseWebTitle(TextUtils.isEmpty(tjdo.title))
                        .withIgnoreNight(true).withRefresh(false)
                        .build();
                WebViewActivity.enterActivity(aContext, params);
            } else {
                // With a map, a non-empty alias is written into that map, which changes the
                // caller's object. The map goes along as the page's object, the url doubles as the
                // share url, and the title bar is shown.
                if (!TextUtils.isEmpty(tjdo.alias)) {
                    tjdo.serializableMap.getMap().put("alias", tjdo.alias);
                }
                WebViewParams params = WebViewParams.newBuilder().withShareUrl(tjdo.url).withUrl(tjdo.url)
                        .withIgnoreNight(true).withTitle(tjdo.title).withUseWebTitle(false)
                        .withObject(tjdo.serializableMap).withShowTitleBar(true)
                        .build();
                // This path starts from the context passed in, not the application context.
                WebViewActivity.enterActivity(context, params);
            }
        }
    }

    /**
     * Every native launch above goes through this static PregnancyToolDock instance.
     */
    private ToolsActivityLauncher getRequester() {
        return PregnancyToolDock.instance;
    }
}

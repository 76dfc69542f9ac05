/*
 * Routes a tool jump request to its screen and records analytics events on the way. `jump` first
 * replaces null `url`, `alias` and `strJumpTag` with empty strings, then parses the url. When the
 * scheme passes one check, the request is dispatched either by host to a `ToolIntentNavigator`
 * start method or, as a web link, by alias to events and then to `WebViewActivity`. Any other
 * scheme, including none, goes to `UiInterpreter`. The static `openUrl` makes a simpler split with
 * no tracking, and the navigator always comes from the static `YbbPregnancyToolDock.toolConfig`
 * field.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 工具跳转统一处理
 */
public class ToolJumpHandler extends PregnancyToolBaseController {

    /**
     * The class holds no fields, so each call works only from its arguments, the inherited
     * controller methods and the static navigator field.
     */
    @Inject
    public ToolJumpHandler() {
    }

    /**
     * 跳转的入口方法
     */
    public void jump(Context context, ToolJumpDO toolJumpDO) {
        // A null context or request returns silently, so neither an event nor a navigation
        // happens.
        if (toolJumpDO == null || context == null) {
            return;
        }
        // The nulls become empty strings so that the later `equals`, `contains` and `switch` calls
        // on `url` and `alias` cannot throw. This writes back into the caller's object.
        if (toolJumpDO.url == null) {
            toolJumpDO.url = "";
        }
        if (toolJumpDO.alias == null) {
            toolJumpDO.alias = "";
        }
        if (toolJumpDO.strJumpTag == null) {
            toolJumpDO.strJumpTag = "";
        }
        final boolean isOutSideUrl = TextUtils.isEmpty(toolJumpDO.url);
        // An empty url contains no colon, so `getScheme` returns null and control falls through to
        // the final else branch, which hands the url to `UiInterpreter`.
        final Uri mUri = Uri.parse(toolJumpDO.url);
        final String mScheme = mUri.getScheme();
        final String mHost = mUri.getHost();
        // The web-link path is reached only for a non-null scheme that is "http", "https" or the
        // first compared value. A null or other scheme skips both inner branches.
        if (mScheme != null && (mScheme.equals("") || mScheme.equals("http") || mScheme.equals("https"))) {
            // 工具协议按host跳转，其余按网页链接处理
            if (mScheme.hashCode() == 114070414 && mScheme.equals("")) {
                // Each case records its events first and then calls one start method. A host that
                // matches no case does nothing, so no page opens and no event is sent.
                switch (mHost) {
                    case "music": {
                        // The event is assembled on a builder and sent once with
                        // `trackWithBuilder`. The `gb_search` tag picks the "from" attribute, and
                        // only the non-search path also sends an extra plain event.
                        EventTracker.UmEventBuilder builder = new EventTracker.UmEventBuilder("").addMode(context);
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            builder.addAttribute("from", "");
                        } else {
                            builder.addAttribute("from", "\u53d1\u73b0-\u80ce\u6559\u97f3\u4e50");
                            EventTracker.trackEvent(context, "");
                        }
                        EventTracker.trackWithBuilder(context, builder);
                        // Music and story open the same album screen and differ only in the index
                        // passed: 0 here, 1 for story.
                        getHomeStub().enterAlbumActivity(context, 0);
                        break;
                    }
                    case "story": {
                        EventTracker.UmEventBuilder builder = new EventTracker.UmEventBuilder("").addAttribute("mode", String.valueOf(getRoleMode()));
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            builder.addAttribute("from", "\u641c\u7d22-\u80ce\u6559\u6545\u4e8b");
                        } else {
                            builder.addAttribute("from", "\u53d1\u73b0-\u80ce\u6559\u6545\u4e8b");
                            EventTracker.trackEvent(context, "");
                        }
                        EventTracker.trackWithBuilder(context, builder);
                        getHomeStub().enterAlbumActivity(context, 1);
                        break;
                    }
                    case "boyorgirl": {
                        HashMap<String, String> data = new HashMap<>();
                        // Role modes 1 to 3 set the `RoleMode` entry. Any other mode leaves the
                        // map empty, and the map is still sent below.
                        switch (getRoleMode()) {
                            case 1:
                                data.put("RoleMode", "");
                                break;
                            case 2:
                                data.put("RoleMode", "");
                                break;
                            case 3:
                                data.put("RoleMode", "");
                                break;
                            default:
                                break;
                        }
                        EventTracker.trackEventMap(context, "", data);
                        getToolNavigator().startQingGongBiao(context);
                        break;
                    }
                    case "calculation":
                        EventTracker.trackEvent(context, "");
                        getToolNavigator().startCalculator(context);
                        break;
                    case "caneat": {
                        HashMap<String, String> data = new HashMap<>();
                        switch (getRoleMode()) {
                            case 1:
                                data.put("RoleMode", "");
                                break;
                            case 2:
                                data.put("RoleMode", "");
                                break;
                            case 3:
                                data.put("RoleMode", "");
                                break;
                            default:
                                break;
                        }
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "\u641c\u7d22-\u80fd\u4e0d\u80fd\u5403").addMode(context));
                        } else {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "\u53d1\u73b0-\u80fd\u4e0d\u80fd\u5403").addMode(context));
                            EventTracker.trackEventMap(context, "", data);
                        }
                        // The cast on null fixes the argument's static type for overload
                        // resolution. The request's `serializableMap` is passed through unchanged.
                        getToolNavigator().startCanEat(context, toolJumpDO.serializableMap, false, (CanEatListDO) null);
                        break;
                    }
                    case "cando":
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "\u641c\u7d22-\u80fd\u4e0d\u80fd\u505a").addMode(context));
                        } else {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "\u53d1\u73b0-\u80fd\u4e0d\u80fd\u505a").addMode(context));
                            EventTracker.trackEvent(context, "");
                        }
                        // As with can-eat, search-tagged requests send only the builder event,
                        // while the others also send a plain event before the screen starts.
                        getToolNavigator().startCanDoHome(context, toolJumpDO.serializableMap, false, (CanDoListDO) null);
                        break;
                    case "taidong":
                        EventTracker.trackEvent(context, "");
                        getToolNavigator().startTaiDong(context);
                        break;
                    case "gongsuo":
                        EventTracker.trackEvent(context, "");
                        getToolNavigator().startGongSuo(context);
                        break;
                    case "motherclassroom":
                        // Only this host and the antenatal care host forward the request's title
                        // to the target screen.
                        getToolNavigator().startClassRoom(context, toolJumpDO.getTitle());
                        break;
                    case "knowledge":
                        getToolNavigator().startKnowledge(context, "");
                        break;
                    case "questions":
                        getToolNavigator().startMotherDictionary(context, "");
                        break;
                    case "vaccinum":
                        EventTracker.trackEvent(context, "");
                        getToolNavigator().startVaccine(context);
                        break;
                    case "bscan":
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", ""));
                        } else {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", ""));
                            EventTracker.trackEvent(context, "");
                        }
                        getToolNavigator().startBScan(context, -1);
                        break;
                    case "chanjian":
                        EventTracker.trackEvent(context, "");
                        getToolNavigator().startAntenatalCare(context, -1, toolJumpDO.title, 0);
                        break;
                    case "musthave":
                        EventTracker.trackEvent(context, "");
                        getToolNavigator().startExpectantPackage(context);
                        break;
                    case "vote":
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "").addMode(context));
                        } else {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "").addMode(context));
                            EventTracker.trackEvent(context, "");
                        }
                        getToolNavigator().startVote(context);
                        break;
                    case "recordmenstrual":
                        EventTracker.trackEvent(context, "");
                        // The flag is true for every role mode except 1, and the menstrual record
                        // jump receives it as its second argument.
                        boolean isPregnancyDateSuperTime = getRoleMode() != 1;
                        jumpToRecordMenstrual(context, isPregnancyDateSuperTime);
                        break;
                    case "":
                        if (toolJumpDO.url.contains("")) {
                            // The whole url, not just its host, is handed to `UiInterpreter`.
                            UiInterpreter.getInstance().open(toolJumpDO.url);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                //处理网页链接
                switch (toolJumpDO.alias) {
                    case "height"://添加身高测算友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "weight-calc"://添加预测体重友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "baby-calc"://添加优生优育测算友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "baby-growth"://添加宝宝成长测算友盟
                        EventTracker.trackEvent(context, "");
                        // The baby-growth event is sent before the login check. A user who is not
                        // logged in is sent to login, and the return skips the web page entirely.
                        if (!isLogined()) {
                            jumpToLogin(context, false);
                            return;
                        }
                        break;
                    case "blood"://添加血型测算友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "downscreen"://添加唐氏筛查友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "baby-movement"://添加胎动日记测算友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "hcg":
                        EventTracker.trackEvent(context, "");
                        break;
                    case "progesterone"://添加黄体酮测定友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "taimeng-index"://添加胎萌值查询友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "ovulation"://添加排卵日计算友盟
                        EventTracker.trackEvent(context, "");
                        break;
                    case "bscan-index":
                        if (toolJumpDO.isJumpTag("gb_search")) {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", ""));
                        } else {
                            EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", ""));
                            EventTracker.trackEvent(context, "");
                        }
                        break;
                    case "eatable-index":

                        HashMap<String, String> data = new HashMap<>();

                        // Unlike the host branch, this switch has no default. Role modes outside 1
                        // to 3 still send the event with an empty map.
                        switch (getRoleMode()) {
                            case 1:
                                data.put("RoleMode", "");
                                break;
                            case 2:
                                data.put("RoleMode", "");
                                break;
                            case 3:
                                data.put("RoleMode", "");
                                break;
                        }
                        EventTracker.trackEventMap(context, "", data);
                        break;

                    case "baby-food":
                        EventTracker.trackEvent(context, "");
                        break;
                    default:
                        break;
                }
                // Order matters here because "qiming" also matches analyze urls. For example, a
                // url containing "qiming/analyze" hits only the second branch and never the third.
                if (toolJumpDO.url.contains("baby.mytools")) {
                    EventTracker.trackEvent(context, "");
                } else if (toolJumpDO.url.contains("qiming/analyze")) {
                    EventTracker.trackEvent(context, "");
                } else if (toolJumpDO.url.contains("qiming")) {
                    EventTracker.trackEvent(context, "");
                } else {
                    // The fallback sends the "from" event only when the alias matches or the url
                    // exactly equals one of the two fixed live-page addresses. `from` is read from
                    // the request.
                    if (toolJumpDO.alias.equals("") ||
                            "https://view.mytools.example/live".equals(toolJumpDO.url) ||
                            "https://test-view.mytools.example/live".equals(toolJumpDO.url)) {
                        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", toolJumpDO.from));
                    }
                }

                // 没有附加参数则直接打开url
                if (toolJumpDO.serializableMap == null) {
                    WebViewActivity.enterActivity(context, WebViewParams.newBuilder()
                            .withUrl(toolJumpDO.url)
                            .withTitle(toolJumpDO.title)
                            .withUseWebTitle(TextUtils.isEmpty(toolJumpDO.title))
                            .withIgnoreNight(true)
                            .withRefresh(false)
                            .build());
                } else {
                    // A non-empty alias is copied into the caller's map under "alias" before the
                    // map is attached to the page. The share url is the same as the page url, and
                    // the web title is never used on this path.
                    if (!TextUtils.isEmpty(toolJumpDO.alias)) {
                        toolJumpDO.serializableMap.getMap().put("alias", toolJumpDO.alias);
                    }
                    WebViewActivity.enterActivity(context, WebViewParams.newBuilder()
                            .withShareUrl(toolJumpDO.url)
                            .withUrl(toolJumpDO.url)
                            .withIgnoreNight(true)
                            .withTitle(toolJumpDO.title)
                            .withUseWebTitle(false)
                            .withObject(toolJumpDO.serializableMap)
                            .withShowTitleBar(true)
                            .build());
                }
            }
        } else {
            // Alias "15" adds one event with a "source" parameter. Every request reaching this
            // branch is then passed to `UiInterpreter`, including an empty url.
            if (toolJumpDO.alias.equals("15")) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "");
                EventTracker.trackEventMap(context, "", params);
            }
            UiInterpreter.getInstance().open(toolJumpDO.url);
        }
    }

    /**
     * 获取胎宝宝月龄数。
     */
    public int getBabyAgeMonths() {
        // This only delegates to the base controller and adds no behaviour of its own.
        return super.getBabyAgeMonths();
    }

    /**
     * The navigator is read from the static field on every call, so it reflects whatever value
     * that field holds at the moment of the jump.
     */
    private ToolIntentNavigator getToolNavigator() {
        return YbbPregnancyToolDock.toolConfig;
    }

    /**
     * `openUrl` is static and uses the context from `ToolInjector` rather than a caller's context.
     * It sends no events. A null or empty url is ignored, and the "http" prefix test also matches
     * "https" urls.
     */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                WebViewParams mParams = WebViewParams.newBuilder().withUrl(url).build();
                WebViewActivity.enterActivity(ToolInjector.getContext(), mParams);
            } else {
                // Any non-empty url without the "http" prefix goes to `UiInterpreter`, just as
                // non-web schemes do in `jump`.
                UiInterpreter.getInstance().open(url);
            }
        }
    }
}

/*
 * Holds the app's HTTP endpoints as shared static ApiEndpoint instances, each built from a host, a
 * path and an integer code that is handed unchanged to ApiBase. Callers pick an endpoint by field
 * name. Many fields share a host and path and differ only in that code, so the code is the only
 * value that tells those endpoints apart. Two static helpers build document addresses from a host
 * the caller supplies, and a plain string holds the shop base address. All fields are set in
 * textual order when the class is first initialized, including those declared after the
 * constructor.
 */
package com.oblatia.seeyoubaby.common.http;

import com.oblatia.framework.http.host.ApiBase;

/**
 * Adds no fields or overrides to ApiBase; only the constructor and the static catalog are defined
 * here.
 */
public class ApiEndpoint extends ApiBase {
    // 登录接口
    public static ApiEndpoint userLogin = new ApiEndpoint("https://users.service.example", "/v2/userlogin", 1);
    /**
     * Same host, path and code as loginHistoryRefresh below; the two are distinct objects holding
     * equal values.
     */
    public static ApiEndpoint loginHistory = new ApiEndpoint("https://users.service.example", "/v2/logins", 1);
    public static ApiEndpoint smsCode = new ApiEndpoint("https://users.service.example", "/v2/sms_code", 1);
    /**
     * Unlike most users-host login paths around it, this path has no /v2 prefix.
     */
    public static ApiEndpoint register = new ApiEndpoint("https://users.service.example", "/reg", 1);
    public static ApiEndpoint logout = new ApiEndpoint("https://users.service.example", "/v2/logout", 1);

    public static ApiEndpoint noLogin = new ApiEndpoint("https://users.service.example", "/nologin", 1);
    public static ApiEndpoint loginHistoryRefresh = new ApiEndpoint("https://users.service.example", "/v2/logins", 1);
    public static ApiEndpoint forgetAccount = new ApiEndpoint("https://users.service.example", "/forget_account", 1);

    /**
     * Uses code 0, while the login-group endpoints above use 1.
     */
    public static ApiEndpoint mymobileAccount = new ApiEndpoint("https://users.service.example", "/mymobile_account", 0);
    // 找回密码
    public static ApiEndpoint retrievePassword = new ApiEndpoint("https://users.service.example", "/retrieve_pass", 1);

    // 图片接口
    public static ApiEndpoint imageUpload = new ApiEndpoint("https://users.service.example", "/v2/image", 1);
    /**
     * Shares /v2/image with imageUpload; only the code differs, 0 here and 1 there.
     */
    public static ApiEndpoint imageDownload = new ApiEndpoint("https://users.service.example", "/v2/image", 0);

    public static ApiEndpoint userBindInfo = new ApiEndpoint("https://users.service.example", "/getUserBindInfo", 0);

    //绑定手机
    public static ApiEndpoint phoneBinding = new ApiEndpoint("https://users.service.example", "/v2/phone", 1);
    /**
     * Same path as phoneBinding, with code 2 instead of 1.
     */
    public static ApiEndpoint phoneUnbinding = new ApiEndpoint("https://users.service.example", "/v2/phone", 2);
    //个人信息
    public static ApiEndpoint me = new ApiEndpoint("https://users.service.example", "/me", 0);
    /**
     * Differs from me only by code 2; meUpdateAlt further down carries identical values.
     */
    public static ApiEndpoint meUpdate = new ApiEndpoint("https://users.service.example", "/me", 2);
    //软件更新
    public static ApiEndpoint appUpdates = new ApiEndpoint("https://data.service.example", "/app-updates", 0);
    //头像上传token
    public static ApiEndpoint avatarToken = new ApiEndpoint("https://users.service.example", "/avatar_token", 0);

    //收货地址
    public static ApiEndpoint addressList = new ApiEndpoint("https://users.service.example", "/address", 0);
    /**
     * /address is registered three times: the list with code 0, the update with 2 and the create
     * with 1.
     */
    public static ApiEndpoint addressUpdate = new ApiEndpoint("https://users.service.example", "/address", 2);
    public static ApiEndpoint addressCreate = new ApiEndpoint("https://users.service.example", "/address", 1);

    //设备ID
    public static ApiEndpoint deviceId = new ApiEndpoint("https://data.service.example", "/users/me/device_id", 2);
    //医院列表
    public static ApiEndpoint hospitals = new ApiEndpoint("https://data.service.example", "/gethospitals", 0);
    public static ApiEndpoint xcpm = new ApiEndpoint("https://users.service.example", "/xcpm", 0);

    //重设密码
    public static ApiEndpoint resetPassword = new ApiEndpoint("https://users.service.example", "/reset-password", 0);
    //修改密码
    public static ApiEndpoint changePassword = new ApiEndpoint("https://users.service.example", "/change-password", 0);


    //用户协议
    public static ApiEndpoint userAgreementPage = new ApiEndpoint("http://view.service.example", "/help/user_agreement_protocol.html", 2);
    //免责申明
    public static ApiEndpoint disclaimerPage = new ApiEndpoint("http://view.service.example", "/help/disclaimer.html", 2);
    //设备信息上传
    public static ApiEndpoint deviceInformation = new ApiEndpoint("http://hawkeye.service.example", "/device-information", 1);
    //问题反馈
    public static ApiEndpoint questionReport = new ApiEndpoint("https://data.service.example", "/question_report", 0);
    /**
     * Shares /question_report with questionReport, with code 1 here and 0 there.
     */
    public static ApiEndpoint questionReportSubmit = new ApiEndpoint("https://data.service.example", "/question_report", 1);

    /**
     * /v2/protect is read with code 0 here and registered again with code 3 on the next line.
     */
    public static ApiEndpoint protectStatus = new ApiEndpoint("https://users.service.example", "/v2/protect", 0);
    public static ApiEndpoint protectUpdate = new ApiEndpoint("https://users.service.example", "/v2/protect", 3);
    //用户设置接口
    public static ApiEndpoint userSettings = new ApiEndpoint("https://users.service.example", "/usersettings", 2);
    /**
     * Points at the same /usersettings path as userSettings, but with code 0 instead of 2.
     */
    public static ApiEndpoint userSettingsBackup = new ApiEndpoint("https://users.service.example", "/usersettings", 0);
    public static ApiEndpoint userRank = new ApiEndpoint("https://users.service.example", "/userrank", 2);
    //隐私政策
    public static ApiEndpoint privacyPage = new ApiEndpoint("http://view.service.example", "/help/privacy.html", 2);
    //刷新token
    public static ApiEndpoint refreshToken = new ApiEndpoint("https://users.service.example", "/v2/refresh", 1);
    // DNA验证
    public static ApiEndpoint dnaValidate = new ApiEndpoint("https://nodejs-user.service.example", "/dna/validate", 0);
    // 修改绑定手机
    public static ApiEndpoint phoneChange = new ApiEndpoint("https://nodejs-user.service.example", "/phone/change", 0);
    // 修改密码
    public static ApiEndpoint passwordChange = new ApiEndpoint("https://nodejs-user.service.example", "/password/change", 0);
    // 找回密码验证
    public static ApiEndpoint validateFind = new ApiEndpoint("https://nodejs-user.service.example", "/validate/find", 0);

    public static ApiEndpoint init = new ApiEndpoint("https://users.service.example", "/v2/init", 0);

    //帮助界面
    public static ApiEndpoint helpPage = new ApiEndpoint("http://view.service.example", "/help", 0);

    //手机绑定
    public static ApiEndpoint phoneBindStatus = new ApiEndpoint("https://users.service.example", "/v2/phone_bind", 0);
    /**
     * Same path as phoneBindStatus with code 1; phoneBindAgain further down repeats exactly these
     * values.
     */
    public static ApiEndpoint phoneBind = new ApiEndpoint("https://users.service.example", "/v2/phone_bind", 1);

    // 风控验证
    public static ApiEndpoint risk = new ApiEndpoint("https://users.service.example", "/v2/risk", 1);
    // 验证面板
    public static ApiEndpoint validatePanel = new ApiEndpoint("https://nodejs-user.service.example", "/validate/panel", 1);

    public static ApiEndpoint sec = new ApiEndpoint("https://users.service.example", "/v2/sec", 0);

    //查询宝宝列表
    public static ApiEndpoint babyList = new ApiEndpoint("https://api-baby.app.example", "/baby/list", 0);
    //宝宝排序
    public static ApiEndpoint babySort = new ApiEndpoint("https://api-baby.app.example", "/baby/sort/", 1);
    //添加宝宝
    public static ApiEndpoint babyAdd = new ApiEndpoint("https://api-baby.app.example", "/baby/add", 1);
    //相册同步
    public static ApiEndpoint albumSync = new ApiEndpoint("https://api-baby.app.example", "/album/sync", 1);
    //宝宝主页
    public static ApiEndpoint babyHome = new ApiEndpoint("https://api-baby.app.example", "/baby/home", 0);
    //宝宝访问
    public static ApiEndpoint babyVisit = new ApiEndpoint("https://api-baby.app.example", "/baby/visit", 0);

    public static ApiEndpoint loginInit = new ApiEndpoint("https://api-baby.app.example", "/login/init", 0);

    public static ApiEndpoint followRelation = new ApiEndpoint("https://api-baby.app.example", "/follow/relation", 0);

    /**
     * /follow/info is registered with codes 3, 0 and 2 across these three fields, and that code is
     * the only thing separating them, so change it with care.
     */
    public static ApiEndpoint followInfoUpdate = new ApiEndpoint("https://api-baby.app.example", "/follow/info", 3);
    public static ApiEndpoint followInfo = new ApiEndpoint("https://api-baby.app.example", "/follow/info", 0);
    public static ApiEndpoint followInfoSubmit = new ApiEndpoint("https://api-baby.app.example", "/follow/info", 2);
    // 宝宝信息
    public static ApiEndpoint babyDetail = new ApiEndpoint("https://api-baby.app.example", "/baby/detail", 0);
    //获取用户信息
    public static ApiEndpoint userInfo = new ApiEndpoint("https://api-baby.app.example", "/user/info", 0);
    /** The newest flash news item (path chosen). */
    public static ApiEndpoint latestNews = new ApiEndpoint("https://api-baby.app.example", "/news/latest", 0);
    /**
     * Equal in host, path and code to meUpdate.
     */
    public static ApiEndpoint meUpdateAlt = new ApiEndpoint("https://users.service.example", "/me", 2);
    /**
     * Equal in host, path and code to phoneBind.
     */
    public static ApiEndpoint phoneBindAgain = new ApiEndpoint("https://users.service.example", "/v2/phone_bind", 1);
    public static ApiEndpoint appTools = new ApiEndpoint("https://api-baby.app.example", "/app/tools", 0);
    //相册修改
    public static ApiEndpoint albumAlterThird = new ApiEndpoint("https://api-baby.app.example", "/album/alter", 3);
    /**
     * albumAlterThird, albumAlterSecond and albumAlterFirst use codes 3, 2 and 1 on /album/alter,
     * so each name's suffix matches its code.
     */
    public static ApiEndpoint albumAlterSecond = new ApiEndpoint("https://api-baby.app.example", "/album/alter", 2);
    public static ApiEndpoint albumAlterFirst = new ApiEndpoint("https://api-baby.app.example", "/album/alter", 1);
    //应用配置
    public static ApiEndpoint appConfig = new ApiEndpoint("https://api-baby.app.example", "/app/config", 0);
    //用户配置
    public static ApiEndpoint userConfig = new ApiEndpoint("https://api-baby.app.example", "/user/config", 0);
    /**
     * Same /user/config path as userConfig, with code 2 instead of 0.
     */
    public static ApiEndpoint userConfigUpdate = new ApiEndpoint("https://api-baby.app.example", "/user/config", 2);
    public static ApiEndpoint appOpen = new ApiEndpoint("https://api-baby.app.example", "/app/open", 0);
    /**
     * babyThird and babySecond both target /baby, with codes 3 and 2; followThird uses code 3 on
     * /follow.
     */
    public static ApiEndpoint babyThird = new ApiEndpoint("https://api-baby.app.example", "/baby", 3);
    public static ApiEndpoint followThird = new ApiEndpoint("https://api-baby.app.example", "/follow", 3);
    public static ApiEndpoint babySecond = new ApiEndpoint("https://api-baby.app.example", "/baby", 2);

    public static ApiEndpoint action = new ApiEndpoint("https://api-baby.app.example", "/action", 0);
    //记录评论
    public static ApiEndpoint recordComment = new ApiEndpoint("https://api-baby.app.example", "/record/comment", 1);

    // 关系权限列表
    public static ApiEndpoint relationPermissionList = new ApiEndpoint("https://api-baby.app.example", "/relation/permission/list", 0);
    // 关系权限
    public static ApiEndpoint relationPermission = new ApiEndpoint("https://api-baby.app.example", "/relation/permission", 1);
    /**
     * A bare String, not an ApiEndpoint, and the only base address here that ends in a slash, so a
     * relative path appended to it needs no leading slash.
     */
    public static String shopBaseUrl = "https://mall.shop.example/";

    /**
     * 协议地址
     */
    public static final String agreementUrl(String host) {
        return host + "/documents/agreement.html";
    }

    /**
     * Same pattern as agreementUrl, ending in /documents/privacy.html; Java string concatenation
     * turns a null host into the text "null" in front of the path.
     */
    public static final String privacyUrl(String host) {
        return host + "/documents/privacy.html";
    }

    /**
     * Does nothing beyond forwarding host, path and code to ApiBase; no argument is checked here.
     */
    public ApiEndpoint(String host, String path, int method) {
        super(host, path, method);
    }

    /**
     * Unlike helpPage, the /help segment is part of the host argument here rather than the path.
     */
    public static ApiEndpoint guideHtml = new ApiEndpoint("http://view.service.example/help", "/guide/guide.html",
            2);

    /**
     * userFavorite and the next field share /v2/userfavorite, with codes 0 and 3.
     */
    public static ApiEndpoint userFavorite = new ApiEndpoint("https://users.service.example", "/v2/userfavorite",
            0);
    public static ApiEndpoint userFavoriteUpdate = new ApiEndpoint("https://users.service.example", "/v2/userfavorite",
            3);

    /**
     * From here on, the version prefix (v2 or v3) is part of the path, on the same api-baby host
     * as the unversioned endpoints above.
     */
    public static ApiEndpoint babySearch = new ApiEndpoint("https://api-baby.app.example", "/v2/baby/search", 0);
    public static ApiEndpoint followApply = new ApiEndpoint("https://api-baby.app.example", "/v2/follow/apply", 1);
    /**
     * Its path extends followApply's by /join; both use code 1.
     */
    public static ApiEndpoint followApplyJoin = new ApiEndpoint("https://api-baby.app.example", "/v2/follow/apply/join",
            1);

    /**
     * Uses its own /sync subpath with code 1, while the next three fields register /v2/future with
     * codes 0, 3 and 2.
     */
    public static ApiEndpoint futureSync = new ApiEndpoint("https://api-baby.app.example", "/v2/future/sync",
            1);
    public static ApiEndpoint future = new ApiEndpoint("https://api-baby.app.example", "/v2/future",
            0);
    public static ApiEndpoint futureThird = new ApiEndpoint("https://api-baby.app.example", "/v2/future",
            3);
    public static ApiEndpoint futureSecond = new ApiEndpoint("https://api-baby.app.example", "/v2/future",
            2);


    public static ApiEndpoint recordTag = new ApiEndpoint("https://api-baby.app.example", "/v3/record/tag",
            0);
    /**
     * futureLooksCreate and futureLooks share one path, with code 1 against 0; futureLooksExample
     * adds /example and uses 0.
     */
    public static ApiEndpoint futureLooksCreate = new ApiEndpoint("https://api-baby.app.example", "/v3/tools/future/looks",
            1);
    public static ApiEndpoint futureLooks = new ApiEndpoint("https://api-baby.app.example", "/v3/tools/future/looks",
            0);
    public static ApiEndpoint futureLooksExample = new ApiEndpoint("https://api-baby.app.example", "/v3/tools/future/looks/example",
            0);
    /**
     * A separate /v3/tools path from babyVisit's /baby/visit, and it uses code 1, not 0.
     */
    public static ApiEndpoint visit = new ApiEndpoint("https://api-baby.app.example", "/v3/tools/visit",
            1);

    public static ApiEndpoint followerList = new ApiEndpoint("https://api-baby.app.example", "/v2/baby/follower",
            0);

    /** The task page: the achievements' state, the tasks and sign-in days, today's sign-in, a task's reward (paths chosen). */
    public static ApiEndpoint achievementState = new ApiEndpoint("https://api-baby.app.example", "/v3/achievement/state", 0);
    public static ApiEndpoint taskSummary = new ApiEndpoint("https://api-baby.app.example", "/v3/task/summary", 0);
    /**
     * taskSign and taskAward use code 1, unlike the two code-0 endpoints just above.
     */
    public static ApiEndpoint taskSign = new ApiEndpoint("https://api-baby.app.example", "/v3/task/sign", 1);
    public static ApiEndpoint taskAward = new ApiEndpoint("https://api-baby.app.example", "/v3/task/award", 1);
}

/*
 * Drives third-party sign-in and stores the server's login result. authorize prepares the social
 * SDK through the AspectJ around advice, then asks it to verify the chosen platform. When the
 * reply has a uid or openid, QQ results go to an HTTP profile fetch and Sina or WeChat results go
 * to the SDK's platform-info call. Both paths build a Token and post a LoginEvent on the default
 * EventBus: code 8 with the token, or code 1 on failure, so whoever subscribes continues the
 * login. parseLoginResult copies the server's JSON account into UserPreferences and
 * AccountPreferences, and completeLogin posts the behaviour event, reloads binding info and then
 * fires the login callback. A single lazily created instance holds the optional AuthCallback and
 * the public loginSource and phoneNumber fields.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.velmefen.securitysdk.SecuritySDK;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.protocol.ILoginMessageFunction;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.TokenRefreshController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.model.EventParams;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.PlatformInfoListener;
import com.oblatia.framework.share.ShareAuthListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends VelmefenController {
    public static final String TAG = "LoginController";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LoginController instance;
    /**
     * Static descriptor of the call to SocialService.prepare, built once in the static block and
     * paired with each call's target and argument in authorize.
     */
    private static JoinPoint.StaticPart prepareJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Describes a public method-call of prepare that takes an Activity and returns SocialService;
     * this description is what the SDK-init advice receives.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("LoginController.java", LoginController.class);
        prepareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                        "com.oblatia.framework.share.SocialService"), 111);
    }

    public LoginController() {
        // QQ Graph endpoint; fetchQqUserInfo appends the query parameters to it.
        userInfoUrl = "https://graph.qq.com/user/get_user_info";
    }

    private final String userInfoUrl;
    /**
     * A single slot: a later setCallback replaces the earlier listener, and each auth outcome
     * notifies only the current one.
     */
    private AuthCallback authCallback;
    public String loginSource;
    /** The number that the phone registration last asked a code for. */
    public String phoneNumber;

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    public SocialService getSocialService() {
        return SocialService.getInstance();
    }

    /**
     * mode is passed on as the LoginEvent's loginMode, and mode 4 also changes the progress text;
     * isLogin only decides which cancel toast appears and whether the callback hears onFailure on
     * cancel.
     */
    public void authorize(Activity activity, final ShareType type, final int mode, final boolean isLogin) {
        try {
            try {
                final Context context = activity.getApplicationContext();
                // SocialService#prepare is dispatched through the AspectJ SDK-init advice
                SocialService service = getSocialService();
                // Pairs the static descriptor with this call's target service and activity
                // argument.
                JoinPoint joinPoint = Factory.makeJP(prepareJoinPoint, this, service, activity);
                AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                // Order matters: PrepareClosure reads index 0 as the controller, 1 as the service,
                // 2 as the activity and 3 as the join point.
                Object[] closureState = {this, service, activity, joinPoint};
                // The advice receives the closure and may run it, which reaches prepareService and
                // so service.prepare(activity) before the auth request below.
                SocialService preparedService = (SocialService) aspectjUtil.handleSDKInit(new PrepareClosure(closureState).linkClosureAndJoinPoint(4112));
                getSocialService().doAuthVerify(activity, type, new ShareAuthListener() {

                    @Override
                    public void onStart(ShareType type) {
                        // The default text is the logging string; mode 4 swaps in a fixed binding
                        // text.
                        String loginText = activity.getResources().getString(R.string.logging);
                        if (mode == 4) {
                            loginText = "正在绑定....";
                        }
                        ProgressDialogManager.showLoading(activity, loginText, new EmptyCancelListener());
                    }

                    @Override
                    public void onSuccess(Bundle data, ShareType type) {
                        String uid = data.getString("uid");
                        String openid = data.getString("openid");
                        String unionid = data.getString("unionid");
                        String accessToken = data.getString("access_token");
                        // With both ids missing, no fetch follows, so the dialog shown in onStart
                        // is dismissed here.
                        if (StringUtils.isNull(uid) && StringUtils.isNull(openid)) {
                            ProgressDialogManager.dismiss2(activity);
                            ToastUtils.showResource(context, R.string.fail_auth);
                            if (authCallback != null) {
                                authCallback.onFailure();
                            }
                            return;
                        } else {
                            // The outcome reaches listeners later as a LoginEvent, separately from
                            // the AuthCallback that is notified next.
                            dispatchAuthResult(activity, mode, type, accessToken, uid, openid, unionid);
                        }
                        // The callback gets onSuccess only when the check above passed.
                        if (authCallback != null) {
                            authCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(AuthException e, ShareType mShareType) {
                        // Errors always notify the callback's onFailure; a cancel does so only
                        // during login.
                        ToastUtils.showResource(context, R.string.wrong_auth);
                        if (authCallback != null) {
                            authCallback.onFailure();
                        }
                        ProgressDialogManager.dismiss2(activity);
                    }

                    @Override
                    public void onCancel(ShareType type) {
                        // A cancelled binding shows its own toast and does not notify the
                        // callback.
                        if (isLogin) {
                            if (authCallback != null) {
                                authCallback.onFailure();
                            }
                            ToastUtils.showResource(context, R.string.cancel_loging);
                        } else {
                            // 绑定帐号
                            ToastUtils.showResource(context, R.string.cancel_binding);
                        }
                        ProgressDialogManager.dismiss2(activity);

                    }
                });

            } catch (Exception e) {
                // Failures while preparing or starting the auth are only printed; no callback or
                // event fires for them.
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            // Anything the inner catch does not take, such as an Error, is rethrown as is through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }

    }

    /**
     * Runs when the advice proceeds and makes the real prepare call; the controller and joinPoint
     * are carried only to match the closure's argument layout.
     */
    static final SocialService prepareService(LoginController controller, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    private void dispatchAuthResult(Activity activity, int mode, ShareType type, String accessToken, String uid, String openid, String unionid) {
        // Only QQ, Sina and WeChat are routed; any other ShareType starts no fetch and posts no
        // LoginEvent.
        if (type == ShareType.QQ_ZONE) { // qq
            // QQ sends the client id held by SecuritySDK as oauth_consumer_key; uid and unionid
            // are not passed on.
            fetchQqUserInfo(activity, SecuritySDK.getInstance().getValue("KEY_BBJ_QZONE_CLIENT_ID"), accessToken, openid, mode);
        } else if (type == ShareType.SINA || type == ShareType.WX_FRIENDS) { // 微信 新浪
            fetchPlatformInfo(activity, type, accessToken, uid, openid, unionid, mode);
        }
    }

    /**
     * Runs the profile request through TaskRunner and turns the reply into a LoginEvent: code 8
     * with a type-4 Token when ret is 0, otherwise code 1 with a toast.
     */
    private void fetchQqUserInfo(final Context context, final String appId, final String accessToken, final String openId, final int loginType) {
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Example: token abc, app id 1 and openid X give the endpoint followed by
                // ?access_token=abc&oauth_consumer_key=1&openid=X.
                StringBuffer requestUrl = new StringBuffer().append(userInfoUrl).
                        append("?access_token=").append(accessToken).
                        append("&oauth_consumer_key=").append(appId).
                        append("&openid=").append(openId);
                return AccountManager.getInstance().requestFetchByTag(context, requestUrl.toString());
            }

            @Override
            public void onFinish(Object object) {
                // Stays false unless ret is 0 and the token was posted, so a null result, bad JSON
                // or a nonzero ret all end in the failure branch.
                boolean rc = false;
                HttpResult httpResult = (HttpResult) object;
                LoginEvent loginEvent;
                if (httpResult != null) {
                    try {
                        JSONObject resultJson = new JSONObject(httpResult.getResult().toString());
                        // optInt gives 0 when ret is absent, and that counts as success here.
                        int resultCode = resultJson.optInt("ret");
                        LogUtil.log(TAG, "resultCode: " + resultCode);
                        if (resultCode == 0) {
                            String nickname = resultJson.optString("nickname");
                            String gender = resultJson.optString("gender");
                            // Male maps to 1 and female to 0; any other value, including an empty
                            // one, is kept as received.
                            if (gender.equals("男")) {
                                gender = "1";
                            } else if (gender.equals("女")) {
                                gender = "0";
                            }
                            // Login type 4 and an empty unionid are fixed for QQ.
                            Token token = buildToken(context, 4, openId, accessToken, nickname, gender, "");
                            loginEvent = new LoginEvent(8, token);
                            // Carries authorize's mode through unchanged.
                            loginEvent.loginMode = loginType;
                            EventBus.getDefault().post(loginEvent);
                            rc = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!rc) {
                    ToastUtils.show(context, "解析qq信息错误");
                    loginEvent = new LoginEvent(1);
                    EventBus.getDefault().post(loginEvent);
                }
            }
        });
    }


    /**
     * Asks the SDK for the platform profile, then builds the Token on the network queue; eventType
     * is authorize's mode.
     */
    private void fetchPlatformInfo(Activity activity, final ShareType shareType, final String defaultAccessToken, final String sinaUid, final String wechatOpenId, final String unionId, final int eventType) {
        final Context context = activity.getApplicationContext();
        getSocialService().getPlatformInfo(activity, shareType, new PlatformInfoListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, final Map<String, String> map) {
                // The Token is built in an Account network task rather than inside the SDK
                // callback.
                submitNetworkTask("Account", new HttpTaskBase() {
                    @Override
                    public void run() {
                        try {
                            int loginType = 4;
                            String accessToken = defaultAccessToken;
                            // A token found in the profile map takes precedence over the one from
                            // the auth bundle.
                            if (map.containsKey("access_token")) {
                                accessToken = map.get("access_token");
                            }
                            String openId = "";
                            String gender = map.get("gender");
                            String nickname = map.get("screen_name");
                            // WeChat uses login type 2 with the auth openid, and Sina uses 1 with
                            // the auth uid; dispatchAuthResult never sends QQ here, and the QQ
                            // branch would keep type 4 with an empty openid.
                            if (shareType == ShareType.WX_FRIENDS) {
                                loginType = 2;
                                openId = wechatOpenId;
                            } else if (shareType == ShareType.SINA) {
                                loginType = 1;
                                openId = sinaUid;
                            } else if (shareType == ShareType.QQ_ZONE) {
                                loginType = 4;
                                openId = "";
                            }
                            Token token = buildToken(context, loginType, openId, accessToken, nickname, gender, unionId);
                            LoginEvent loginEvent = new LoginEvent(8, token);
                            loginEvent.loginMode = eventType;
                            EventBus.getDefault().post(loginEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(context, "获取第三方登录信息失败");
                            LoginEvent loginEvent = new LoginEvent(1);
                            EventBus.getDefault().post(loginEvent);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                ToastUtils.show(context, "code： " + statusCode + " message: " + msg);
                LoginEvent loginEvent = new LoginEvent(1);
                EventBus.getDefault().post(loginEvent);
            }

            @Override
            public void onCancel() {
                // A cancelled profile fetch is reported as a failure, without a toast.
                LoginEvent loginEvent = new LoginEvent(1);
                EventBus.getDefault().post(loginEvent);
            }
        });

    }

    /**
     * The fifth Token argument is passed empty; unionid and gender are set as fields after
     * construction.
     */
    private Token buildToken(Context context, int loginType, String openId, String accessToken, String nickname, String gender, String unionid) throws JSONException {
        final Token token = new Token(loginType, openId, accessToken, nickname, "");
        token.unionid = unionid;
        token.gender = gender;
        return token;
    }


    /**
     * Outside the login page, first posts the LoginActivity config's behaviour event with the user
     * id added. It then loads binding info, and only in that load's completion does it save union
     * login info and fire ILoginCallback.onLoginSuccess. The A/B success report is made after
     * loadBindingInfo returns and does not depend on that callback.
     */
    public void completeLogin(final Context context, final int userId, final int loginType) {
        if (!CommonConfig.isInLoginPage()) {
            EventParams eventParams = new EventParams();
            GenericEventData genericEventData = new GenericEventData(true, eventParams);
            LoginConfig config = LoginActivity.getLoginConfig();
            genericEventData.setEventType(config.eventType);
            Bundle data = config.eventBundle;
            // data is the config's own eventBundle object, not a copy, so the id is added to it in
            // place.
            data.putLong("last_userid_for_behavior", userId);
            genericEventData.setBundle(data);
            EventBus.getDefault().post(genericEventData);
        }
        BindingController.getInstance(context).loadBindingInfo(context, new ActionCallback() {
            @Override
            public void onComplete() {
                UnionLoginController.getInstance().saveLoginInfo(context);
                ILoginCallback callback = ProtocolInterpreter.getDefault().create(ILoginCallback.class);
                callback.onLoginSuccess(context, userId, loginType);
            }
        });
        LoginAbTestReporter.reportLoginSuccess();
    }


    /**
     * 解析登录结果
     */
    public int parseLoginResult(boolean isRegister, boolean isJumpQuick, Context context, String result) {
        // Stays -1 only when something throws; any parsable JSON returns 200, with or without a
        // user object.
        int resultCode = -1;
        try {
            // The raw reply is stored under account_result before parsing, so even an unparsable
            // reply is kept.
            SerializableStore.saveJson(context, result, "account_result");
            JSONObject object = new JSONObject(result);
            String authentication_token = object.optString("authentication_token");
            boolean isNewUser = object.optBoolean("is_new_uid", false);
            int diarynumber = object.optInt("diary_number");
            int isLogin = object.optInt("is_login");
            String myId = object.optString("myid");

            UserPreferences UserPreferences = com.velmefen.seeyou.account.storage.UserPreferences.getInstance(context);

            // Without a user object nothing is written to the preferences, yet the result is still
            // 200.
            if (object.has("user")) {
                JSONObject userObject = object.getJSONObject("user");
                int userId = userObject.optInt("id");
                // A top-level diary_number of 0 or less calls unsetAlias for this user id and
                // falls back to the user object's diary_number.
                if (diarynumber <= 0) {
                    ILoginMessageFunction mLoginMessageFunction = ProtocolInterpreter.getDefault().create(ILoginMessageFunction.class);
                    mLoginMessageFunction.unsetAlias(context, "" + userId, "");
                    diarynumber = userObject.optInt("diary_number");
                }
                int babyNumber = userObject.optInt("baby_number");

                UserPreferences.setNewId(isNewUser);
                // The id and authentication token are stored together, before the token-refresh
                // data is saved from the same JSON.
                UserPreferences.setUserIdAndToken(userId, authentication_token);
                AccountPreferences accountPreferences = AccountPreferences.getInstance(context);
                TokenRefreshController.getInstance().saveTokens(object, context);
                UserPreferences.setLoginState(isLogin);
                UserPreferences.setDiaryNumber(diarynumber);
                UserPreferences.setBabyNumber(babyNumber);
                // Removes any file-store entry keyed by the user id string.
                FileStoreProxy.remove(String.valueOf(userId));
                accountPreferences.setMyId(myId);
                UserPreferences.setEmail(userObject.optString("email"));
                String qq = userObject.optString("qq");
                UserPreferences.setQq(com.oblatia.sdk.core.StringUtils.isNull(qq) ? "" : qq);

                // The avatar is updated only when it is present and not JSON null, so a missing
                // avatar keeps the old picture.
                if (!userObject.isNull("avatar")) {
                    UserPreferences.setHeadPic(userObject.optString("avatar"));
                }
                // isvip is read as a number: any value above 0 means VIP.
                UserPreferences.setVip(userObject.optInt("isvip") > 0);
                UserPreferences.setUserRank(userObject.optInt("userrank"));
                UserPreferences.setActDays(userObject.optInt("actdays"));
                String contactEmail = userObject.optString("contact_email");
                // contact_email is written after email, so it is the value left in the email
                // preference.
                UserPreferences.setEmail(com.oblatia.sdk.core.StringUtils.isNull(contactEmail) ? "" : contactEmail);
                UserPreferences.setMarried(userObject.optBoolean("is_married"));
                UserPreferences.setSkipQuickSetting(userObject.optBoolean("skip_quick_setting"));

                String username = userObject.optString("nickname");
                String screenName = userObject.optString("screen_name");
                // The display name prefers screen_name and falls back to nickname; the circle
                // nickname is always set from screen_name, even when it is empty.
                if (!StringUtils.isEmpty(screenName)) {
                    UserPreferences.setMyName(screenName);
                } else {
                    UserPreferences.setMyName(username);
                }
                UserPreferences.setCircleNickName(screenName);
                UserPreferences.setPeriodCircle(userObject.optInt("menstrual_cycle"));
                UserPreferences.setPeriodDuration(userObject.optInt("duration_of_menstruation"));
                UserPreferences.setNationCode(userObject.optString("nation_code"));
                UserPreferences.setPhoneNumber(userObject.optString("phone_number"));

                // When the server profile is preferred, only a non-empty birthday, a positive
                // height or a non-empty location replaces local values. Otherwise each is written
                // on register, or when the local value is empty or zero, even if the server's
                // value is empty.
                if (CommonConfig.isServerProfilePreferred()) {
                    String birthday = userObject.optString("birthday");
                    if (!StringUtils.isEmpty(birthday)) {
                        UserPreferences.setBirthday(birthday);
                    }

                    String date = userObject.optString("height");
                    float dateInt = StringUtils.parseFloat(date);
                    if (dateInt > 0) {
                        UserPreferences.setHeight(dateInt);
                    }

                    String mycity = userObject.optString("location");
                    if (!StringUtils.isEmpty(mycity)) {
                        UserPreferences.setMyCity(mycity);
                    }

                } else {
                    if (isRegister || StringUtils.isEmpty(UserPreferences.getBirthday())) {
                        UserPreferences.setBirthday(userObject.optString("birthday"));
                    }
                    if (isRegister || UserPreferences.getHeight() == 0) {
                        UserPreferences.setHeight(StringUtils.parseFloat(userObject.optString("height")));
                    }
                    if (isRegister || StringUtils.isEmpty(UserPreferences.getMyCity())) {
                        UserPreferences.setMyCity(userObject.optString("location"));
                    }
                }
                // Hospital name and city id follow the same register-or-empty rule in both profile
                // modes, checked on the name alone.
                if (isRegister || StringUtils.isEmpty(UserPreferences.getMyHospital())) {
                    UserPreferences.setMyHospital(userObject.optString("hospital"));
                    UserPreferences.setMyHospitalCityId(userObject.optInt("hospital_city_id"));
                }


                // optInt gives 0 when mode is absent, and that 0 is still passed on.
                int mode = userObject.optInt("mode");
                SeeyouToAccountStub seeyouToAccountStub = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class);
                seeyouToAccountStub.setIdentifyModelValue(mode);
            }
            resultCode = 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Replaces any earlier callback; passing null stops notifications, because every call site
     * checks for null.
     */
    public void setCallback(AuthCallback callback) {
        this.authCallback = callback;
    }

    public interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Opens the login screen with forget-password, third-party, register, close and phone login
     * all shown, started from the application context.
     */
    public void startLoginActivity() {
        LoginConfig config = new LoginConfig();
        config.isShowForgetPassword = true;
        config.isShowThirdLogin = true;
        config.isShowRegister = true;
        config.isShowClose = true;
        config.isShowPhoneLogin = true;
        LoginActivity.enterActivity(AppContext.getContext(), config);

    }

    /**
     * The generic cast lets a checked Throwable leave a method without a throws clause. The cast
     * is unchecked, so the original object is thrown unchanged, and the return type exists only so
     * authorize can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

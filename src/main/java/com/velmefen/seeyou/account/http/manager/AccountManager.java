/*
 * Builds and sends the app's account requests to the server and hands back each raw HttpResult.
 * These cover login by account, phone, SMS code, one-key, third-party token and Taobao, plus phone
 * bind and unbind, SMS codes, password reset, profile, address, feedback and update queries. Most
 * methods put a body together as a TreeMap, JSONObject or plain map. They then get ProtocolParams
 * from the inherited getProtocol, getSignedProtocol or getDefaultProtocol and call an inherited
 * request variant. Exceptions are caught, and the caller gets an empty HttpResult, or null in a
 * few methods. Passwords and tokens go through encryptPassword, which fetches an RSA public key
 * once and caches it on the instance. A 403 answer from some calls opens a dialog that leads to
 * feedback.
 */
package com.velmefen.seeyou.account.http.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.SignatureUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.detector.hardware.TelephonyHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.crypto.AccountCrypto;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.framework.ui.interceptor2.RsaCrypt;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends AccountHttpManager {
    /**
     * Context given at construction. loginByOneKey and loginByThirdParty use it for analytics, and
     * requestByApi uses it to build protocol params.
     */
    private Context context;
    /**
     * Lazily created shared instance. Because rsaPublicKey lives on the instance, every caller
     * that goes through getInstance shares one cached key.
     */
    private static AccountManager instance;
    /**
     * Status values exposed to callers. STATUS_ACTIVE and STATUS_ENABLED are both 1, so a plain
     * int comparison cannot tell them apart.
     */
    public final static int STATUS_ACTIVE = 1;
    public final static int STATUS_BLOCKED = 3;
    public final static int STATUS_NONE = 0;
    public final static int STATUS_ENABLED = 1;

    /**
     * Synchronized, so two threads making the first call at the same time still create only one
     * instance. The instance is always built on the application context from AppContext, not on a
     * caller's Activity.
     */
    public synchronized static AccountManager getInstance() {
        if (instance == null) {
            Context context = AppContext.getContext();
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * The constructor is public, so an instance made directly does not share the singleton's
     * cached RSA key and fetches its own on first use.
     */
    public AccountManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 帐号登录
     */
    public HttpResult loginByAccount(boolean noLogin, Context context, String account, String password) {
        // encryptPassword may make a network call first, to fetch the RSA key. If no key can be
        // had, it throws, and the catch below returns an empty HttpResult without sending the
        // login.
        try {
            String rsaPassword = encryptPassword(password);
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("account", account);
            map.put("password", rsaPassword);
            map.put("mac_address", DensityUtil.getMacAddress(context));
            // The short sign is computed over the plaintext account and password joined together,
            // not over the encrypted value. It travels as a query parameter beside the signed
            // body.
            String sign = SignatureUtils.getShortSign(account + password);
            // postSignedRequest signs the JSON form of the map and posts it. The false argument is
            // passed on as its noCache flag.
            return postSignedRequest(context, noLogin, false, map, ApiEndpoint.userLogin.getUrl() + "?sign=" + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so callers must check the result for success
        // rather than for null.
        return new HttpResult();
    }

    public HttpResult loginByOneKey(String one_key_auth_code, String token, String operator) {
        HttpResult result = new HttpResult();
        try {
            // 预先获取 RSA 公钥
            encryptPassword("loginsso");

            HashMap<String, Object> eventParams = new HashMap<String, Object>();
            eventParams.put("platform", "onekey");
            eventParams.put("event_name", "request_server_auth");
            // Analytics event sent before the server call, so it is recorded even when the request
            // itself later fails.
            GaController.getInstance(context).sendEvent("loginSDK", eventParams);

            HashMap<String, Object> post = new HashMap<>();
            post.put("platform", "onekey");
            post.put("token", token);
            // auth_code and carrier are sent only when non-blank, so a null or whitespace-only
            // value leaves the key out of the body entirely.
            if (!StringUtils.isBlank(one_key_auth_code)) {
                post.put("auth_code", one_key_auth_code);
            }
            if (!StringUtils.isBlank(operator)) {
                post.put("carrier", operator);
            }
            ProtocolParams params = getDefaultProtocol();
            // The compat header is added on top of the default protocol params, not on signed
            // ones. This body is not signed.
            params.addHead("compat", "v2");
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl(),
                    ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(post), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult loginByThirdParty(String openid, String token) {
        HttpResult result = new HttpResult();
        try {
            // 预先获取 RSA 公钥
            encryptPassword("loginsso");

            HashMap<String, Object> eventParams = new HashMap<String, Object>();
            eventParams.put("platform", "onekey");
            eventParams.put("event_name", "request_server_auth");
            GaController.getInstance(context).sendEvent("loginSDK", eventParams);

            HashMap<String, Object> post = new HashMap<>();
            post.put("platform", "onekey");
            post.put("openid", openid);
            post.put("token", token);
            ProtocolParams params = getDefaultProtocol();
            params.addHead("compat", "v2");
            // Same flow as loginByOneKey, but posts openid and token with no optional fields and
            // targets the loginHistory endpoint.
            result = request(ApiEndpoint.loginHistory.getUrl(),
                    ApiEndpoint.loginHistory.getMethod(), new TextBodyParams(post), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用户手机号登录
     */
    public HttpResult loginByPhone(boolean noLogin, Context context, String phoneNum,
               String password, String nationCode, String suspiciousUuid) {
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // nation_code is included only when non-empty, so a caller may pass null to rely on
            // the server's default.
            if (!StringUtils.isEmpty(nationCode)) {
                map.put("nation_code", nationCode);
            }
            map.put("mac_address", DensityUtil.getMacAddress(context));

            String rsaPassword = encryptPassword(password);
            // The phone number is encrypted with AccountCrypto, while the password uses the
            // separately fetched RSA key. The two use different schemes.
            String phoneNumEncrypt = AccountCrypto.getInstance().encrypt(phoneNum);

            map.put("account", phoneNumEncrypt);
            map.put("password", rsaPassword);
            map.put("platform", "phone");
            // changeid is set when a user is already logged in, which marks the request as
            // switching to another account.
            if (UserController.getInstance().isLoggedIn(context.getApplicationContext())) {
                map.put("changeid", "1");
            }
            if (!StringUtils.isBlank(suspiciousUuid)) {
                map.put("suspicious_uuid", suspiciousUuid);
            }
            // The sign is built from the plaintext phone number and password, not from the
            // encrypted values in the map.
            String sign = SignatureUtils.getShortSign(phoneNum + password);
            return postSignedRequest(context, noLogin, false, map, ApiEndpoint.loginHistory.getUrl() + "?sign=" + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResult();
    }

    public HttpResult verifyCodeLogin(Context context, String phoneNum, String verifyCode, String nationCode,
                                      String suspiciousUuid) {
        // Logs in with an SMS code. Unlike loginByPhone, it always sends nation_code, even when
        // null, and adds no sign query parameter.
        String platform = "verify_code_logins";
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("nation_code", nationCode);
        map.put("mac_address", DensityUtil.getMacAddress(context));
        String phoneNumEncrypt = null;
        try {
            // If encryption throws, the stack trace is printed and phoneNumEncrypt stays null when
            // it is stored under account.
            phoneNumEncrypt = AccountCrypto.getInstance().encrypt(phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("account", phoneNumEncrypt);
        map.put("authnum", verifyCode);
        map.put("platform", platform);
        if (UserController.getInstance().isLoggedIn(context.getApplicationContext())) {
            map.put("changeid", "1");
        }
        if (!StringUtils.isBlank(suspiciousUuid)) {
            map.put("suspicious_uuid", suspiciousUuid);
        }
        // noLogin is fixed to true here, and the bare loginHistory URL is used with no sign.
        return postSignedRequest(context, true, false, map, ApiEndpoint.loginHistory.getUrl());
    }

    /**
     * 第三方帐号登录
     */
    public HttpResult loginByToken(Context context, String regSign, Token token, String rawData) {
        // Third-party login built straight as JSON. The Token supplies the platform type, openid,
        // access token and union id.
        int type = token.type;
        String openId = token.uid;
        String accessToken = token.token;
        String unionid = token.unionid;
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("platform", Token.getPlatform(type));
            // unionid is added only for platform type 2, and only when non-empty. For every other
            // type it is left out.
            if (type == 2 && !StringUtils.isEmpty(unionid)) {
                jo.put("unionid", unionid);
            }
            String encryptPass = encryptPassword(accessToken);
            jo.put("mac_address", DensityUtil.getMacAddress(context));
            jo.put("account", openId);
            jo.put("password", encryptPass);
            jo.put("expires", "1");
            // rawData must be valid JSON text. Otherwise JSONObject throws, and the method returns
            // the empty result without a request.
            JSONObject jsonObject = new JSONObject(rawData);
            jo.putOpt("rawData", jsonObject);
            if (UserController.getInstance().isLoggedIn(context.getApplicationContext())) { // 切换帐号
                jo.put("changeid", "1");
            }
            String json = jo.toString();
            // The JSON string is signed with noCache set to true. regsign is added to the param
            // map only after signing, so it is not part of the signed body.
            ProtocolParams params = getSignedProtocol(context, json, true, true, null);
            if (!StringUtils.isEmpty(regSign)) {
                params.getMap().put("regsign", regSign);
            }
            // The sign uses the plaintext openid and access token, for example uid "u1" and token
            // "t1" hash "u1t1".
            String sign = SignatureUtils.getShortSign(openId + accessToken);
            result = request(ApiEndpoint.loginHistory.getUrl() + "?sign=" + sign,
                    ApiEndpoint.loginHistory.getMethod(),
                    new TextBodyParams(json, null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 淘宝帐号登录
     */
    public HttpResult loginByTaobao(boolean noLogin, Activity activity, String account, String password, String unionid,
            String screen_name, String avatar, String tsign) {
        try {
            // Taobao login. Every field goes into the map even when null. The URL carries both the
            // local sign and the caller's tsign, which is appended as given.
            String from = "taobao";
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("platform", from);
            map.put("account", account);
            String rsaPassword = encryptPassword(password);
            map.put("unionId", unionid);
            map.put("screen_name", screen_name);
            map.put("avatar", avatar);
            map.put("password", rsaPassword);
            String sign = SignatureUtils.getShortSign(account + password);
            // The Activity is passed as the Context, and noCache is true, unlike the other
            // map-based logins.
            return postSignedRequest(activity,noLogin, true, map, ApiEndpoint.loginHistory.getUrl() + "?sign=" + sign + "&t_sign=" + tsign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResult();
    }

    /**
     * Shared by the map-based logins. It converts the TreeMap to JSON, signs that JSON string and
     * posts it to the given URL. It always uses the HTTP method of the userLogin endpoint,
     * whatever URL it is given. The noLogin flag is accepted but not read here.
     */
    private HttpResult postSignedRequest(Context context,boolean noLogin, boolean noCache, TreeMap<String, String> map, String url) {
        JSONObject jsonObject = SdkUtils.mapToJson(map);
        HttpResult result = new HttpResult();
        try {
            // The signed text and the posted body are the same JSON string, so any change to one
            // must be made to the other.
            ProtocolParams params = getSignedProtocol(context, null == jsonObject ? "" : jsonObject.toString(), noCache, true, null);
            result = request(url,
                    ApiEndpoint.userLogin.getMethod(),
                    new TextBodyParams(jsonObject.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts to the register endpoint. The password goes into the body exactly as passed in, with
     * no RSA step, and it also feeds the sign.
     */
    public HttpResult loginWithPassword(Context context, String account, boolean noLogin, String password) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("account", account);
        map.put("password", password);
        map.put("mac_address", DensityUtil.getMacAddress(context));
        String shortSign = SignatureUtils.getShortSign(account + password);
        String url = ApiEndpoint.register.getUrl() + "?sign=" + shortSign;
        HttpResult result = new HttpResult();
        JSONObject jsonObject = SdkUtils.mapToJson(map);
        try {
            // Uses getProtocol, not getSignedProtocol, with true as its third argument.
            ProtocolParams params = getProtocol(context, jsonObject.toString(), true);
            result = request(url,
                    ApiEndpoint.register.getMethod(),
                    new TextBodyParams(jsonObject.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult resetPasswordWithRegSign(Context context, String regSign, String account, String authnum, String
            password, int nationCode) {
        HttpResult result = new HttpResult();
        try {
            // Resets the password through a verification code. The account is
            // AccountCrypto-encrypted, the password RSA-encrypted, and nation_code goes as a JSON
            // number.
            String mac = DensityUtil.getMacAddress(context);
            JSONObject jo = new JSONObject();
            jo.put("platform", "phone");
            jo.put("account", AccountCrypto.getInstance().encrypt(account));
            jo.put("mac_address", mac);
            jo.put("authnum", authnum);
            jo.put("password", encryptPassword(password));
            jo.put("nation_code", nationCode);
            // The sign comes from the plaintext account and password, computed before any signing
            // of the body.
            String sign = SignatureUtils.getShortSign(account + password);
            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), jo.toString(), true, true, null);
            // As in loginByToken, regsign is added after signing, so it stays out of the signed
            // content.
            if (!StringUtils.isEmpty(regSign)) {
                params.getMap().put("regsign", regSign);
            }
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl() + "?sign=" + sign, ApiEndpoint.loginHistoryRefresh.getMethod(),
                    new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the request whatever its outcome; the returned value is not used.
        UserController.getInstance().isLoggedIn(context);
        return result;
    }

    public HttpResult requestNoLogin(Context context, String uid) {
        HttpResult result = new HttpResult();
        try {
            // The raw uid string is both the signed text and the body. A null uid throws inside
            // the try, and the empty result is returned.
            ProtocolParams params = getProtocol(context, uid.toString(), false);
            result = request(ApiEndpoint.noLogin.getUrl(), ApiEndpoint.noLogin.getMethod(), new TextBodyParams(uid, null)
                    , params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public HttpResult requestWithSign(Context context, String sign) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            // An empty sign produces the body "{}". The logout request is still sent.
            if (!StringUtils.isEmpty(sign)) {
                jo.put("sign", sign.toString());
            }
            ProtocolParams params = getProtocol(context, jo.toString(), false);
            result = request(ApiEndpoint.logout.getUrl(), ApiEndpoint.logout.getMethod(), new TextBodyParams(jo.toString(),
                    null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 第三方帐号登录
     */
    public HttpResult loginByTokenWithRaw(Context context, Token token, String rawData) {
        // Same as loginByToken, but with expires fixed at "11". It sends no mac_address and no
        // changeid, and regsign is never added.
        int type = token.type;
        String uid = token.uid;
        String password = token.token;
        String expires = String.valueOf(11);
        String unionid = token.unionid;
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("platform", Token.getPlatform(type));
            if (type == 2 && !StringUtils.isEmpty(unionid)) {
                jo.put("unionid", unionid);
            }
            jo.put("account", uid);
            jo.put("password", encryptPassword(password));
            jo.put("expires", expires);
            JSONObject jsonObject = new JSONObject(rawData);
            jo.put("rawData", jsonObject);
        } catch (Exception e1) {
            e1.printStackTrace();
            return new HttpResult();
        }
        // Sign from the plaintext uid and token. The body carries the RSA-encrypted token instead.
        String sign = SignatureUtils.getShortSign(uid + password);
        HttpResult ret = new HttpResult();
        try {
            String json = jo == null ? "" : jo.toString();
            ProtocolParams params = getSignedProtocol(context, json, false, true, null);
            ret = request(ApiEndpoint.loginHistoryRefresh.getUrl() + "?sign=" + sign, ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(json, null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public HttpResult requestPhoneBind(Context context, String account) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("platform", "phone");
            // The account is sent as given, with no AccountCrypto step, and phonebind is false,
            // unlike bindPhone.
            jo.put("account", account);
            jo.put("phonebind", false);
            ProtocolParams params = getSignedProtocol(context, jo.toString(), false, true, null);
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl(), ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public HttpResult loginByPlatform(Context context, int type, String account) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("account", account);
            // Token.getPlatform maps the int type to the platform text sent to the server.
            jo.put("platform", Token.getPlatform(type));
            ProtocolParams params = getSignedProtocol(context, jo.toString(), false, true, null);
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl(), ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定手机号
     */
    public HttpResult bindPhone(Context context, String account, int nationCode, String authnum) {
        HttpResult result = new HttpResult();
        try {
            String mac = DensityUtil.getMacAddress(context);

            JSONObject jo = new JSONObject();
            jo.put("platform", "phone");
            // Binds a phone: the account is encrypted and phonebind is true. authnum is not put in
            // the body; it is passed as the last argument to getSignedProtocol.
            jo.put("account", AccountCrypto.getInstance().encrypt(account));
            jo.put("mac_address", mac);
            jo.put("nation_code", nationCode);
            jo.put("phonebind", true);
            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), jo.toString(), false, true, authnum);
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl(), ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定手机号
     */
    public HttpResult bindPhoneByActivity(Activity activity, String account, int nationCode, String authnum, String sessionid, String code, String password) {
        HttpResult result = new HttpResult();
        try {
            String mac = DensityUtil.getMacAddress(activity);

            JSONObject jo = new JSONObject();
            jo.put("platform", "phone");
            // The phone number is sent under "phone" without encryption. The authnum key carries
            // sessionid, while the authnum parameter goes to getSignedProtocol.
            jo.put("phone", account);
            jo.put("mac_address", mac);
            jo.put("nation_code", nationCode);
            jo.put("verify", code);
            jo.put("authnum", sessionid);
            // The password is optional. When it is empty, no RSA key is fetched and no password
            // field is sent.
            if (!StringUtils.isEmpty(password)) {
                jo.put("password", encryptPassword(password));
            }
            ProtocolParams params = getSignedProtocol(activity.getApplicationContext(), jo.toString(), false, true, authnum);
            result = request(ApiEndpoint.phoneBinding.getUrl(), ApiEndpoint.phoneBinding.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public HttpResult unbindPhone(Context context, String account, int nationCode, String authnum, String sessionId, String ticket, String password) {
        HttpResult result = new HttpResult();
        try {
            String mac = DensityUtil.getMacAddress(context);

            JSONObject jo = new JSONObject();
            // Mirrors bindPhoneByActivity against the unbinding endpoint. ticket and password are
            // each added only when non-empty.
            jo.put("platform", "phone");
            jo.put("phone", account);
            jo.put("mac_address", mac);
            jo.put("nation_code", nationCode);
            jo.put("authnum", sessionId);
            if (!StringUtils.isEmpty(ticket)) {
                jo.put("ticket", ticket);
            }
            if (!StringUtils.isEmpty(password)) {
                jo.put("password", encryptPassword(password));
            }
            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), jo.toString(), false, true, authnum);
            result = request(ApiEndpoint.phoneUnbinding.getUrl(), ApiEndpoint.phoneUnbinding.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定手机号
     */
    public HttpResult bindPhoneWithType(Context context, String account, String authnum, String password, int
            needpass, int nationCode, int type) {
        HttpResult result = new HttpResult();
        try {
            String mac = DensityUtil.getMacAddress(context);
            JSONObject jo = new JSONObject();
            jo.put("platform", "phone");
            jo.put("account", AccountCrypto.getInstance().encrypt(account));
            jo.put("mac_address", mac);
            jo.put("authnum", authnum);
            jo.put("nation_code", nationCode);
            // The type field is sent only when type is 0 or more, so callers pass -1 to leave it
            // out. needpass and phonebind are always present.
            if (type > -1) {
                jo.put("type", type);
            }
            if (!StringUtils.isEmpty(password)) {
                jo.put("password", encryptPassword(password));
            }
            jo.put("needpass", needpass);
            jo.put("phonebind", true);
            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), jo.toString(), false, true, null);
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl(), ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送验证码
     */
    public HttpResult sendSmsCode(Context context, String account, int nationCode, String sign) {
        HttpResult result = new HttpResult();
        try {
            String mac = DensityUtil.getMacAddress(context);

            // Asks for an SMS code. The short sign covers only the plaintext account, and the
            // caller's sign is passed to getSignedProtocol with noCache set to true.
            JSONObject jo = new JSONObject();
            jo.put("platform", "phone");
            jo.put("account", AccountCrypto.getInstance().encrypt(account));
            jo.put("mac_address", mac);
            jo.put("nation_code", nationCode);
            String shortSign = SignatureUtils.getShortSign(account);
            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), jo.toString(), true, true, sign);
            result = request(ApiEndpoint.loginHistoryRefresh.getUrl() + "?sign=" + shortSign, ApiEndpoint.loginHistoryRefresh.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public HttpResult requestUnbind(Context context, String sign) {
        HttpResult result = new HttpResult();
        try {
            // The value passed as sign is sent under the account key. When it is empty, the body
            // is "{}".
            JSONObject jo = new JSONObject();
            if (!StringUtils.isEmpty(sign)) {
                jo.put("account", sign);
            }
            ProtocolParams params = getProtocol(context, jo.toString(), false);
            result = request(ApiEndpoint.forgetAccount.getUrl(), ApiEndpoint.forgetAccount.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestAccountInfo(Context context) {
        HttpResult result = new HttpResult();
        try {
            // No body is sent; an empty string is what the protocol params are built over.
            ProtocolParams params = getProtocol(context, "", false);
            result = request(ApiEndpoint.mymobileAccount.getUrl(), ApiEndpoint.mymobileAccount.getMethod(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestAccountUnbind(Context context, String account, int nationCode, String sign) {
        HttpResult result = new HttpResult();
        try {
            String mac = DensityUtil.getMacAddress(context);
            JSONObject jo = new JSONObject();
            // Encrypted account, mac and nation code, posted to the retrievePassword endpoint with
            // the caller's sign passed into signing.
            jo.put("account", AccountCrypto.getInstance().encrypt(account));
            jo.put("mac_address", mac);
            jo.put("nation_code", nationCode);

            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), jo.toString(), false, true, sign);
            result = request(ApiEndpoint.retrievePassword.getUrl(), ApiEndpoint.retrievePassword.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param account   需要修改密码的帐户
     * @param authnum   验证码
     * @param password  密码
     * @param nationCode 手机号所在地区代码，例如中国-86
     */
    public HttpResult resetPassword(Context context, String account, String authnum, String password, int nationCode) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("account", AccountCrypto.getInstance().encrypt(account));
            jo.put("nation_code", nationCode);
            jo.put("authnum", authnum);
            jo.put("password", encryptPassword(password));

            // Unlike requestAccountUnbind, this uses unsigned protocol params, although it targets
            // the same endpoint.
            ProtocolParams params = getProtocol(context.getApplicationContext(), jo.toString(), false);
            result = request(ApiEndpoint.retrievePassword.getUrl(), ApiEndpoint.retrievePassword.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestPhoneCheck(Context context, String guid) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // guid is sent as the phone query parameter. With an empty guid, the request goes out
            // with no parameters.
            if (!StringUtils.isEmpty(guid)) {
                map.put("phone", guid);
            }
            ProtocolParams params = getProtocol(context, "", false);
            result = request(ApiEndpoint.imageDownload.getUrl(), ApiEndpoint.imageDownload.getMethod(), new MapParams(map), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestWechatUser(Context context, Token token) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("union_id", token.unionid);
            // The sign hashes the text "union_id=" plus the union id plus a fixed suffix. A null
            // unionid becomes the literal text "null" in the hash input.
            String sign = HashUtils.hash("union_id=" + token.unionid + "&SIGN_SALT_PLACEHOLDER");
            map.put("sign", sign);
            ProtocolParams params = getProtocol(context, "", false);
            result = request(ApiEndpoint.xcpm.getUrl(), ApiEndpoint.xcpm.getMethod(), new MapParams(map), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult verifyPhoneCode(Context context, String guid, String photodata, String phone) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            // guid and the entered code go as verify_guid and verify_code beside the phone number.
            jo.put("phone", phone);
            jo.put("verify_guid", guid);
            jo.put("verify_code", photodata);
            String json = jo.toString();
            ProtocolParams params = getProtocol(context, json, false);
            result = request(ApiEndpoint.imageUpload.getUrl(), ApiEndpoint.imageUpload.getMethod(),
                    new TextBodyParams(json, null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult fetchNotice(Context context) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getProtocol(context, "", false);
            // Simple fetch with no body. The result is returned unparsed, and on failure it is the
            // empty result.
            result = request(ApiEndpoint.userBindInfo.getUrl(), ApiEndpoint.userBindInfo.getMethod(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestRefresh(Context context) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getProtocol(context, "", false);
            result = request(ApiEndpoint.me.getUrl(), ApiEndpoint.me.getMethod(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult postJsonRequest(Context context, JSONObject jsonObject) {
        HttpResult result = new HttpResult();
        try {
            // A null JSONObject sends an empty body instead of failing. The same string is used
            // for signing.
            String output = jsonObject == null ? "" : jsonObject.toString();
            ProtocolParams params = getProtocol(context, output, false);
            result = request(ApiEndpoint.meUpdate.getUrl(), ApiEndpoint.meUpdate.getMethod(), new TextBodyParams(output,
                    null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestBuildVersion(Context context) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getProtocol(context, "", false);
            // The stored build_v is sent, and a blank or missing value becomes "0" so the server
            // always gets a number.
            String build_v = ConfigStore.getString("build_v", context);
            if (StringUtils.isBlank(build_v)) {
                build_v = "0";
            }
            Map<String, String> map = new HashMap<>();
            map.put("build_v", build_v);
            HttpParams mapParams = new HttpParams(map);
            result = request(ApiEndpoint.appUpdates.getUrl(), ApiEndpoint.appUpdates.getMethod(), mapParams, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the context field rather than a parameter. Unlike most methods here, it returns null
     * when an exception is caught.
     */
    public HttpResult requestByApi(ApiEndpoint accountAPI) {
        HttpResult result = null;
        try {
            ProtocolParams params = getProtocol(context, "", false);
            result = request(accountAPI.getUrl(), accountAPI.getMethod(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestSettings(Context context) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getProtocol(context, "", false);
            result = request(ApiEndpoint.addressList.getUrl(), ApiEndpoint.addressList.getMethod(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult saveAddress(Context context, String addId, String name, String address, String code, String
            phone, int province, int city, int area) {

        // JSON errors here are only printed, and the request below still goes out with whatever
        // fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recipient", name);
            jsonObject.put("phone_number", phone);
            jsonObject.put("postcode", code);
            jsonObject.put("detail", address);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getProtocol(context, jsonObject.toString(), false);
            String url = ApiEndpoint.addressCreate.getUrl();
            // An empty addId creates a new address. Otherwise the id is appended to the update
            // URL, for example addId "42" gives the update URL plus "/42". Either way, the create
            // endpoint's HTTP method is used.
            if (!StringUtils.isEmpty(addId)) {
                url = ApiEndpoint.addressUpdate.getUrl() + "/" + addId;
            }
            result = request(url, ApiEndpoint.addressCreate.getMethod(), new TextBodyParams(jsonObject.toString(), null),
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过城市id得到城市
     */
    public HttpResult getCityById(Context context, int id) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The same sorted map is turned into a query string for signing and sent as MapParams,
            // so the signed text matches the parameters.
            map.put("cityid", StringUtils.intToString(id));
            ProtocolParams params = getProtocol(context, SdkUtils.mapToQuery(map), false);
            result = request(ApiEndpoint.hospitals.getUrl(), ApiEndpoint.hospitals.getMethod(), new MapParams(map), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getMessagePage(Context context, String loadParam, String lastId, boolean needAdvice) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            if (!StringUtils.isEmpty(loadParam)) {
                map.put("load_direction", loadParam);
            }
            if (!StringUtils.isEmpty(lastId)) {
                map.put("timestamp", lastId);
            }
            // needAdvice is sent as type "1" or "0". load_direction and timestamp are sent only
            // when non-empty.
            map.put("type", needAdvice ? "1" : "0");

            ProtocolParams params = getProtocol(context, SdkUtils.mapToQuery(map), false);
            result = request(ApiEndpoint.questionReport.getUrl(), ApiEndpoint.questionReport.getMethod(), new
                    MapParams(map), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult submitFeedback(Context context, String content, String contact, String phone, int nationCode,
                                     int type, List<String> paths) {
        HttpResult result = new HttpResult();
        JSONArray uploadPicUrls = null;
        try {
            // If the paths cannot be converted, uploadPicUrls stays null and the image field is
            // skipped below.
            uploadPicUrls = StringUtil.toJsonArrayOfFileNames(paths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("qq", contact);
            jo.put("content", content);
            jo.put("telephone", phone);
            // The nation code is sent as text under tag_id, for example 86 becomes "86".
            jo.put("tag_id", "" + nationCode);
            jo.put("type", type);
            if (uploadPicUrls != null && uploadPicUrls.length() > 0) {
                jo.put("image", uploadPicUrls);
            }

            UserPreferences manager = UserPreferences.getInstance(context);
            String fileUrl = manager.getString("recordUrl", "");
            String dbFileUrl = manager.getString("baobaojiDbUrl", "");
            // When either stored URL is present, both are sent as a two-item array, and an empty
            // one stays as "". The stored values are cleared before the request is made, whatever
            // its outcome.
            if (!TextUtils.isEmpty(fileUrl) || !TextUtils.isEmpty(dbFileUrl)) {
                String[] urls = new String[]{fileUrl, dbFileUrl};
                List<String> list = Arrays.asList(urls);
                JSONArray jsonArray = new JSONArray(list);
                jo.put("file_url", jsonArray);
                manager.putString("recordUrl", "");
                manager.putString("baobaojiDbUrl", "");
            }
            ProtocolParams params = getProtocol(context, jo.toString(), false);
            // The Content-Type entry is put into the protocol param map after the params are
            // built.
            params.getMap().put("Content-Type", "application/x-www-form-urlencoded");
            // The type goes both in the body and in the URL, for example type 3 gives the submit
            // URL plus "/?type=3".
            result = request(ApiEndpoint.questionReportSubmit.getUrl() + "/" + "?" + "type" + "=" + type, ApiEndpoint
                    .questionReportSubmit.getMethod(), new TextBodyParams(jo.toString(), null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult fetchWithEtag(Context context, String url, String eTag) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getProtocol(context, "", false);
            // The params carry no fields and caching is off. When an eTag is given, it is sent as
            // If-None-Match so the server can answer without a body if nothing changed.
            HttpParams httpParams = new HttpParams(null);
            httpParams.setCacheable(false);
            if (!StringUtils.isEmpty(eTag)) {
                params.getMap().put("If-None-Match", eTag);
            }
            result = requestWithOption(url, 4, httpParams, params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestFetchByTag(Context context, String tag) {
        HttpResult result = new HttpResult();
        try {
            // The tag string is used directly as the request URL, with no body.
            result = request(tag, 0, null, getProtocol(context, "", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper> requestDefaultOpenudid() {
        // Passes null, so the request below is sent without an openudid parameter.
        return requestOpenudid(null);
    }

    public HttpResult<LingganDataWrapper> requestOpenudid(String openudid) {
        HttpResult<LingganDataWrapper> result = null;
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(openudid)) {
            params.put("openudid", openudid);
        }
        try {
            // Uses a fresh HttpHelper and parses the reply into LingganDataWrapper. No
            // ProtocolParams are passed, and the result is null if an exception is caught.
            HttpHelper mHttpHelper = new HttpHelper();
            result = requestWithinParseJson(mHttpHelper, ApiEndpoint.protectStatus.getUrl(), ApiEndpoint.protectStatus
                            .getMethod(), new HttpParams(params),
                    LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper> updateProtectStatus(boolean isProtcet) {
        HttpResult<LingganDataWrapper> result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The flag is sent as a JSON boolean under is_protect, and the reply is parsed the
            // same way as requestOpenudid.
            jsonObject.put("is_protect", isProtcet);
            HttpHelper mHttpHelper = new HttpHelper();
            result = requestWithinParseJson(mHttpHelper, ApiEndpoint.userSettings.getUrl(), ApiEndpoint.userSettings
                    .getMethod()
                    , new TextBodyParams(jsonObject.toString(), null), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper> requestUserInfoByOpenudid(String openudid) {
        HttpResult<LingganDataWrapper> result = null;
        HashMap<String, String> params = new HashMap<>();
        // openudid is sent only when non-empty. The reply is parsed into LingganDataWrapper, and
        // the result is null on exception.
        if (!StringUtils.isEmpty(openudid)) {
            params.put("openudid", openudid);
        }
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            result = requestWithinParseJson(mHttpHelper, ApiEndpoint.protectUpdate.getUrl(),
                    ApiEndpoint.protectUpdate.getMethod(),
                    new HttpParams(params), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestBySign(Context context, String sign) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getDefaultProtocol();
            HashMap<String, String> map = new HashMap<>();
            // The sign goes as the only body field, with default protocol params.
            map.put("sign", sign);
            result = request(ApiEndpoint.refreshToken.getUrl(), ApiEndpoint.refreshToken.getMethod(), new TextBodyParams
                    (map), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestCheckStatus(Context context) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getDefaultProtocol();
            // Posts an empty map body with default protocol params.
            result = request(ApiEndpoint.init.getUrl(), ApiEndpoint.init.getMethod(), new TextBodyParams(new HashMap<String, String>()), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult fetchPhoneBind(Context context, String openid, String token) {
        HttpResult result = new HttpResult();
        try {
            ProtocolParams params = getDefaultProtocol();
            HashMap<String, String> map = new HashMap<>();
            // openid and token are sent as map params to the phone-binding status endpoint.
            map.put("openid", openid);
            map.put("token", token);
            result = request(ApiEndpoint.phoneBindStatus.getUrl(), ApiEndpoint.phoneBindStatus.getMethod(), new MapParams(map),
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult loginByPhonePassword(Context context, String phone, String passWord) {

        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("phone", phone);

            // The parameter is overwritten with its RSA form, so only the encrypted password
            // leaves this method. The phone number is sent as given.
            passWord = encryptPassword(passWord);
            jo.put("password", passWord);
            result = requestWithinParseJson(new HttpHelper(), ApiEndpoint.phoneBind.getUrl(),
                    ApiEndpoint.phoneBind.getMethod(), new TextBodyParams(jo.toString(), null), LingganDataWrapper
                            .class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult loginByTokenCarrier(Context context, String token, String one_key_auth_code, String carrier) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("token", token);
            // Same endpoint as loginByPhonePassword, but sends a one-key token. auth_code and
            // carrier are added only when non-blank.
            if (!StringUtils.isBlank(one_key_auth_code)) {
                jo.put("auth_code", one_key_auth_code);
            }
            if (!StringUtils.isBlank(carrier)) {
                jo.put("carrier", carrier);
            }

            result = requestWithinParseJson(new HttpHelper(), ApiEndpoint.phoneBind.getUrl(),
                    ApiEndpoint.phoneBind.getMethod(), new TextBodyParams(jo.toString(), null), LingganDataWrapper
                            .class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报sim卡号
     */
    public HttpResult requestSimPhone(Context context, String simPhoneNumber) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            // The number passed in is encrypted as phone. The number the device reports is
            // encrypted separately as sim_phone.
            String encryptPhoneNumber = AccountCrypto.getInstance().encrypt(simPhoneNumber);
            jo.put("phone", encryptPhoneNumber);
            //sim-是加密时设置的头部区分标志
            TelephonyHelper telephonyHelper = TelephonyHelper.getInstance();
            // If the device reports no number, the encrypted text becomes "sim-null". The request
            // is sent without parsing the reply and without protocol params.
            jo.put("sim_phone", AccountCrypto.getInstance().encrypt("sim-" + telephonyHelper.getPhoneNumber()));
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.risk.getUrl(), ApiEndpoint.risk.getMethod(),
                    new TextBodyParams(jo.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 验证码登录，发短信
     */
    public HttpResult sendVerifyCodeLogin(String phone, String nationCode) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            jo.put("phone", AccountCrypto.getInstance().encrypt(phone));
            jo.put("nation_code", nationCode);
            jo.put("type", "verify_code_login"); //验证码登录
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.smsCode.getUrl(), ApiEndpoint.smsCode
                    .getMethod(), new TextBodyParams(jo
                    .toString(), null));
            // A 403 reply opens the restricted-account dialog, and the result is still returned to
            // the caller.
            showForbiddenDialog(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult sendPhoneOpCode(String phone, String opType, String nationCode) {
        HttpResult result = new HttpResult();
        try {
            // Sends phone, op_type and nation_code as map params with default protocol params,
            // then checks for a 403 like sendVerifyCodeLogin.
            ProtocolParams params = getDefaultProtocol();
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("op_type", opType);
            map.put("nation_code", nationCode);
            result = request(ApiEndpoint.dnaValidate.getUrl(), ApiEndpoint.dnaValidate.getMethod(), new MapParams(map), params);
            showForbiddenDialog(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 异常帐号短信验证: without a code the server sends the SMS; with it the code is checked, and a
     * stolen account's answer carries new tokens, a rebind's a ticket.
     */
    public HttpResult requestSmsValidate(Context context, String phone, int nationCode, String ticket, String code,
                                         String opType, String password) {
        HttpResult result = new HttpResult();
        try {
            JSONObject jo = new JSONObject();
            // The phone is AccountCrypto-encrypted and the password RSA-encrypted. ticket and code
            // are sent only when non-empty, so one method covers both sending the SMS and checking
            // the code.
            jo.put("phone", AccountCrypto.getInstance().encrypt(phone));
            jo.put("nation_code", nationCode);
            jo.put("op_type", opType);
            if (!StringUtils.isEmpty(ticket)) {
                jo.put("ticket", ticket);
            }
            if (!StringUtils.isEmpty(code)) {
                jo.put("code", code);
            }
            if (!StringUtils.isEmpty(password)) {
                jo.put("password", encryptPassword(password));
            }
            // The endpoint is a GET, as for sendPhoneOpCode: the fields go in the query.
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Copies each JSON field into a TreeMap, whose sorted key order gives a stable query
            // string for signing.
            for (java.util.Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, jo.getString(key));
            }
            ProtocolParams params = getSignedProtocol(context.getApplicationContext(), SdkUtils.mapToQuery(map), false, true, null);
            result = request(ApiEndpoint.dnaValidate.getUrl(), ApiEndpoint.dnaValidate.getMethod(),
                    new MapParams(map), params);
            showForbiddenDialog(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base64 text of the server's RSA public key. It is empty until the first successful fetch and
     * then reused for the life of the instance.
     */
    private String rsaPublicKey;

    /**
     * Fetches the key only when the cache is empty, then RSA-encrypts the input with it. On any
     * failed fetch the cache stays empty, so the next call tries again.
     */
    public String encryptPassword(String originalPassword) throws Exception {
        if (TextUtils.isEmpty(rsaPublicKey)) {
            HttpResult result = new HttpResult();
            try {
                JSONObject jo = new JSONObject();
                result = requestWithoutParse(new HttpHelper(), ApiEndpoint.sec.getUrl(), ApiEndpoint.sec
                        .getMethod(), new TextBodyParams(jo
                        .toString(), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs before the success check, so a 403 from the key endpoint shows the
            // restricted-account dialog even though the method then throws.
            showForbiddenDialog(result);
            if (isSuccess(result)) {
                String json = AccountHttpManager.getData(result);
                // The key is read from the "key" field of the response data. A missing field makes
                // getString throw, which propagates to the caller.
                rsaPublicKey = new JSONObject(json).getString("key");
            }
        }
        // Throwing here, instead of encrypting with no key, is what makes each caller fall into
        // its catch block and return an empty result.
        if (TextUtils.isEmpty(rsaPublicKey))
            throw new IllegalArgumentException("can not get rsa public key!");
        // The cached text is Base64-decoded to the key string that RsaCrypt takes.
        return RsaCrypt.encrypt(originalPassword, new String(Base64Util.decode(rsaPublicKey, 0)));
    }

    /**
     * 帐号被禁时，弹出窗口
     */
    private void showForbiddenDialog(HttpResult adapter) {
        // Acts only on a Volley error that carries a network response with status 403. Success,
        // other status codes and a null result do nothing.
        if (adapter != null) {
            if (adapter.getVolleyError() != null
                    && adapter.getVolleyError().networkResponse != null
                    && adapter.getVolleyError().networkResponse.statusCode == 403) {
                // The dialog is posted to the UI thread of the foreground watcher, because these
                // requests may finish off the main thread.
                ActivityWatcherHub.getInstance()
                        .getSessionWatcher()
                        .getForegroundWatcher().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built on the application context rather than an Activity. "Go to
                        // feedback" opens FeedBackActivity, and "Cancel" only dismisses.
                        final ConfirmDialog dialog = new ConfirmDialog(AppContext.getContext(), "提示",
                                "帐号或环境存在异常，暂时限制使用，可提交【反馈】处理 。");
                        dialog.setButtonOkText("去反馈");
                        dialog.setButtonCancleText("取消");
                        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onOk() {
                                // The dialog is dismissed before the feedback screen opens, so it
                                // is not left open behind it.
                                dialog.dismiss();
                                FeedBackActivity.start(AppContext.getContext(), false);
                            }

                            @Override
                            public void onCancle() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

            }
        }
    }

}

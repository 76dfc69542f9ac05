/*
 * Fetches the user's account-binding data from the server and writes it into local preferences. It
 * also offers a delayed keyboard toggle and a contact-upload flag kept per account.
 * loadBindingInfo sends the request on a TaskRunner task. On completion it parses the JSON, saves
 * a Token for each bound third-party account, records the phone binding and the main account, and
 * sets the login name from the stored login type. It then notifies the callback and posts a
 * LoginEvent that carries the raw response text.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.binding.model.UserBo;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责账号绑定信息的网络请求和相关数据的保存
 */
public class BindingController {

    Context context;

    public BindingController(Context context){
        // Keeping the application context instead of the caller's avoids holding an Activity,
        // which matters because getInstance keeps an instance in a static field.
        this.context = context.getApplicationContext();
    }


    // 绑定账号类型
    public static final int SINA_TYPE = 1;
    public static final int WECHAT_TYPE = 2;
    @Deprecated//将废弃
    public static final int PHONE_TYPE = 3;


    private static BindingController instance;

    /**
     * Lazily creates the shared instance. The first caller's context fixes the stored application
     * context, and later context arguments are ignored.
     */
    public static BindingController getInstance(Context context) {
        if (instance == null) {
            instance = new BindingController(context.getApplicationContext());
        }
        return instance;
    }

    private final String phoneFileName = "collect_phone_file_name";
    private static final String TAG = "BindingController";
    /**
     * 弹出键盘
     */
    public void toggleKeyboardDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The keyboard toggle then runs about 500 ms later on that same thread.
        new Handler().postDelayed(new BindingController$1(this), 500);

    }

    /**
     * Returns at once; the request and parsing happen in TaskRunner callbacks. The callback and
     * the LoginEvent are delivered only for a non-null successful result. Token saves use the
     * context argument, while other storage uses the controller's stored context.
     */
    public void loadBindingInfo(final Context context , final ActionCallback callback) {
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // The request uses the controller's stored application context, not the context
                // argument.
                HttpResult result = AccountManager.getInstance().fetchNotice(BindingController.this.context);
                return result;
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                // A null or unsuccessful result ends silently: no preferences change, no callback,
                // no event.
                if (httpResult == null) {
                    return;
                }
                if (httpResult.isSuccess()) {
                    String strResult = httpResult.getResult().toString();
                    LogUtil.debug(TAG, "getUserBindingInfo success");
                    try {
                        JSONObject obj = new JSONObject(strResult);
                        // Each token starts as a new Token, so the main-account and login-name
                        // steps below can read its name even when that account is missing from the
                        // response.
                        Token qqToken = new Token();
                        Token sinaToken = new Token();
                        Token weixinToken = new Token();
                        UserPreferences userPrefs = UserPreferences.getInstance(BindingController.this.context);
                        //获取我的ID
                        AccountPreferences accountPreferences = AccountPreferences.getInstance(BindingController.this.context);
                        accountPreferences.setMyId(obj.optString("myid"));
                        //获取qq
                        if (obj.has("qq")) {
                            // optJSONObject returns null when "qq" is not a JSON object, so in
                            // that case nothing is saved.
                            JSONObject qq = obj.optJSONObject("qq");
                            if (qq != null) {
                                qqToken = UserBo.transToken(qq, 4);
                                qqToken.save(context);
                            }
                        }
                        // 获取新浪微博用户信息
                        if (obj.has("sina")) {
                            // Unlike the "qq" branch, getJSONObject throws JSONException when
                            // "sina" is not an object, which stops all further parsing. A "sina"
                            // object without "id" is skipped.
                            JSONObject sina = obj.getJSONObject("sina");
                            if( sina.has("id")) {
                                sinaToken = UserBo.transToken(sina, SINA_TYPE);
                                sinaToken.save(context);
                            }
                        }
                        //获取weixin
                        if( obj.has("wechat") ) {
                            // A "wechat" object is converted and saved without any id check.
                            JSONObject wechat = obj.getJSONObject("wechat");
                            weixinToken = UserBo.transToken(wechat, WECHAT_TYPE);
                            weixinToken.save(context);
                        }
                        //获取phone
                        String accountName = "";
                        // accountName stays empty unless a phone is bound. It feeds both the
                        // "phone" main account and the phone login name.
                        if (obj.has("phone")) {
                            String phone = obj.optString("phone");
                            accountName = phone;
                            String nation_code = obj.optString("nation_code");
                            accountPreferences.setPhoneBinding(phone);
                            accountPreferences.setPhoneBindingNationCode(nation_code);
                        }
                        // The "main" value picks which parsed account supplies the main account
                        // name. For example, main "wechat" stores "wechat" as the type and
                        // weixinToken.name as the name.
                        if (obj.has("main")) {
                            String main = obj.optString("main");
                            if (main.equals("qq")) {
                                accountPreferences.setMainAccount("qq");
                                accountPreferences.setMainAccountName(qqToken.name);
                            } else if (main.equals("wechat")) {
                                accountPreferences.setMainAccount("wechat");
                                accountPreferences.setMainAccountName(weixinToken.name);
                            } else if (main.equals("sina")) {
                                accountPreferences.setMainAccount("sina");
                                accountPreferences.setMainAccountName(sinaToken.name);
                            } else if (main.equals("phone")) {
                                accountPreferences.setMainAccount("phone");
                                accountPreferences.setMainAccountName(accountName);
                            } else {
                                // Any other value is read as an object. Its username is recorded
                                // as an email main account only when it contains "@".
                                JSONObject mainObject = obj.getJSONObject("main");
                                String username = mainObject.optString("username");
                                if( username.contains("@")) {
                                    accountPreferences.setNameEmail(username);
                                    accountPreferences.setMainAccountName(username);
                                    accountPreferences.setMainAccount("email");
                                }
                            }
                        }
                        // The login name follows the locally stored login type, not "main". For
                        // example, type "qq" yields qqToken.name, and an unmatched type leaves the
                        // name empty.
                        String from = userPrefs.getLoginType();
                        String name = "";
                        switch (from) {
                            case UserBo.PHONE:
                                name = accountName;
                                break;
                            case UserBo.QQ:
                                name = qqToken.name;
                                break;
                            case UserBo.SINA:
                                name = sinaToken.name;
                                break;
                            case UserBo.WEIXIN:
                                name = weixinToken.name;
                                break;
                            case UserBo.EMAIL:
                                name = accountPreferences.getNameEmail();
                                break;
                        }
                        userPrefs.setLoginName(name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached even after a JSONException, because the catch above only logs, so
                    // listeners may see partly updated preferences.
                    if (callback != null){
                        callback.onComplete();
                    }
                    // 发送广播
                    de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(
                            "getUserBindingInfo", strResult));
                }
            }
        });
    }


    public void setUploadedContact(boolean isUpload) {
        // The key is suffixed with UserController's getUserTypeOrLocal value, so each account
        // keeps its own upload flag.
        String currentKey = "isuploadcontact_"
                + UserController.getInstance().getUserTypeOrLocal(context);
        LogUtil.info(TAG,"setUploadedContact:"+isUpload+"        key:"+currentKey);
        ConfigStore.putBoolean(context, currentKey,
                isUpload);

    }


}

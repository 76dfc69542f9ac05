/*
 * Carries out account operations for the "AccountServiceProtocol" protocol, mostly by delegating
 * to UserController, UserAccountPrefs, BabyCircleController and AccountController. After a login,
 * onLoginPass first points the preference store at the current user's file, publishes the cached
 * user info to UserSessionStore, and then fetches fresh user info and config in the background,
 * persisting whatever arrives. The reward methods change the shared user info object in place,
 * save it and then notify observers. The id and token getters log each value they return, masking
 * tokens.
 */
package com.oblatia.seeyoubaby.account.dd_component;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.account.controller.AccountController;
import com.oblatia.seeyoubaby.account.controller.BabyCircleController;
import com.oblatia.seeyoubaby.account.entity.UserConfigInfo;
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs;
import com.oblatia.seeyoubaby.account.ui.MineFragment;
import com.oblatia.seeyoubaby.account.ui.viewmodel.UserSessionStore;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.baseservice.app.eventbus.BabyLoginSuccessEvent;
import com.oblatia.seeyoubaby.common.event.RedDotEvent;
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@Protocol("AccountServiceProtocol")
public class AccountServiceImpl{
    private static final String TAG = "AccountServiceModule";

    /**
     * 功能描述: 跳转登录页面
     */
    public void gotoLogin(Context context) {
        // An empty parameter map is passed, so the login route opens with no extra arguments.
        HashMap m = new HashMap();
        UiInterpreter.getInstance().open("oblatia", "/account/login", m);
    }

    public boolean isOpenPush() {
        // Defaults to true when no push flag has been stored yet.
        return UserAccountPrefs.getInstance(AppContext.getContext()).isPushEnabled();
    }

    public boolean isRecommendOn(){
    	return UserAccountPrefs.isRecommendOn();
    }
    
    public int getImageSavingQuality(){
    	return UserAccountPrefs.getInstance(AppContext.getContext()).getImageSavingQuality();
    }

    public void setOpenPush(final boolean open){
        // The server is updated first; the local flag is written only when the callback reports
        // true, so a null or false result leaves the stored value as it was.
        HashMap<String,Object> params = new HashMap<>(1);
        params.put("open_push",open);
        BabyCircleController.getInstance().putUserConfig(params,new Callback() {
            @Override
            public void onCall(Object obj) {
                handleResult((Boolean) obj);
            }

            public void handleResult(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    UserAccountPrefs.getInstance(AppContext.getContext()).setPushEnabled(open);
                }
            }
        });
    }

    public void initPrefs(){
        // Despite the names, this deletes nothing here: it switches the preference file to the one
        // keyed by the current real user id.
        UserAccountPrefs.getInstance(AppContext.getContext()).clearUserData();
    }

    /**
     * 功能描述: 签到成功后调用此方法修改对应的奖励值
     */
    public void onSignAwardGot(float loveCount, int coinCount) {
        // Sign-in rewards replace the totals, while task rewards add to them: with love 5 and
        // coins 10, an award of (2, 3) leaves 2 and 3 here but gives 7 and 13 in onTaskAwardGot.
        // With no user info loaded, nothing changes.
        BabyUserInfo userInfo = UserSessionStore.userInfoLiveData.getValue();
        if (userInfo != null) {
            userInfo.setLoveCount(loveCount);
            userInfo.setCoinCount(coinCount);
            UserAccountPrefs.saveUserInfo(userInfo);
            // The object was changed in place rather than replaced, so observers must be told
            // explicitly.
            UserSessionStore.userInfoLiveData.notifyChanged();
        }
    }

    /**
     * 功能描述: 任务完成,调用此方法修改对应的奖励值
     */
    public void onTaskAwardGot(float loveCount, int coinCount) {
        BabyUserInfo userInfo = UserSessionStore.userInfoLiveData.getValue();
        if (userInfo != null) {
            userInfo.setLoveCount(loveCount + userInfo.getLoveCount());
            userInfo.setCoinCount(coinCount + userInfo.getCoinCount());
            UserAccountPrefs.saveUserInfo(userInfo);
            UserSessionStore.userInfoLiveData.notifyChanged();
        }
    }

    public void onLoginPass() {
        Context context = AppContext.getContext();

        // Must run before the user info is read, or the read comes from the previous user's
        // preference file.
        initPrefs();

        BabyUserInfo userInfo = UserAccountPrefs.getInstance(context).getUserInfo();
        // The cached copy is published at once, so observers have data before the network calls
        // return.
        UserSessionStore.userInfoLiveData.setValue(userInfo);
        // The callback receives a BabyUserInfo; null is ignored, and anything else replaces the
        // live value, is persisted and has its red-dot flag broadcast.
        BabyCircleController.getInstance().getLocationList(new Callback() {
            @Override
            public void onCall(Object o) {
                handleUserInfo((BabyUserInfo)o);
            }

            public void handleUserInfo(BabyUserInfo babyUserInfo) {
                if (babyUserInfo != null) {
                    UserSessionStore.userInfoLiveData.postValue(babyUserInfo);
                    UserAccountPrefs.saveUserInfo(babyUserInfo);
                    EventBus.getDefault().post(new RedDotEvent(babyUserInfo.getRed_hot()));//广播红点状态
                }
            }
        });
        // The returned config overwrites the stored push, image quality and recommendation
        // settings; a null result keeps the old ones.
        BabyCircleController.getInstance().getUserConfig(new Callback() {
            @Override
            public void onCall(Object o) {
                handleConfigInfo((UserConfigInfo)o);
            }

            public void handleConfigInfo(UserConfigInfo configInfo) {
                if (configInfo != null) {
                    UserAccountPrefs.saveConfigInfo(configInfo);
                }
            }
        });
    }

    /**
     * 功能描述: 判断账号下面是否有小红点存在
     */
    public Boolean isAccountRedDot(Context context) {
        // Reads the persisted user info, so the flag reflects the last save and is false if none
        // was ever stored.
        return UserAccountPrefs.getInstance(context).getUserInfo().getRed_hot();
    }

    /**
     * 功能描述: 判断是否登录
     * 返回值:是-true, 否-false
     */
    public boolean isLogin(Context context) {
        boolean val = UserController.getInstance().isLoggedIn(context);
        LogUtil.debug(TAG, "isLogin:" + val);
        return val;
    }

    /**
     * 功能描述: 判断是否绑定微信
     */
    public boolean hasBindWeChat(Context context) {
        // The WeChat token is checked for presence and for holding data; either missing means not
        // bound.
        return AccountPreferences.getInstance(context).getToken(Token.WEIXIN) != null
                && AccountPreferences.getInstance(context).getToken(Token.WEIXIN).hasData();
    }

    public boolean isLoginVirtual(Context context) {
        // True when UserController reports a local-only account.
        boolean val = UserController.getInstance().isLocalOnly(context);
        LogUtil.debug(TAG, "isLoginVirtual:" + val);
        return val;
    }

    /**
     * 获取正式user_id
     */
    public long getRealUserId(Context context) {
        long userId = UserController.getInstance().getUserTypeOrLocal(context);
        LogUtil.debug(TAG, "userId:" + userId);
        return userId;
    }

    /**
     * 获取虚拟user_id
     */
    public long getVirtualUserId(Context context) {
        long userIdVirtual = UserController.getInstance().getLocalType(context);
        LogUtil.debug(TAG, "virtualUserId:" + userIdVirtual);
        return userIdVirtual;
    }

    /**
     * 获取token
     */
    public String getRealToken(Context context) {
        String token = UserController.getInstance().getAuthToken(context);
        // Only whether a token exists is logged; the value itself is replaced by "***".
        LogUtil.debug(TAG, "userToken:" + (token == null ? null : "***"));
        return token;
    }

    /**
     * 获取虚拟Token
     */
    public String getVirtualToken(Context context) {
        String tokenVirtual = UserController.getInstance().getRefreshToken(context);
        LogUtil.debug(TAG, "userTokenVirtual:" + (tokenVirtual == null ? null : "***"));
        return tokenVirtual;
    }

    public android.support.v4.app.Fragment getMineFragment() {
        // Each call builds a new fragment instance.
        return new MineFragment();
    }


    public void refreshToken(Context context) {
        UserController.getInstance().refreshAccount(context);
    }

    public String getNickName(Context ionContext){
        return UserAccountPrefs.getInstance(ionContext).getNickname();
    }

    public String getRegsign(Context context, long time) {
        String regsign = UserController.getInstance().buildSignedQuery(context, time);
        LogUtil.debug(TAG, "regsign:" + regsign);
        return regsign;
    }

    public void logout(Context context) {
        UserController.getInstance().logout(context);
    }

    public String getUserPhotoNetUrl(Context context) {
        return UserAccountPrefs.getInstance(context).getHeaderUrl();
    }

    public void requestUserIdVirtual(Context context) {
        AccountController.getInstance().ensureVirtualId(context);
    }

    public void quitAccountRequestUserIdVirtual(Context context) {
        // Unlike requestUserIdVirtual, this always asks for a new virtual id, passing no callback.
        AccountController.getInstance().requestVirtualId(context,null);
    }

    public boolean gotoUnionLoginPage(Context context) {
        // The guide page opens only when a previous union login is recorded; the result of open is
        // returned, and false otherwise.
        if(UnionLoginController.getInstance().getLastLogin() != null){
            return UiInterpreter.getInstance().open("oblatia:///TestCGuideNew");
        }
        return false;
    }

    /**
     * Called by the login (LoginController.completeLogin) once the binding info is loaded: the
     * login screens close on BabyLoginSuccessEvent.
     */
    public void onLoginSuccess(Context context,int type, int loginType) {
        EventBus.getDefault().post(new BabyLoginSuccessEvent());
    }
}

/*
 * Declares what other modules may ask of the account module through ModuleManager.getAccount().
 * This covers login state, the real and virtual user ids, login and token refresh, and the user's
 * switches for recommendations, push and image quality. It also has hooks for login and for task
 * rewards.
 */
package com.oblatia.seeyoubaby.baseservice.account;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The account module's service, answered by its "AccountServiceProtocol".
 */
@ProtocolShadow("AccountServiceProtocol")
public interface IAccountService {

    /** The "me" tab of the home screen. */
    Fragment getMineFragment();

    void initPrefs();

    boolean isLogin(Context context);

    long getRealUserId(Context context);

    long getVirtualUserId(Context context);

    String getNickName(Context context);

    void gotoLogin(Context context);

    void refreshToken(Context context);

    boolean isRecommendOn();

    int getImageSavingQuality();

    void onLoginPass();

    void onTaskAwardGot(float loveCount, int coinCount);

    boolean isOpenPush();

    void setOpenPush(boolean open);
}

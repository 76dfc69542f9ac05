/*
 * Moves login tokens saved in an older format into Token storage, and can schedule a one-time
 * account binding sync to run five seconds later. migrateLegacyTokens is called from the
 * AccountPreferences constructor and runs at most once, guarded by the "user_migrate" flag in
 * UserPreferences. The singleton and its context are created on the first getInstance call, with
 * no locking.
 */
package com.velmefen.seeyou.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.base.FrameworkApplication;

/**
 * 登录态迁移管理器
 * <p/>
 * 1、5秒后，同步账号绑定
 * 2、迁移旧版本的登录
 */
public class TokenMigrator {

    private static Context appContext;
    private static TokenMigrator instance;

    public static TokenMigrator getInstance() {
        if (instance == null) {
            appContext = FrameworkApplication.getContext();
            instance = new TokenMigrator();
        }
        return instance;
    }

    public void scheduleLoginSync() {
        boolean isLogin = UserController.getInstance().isLoggedIn(appContext);
        // The "hasMigrate" flag in ConfigStore is written only inside the delayed task, so the
        // sync is scheduled again on each call until that task has run once.
        boolean hasMigrate = ConfigStore.getBoolean(appContext, "hasMigrate", false);
        if (isLogin && !hasMigrate) {
            // A Handler built with no Looper argument posts to the calling thread's Looper, so
            // this method must be called on a thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BindingController.getInstance(appContext).loadBindingInfo(appContext, null);
                    ConfigStore.putBoolean(appContext, "hasMigrate", true);
                }
            }, 5 * 1000);
        }
    }

    /**
     * 迁移旧版本的 token，旧数据保存在 "saver" 里，键为 "s" + accountFlag
     */
    public void migrateLegacyTokens() {
        UserPreferences userPreferences = UserPreferences.getInstance(appContext);
        boolean isMigrate = userPreferences.isMigrated();
        if (isMigrate) {
            return;
        }
        // Each flag names a "saver" key, "s2", "s4" and "s1", which are handled in that order.
        int[] accountFlags = new int[]{2, 4, 1};
        for (int i = 0; i < accountFlags.length; i++) {
            migrateTokenSlot(accountFlags[i]);
        }
        // Set even if some slots failed, because migrateTokenSlot catches its own exceptions; a
        // slot whose copy failed is not tried again.
        userPreferences.setMigrated(true);
    }

    private void migrateTokenSlot(int accountFlag) {
        try {
            Token token = new Token();
            SharedPreferences preferences = appContext.getSharedPreferences("saver", Context.MODE_PRIVATE);
            String pre = preferences.getString("s" + accountFlag, "");
            if (!TextUtils.isEmpty(pre)) {
                Token.TokenOld oldToken = JSON.parseObject(pre, Token.TokenOld.class);
                token = copyLegacyToken(token, oldToken);
                token.save(appContext);
                // The old key is removed only after token.save returns, so if parsing or saving
                // throws, the old entry stays in "saver".
                preferences.edit().remove("s" + accountFlag).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies fields into target and returns it; expires_in becomes expires and access_token
     * becomes token.
     */
    private static Token copyLegacyToken(Token target, Token.TokenOld source) {
        target.uid = source.uid;
        target.expires = source.expires_in;
        target.gender = source.gender;
        target.name = source.name;
        target.token = source.access_token;
        target.unionid = source.unionid;
        return target;
    }
}

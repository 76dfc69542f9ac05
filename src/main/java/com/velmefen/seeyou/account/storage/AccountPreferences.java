/*
 * Reads and writes one account's login data in a preference store named "config_user" plus the
 * current user id, keeping the first instance in a static field. The first getInstance call builds
 * the instance, whose constructor runs the legacy token migration before the store is renamed to
 * the current user's name. UserPreferences later calls resetForUser on that shared instance when a
 * user or virtual user id is set, so later reads and writes use that user's name. Token objects
 * and the account result are read as JSON through SerializableStore, and the "my id" goes to
 * ConfigStore, so these skip the per-user store.
 */
package com.velmefen.seeyou.account.storage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.storage.SerializableStore;

import org.json.JSONObject;

/**
 * 持久存储用户相关的配置及信息
 */
public class AccountPreferences extends PrefStore {
    public static final String PREFS_NAME = "config_user";

    private final Context appContext;

    private static AccountPreferences instance;


    /**
     * 单例模式初始化Instance
     */
    public static AccountPreferences getInstance(Context context) {
        // Locking on the class lets two threads that ask at once create only one instance; the
        // application context is kept so the long-lived singleton doesn't hold on to the caller's
        // context.
        synchronized (AccountPreferences.class) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new AccountPreferences(appContext);
                int userId = UserController.getInstance().getUserTypeOrLocal(appContext);
                // The store name ends in the current user id, so user 42 gets "config_user42";
                // this runs after the constructor, so migrateLegacyAccount runs before the rename.
                instance.setPrefName(PREFS_NAME + userId);
            }
        }
        return instance;
    }

    public AccountPreferences(Context context) {
        super(context);
        appContext = context;
        // Runs on every construction; migrateLegacyTokens returns early once UserPreferences
        // reports the migration as done.
        migrateLegacyAccount();
    }

    public void resetForUser(int userId) {
        // Acts on the static instance rather than on this, and only changes the name given to
        // setPrefName; for user 7 the name becomes "config_user7".
        instance.setPrefName(PREFS_NAME + userId);
    }

    public void clearForMigration() {
        // The current user's store is cleared first, and only then is the name switched to
        // "config_user0", so the isDataMoved flag is written after the switch and is not removed
        // by the clear.
        clearAndCommit();
        resetForUser(0);
        putBooleanAndCommit("isDataMoved", true);
    }

    @Deprecated
    public void migrateLegacyAccount() {
        // 迁移旧版本登录的Token存储
        TokenMigrator.getInstance().migrateLegacyTokens();
    }

    public void setUserIdToken(String token) {
        putString("user_Id_token", token);
    }

    public String getUserIdToken() {
        return getString("user_Id_token", "");
    }

    // 虚拟用户的Token
    public void setVirtualUserIdToken(String token) {
        putString("user_Id_virtual_token", token);
    }

    // 获取虚拟用户的Token
    public String getVirtualUserIdToken() {
        return getString("user_Id_virtual_token", "");
    }

    public Token getToken(int accountFlag) {
        Token token = null;
        int userId = UserController.getInstance().getUserTypeOrLocal(appContext);
        // The key joins the user id and the account flag with no separator, so user 42 with flag 2
        // reads "token422".
        String tokenJson = SerializableStore.getJson(appContext, "token" + userId + accountFlag);
        try {
            token = JSON.parseObject(tokenJson, Token.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing entry, bad JSON or a parse exception all end here with an empty Token, so
        // callers never get null.
        if (token == null) {
            token = new Token();
        }
        return token;
    }

    public String getMainAccountName() {
        return getString("user_main_account_name", "");
    }

    public void setMainAccountName(String cellphone) {
        putString("user_main_account_name", cellphone);
    }

    public String getMainAccount() {
        return getString("user_main_account", "");
    }

    public void setMainAccount(String mainAccount) {
        putString("user_main_account", mainAccount);
    }

    public void setNameEmail(String email) {
        putString("user_name_email", email);
    }

    public String getNameEmail() {
        return getString("user_name_email", "");
    }

    public String getPhoneBinding() {
        return getString("user_phone_binding", "");
    }

    /**
     * 设置绑定的手机号
     */
    public void setPhoneBinding(String phoneBinding) {
        putString("user_phone_binding", phoneBinding);
    }

    public String getPhoneBindingNationCode() {
        return getString("user_phone_binding_nation_code", "");
    }

    public void setPhoneBindingNationCode(String code) {
        putString("user_phone_binding_nation_code", code);
    }

    /**
     * 存储第三方的用户头像
     *
     * @param avatar  第三方的头像url
     */
    public void setThirdAvatar(int user_id, String avatar) {
        putString("avatar_third_" + user_id, avatar);
    }

    /**
     * 获取第三方的用户头像
     */
    public String getThirdAvatar(int user_id) {
        return getString("avatar_third_" + user_id, "");
    }

    public int getMode() {
        // Returns 0 when mode is missing or getAccountResult returns null.
        JSONObject accountResult = getAccountResult();
        return accountResult == null ? 0 : accountResult.optInt("mode");
    }

    public String getMyId() {
        // Kept in ConfigStore rather than in this per-user store, so the value doesn't change when
        // resetForUser switches users.
        return ConfigStore.getString("user_myid", appContext);
    }

    public void setMyId(String myid) {
        ConfigStore.putString("user_myid", myid, appContext);
    }

    public JSONObject getAccountResult() {
        JSONObject jsonObject = null;
        try {
            String json = SerializableStore.getJson(appContext, "account_result");
            org.json.JSONObject jsonObject2 = new org.json.JSONObject(json);
            // Returns the nested "user" object; optJSONObject gives null when that key is missing
            // or isn't an object, and a read or parse exception also leaves null.
            jsonObject = jsonObject2.optJSONObject("user");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

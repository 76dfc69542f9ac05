/*
 * Moves the stored user id, virtual user id and their tokens out of ConfigStore into
 * UserPreferences and AccountPreferences, once per install. The "hasMigrate" flag that guards the
 * move is kept in a PrefStore built with no name set. The singleton and its context are created on
 * the first getInstance call, with no locking.
 */
package com.velmefen.seeyou.account.storage;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.base.FrameworkApplication;

/**
 * user_id、user_id_virtual 和 user_id_token、user_id_virtual_token 存储迁移
 */
public class UserIdMigrator {

    private static Context appContext;
    private static UserIdMigrator instance;

    public static UserIdMigrator getInstance() {
        if (instance == null) {
            appContext = FrameworkApplication.getContext();
            instance = new UserIdMigrator();
        }
        return instance;
    }

    /**
     * 迁移旧版本的user_id和user_id_virtual及其对应的token，
     * 从ConfigStore 存储迁移到UserPreferences 存储，只执行一次
     */
    public void migrateUserIds() {
        UserPreferences userPreferences = UserPreferences.getInstance(appContext);
        PrefStore prefStore = new PrefStore(appContext);

        boolean isMigrate = prefStore.getBoolean("hasMigrate", false);

        if (!isMigrate) {

            String userId = ConfigStore.getString("user_Id", appContext);
            String virtualUserId = ConfigStore.getString("user_Id_virtual", appContext);
            String loginToken = ConfigStore.getString("user_Id_token", appContext);
            String virtualToken = ConfigStore.getString("user_Id_virtual_token", appContext);

            // 迁移旧版本的user_id和user_id_virtual，从ConfigStore 存储迁移到UserPreferences 存储
            if (!TextUtils.isEmpty(virtualUserId) && !"0".equals(virtualUserId)) {
                // The old ConfigStore values are blanked before parsing, so an id such as "abc"
                // that fails parseInt is caught and logged, and its old values are already gone.
                ConfigStore.putString("user_Id_virtual", "", appContext);
                ConfigStore.putString("user_Id_virtual_token", "", appContext);
                try {
                    userPreferences.setVirtualUserId(Integer.parseInt(virtualUserId), virtualToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {

                ConfigStore.putString("user_Id", "", appContext);
                ConfigStore.putString("user_Id_token", "", appContext);
                try {
                    // Sets the real user id, switches AccountPreferences to that user, stores the
                    // token there and records today's login date.
                    userPreferences.setUserIdAndToken(Integer.parseInt(userId), loginToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Committed whether or not any id was found, so later calls skip the whole block.
            prefStore.putBooleanAndCommit("hasMigrate", true);
        }
    }

}

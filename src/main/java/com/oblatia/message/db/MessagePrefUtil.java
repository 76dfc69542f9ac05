package com.oblatia.message.db;

import com.oblatia.app.common.util.FileCacheHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;

/**
 * The message module's small stored values: whether a user has read the community messages
 * (1 read, 0 not), and the bottom menus of the official accounts as the server last sent them.
 */
public class MessagePrefUtil {

    private static final String KEY_COMMUNITY_READ = "msg_community_read_";
    private static final String KEY_BOTTOM_MENU = "msg_bottom_menu";

    public static void saveMsgCommunityRead(boolean isRead, int userId) {
        ConfigStore.putInt(KEY_COMMUNITY_READ + userId, isRead ? 1 : 0, AppContext.getContext());
    }

    public static int getMsgCommunityRead(int userId) {
        return ConfigStore.getInt(KEY_COMMUNITY_READ + userId, AppContext.getContext(), 0);
    }

    public static void saveBottomMenuDatas(String menus) {
        FileCacheHelper.getInstance().put(KEY_BOTTOM_MENU, menus);
    }

    /** Hands the stored menus (null when none) to the callback, read off the main thread. */
    public static void getBottomMenuDatas(FileCacheHelper.ResultCallback callback) {
        FileCacheHelper.getInstance().getAsync(KEY_BOTTOM_MENU, callback);
    }
}

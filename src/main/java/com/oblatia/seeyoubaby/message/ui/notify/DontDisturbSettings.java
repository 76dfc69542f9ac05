/*
 * Keeps the list of baby ids that have do-not-disturb on for each user, stored in an MMKV store as
 * a comma-joined string under PREF_KEY followed by the user id. A cached copy is held together
 * with the user id it was read for, and isDndBaby reloads it when the logged-in user differs.
 * addDnd and removeDnd read the stored list again, change it, and write it back through
 * saveDndList, which also refreshes the cache.
 */
package com.oblatia.seeyoubaby.message.ui.notify;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.RuntimeInfoHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class DontDisturbSettings {

    private ArrayList<String> dndList;
    private String dndUserId;
    private static final String PREF_NAME = "DontDisturb_Name";
    private static final String PREF_KEY = "DontDisturb_Key";


    private DontDisturbSettings() {
        // The list is read here, for the user logged in at that moment. It changes again when
        // saveDndList runs, or when isDndBaby sees that the logged-in user has changed.
        dndUserId = getUserId();
        dndList = loadDndList();
    }

    private static class InstanceHolder {
        static DontDisturbSettings instance = new DontDisturbSettings();
    }

    public static DontDisturbSettings getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isDndBaby(int babyId) {
        String userId = getUserId();
        if (!userId.equals(dndUserId)) {
            dndList = loadDndList();
            dndUserId = userId;
        }
        // The baby id is compared as a decimal string, matching how setDndForBaby stores it.
        return dndList.contains(babyId + "");
    }

    public ArrayList<String> loadDndList() {
        MMKVStore pref = getPrefs();
        String key = PREF_KEY + getUserId();
        // A missing key reads as an empty string, which splits into an empty list.
        String value = pref.getString(key, "");
        return splitDndList(value);
    }

    public void saveDndList(ArrayList<String> dndList) {
        String value = joinDndList(dndList);
        MMKVStore pref = getPrefs();
        String key = PREF_KEY + getUserId();
        pref.putString(key, value);
        this.dndUserId = getUserId();
        this.dndList = splitDndList(value);
    }

    public void addDnd(String babyId) {
        ArrayList<String> list = loadDndList();
        // Empty or duplicate ids cause no write.
        if (StringUtils.isNotEmpty(babyId) && !list.contains(babyId)) {
            list.add(babyId);
            saveDndList(list);
        }
    }

    public void removeDnd(String babyId) {
        ArrayList<String> list = loadDndList();
        // The list is written back even if the id was not in it.
        list.remove(babyId);
        saveDndList(list);
    }

    private String joinDndList(ArrayList<String> userList) {
        if (userList == null || userList.isEmpty())
            return "";

        StringBuilder sb = new StringBuilder();
        for (String userId : userList) {
            sb.append(userId);
            sb.append(",");
        }
        // For ["3", "7"] the builder holds "3,7," and the trailing comma is cut, giving "3,7".
        return sb.substring(0, sb.length() - 1);//删除末尾的逗号
    }

    private ArrayList<String> splitDndList(String value) {
        ArrayList<String> userList = new ArrayList<>();
        try {
            // Empty pieces and repeats are dropped, so "3,,7,3" becomes ["3", "7"].
            String[] array = value.split(",");
            for (String userId : array) {
                if (StringUtils.isNotEmpty(userId) && !userList.contains(userId)) {
                    userList.add(userId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }

    private String getUserId() {
        // The user id becomes a string so it can be compared and used as the storage key suffix.
        return FrameworkProxy.getInstance().getUserId() + "";
    }

    private MMKVStore getPrefs() {
        return RuntimeInfoHelper.getInstance().getStore(PREF_NAME);
    }
}

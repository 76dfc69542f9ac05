/*
 * Per-user key-value store built on PrefStore, kept as a single lazily created instance bound to
 * the application context. clearUserData renames the backing preference file to the prefix plus
 * the real user id, so after a login every getter and setter reads and writes that user's file.
 * The static saveUserInfo and saveConfigInfo write server objects field by field, and getUserInfo
 * rebuilds a BabyUserInfo from those keys with defaults for anything missing.
 */
package com.oblatia.seeyoubaby.account.prefs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.seeyoubaby.account.entity.UserConfigInfo;
import com.oblatia.seeyoubaby.account.services.AccountServiceLocator;
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo;

public class UserAccountPrefs extends PrefStore {
    public static final String USER_PREFS_PREFIX = "baby_account_user";

    public static final String KEY_PUSH_ENABLED = "config_push_enabled";//推送开关
    public static final String KEY_PHONE_TOAST_ENABLED = "phone_toast_enabled";
    public static final String KEY_IMAGE_SAVING_QUALITY = "image_saving_quality";
    public static final String KEY_LOVE_COUNT = "love_count";
    public static final String KEY_RESET_PHONE_TOAST = "reset_phone_toast";
    public static final String KEY_UNSET_NICKNAME = "unset_nickname";
    public static final String KEY_RED_DOT = "red_dot";
    public static final String KEY_COIN_COUNT = "coin_count";
    public static final String KEY_PHONE="phone";
    public static final String KEY_USER_ID="user_id";
    public static final String KEY_HEADER_URL="header_url";
    /**
     * The stored key strings are what identify existing data: changing any of them strands values
     * saved under the old string.
     */
    public static final String KEY_NICKNAME="mNickname";
    public static final String KEY_PERSONAL_RECOMMEND_SWITCH = "personal_recommend_switch";
    public static final String KEY_BIND_PHONE_GUIDE_TIME = "bind_phone_guide_time";
    private final Context mContext;
    private static UserAccountPrefs instance;

    /**
     * Only the first caller's context matters; its application context is kept so no activity is
     * held by the singleton.
     */
    public static UserAccountPrefs getInstance(Context context) {
        synchronized (UserAccountPrefs.class) {
            if (instance == null) {
                instance = new UserAccountPrefs(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 清空缓存实例
     */
    public void clearInstance() {
        // The next getInstance builds a fresh object whose preference name stays whatever
        // PrefStore's constructor chose until clearUserData runs again.
        instance = null;
    }

    public UserAccountPrefs(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public void setNickname(String nickname){
        putString(KEY_NICKNAME,nickname);
    }
    public String getNickname(){
        return getString(KEY_NICKNAME,"");
    }
    public void setHeaderUrl(String headerUrl){
        putString(KEY_HEADER_URL,headerUrl);
    }
    public String getHeaderUrl(){
        return getString(KEY_HEADER_URL,"");
    }

    //个性化推荐开关
	public static boolean isRecommendOn(){
		// Missing means on; the static form always goes through the application-context singleton.
		return getInstance(AppContext.getContext()).getBoolean(KEY_PERSONAL_RECOMMEND_SWITCH, true);
	}
	public static void setRecommendOn(boolean recommendOn){
		getInstance(AppContext.getContext()).putBooleanAndCommit(KEY_PERSONAL_RECOMMEND_SWITCH, recommendOn);
	}

	public boolean isPushEnabled() {
        return getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(boolean pushEnabled) {
        putBooleanAndCommit(KEY_PUSH_ENABLED, pushEnabled);
    }

    public boolean isPhoneToastEnabled() {
        return getBoolean(KEY_PHONE_TOAST_ENABLED, true);
    }

    public void setPhoneToastEnabled(boolean phoneToastEnabled) {
        putBooleanAndCommit(KEY_PHONE_TOAST_ENABLED, phoneToastEnabled);
    }

    public int getImageSavingQuality() {
        // Stored quality defaults to 0.
        return getInt(KEY_IMAGE_SAVING_QUALITY, 0);
    }

    public void setImageSavingQuality(int imageSavingQuality) {
        putInt(KEY_IMAGE_SAVING_QUALITY, imageSavingQuality);
    }

    public void clearUserData() {
        // Works on the static instance, not this, so getInstance must have run first; for user id
        // 12345 the file name becomes "baby_account_user12345".
        synchronized (UserAccountPrefs.class) {
            long userId = AccountServiceLocator.getAccountService().getRealUserId(AppContext.getContext());
            instance.setPrefName(USER_PREFS_PREFIX + userId);
        }
    }

    /**
     * 功能描述: 个性化推荐开关
     * 返回值: 是-true, 否-false
     * @return
     */
    public boolean isAdRecommendOn() {
        // The key embeds the user id, e.g. "is_open_ad_recommend_42", so each user keeps a
        // separate switch, defaulting to on.
        boolean isAdRecommend = getBoolean("is_open_ad_recommend_"+currentUserId(), true);
        return isAdRecommend;
    }

    /**
     * 功能描述: 设置个性化推荐开关
     */
    public void setAdRecommendOn(boolean recommendOn) {
        putBooleanAndCommit("is_open_ad_recommend_"+currentUserId(), recommendOn);
    }

    private int currentUserId(){
        return UserController.getInstance().getUserTypeOrLocal(mContext);
    }

    public BabyUserInfo getUserInfo(){
        String nickName = getNickname();
        // The variable named phoneNumber carries the header URL into the constructor's third slot;
        // the phone itself comes from KEY_PHONE.
        String phoneNumber = getHeaderUrl();
        // With nothing stored, the result has user id -1, zero counts, empty strings and both
        // flags false.
        long user_id = getLong(KEY_USER_ID, -1);
        int coinCount = getInt(KEY_COIN_COUNT, 0);
        float loveCount = getFloat(KEY_LOVE_COUNT, 0);
        String phone = getString(KEY_PHONE, "");
        String resetPhoneToast = getString(KEY_RESET_PHONE_TOAST, "");
        Boolean unsetNickname = getBoolean(KEY_UNSET_NICKNAME, false);
        Boolean redDot = getBoolean(KEY_RED_DOT, false);
        return new BabyUserInfo(user_id, nickName, phoneNumber, coinCount, loveCount, phone, resetPhoneToast, unsetNickname, redDot);
    }

    public static void saveConfigInfo(UserConfigInfo userConfigInfo){
        // A null config is ignored, so the stored settings stay unchanged.
        if(userConfigInfo == null){
            return;
        }
        UserAccountPrefs prefs = UserAccountPrefs.getInstance(AppContext.getContext());
        prefs.setPushEnabled(userConfigInfo.getOpen_push());
        prefs.setImageSavingQuality(userConfigInfo.getImageSavingQuality());
        UserAccountPrefs.setRecommendOn(userConfigInfo.isRecommendOn());
    }

    public static void saveUserInfo(BabyUserInfo userInfo){
        // A null user info is ignored; otherwise every field overwrites its key in the current
        // user's file.
        if(userInfo == null){
            return;
        }
        UserAccountPrefs prefs = UserAccountPrefs.getInstance(AppContext.getContext());
        prefs.setNickname(userInfo.getNickname());
        prefs.setHeaderUrl(userInfo.getHeader());
        prefs.putLong(KEY_USER_ID, userInfo.getUser_id());
        prefs.putFloat(KEY_LOVE_COUNT, userInfo.getLoveCount());
        prefs.putInt(KEY_COIN_COUNT, userInfo.getCoinCount());
        prefs.putString(KEY_PHONE, userInfo.getPhone());
        prefs.putString(KEY_RESET_PHONE_TOAST, userInfo.getReset_phone_toast());
        prefs.putBooleanAndCommit(KEY_UNSET_NICKNAME, userInfo.getUnset_nickname());
        prefs.putBooleanAndCommit(KEY_RED_DOT, userInfo.getRed_hot());
    }
}

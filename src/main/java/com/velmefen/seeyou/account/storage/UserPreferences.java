/*
 * Stores profile, cycle, address, VIP and login data for every user in one preference store named
 * "data_saver". Many keys end in the current user id, read from UserController on each access, so
 * the same store keeps separate values per user and changing users changes which keys are read.
 * Some setters also copy their value into ConfigStore or notify CallbackDispatcher listeners.
 * setUserIdAndToken and setVirtualUserId store the id here, then switch the shared
 * AccountPreferences to that user before writing the token there. isMigrated and setMigrated hold
 * the flag that TokenMigrator uses to run its token migration only once.
 */
package com.velmefen.seeyou.account.storage;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.period.base.helper.CallbackDispatcher;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 持久化存储所有用户的信息
 */
public class UserPreferences extends PrefStore {
    public static final String PREFS_NAME = "data_saver";

    private static UserPreferences instance;

    // 不大于该时间戳的预产期视为无效
    private long MIN_BABY_OUT_TIMESTAMP = 31507200000L;

    private Context appContext;

    /**
     * 单例模式初始化Instance
     */
    public static UserPreferences getInstance(Context context) {
        // Creates the singleton once under a class lock, holding the application context so the
        // long-lived object doesn't keep the caller's context.
        synchronized (UserPreferences.class) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new UserPreferences(appContext);
                instance.setPrefName(PREFS_NAME);
            }
        }
        return instance;
    }

    public UserPreferences(Context context) {
        super(context);
        appContext = context;
    }


    private final static int DEFAULT_PERIOD_CIRCLE = 28;
    private final static int DEFAULT_PERIOD_DURATION = 5;

    public void setPeriodCircle(int currentCircle) {
        // Negative values are ignored, but 0 and 1 are stored; getPeriodCircle then reports them
        // as 28.
        if (currentCircle >= 0) {
            putInt("period_circle", currentCircle);
        }
    }

    public int getPeriodCircle() {
        int circle = getInt("period_circle", DEFAULT_PERIOD_CIRCLE);
        // A stored 1, 0 or negative value gives the default, so 1 returns 28 and 30 returns 30.
        return circle <= 1 ? DEFAULT_PERIOD_CIRCLE : circle;
    }

    public int getRawPeriodCircle() {
        // Returns 0 when nothing is stored, unlike getPeriodCircle, so callers can tell an unset
        // cycle from the default.
        return getInt("period_circle", 0);
    }

    public void setPeriodDuration(int currentDuration) {
        if (currentDuration >= 0) {
            putInt("period_duration", currentDuration);
        }
    }

    public int getPeriodDuration() {
        int duration = getInt("period_duration", DEFAULT_PERIOD_DURATION);
        // Same rule as the cycle: a stored 1 returns 5 and 7 returns 7.
        return duration <= 1 ? DEFAULT_PERIOD_DURATION : duration;
    }

    public boolean hasHeadPic() {
        String headPic = getHeadPic();
        return !TextUtils.isEmpty(headPic);
    }


    public String getHeadPic() {
        String headPic = getString("my_head_pic", "");
        return headPic;
    }

    public void setHeadPic(String headPic) {
        putString("my_head_pic", headPic);
    }


    public void setSkipQuickSetting(boolean skipQuick) {
        putBooleanAndCommit("skip_quick_setting", skipQuick);
    }

    public boolean isSkipQuickSetting() {
        // Defaults to true when the flag was never written.
        return getBoolean("skip_quick_setting", true);
    }

    public void setBirthday(String birthday) {
        putString("my_birthday", birthday);
        // Listeners are notified before the birth year is derived, so a listener that reads
        // getBirthYear during this call may still see the old year.
        CallbackDispatcher.getInstance().notifyListeners("my_birthday");
        if (!StringUtils.isEmpty(birthday)) {
            Calendar cal = DateUtils2.parseDate(birthday);
            // If the date can't be parsed, the birth year keeps its previous value.
            if (cal != null) {
                setBirthYear(cal.get(Calendar.YEAR));
            }
        }
    }

    public String getBirthday() {
        // The literal text "null" is treated as no birthday and returned as an empty string.
        if (getString("my_birthday", "").equals("null")) {
            return "";
        } else {
            return getString("my_birthday", "");
        }
    }

    public Float getHeight() {
        float myHeight = getFloat("my_height", 0f);
        return myHeight;
    }

    public void setHeight(Float myHeight) {
        putFloat("my_height", myHeight);
        CallbackDispatcher.getInstance().notifyListeners("my_height");
    }

    public boolean isMarried() {
        return getBoolean("my_marry", false);
    }

    public void setMarried(boolean isMarried) {
        putBooleanAndCommit("my_marry", isMarried);
    }

    public boolean isVip() {
        // The key ends in the current user id, so user 42 reads "is_vip42" and another user on the
        // same device has a separate flag.
        return getBoolean("is_vip" + getCurrentUserId(), false);
    }

    public void setVip(boolean isVip) {
        putBooleanAndCommit("is_vip" + getCurrentUserId(), isVip);
    }

    public int getUserRank() {
        return getInt("userrank" + getCurrentUserId(), 0);
    }

    public void setUserRank(int userRank) {
        putInt("userrank" + getCurrentUserId(), userRank);
    }

    public int getActDays() {
        return getInt("actdays" + getCurrentUserId(), 0);
    }

    public void setActDays(int actDays) {
        putInt("actdays" + getCurrentUserId(), actDays);
    }


    /**
     * 废弃
     */
    @Deprecated
    public long getBabyOutDate() {
        long babyOutDate = getLong("babyout_date", 0);
        // Stored values at or below the threshold, including the unset default 0, are returned as
        // 0.
        if (babyOutDate <= MIN_BABY_OUT_TIMESTAMP) {
            babyOutDate = 0;
        }
        return babyOutDate;
    }

    /**
     * 设置预产期
     */
    public void setBabyOutDate(Calendar calendar) {
        long timeInMillis = 0;
        // A null calendar stores 0, which getBabyOutDate also reports as no due date.
        if (calendar != null) {
            timeInMillis = calendar.getTimeInMillis();
        }
        // 保存到普通存储里
        putLong("babyout_date", timeInMillis);
        // 保存到持久存储里
        ConfigStore.putLong("babyout_date", appContext, timeInMillis);
    }

    /**
     * 废弃
     */
    @Deprecated
    public int getBabySex() {
        // Returns -1 when nothing was stored.
        return getInt("baby_sex", -1);
    }

    public void setBabySex(int sex) {
        putInt("baby_sex", sex);
    }

    public String getMyCity() {
        return getString("myc_city", "");
    }

    public void setMyCity(String city) {
        putString("myc_city", city);
    }

    public String getMyCityId() {
        return getString("myc_cityId", "");
    }

    public void setMyCityId(String cityId) {
        putString("myc_cityId", cityId);
    }

    public String getMyHospital() {
        return getString("myc_hospital", "");
    }

    public void setMyHospitalCityId(int hosptissl_city_id) {
        putInt("myc_hospital_city_id", hosptissl_city_id);
    }

    public int getMyHospitalId() {
        return getInt("myc_hospital_id", 0);
    }

    public void setMyHospitalId(int hosptissl_id) {
        putInt("myc_hospital_id", hosptissl_id);
    }

    public int getMyHospitalCityId() {
        return getInt("myc_hospital_city_id", 0);
    }

    public void setMyHospital(String hospital) {
        putString("myc_hospital", hospital);
    }

    public String getCircleNickName() {
        return getString("circle_nick_name", "");
    }

    public void setCircleNickName(String nickname) {
        putString("circle_nick_name", nickname);
        // Only a non-empty nickname is copied into ConfigStore, so clearing the nickname here
        // leaves the ConfigStore copy in place.
        if (!StringUtils.isEmpty(nickname)) {
            ConfigStore.putString("circle_nick_name", nickname, appContext);
        }
    }

    public void setQq(String qq) {
        // Null is stored as an empty string, so the getter never returns null from a null write.
        putString("user_qq", qq == null ? "" : qq);
    }

    public String getQq() {
        return getString("user_qq", "");
    }

    /**
     * 废弃
     */
    @Deprecated
    public void setEmail(String email) {
        // The key is spelled "user_emial"; any code reading this value must use that exact key.
        putString("user_emial", email == null ? "" : email);
    }

    /**
     * 废弃
     */
    @Deprecated
    public String getEmail() {
        return getString("user_emial", "");
    }

    public void setNationCode(String code) {
        putString("nation_code", code == null ? "" : code);
    }

    public String getNationCode() {
        return getString("nation_code", "");
    }

    public void setPhoneNumber(String str) {
        putString("phone_number", str == null ? "" : str);
    }

    public String getPhoneNumber() {
        return getString("phone_number", "");
    }

    public String getMyName() {
        return getString("my_name", "");
    }

    public void setMyName(String name) {
        putString("my_name", name);
        ConfigStore.putString("my_name", name, appContext);
        // Always overwrites the ConfigStore nickname with the name, even when the name is empty,
        // unlike setCircleNickName.
        ConfigStore.putString("circle_nick_name", name, appContext);
    }

    public void setAddressAid(String aid) {
        putString("user_address_aid" + getCurrentUserId(), aid);
    }

    public String getAddressAid() {
        return getString("user_address_aid" + getCurrentUserId(), "");
    }

    public void setAddressReceiver(String receiver) {
        putString("user_address_receiver" + getCurrentUserId(), receiver);
    }

    public String getAddressReceiver() {
        return getString("user_address_receiver" + getCurrentUserId(), "");
    }

    /**
     * 获取provinceId
     */
    public int getProvinceId() {
        // These id keys put an underscore before the user id, so user 42 reads "user_sheng_id_42",
        // while address keys such as "user_address" don't, giving "user_address42".
        return getInt("user_sheng_id_" + getCurrentUserId(), 0);
    }

    public void setProvinceId(int shengId) {
        putInt("user_sheng_id_" + getCurrentUserId(), shengId);
    }

    public int getCityId() {
        return getInt("user_shi_id_" + getCurrentUserId(), 0);
    }

    public void setCityId(int shiId) {
        putInt("user_shi_id_" + getCurrentUserId(), shiId);
    }

    public int getDistrictId() {
        return getInt("user_qu_id_" + getCurrentUserId(), 0);
    }

    public void setDistrictId(int quId) {
        putInt("user_qu_id_" + getCurrentUserId(), quId);
    }

    public void setAddress(String cellphone) {
        putString("user_address" + getCurrentUserId(), cellphone);
    }

    public String getAddress() {
        return getString("user_address" + getCurrentUserId(), "");
    }

    public void setZipcode(String cellphone) {
        putString("user_address_zipcode" + getCurrentUserId(), cellphone);
    }

    public String getZipcode() {
        return getString("user_address_zipcode" + getCurrentUserId(), "");
    }

    public void setCellphone(String cellphone) {
        putString("user_cellphone" + getCurrentUserId(), cellphone);
    }

    public String getCellphone() {
        return getString("user_cellphone" + getCurrentUserId(), "");
    }

    public void setAddressSync(boolean sync) {
        putBooleanAndCommit("user_address_sync" + getCurrentUserId(), sync);
    }

    public boolean isAddressSync() {
        // Defaults to true for a user who never set it.
        return getBoolean("user_address_sync" + getCurrentUserId(), true);
    }

    public void setHomeCityId(String homecityId) {
        putString("home_cityid", homecityId);
    }

    public void setHomeCityName(String homecityName) {
        putString("home_city_name", homecityName);
    }

    public int getDiaryNumber() {
        return getInt("diary_number" + getCurrentUserId(), 0);
    }

    public void setDiaryNumber(int num) {
        putInt("diary_number" + getCurrentUserId(), num);
    }

    public int getBabyNumber() {
        return getInt("baby_number" + getCurrentUserId(), 0);
    }

    public void setBabyNumber(int num) {
        putInt("baby_number" + getCurrentUserId(), num);
    }

    @Deprecated
    public void setLoginState(int loginState) {
        // Calls the PrefStore putInt directly and stores the value per user.
        super.putInt("is_login" + getCurrentUserId(), loginState);
    }

    @Deprecated
    public int getLoginState() {
        return getInt("is_login" + getCurrentUserId(), 0);
    }

    public String getLoginType() {
        return getString("user_login_type", "");
    }

    public void setLoginType(String loginType) {
        putString("user_login_type", loginType);
    }

    public String getLoginName() {
        return getString("user_login_name", "");
    }

    public void setLoginName(String loginName) {
        putString("user_login_name", loginName);
    }

    /**
     * 是否完成登录态迁移
     */
    public boolean isMigrated() {
        // TokenMigrator checks this flag and sets it after moving the legacy tokens.
        return getBoolean("user_migrate", false);
    }


    public void setMigrated(boolean isMigrate) {
        putBooleanAndCommit("user_migrate", isMigrate);
    }

    public boolean hasWalkBindPhone() {
        // Defaults to true; the key is spelled "has_walk_bing_phone".
        return getBoolean("has_walk_bing_phone", true);
    }

    public void setWalkBindPhone(boolean hasBind) {
        putBooleanAndCommit("has_walk_bing_phone", hasBind);
    }

    public void setUserIdAndToken(int userId, String token) {
        // The id is stored first; then AccountPreferences is switched to that user's store and the
        // token is written, so the token lands in the new user's store rather than in the previous
        // one.
        putInt("user_id", userId);
        AccountPreferences accountPreferences = AccountPreferences.getInstance(context);
        accountPreferences.resetForUser(userId);
        accountPreferences.setUserIdToken(token);
        this.saveLoginDate();
    }

    public int getUserId() {
        return getInt("user_id", 0);
    }

    public void setVirtualUserId(int userId, String token) {
        // Does nothing when a real user id is already stored, so a logged-in user's id and token
        // are never replaced by a virtual one.
        if (getUserId() != 0) {
            return;
        }
        putInt("user_id_virtual", userId);
        AccountPreferences accountPreferences = AccountPreferences.getInstance(context);
        // The AccountPreferences store is switched to the virtual user before the token is
        // written, the same order as setUserIdAndToken.
        accountPreferences.resetForUser(userId);
        accountPreferences.setVirtualUserIdToken(token);
    }

    public int getVirtualUserId() {
        return getInt("user_id_virtual", 0);
    }

    public void markDataMoved() {
        // The clear runs first so the isDataMoved flag survives it.
        clearAndCommit();
        putBooleanAndCommit("isDataMoved", true);
    }

    public void setNewId(boolean isNew) {
        putBooleanAndCommit("is_new_id", isNew);
    }

    public boolean isNewId() {
        return getBoolean("is_new_id", false);
    }

    public void setSimLogin(boolean isLogin) {
        putBooleanAndCommit("is_sim_login", isLogin);
    }

    public boolean isSimLogin() {
        return getBoolean("is_sim_login", false);
    }

    public void saveLoginDate() {
        // Formats the current time with the pattern yyyy.MM.dd in the default time zone, giving a
        // zero-padded year.month.day string.
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis()));
        putString("login_date", date);
    }

    public boolean isLoginToday() {
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis()));
        String loginDate = getString("login_date", "");
        // Compares today's string with the stored one; an unset login date is "", which never
        // matches.
        return TextUtils.equals(date, loginDate);
    }

    public void setBirthYear(int year) {
        putInt("birth_year" + getCurrentUserId(), year);
    }

    public int getBirthYear() {
        return getInt("birth_year" + getCurrentUserId(), 0);
    }

    public void setBlueVip(boolean isVip) {
        putBooleanAndCommit("vip_type_blue" + getCurrentUserId(), isVip);
    }

    public boolean isBlueVip() {
        return getBoolean("vip_type_blue" + getCurrentUserId(), false);
    }

    public void setYellowVip(boolean isVip) {
        putBooleanAndCommit("vip_type_yellow" + getCurrentUserId(), isVip);
    }

    public boolean isYellowVip() {
        return getBoolean("vip_type_yellow" + getCurrentUserId(), false);
    }

    public void setUseLocalAbData(boolean useLocalAbData) {
        putBooleanAndCommit("is_use_local_ab_data" + getCurrentUserId(), useLocalAbData);
    }

    public boolean isUseLocalAbData() {
        return getBoolean("is_use_local_ab_data" + getCurrentUserId(), false);
    }

    private int getCurrentUserId() {
        // Looked up on every call, so each per-user key follows whichever user is current at the
        // moment of the read or write.
        return UserController.getInstance().getUserTypeOrLocal(appContext);
    }
}

package com.oblatia.seeyoubaby.account.protocol;

import android.content.Context;

import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the framework's "IUIFunction" protocol (framework/ui/protocol/IUI): the user's
 * profile fields for the web pages, and the hospital picker that a page opens with /mine/hospital.
 */
@Protocol("IUIFunction")
public class QuavolixUIImp {

    private static Context context() {
        return AppContext.getContext();
    }

    /** The profile fields a web page reads beside the framework's own user info. */
    public Map<String, Object> getUserInfo() {
        UserPreferences user = UserPreferences.getInstance(context());
        Map<String, Object> info = new HashMap<>();
        info.put("nickname", user.getMyName());
        info.put("city", user.getMyCity());
        info.put("hospital", user.getMyHospital());
        info.put("hospitalId", user.getMyHospitalId());
        return info;
    }

    /** The account's side of the debug user page: how the user signed in, and the bound phone. */
    public Map<String, Object> getOtherInfo() {
        UserPreferences user = UserPreferences.getInstance(context());
        Map<String, Object> info = new HashMap<>();
        info.put("loginType", user.getLoginType());
        info.put("loginName", user.getLoginName());
        info.put("phone", user.getPhoneNumber());
        return info;
    }

    /** The birthday of the baby the user last looked at. */
    public String getCurrentBabyOutStr() {
        return ModuleManager.getCircle().getLastHomeBabyBirthday();
    }

    public boolean isAcceptedPrivancy() {
        return AppPrefs.prefs.isAgreed();
    }

    public String getTbUserId() {
        return BizHelper.getInstance().getTbUserId();
    }

    public boolean getIsNightMode() {
        return UserManager.getInstance().getIsNightMode(context());
    }

    /** Opens the hospital picker: province, then city, then the city's hospitals. */
    public void jumpToSetHospital() {
        HospitalProvinceActivity.enterActivity(context());
    }
}

package com.oblatia.seeyoubaby.account.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs;
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

/**
 * The signed-in user's info as the "me" page and the account screens share it: the service sets
 * the cached info on login, the screens post what the server returns, and an edit in place is
 * announced with notifyChanged.
 */
public class UserSessionStore {

    public static final UserInfoLiveData userInfoLiveData = new UserInfoLiveData();

    /** Keeps a newly bound phone number in the current user's info and its prefs. */
    public static void save(String phone) {
        BabyUserInfo userInfo = userInfoLiveData.getValue();
        if (userInfo != null) {
            userInfo.setPhone(phone);
            UserAccountPrefs.saveUserInfo(userInfo);
            userInfoLiveData.notifyChanged();
        }
    }

    public static class UserInfoLiveData extends MutableLiveData<BabyUserInfo> {

        public boolean isLoggedIn() {
            return UserController.getInstance().isLoggedIn(AppContext.getContext());
        }

        /** Hands the same (edited) value to the observers again, from any thread. */
        public void notifyChanged() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(getValue());
            } else {
                postValue(getValue());
            }
        }
    }
}

/*
 * Passes account calls straight to the MainController singleton, except isFirstInstallApp, which
 * reads the FIRST_INSTALL preference; no state is kept here.
 */
package com.oblatia.seeyoubaby.protocol;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.http.main.MainController;

import org.json.JSONObject;

@Protocol("AccountStub")
public class AccountProtocolImpl {

    /**
     * The HttpResult comes entirely from MainController.parseHttpResult on the given JSON and
     * context.
     */
    public HttpResult putUserSet(JSONObject jsonObject, Context context) {
        return MainController.getInstance().parseHttpResult(jsonObject,context);
    }

    public void getUserSet(Context context) {
        MainController.getInstance().fetchMineInfo(context);
    }

    public void clickPush(boolean isHaiWai) {
        MainController.getInstance().requestMainDoor(isHaiWai);
    }

    public boolean isFirstInstallApp(){
        return AppPrefs.FIRST_INSTALL.get();
    }
}

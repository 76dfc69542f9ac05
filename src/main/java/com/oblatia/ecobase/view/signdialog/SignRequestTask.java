package com.oblatia.ecobase.view.signdialog;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in of today sent to the shop's server (POST /sale/sign/in); its answer is the sign result's JSON.
 */
class SignRequestTask {

    void load(ReLoadCallBack callBack) {
        new DataManager().ReloadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return HttpMethod.SIGN_IN;
            }

            @Override
            public Map<String, Object> getParamsMap() {
                return new HashMap<>();
            }

            @Override
            public boolean isPost() {
                return true;
            }
        }, callBack);
    }
}

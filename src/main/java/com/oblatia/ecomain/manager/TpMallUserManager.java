package com.oblatia.ecomain.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.entitys.RebateBottomDo;

import org.json.JSONObject;

/**
 * What the shop keeps for the third-party malls: the user info a mall page saves and reads back
 * (cache key "tpmall_user_info_" + the mall), and the rebate bar of each mall page, from the
 * config the shop's server sends (cache key "tpmall_rebate_config": a JSON object of mall paths,
 * "/tpmall/pdd/home" and so on, to RebateBottomDo; none shows no bar).
 */
public class TpMallUserManager {

    public void saveUserInfo(String tpmall, String info) {
        CacheUtils.getInstance().putString("tpmall_user_info_" + tpmall, info);
    }

    public String getUserInfo(String tpmall) {
        return CacheUtils.getInstance().getString("tpmall_user_info_" + tpmall);
    }

    public RebateBottomDo getRebateBottom(String mallPath) {
        String config = CacheUtils.getInstance().getString("tpmall_rebate_config");
        if (TextUtils.isEmpty(mallPath) || TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject mall = new JSONObject(config).optJSONObject(mallPath);
            return mall == null ? null : new Gson().fromJson(mall.toString(), RebateBottomDo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.oblatia.app.common.model;

import com.oblatia.ecobase.data.CheckDataModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a sign-in in the shop: the coins it earned (signPoint), which the shop home's
 * top-right coin shows, the days signed in a row (signDays), the coins each day of the round earns
 * (earnCoins) and the sign-in data a sign dialog is built from (signData).
 */
public class SignResultModel implements Serializable {
    public int signPoint;
    public int signDays;
    public List<Integer> earnCoins;
    public CheckDataModel signData;

    /** Reads the server's answer ("sign_point", "sign_days", "earn_coins", "sign_data"); without sign_data, lastData stays. */
    public SignResultModel(JSONObject json, CheckDataModel lastData) {
        signPoint = json.optInt("sign_point");
        signDays = json.optInt("sign_days");
        earnCoins = new ArrayList<>();
        JSONArray coins = json.optJSONArray("earn_coins");
        for (int i = 0; coins != null && i < coins.length(); i++) {
            earnCoins.add(coins.optInt(i));
        }
        signData = lastData;
        JSONObject data = json.optJSONObject("sign_data");
        if (data != null) {
            signData = new CheckDataModel();
            signData.continuous = data.optInt("continuous");
            signData.continuous_check = data.optInt("continuous_check");
            signData.earn_coin = new ArrayList<>(earnCoins);
        }
    }
}

package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.login.model.LoginResult;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;

import org.json.JSONObject;

/**
 * What a third-party login sends beside its token: the profile the sign-in service gave with it
 * (name and gender), as the JSON the account service takes as "rawData", in the result's ticket.
 */
public class LoginStateHelper {

    public static LoginResult fetchLoginResult(Context context, Token token) {
        LoginResult result = new LoginResult();
        JSONObject raw = new JSONObject();
        try {
            raw.put("screen_name", token.name);
            raw.put("gender", token.gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.ticket = raw.toString();
        return result;
    }
}

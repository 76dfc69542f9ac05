/*
 * Converts a server account object into a Token and classifies login-type strings. transToken
 * parses the JSON into this bean with fastjson, then copies id, token, nickname and expiry into a
 * new Token tagged with the given type code. The string constants name login types. isThird turns
 * one into a third-party flag, and getTokenType turns it into the numeric codes that
 * BindingController passes to transToken.
 */
package com.velmefen.seeyou.ui.activity.my.binding.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class UserBo implements Serializable {

    public String id; //用户在平台里的id
    public String token;        //用户平台上的授权标识
    public String expires;        //授权过期时间
    public String nickname;


    public UserBo() {
    }

    public static Token transToken(JSONObject userBoJson, @Type int type) {
        // Fields missing from the JSON stay null in the bean, so the Token receives null for them.
        UserBo userBo = JSON.parseObject(userBoJson.toString(), UserBo.class);
        return new Token(type, userBo.id, userBo.token, userBo.nickname, userBo.expires);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
    public static final String QQ = "qq";
    public static final String SINA = "sina";
    public static final String WEIXIN = "wechat";
    public static final String TAOBAO  = "taobao";
    public static final String PHONE = "phone";
    public static final String EMAIL ="email";

    public static boolean isThird(@UserBo.Type String Type){
        // Calls equals on the argument, so a null type throws NullPointerException.
        return Type.equals(QQ) || Type.equals(SINA) || Type.equals(WEIXIN);
    }

    public static int getTokenType(@UserBo.Type String Type){
        // Stays 0 for types that have no token code, such as "phone", "email" or "taobao"; "qq"
        // maps to 4, the same literal BindingController uses for its qq token.
        int tokenType=0;
        if(Type.equals(WEIXIN))
            tokenType= BindingController.WECHAT_TYPE;
        else if(Type.equals(QQ))
            tokenType= 4;
        else if(Type.equals(SINA))
            tokenType= BindingController.SINA_TYPE;
        return tokenType;
    }

}

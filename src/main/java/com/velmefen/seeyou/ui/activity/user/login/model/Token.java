/*
 * Holds a third-party authorization (platform type, access token, user id, name, expiry, gender,
 * union id) and persists it as JSON. save and clear build the same store key from "token", the
 * current user type and the platform type. Both must therefore see the same user type to reach the
 * same entry. The static helpers map platform codes to platform-name and user-type strings.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.storage.SerializableStore;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Token implements Serializable {
    public static final int QQ = 4;

    public static final int WEIBO = 1;

    public static final int WEIXIN = 2;
    public static final int GENDER_WOMEN = 0;
    public static final int GENDER_MAN = 1;
    private static final long serialVersionUID = 6941941815596512584L;

    /**
     * 授权的平台：新浪微博（1），微信（2），QQ（4）
     */
    public @TYPE
    int type;
    /**
     * 实际的access_token
     */
    public String token = "";
    /**
     * 用户名
     */
    public String name = "";
    /**
     * 用户的uid
     */
    public String uid = "";
    /**
     * 有效截至时间
     */
    public String expires = "";

    /**
     * 性别
     */
    public String gender = "0";

    /**
     * unionId
     */
    public String unionid = "";


    /**
     * Marker annotation for platform codes; SOURCE retention keeps it at compile time only, and it
     * lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }


    public Token() {
    }

    public Token(@TYPE int type, String uid, String token, String name, String expires) {
        this.type = type;
        this.token = token;
        this.name = name;
        this.uid = uid;
        this.expires = expires;
    }


    /**
     * True only when uid is non-empty; a Token built with the no-arg constructor has uid "", so it
     * reports no data.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(uid);
    }


    public void save(Context context) {
        // fastjson serializes the public fields; for example, a WEIXIN token is stored under
        // "token" + the user type + "2".
        SerializableStore.saveJson(context, JSON.toJSONString(this), "token" + UserController.getInstance().getUserTypeOrLocal(context) + type);
    }

    public static String getPlatform(@TYPE int type) {
        String platform = "";
        if (Token.QQ == type) {
            platform = "QQ";
        } else if (Token.WEIBO == type) {
            platform = "SinaWeibo";
        } else if (Token.WEIXIN == type) {
            platform = "wechat";
        }
        return platform;
    }

    /**
     * Any code other than WEIBO or QQ, including unknown ones, yields "wechat"; getPlatform
     * returns "" in that case.
     */
    public static String getUserType(int type) {
        return (WEIBO == type) ? "sina" : (QQ == type) ? "qq" : "wechat";
    }

    public void clear(Context context) {
        SerializableStore.saveJson(context, "", "token" + UserController.getInstance().getUserTypeOrLocal(context) + type);
        // Besides blanking the JSON entry, this also removes the "s" + type key from the "saver"
        // preferences.
        context.getSharedPreferences("saver", Context.MODE_PRIVATE).edit().remove("s" + type).apply();
    }

    /**
     * 已过期的旧的授权实体类
     */
    @Deprecated
    public static class TokenOld implements Serializable {
        public String access_token;
        public String expires_in;
        public String uid;
        public String gender;
        public String name;
        public String unionid;

    }
}

/*
 * Serializable options for the phone-binding screens. They are passed as the config Intent extra
 * and also kept statically by BindingByOnekeyActivity. The from field records which entry point
 * opened the flow, using the FROM_ constants.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BindUiConfig implements Serializable{

    public static final int FROM_USER_SAFE = 0;
    public static final int FROM_TATA = 1;
    public static final int FROM_NEWS = 2;
    public static final int FROM_LOGIN_THIRD = 3;
    public static final int FROM_CHANGE_PHONENO = 4;//更换手机号
    public static final int FROM_DOUBTFUL = 5;//异常用户
    public static final int FROM_PROTOCOL = 6;
    public static final int FROM_LIVE_PROTOCOL = 7;
    public static final int FROM_MESSAGE = 8;
    /**
     * Source-only marker for int fields that hold a FROM_ value; it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface  FROM{}

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_SUBSCRICE = 1 ;

    public int type ;

    public static final int TYPE_OTHER_LOGIN = 1 ;
    public static final int TYPE_EMAIL_LOGIN = 2 ;
    public int loginType ;
    public boolean isDoubleValidate;
    @FROM
    public int from = FROM_USER_SAFE;
    public String ticket = "";
    public boolean isChangePhone = false ;//用于修改手机号


}

/*
 * Input for a bind-phone request; type decides which fields BindPhoneObservable sends.
 */
package com.oblatia.seeyoubaby.account.bindphone

class BindPhoneParams(
    val phoneCode: String, // 国际电话区号
    val type: Int = TYPE_PHONE, // 1：手机 2：三方登录
    var token: String = "", // type 为手机号的场景下使用
    val phone: String = "", // 手机号
    val captcha: String = "", // 验证码
    val needPass: Int = 0, // 是否需要密码
    val authCode: String = "",
    val carrier: String = ""// 运营商的标识
) {
    /**
     * Computed once at construction: type 1 gives true, any other value false.
     */
    private val isPhoneType: Boolean = type == TYPE_PHONE
    val isPhone
        get() = isPhoneType


    companion object {
        const val TYPE_PHONE = 1
        const val TYPE_THIRD_PARTY = 2
    }
}

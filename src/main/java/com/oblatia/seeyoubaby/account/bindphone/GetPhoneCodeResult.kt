/*
 * Result of a phone-code request; Gson reads countDown from "time" and needPass from "needpass",
 * and the other properties by their names.
 */
package com.oblatia.seeyoubaby.account.bindphone

import com.google.gson.annotations.SerializedName

class GetPhoneCodeResult(
    @SerializedName("time") val countDown: Int = 0,
    @SerializedName("needpass") val needPass: Int = 0,
    var phone: String = "",
    var phoneCode: String = "",
    var code: Int = 0,
    val message: String = ""
)

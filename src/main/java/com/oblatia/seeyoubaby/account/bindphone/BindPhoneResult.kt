/*
 * Bind-phone outcome: code 0 with the phone on success, otherwise a code and message.
 */
package com.oblatia.seeyoubaby.account.bindphone

import com.google.gson.annotations.SerializedName

class BindPhoneResult(
    @SerializedName("phone") val phone: String = "",
    var code: Int = 0,
    val message: String = ""
)

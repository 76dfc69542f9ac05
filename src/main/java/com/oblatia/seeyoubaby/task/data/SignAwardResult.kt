package com.oblatia.seeyoubaby.task.data

import com.google.gson.annotations.SerializedName

/** The server's answer to a sign-in: the days now signed in a row. */
class SignAwardResult {
    @SerializedName("continue_num")
    var continueNum: Int = 0
}

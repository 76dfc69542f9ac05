package com.oblatia.seeyoubaby.task.data

import com.google.gson.annotations.SerializedName

/**
 * One day of the seven-day sign-in row: its reward, whether it is signed and whether it is the day
 * that can be signed now; type is its day of the week (Calendar.SUNDAY..SATURDAY).
 */
class SignDay {
    var type: Int = 0
    var signed: Boolean = false
    @SerializedName("signable")
    var isSignable: Boolean = false
    @SerializedName("love_value")
    var loveValue: Float = 0f
    @SerializedName("coin_value")
    var coinValue: Int = 0
    // the day's place in the row and the days signed in a row, set from the summary
    @Transient
    var index: Int = 0
    @Transient
    var continueNum: Int = 0
}

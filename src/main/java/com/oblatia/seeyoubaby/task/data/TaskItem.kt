package com.oblatia.seeyoubaby.task.data

import com.google.gson.annotations.SerializedName

/**
 * One task card: what it asks (url: the page or route that does it), its reward, its progress and
 * its state. type 0 means the card leads to the task, 1 that its reward can be claimed; status 0 is
 * to do, 1 done with the reward waiting, 2 rewarded.
 */
class TaskItem {
    var id: String = ""
    var title: String? = null
    var url: String? = null
    var type: Int = 0
    var status: Int = 0
    @SerializedName("love_value")
    var loveValue: Float = 0f
    @SerializedName("coin_value")
    var coinValue: Int = 0
    @SerializedName("show_progress")
    var showProgress: Boolean = false
    @SerializedName("finished_count")
    var finishedCount: Int = 0
    @SerializedName("total_count")
    var totalCount: Int = 0
    @SerializedName("repeat_type")
    var repeatType: Int = 0
    // the card's place in the list, set when it is tapped
    @Transient
    var position: Int = 0
}

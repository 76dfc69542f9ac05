/*
 * Plain mutable holder for the task screen: the sign-in streak, three reward flags, the task list,
 * unclaimed tasks and sign days, defaulting to zero, false and empty lists.
 */
package com.oblatia.seeyoubaby.task.data

import com.google.gson.annotations.SerializedName

class TaskSummary {
    // 连续签到天数
    @SerializedName("continue_num")
    var continueNum: Int = 0
    // 当天是否能够签到
    var canSign: Boolean = false
    @SerializedName("can_get")
    var canGetAward: Boolean = false
    // 是否有可以领取的成就
    var canGetAchievement: Boolean = false
    // 任务列表
    @SerializedName("task")
    var tasks: List<TaskItem> = emptyList()
    // 未领取的奖励
    var pendingTasks: ArrayList<TaskItem> = ArrayList(0)
    // 签到日
    @SerializedName("sign_days")
    var signDays: List<SignDay> = emptyList()
}

/*
 * Holds the task screen's state and turns user actions into repository calls. A load copies its
 * fields into one TaskSummary, mirrors the sign, award and achievement flags into UnreadLiveData,
 * and publishes the tasks and sign days through LiveData. Sign-in and award claims update that
 * same summary in place and report through SingleLiveData events. Repository observers run on the
 * main thread, so LiveData values are set directly, and onCleared disposes the stored
 * subscriptions.
 */
package com.oblatia.seeyoubaby.task.ui

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.UnreadLiveData
import com.oblatia.seeyoubaby.baseservice.app.eventbus.DoBabyTaskEvent
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import com.oblatia.seeyoubaby.common.helper.openUrl
import com.oblatia.seeyoubaby.task.data.SignAwardResult
import com.oblatia.seeyoubaby.task.data.SignDay
import com.oblatia.seeyoubaby.task.data.TaskItem
import com.oblatia.seeyoubaby.task.data.TaskRepository
import com.oblatia.seeyoubaby.task.data.TaskSummary
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

class TaskViewModel : ViewModel() {

    /**
     * Becomes true only after a load delivers a summary, and false again if a load fails;
     * refreshTasks does nothing until it is true.
     */
    var isLoadedFlag = false
        private set
    private var loading = false
    private var refreshing = false

    private val mutableTasks = MutableLiveData<List<TaskItem>>()
    val tasks: LiveData<List<TaskItem>> = mutableTasks

    private val mutableSignDays = MutableLiveData<List<SignDay>>()
    val signDays: LiveData<List<SignDay>> = mutableSignDays

    // 签到领到的奖励
    val awardGot = SingleLiveData<SignDay>()
    val awardLoading = SingleLiveData<Boolean>()

    // 点击评分任务时触发
    val ratingEvent = SingleLiveData<Boolean>()
    // 任务状态更新
    val taskUpdate = SingleLiveData<TaskItem>()

    // 任务/成就/签到，都在这个 taskSummary 里面
    private var taskSummary = TaskSummary()
    private var loadDisposable: Disposable? = null
    private var awardDisposable: Disposable? = null

    fun loadTasks() {
        // Stops loads from overlapping; loading is cleared only in onComplete or onError.
        if (loading) return
        loading = true
        loadDisposable = TaskRepository.fetchTaskSummary()
                .subscribeWith(object : DisposableObserver<TaskSummary>() {
                    override fun onComplete() {
                        loading = false
                    }

                    override fun onNext(t: TaskSummary) {
                        applySummary(t)
                        isLoadedFlag = true
                    }

                    // A failed load publishes null for tasks, which is distinct from an empty
                    // list, and leaves signDays as they were.
                    override fun onError(e: Throwable) {
                        isLoadedFlag = false
                        loading = false
                        mutableTasks.value = null
                    }
                })
    }

    /**
     * Copies each field into the existing taskSummary instead of replacing the object, and a null
     * summary returns before any LiveData changes. The three unread flags are all set before the
     * single set() call.
     */
    private fun applySummary(summary: TaskSummary?): Unit = run {
        if (summary == null)
            return
        taskSummary.apply {
            canSign = summary.canSign
            canGetAward = summary.canGetAward
            canGetAchievement = summary.canGetAchievement
            continueNum = summary.continueNum
            tasks = summary.tasks
            pendingTasks = summary.pendingTasks
            signDays = summary.signDays
        }
        UnreadLiveData.setCanSign(taskSummary.canSign)
        UnreadLiveData.setCanGetAward(taskSummary.canGetAward)
        UnreadLiveData.setCanGetAchievement(taskSummary.canGetAchievement)
        UnreadLiveData.set()

        mutableTasks.value = taskSummary.tasks
        mutableSignDays.value = taskSummary.signDays
    }

    fun refreshTasks() {
        // A refresh runs only after a successful load and not while another refresh is pending. On
        // error it keeps the current tasks and isLoadedFlag.
        if (refreshing || !isLoadedFlag) return
        refreshing = true
        // Kept in the same field as the load subscription, so onCleared disposes whichever of the
        // two was started last.
        loadDisposable = TaskRepository.fetchTaskSummary()
                .subscribeWith(object : DisposableObserver<TaskSummary>() {
                    override fun onNext(t: TaskSummary) {
                        applySummary(t)
                    }

                    override fun onError(e: Throwable) {
                        refreshing = false
                    }

                    override fun onComplete() {
                        refreshing = false
                    }
                })
    }

    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
        awardDisposable?.dispose()
    }

    /**
     * position must index into signDays; an out-of-range value makes signDays[position] throw
     * inside onNext.
     */
    fun claimSignReward(position: Int) {
        awardDisposable = TaskRepository.signIn()
                .subscribeWith(object : DisposableObserver<SignAwardResult>() {
                    override fun onNext(result: SignAwardResult) {
                        taskSummary.continueNum = result.continueNum
                        val day = taskSummary.signDays[position]
                        day.signed = true
                        // Every day gets its list index and the new streak. For example, with a
                        // seven-day list, position 2 and continueNum 3, day 2 is marked signed and
                        // days 0 to 6 get index 0 to 6 and continueNum 3.
                        taskSummary.signDays.forEachIndexed { i, item ->
                            item.index = i
                            item.continueNum = taskSummary.continueNum
                        }
                        // Credits the signed day's love and coin values to the account, then
                        // clears the can-sign unread flag.
                        ModuleManager.getAccount().onTaskAwardGot(day.loveValue, day.coinValue)
                        UnreadLiveData.setCanSign(false)
                        UnreadLiveData.set()
                        awardGot.setValue(day)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    fun onTaskClicked(i: Int) {
        // getOrNull makes an out-of-range index return silently; a task that is found has its list
        // position recorded.
        val task = taskSummary.tasks.getOrNull(i)?.also {
            it.position = i
        } ?: return
        // Type 0 routes to the task's page, type 1 claims its award, and any other type does
        // nothing.
        when (task.type) {
            0 -> {
                routeTaskAction(task)
            }
            1 -> {
                claimTaskAward(task)
            }
        }

    }

    private fun routeTaskAction(task: TaskItem) {
        // Matched on the exact url. The news and rating entries are handled here, the five baby
        // routes are posted as a DoBabyTaskEvent on the default EventBus, and any other url goes
        // to openUrl.
        when (task.url) {
            "/news/index" -> {
                UiInterpreter.getInstance().open("",
                    "",
                    emptyMap<String, Any>())
                EventTracker.trackEvent(AppContext.getContext(), "")
            }
            "/seeyoubaby/app/rating" -> {
                // Only raises ratingEvent; whatever is shown is left to its observer.
                ratingEvent.setValue(true)
                EventTracker.trackEvent(AppContext.getContext(), "")
            }
            "/seeyoubaby/cloudphotos",
            "/circle/babyhome",
            "/circle/editor/record",
            "/circle/babydetail",
            "/seeyoubaby/bigevents" -> {
                EventBus.getDefault().also {
                    it.post(DoBabyTaskEvent(task.url))
                }
                EventTracker.trackEvent(AppContext.getContext(), "")
            }
            else -> {
                task.url?.takeIf {
                    it.contains("")
                }?.run {
                    ModuleManager.getApp().postTaskAction("")
                }
                openUrl(task.url)
                EventTracker.trackEvent(AppContext.getContext(), "")
            }
        }
    }

    private fun claimTaskAward(task: TaskItem) {
        // The status moves to 99 while the request runs, to 2 on success, and back to 1 on error;
        // each outcome is pushed through taskUpdate.
        task.status = 99
        awardLoading.setValue(true)
        TaskRepository.claimAward(task.id)
                .subscribeWith(object : DisposableObserver<Unit>() {
                    override fun onNext(unit: Unit) {
                        task.status = 2
                        ModuleManager.getAccount().onTaskAwardGot(task.loveValue, task.coinValue)
                        // Only a non-empty pending list is touched. For example, with [a, b],
                        // claiming a leaves [b] and the flag stays; claiming b then empties the
                        // list and clears the can-get-award unread flag.
                        taskSummary.pendingTasks.takeIf {
                            it.isNotEmpty()
                        }?.run {
                            remove(task)
                            if (isEmpty()) {
                                UnreadLiveData.setCanGetAward(false)
                                UnreadLiveData.set()
                            }
                        }
                        taskUpdate.setValue(task)
                        // awardLoading goes back to false on both success and error, matching the
                        // true set before the request.
                        awardLoading.setValue(false)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        task.status = 1
                        taskUpdate.setValue(task)
                        awardLoading.setValue(false)
                    }
                })
        // Tracked when the claim starts, not when it finishes.
        EventTracker.trackEvent(AppContext.getContext(), "")
    }
}

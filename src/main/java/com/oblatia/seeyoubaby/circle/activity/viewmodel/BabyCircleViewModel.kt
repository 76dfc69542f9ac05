/*
 * Holds the data of a baby's circle page: followers, home records and tool history, each loaded
 * through a BabyCircleRepository subscription whose onNext sets a LiveData. babyId comes from the
 * constructor or setBabyId and is read by loadFollowUsers, loadHomeRecord and loadCache.
 * loadToolHistory reports every tool it receives and remembers the list in lastToolHistory;
 * syncToolHistory later compares the current list with it and reports only tools whose parsed id
 * is new. onCleared disposes the three subscriptions.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoUserInfo
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.info.ToolsStatHelper
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable

class BabyCircleViewModel(babyId: Int = 0) : ViewModel() {
    /**
     * Defaults to 0; init copies the constructor argument here.
     */
    private var babyId = 0

    private val homeRecord: SingleLiveData<BabyCircleHomeRecord> = SingleLiveData()
    private val homeRecordLiveData: LiveData<BabyCircleHomeRecord>
    private val followUsers: MutableLiveData<List<BabyFollowInfoUserInfo>> = MutableLiveData()
    private val toolHistoryData: MutableLiveData<List<ToolHistory>>
    private val toolHistoryLiveData: LiveData<List<ToolHistory>>
    private var homeSubscription: Disposable? = null
    private var recordSubscription: Disposable? = null
    private var toolSubscription: Disposable? = null

    /**
     * The tool list last reported, compared by syncToolHistory against toolHistoryData.
     */
    private var lastToolHistory: List<ToolHistory>? = null
    fun setBabyId(babyId: Int) {
        this.babyId = babyId
    }

    fun getBabyId(): Int {
        return babyId
    }

    fun getHomeRecordLiveData(): LiveData<BabyCircleHomeRecord> {
        return homeRecordLiveData
    }

    fun getFollowUsersLiveData(): LiveData<List<BabyFollowInfoUserInfo>> {
        return followUsers
    }

    init {
        this.babyId = babyId
        homeRecordLiveData = homeRecord
        toolHistoryData = MutableLiveData()
        toolHistoryLiveData = toolHistoryData
    }

    fun loadFollowUsers() {
        // Disposing the previous request first means only the latest response sets followUsers.
        homeSubscription?.dispose()
        homeSubscription = BabyCircleRepository
            .fetchFollowInfo(babyId)
            .subscribeWith(object : SimpleSubscriber<List<BabyFollowInfoUserInfo>>() {
                public override fun onNext(value: List<BabyFollowInfoUserInfo>) {
                    super.onNext(value)
                    followUsers.value = value
                }
            })

    }


    fun getToolHistoryLiveData(): LiveData<List<ToolHistory>> {
        return toolHistoryLiveData
    }

    fun loadHomeRecord(recordOffset: Int) {
        // Unlike loadFollowUsers, the previous recordSubscription is replaced without being
        // disposed, so an earlier response can still set homeRecord.
        recordSubscription = BabyCircleRepository
            .fetchHomeRecord(babyId, recordOffset)
            .subscribeWith(object : SimpleSubscriber<BabyCircleHomeRecord>() {
                public override fun onNext(value: BabyCircleHomeRecord) {
                    super.onNext(value)
                    this@BabyCircleViewModel.homeRecord.value = value
                }
            })

    }

    fun loadToolHistory(offset: Int, type: Int) {
        toolSubscription = BabyCircleRepository
            .getToolHistory(offset, type)
            .subscribeWith(object : SimpleSubscriber<List<ToolHistory>>() {
                public override fun onNext(value: List<ToolHistory>) {
                    super.onNext(value)
                    // Every tool in a first load is reported with reportToolClick(1, url, 29), and
                    // the list is then kept in lastToolHistory for syncToolHistory.
                    toolHistoryData.value = value
                    //页面首次展示上报
                    if (!value.isEmpty()) {
                        for (history in value) {
                            ToolsStatHelper.reportToolClick(
                                1,
                                history.url, 29
                            )
                        }
                    }
                    lastToolHistory = value
                }
            })

    }

    /**
     *  工具列表刷新之后需要同步下最新的工具栏数据，检查数据是否有更新，更新上报
     */
    fun syncToolHistory() {
        // With lastToolHistory holding tool ids A and B and the current list A and C, only C is
        // reported; when lastToolHistory is null, every current tool is reported, and when the
        // current list is null nothing is reported.
        if (toolHistoryData.value != null) {
            for (now in toolHistoryData.value!!) {
                var notContains = true
                if (lastToolHistory != null) {
                    for (old in lastToolHistory!!) {
                        if (ToolsStatHelper.parseToolId(now.url) == ToolsStatHelper.parseToolId(old.url)) {
                            //如果用户滑过了 就不要上报出现了
                            notContains = false
                            break
                        }
                    }
                }
                if (notContains) {
                    ToolsStatHelper.reportToolClick(1,
                        now.url, 29)
                }
            }
        }
        // Set even when the current list is null, so the next sync after that reports every tool.
        lastToolHistory = toolHistoryData.value
    }

    fun loadToolHistoryPage(offset: Int, type: Int) {
        // A page load replaces toolHistoryData without reporting and without touching
        // lastToolHistory, so syncToolHistory reports its new tools.
        toolSubscription = BabyCircleRepository
            .getToolHistory(offset, type)
            .subscribeWith(object : SimpleSubscriber<List<ToolHistory>>() {
                public override fun onNext(value: List<ToolHistory>) {
                    super.onNext(value)
                    toolHistoryData.value = value
                }
            })
    }

    /** The baby's tool history as last saved on this device, before the server's answer. */
    fun loadCache() {
        // Uses setValue, which LiveData allows only on the main thread.
        CircleDao.loadToolHistory(babyId, Callback { list -> toolHistoryData.value = list })
    }

    /** A baby becomes the page's: its followers (the header's footprints) and its tool history. */
    fun loadBabyInfo(babyId: Int, commonBabyId: Int) {
        setBabyId(babyId)
        loadFollowUsers()
        loadToolHistory(babyId, commonBabyId)
    }

    /** What the page loads whatever baby it shows: the sync of the media saved to the cloud. */
    fun loadCommonData() {
        BabyCircleRepository.startSync()
    }

    /** A pull to refresh: the records come from the presenter, the followers from here. */
    fun refreshRecords() {
        loadFollowUsers()
    }

    /** The page switched to the baby set by setBabyId: its followers. */
    fun loadData() {
        loadFollowUsers()
    }

    /** The page switched babies: the new baby's tool history. */
    fun selectBaby(babyId: Int, commonBabyId: Int) {
        setBabyId(babyId)
        loadToolHistory(babyId, commonBabyId)
    }

    fun clearToolHistory() {
        // Only starts the repository sync, like loadCommonData; toolHistoryData keeps its value.
        BabyCircleRepository.startSync()
    }

    fun clearFollowUsers() {
        // Observers of getFollowUsersLiveData receive null here and must handle it.
        followUsers.value = null
    }

    /**
     * toolSubscription is disposed here too, so no tool load sets toolHistoryData after
     * clearing.
     */
    override fun onCleared() {
        super.onCleared()
        // Each subscription stays null until its load has run, so each is checked before
        // disposing.
        if (homeSubscription != null) {
            homeSubscription!!.dispose()
        }
        if (recordSubscription != null) {
            recordSubscription!!.dispose()
        }
        if (toolSubscription != null) {
            toolSubscription!!.dispose()
        }
    }
}

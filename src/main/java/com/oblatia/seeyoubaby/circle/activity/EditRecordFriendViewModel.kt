/*
 * Holds the share params, starts loading followers when constructed, and publishes the result
 * through LiveData: the list on success, or null on error. It also counts how many followers are
 * checked, resetting the count on each load and seeding it from the followers that start out
 * checked. A flag stops a second request from starting while one is running, and the subscription
 * is disposed when the view model is cleared.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower
import com.oblatia.seeyoubaby.circle.bean.RecordFollowersResult
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable

class EditRecordFriendViewModel(val params: RecordShareParams) : ViewModel() {
    private var loadingInProgress: Boolean = false
    private var disposable: Disposable? = null
    /**
     * Only incrementCount and decrementCount change this after a load, and neither sets a bound.
     */
    var selectedCount = 0; private set

    private val followers: MutableLiveData<List<BabyFollowInfoFollower>?> = MutableLiveData()

    init {
        loadFollowers()
    }

    fun getFollowers(): LiveData<List<BabyFollowInfoFollower>?> {
        return followers
    }

    fun decrementCount() : Int {
        return --selectedCount
    }

    fun incrementCount() : Int {
        return ++selectedCount
    }

    fun loadFollowers() {
        // The flag is cleared only in applyFollowers or onError, so retries during a request are
        // dropped.
        if (this.loadingInProgress) {
            return
        }
        this.loadingInProgress = true
        // The count is reset before the request so that applyFollowers recounts from zero.
        selectedCount = 0
        disposable = BabyCircleRepository.fetchFollowers(params)
                .subscribeWith(object : SimpleSubscriber<RecordFollowersResult>() {
                    override fun onNext(value: RecordFollowersResult) {
                        super.onNext(value)
                        applyFollowers(value.followers)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        followers.setValue(null)
                        loadingInProgress = false
                    }
                })
    }

    private fun applyFollowers(list: List<BabyFollowInfoFollower>) {
        // Example: user ids "3,15" become ",3,15,", which matches follower 15 but not follower 1
        // or 5.
        val hasSome = params.userIds.isNotEmpty()
        val userIds = "," + params.userIds + ","
        for (follower in list) {
            if (hasSome) {
                // 前后加逗号，只匹配完整的用户 id
                follower.isCanSee = userIds.contains("," + follower.user_info.userId + ",")
            } else if (params.seeType != 3) {
                follower.isCanSee = false
            }
            if (follower.isCanSee) {
                incrementCount()
            }
        }
        // The count is final before setValue, so the observer's save-button check sees it.
        followers.setValue(list)
        loadingInProgress = false
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops any request still running from calling back after the view model is
        // gone.
        disposable?.dispose()
    }
}

/*
 * Holds a list of talks fetched through NewsHomeManager and exposes it as LiveData. loadTalks
 * sends one refresh request, and its loading and loaded flags stop it from running again while a
 * request is in flight or after a success. loadMoreTalks continues from the id of the last talk
 * received, appends the new items to the list already held by talks and also emits them through
 * moreTalks. The callbacks set LiveData values directly, so they must run on the main thread.
 */
package com.oblatia.seeyoubaby.circle.recordsaving

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.quavolix.news.data.source.NewsHomeManager
import com.quavolix.news.data.source.callback.NewsHomeCallback
import com.quavolix.news.model.NewsHomeRequester
import com.quavolix.news.ui.news_home.model.TalkModel
import com.oblatia.seeyoubaby.common.util.SingleLiveEvent

class RecordSavingViewModel : ViewModel() {
    /**
     * loadMoreTalks appends into this same list without setting a new value, so observers of talks
     * are not notified of the growth; new items arrive through moreTalks.
     */
    private val talksLiveData = MutableLiveData<MutableList<TalkModel>>()
    private val moreTalksLiveData = SingleLiveEvent<List<TalkModel>>()
    private var loading = false
    private var loaded = false
    /**
     * Id of the last talk received; 0 before any load or when the first result is empty.
     */
    private var lastTalkId = 0
    var page = -1

    /**
     * The cast only narrows the element type seen by readers; the list underneath stays mutable.
     */
    @Suppress("UNCHECKED_CAST")
    val talks: LiveData<List<TalkModel>>
        get() = talksLiveData as LiveData<List<TalkModel>>

    val moreTalks: LiveData<List<TalkModel>>
        get() = moreTalksLiveData

    /**
     * Mirrors the guard in loadTalks.
     */
    fun canLoad(): Boolean {
        return !loading && !loaded
    }

    fun loadTalks() {
        if (loading || loaded) {
            return
        }

        loading = true

        val requester = newRequestBuilder()
            .setRefreshMode(true)
            .build()

        NewsHomeManager.getInstance().loadNewsHome(
            requester,
            object : NewsHomeCallback {
                override fun onSuccess(items: MutableList<TalkModel>) {
                    lastTalkId = items.lastOrNull()?.id ?: 0
                    talksLiveData.value = items
                    loading = false
                    // loaded is never reset after a success, so later loadTalks calls return at
                    // once.
                    loaded = true
                }

                override fun onFailure(httpResult: Int) {
                    // On failure talks is set to null and both flags reset, so loadTalks can be
                    // tried again.
                    talksLiveData.value = null
                    loading = false
                    loaded = false
                }
            }
        )
    }

    /**
     * Base request for both loads: loadTalks turns refresh mode on, and loadMoreTalks overrides
     * only the last id.
     */
    private fun newRequestBuilder(): NewsHomeRequester.Builder {
        return NewsHomeRequester.newBuilder()
            .setSortType(3)
            .setContentType(1)
            .setDataType(
                2
            )
            .setLastId(0)
            .setBabyId(-1)
            .setPageSize(-1)
            .setRefreshMode(false)
            .setBaobaoji(false)
    }

    fun loadMoreTalks() {
        // continue after the last talk of the previous result
        val requester = newRequestBuilder()
            .setLastId(lastTalkId)
            .build()

        NewsHomeManager.getInstance().loadNewsHome(
            requester,
            object : NewsHomeCallback {
                override fun onSuccess(items: MutableList<TalkModel>) {
                    // An empty page keeps the previous lastTalkId, so the next call asks from the
                    // same point.
                    lastTalkId = items.lastOrNull()?.id ?: lastTalkId

                    // When talks holds no list, because nothing has loaded or the load failed, the
                    // items are not kept there but are still emitted on moreTalks.
                    talksLiveData.value?.let { array ->
                        array.addAll(items)
                    }
                    moreTalksLiveData.value = items
                }

                override fun onFailure(httpResult: Int) {
                    // A null value on moreTalks reports a failure, and lastTalkId is left
                    // unchanged.
                    moreTalksLiveData.value = null
                }
            }
        )
    }

    companion object {
        const val START_PAGE = 1
    }
}

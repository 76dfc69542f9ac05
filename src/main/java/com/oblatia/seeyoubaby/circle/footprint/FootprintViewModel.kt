/*
 * Loads a baby's footprint list page by page from BabyCircleRepository. Creating the view model
 * builds one FootprintParams for the baby and starts the first load. Each successful response
 * moves that shared request's cursor to the last returned item, so the next loadMore asks for the
 * following page. First-page results go to footprints, which is set to null on error. loadMore
 * appends into that same list and reports the added count, or -1 on error, through loadMoreCount,
 * and both subscriptions are disposed in onCleared.
 */
package com.oblatia.seeyoubaby.circle.footprint

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable

class FootprintViewModel constructor(val babyId:Int) : ViewModel() {
    private var loadDisposable: Disposable? = null
    private var loadMoreDisposable: Disposable? = null

    private val footprintsLiveData = MutableLiveData<List<Footprint>>()
    /**
     * Carries the number of rows added by loadMore, with 0 for none and -1 for an error.
     */
    private val loadMoreCountData = SingleLiveData<Int>()
    val loadMoreCount:LiveData<Int> = loadMoreCountData

    val footprints:LiveData<List<Footprint>>
        get() {
            return footprintsLiveData
        }

    var babyName:String = ""

    private val request:FootprintParams

    init {
        // One request object is shared by both loads, so the cursor set after one success carries
        // into every later call.
        request = FootprintParams().apply { babyId(this@FootprintViewModel.babyId) }
        loadFootprints()
    }

    /**
     * This does not reset request, so a retry asks from whatever cursor the last success left,
     * which is still the initial one if nothing has succeeded yet.
     */
    fun loadFootprints() {
        loadDisposable = BabyCircleRepository.fetchFootprintList(request)
            .subscribeWith(object : SimpleSubscriber<FootprintListResponse>() {
                override fun onNext(value: FootprintListResponse) {
                    val footprintList = value.list
                    footprintsLiveData.value = footprintList
                    updateRequestCursor(value)
                }

                override fun onError(e: Throwable) {
                    // Null is the failure signal that the fragment turns into an error or
                    // no-network view.
                    footprintsLiveData.value = null
                }

                override fun onComplete() {}
            })
    }

    private fun updateRequestCursor(value: FootprintListResponse) {
        // An empty page leaves all four cursor values unchanged. Otherwise, a last item with id 57
        // sets cursor(57) and its lastDate as the date cursor.
        value.list.lastOrNull()?.let {
            request.apply {
                cursor(it.id)
                startDateCursor(it.lastDate)
                prev(value.prev)
                next(value.next)
            }
        }

    }

    fun loadMore() {
        loadMoreDisposable = BabyCircleRepository.fetchFootprintList(request)
            .subscribeWith(object : SimpleSubscriber<FootprintListResponse>() {
                override fun onNext(value: FootprintListResponse) {
                    super.onNext(value)
                    val moreFootprints = value.list
                    // If no first page ever arrived, footprints is null, so both sizes are 0 and
                    // the count of 0 ends paging in the fragment.
                    val footprintsBeforeLoadMore = footprintsLiveData.value?.size ?: 0
                    // appends to the list already held by the LiveData, without emitting it again
                    (footprintsLiveData.value as MutableList<Footprint>?)?.addAll(moreFootprints)
                    val footprintsLoadMore = footprintsLiveData.value?.size ?: 0
                    // For example, 20 rows before and 10 returned gives 30 after and a reported
                    // count of 10.
                    val subFootprints = footprintsLoadMore - footprintsBeforeLoadMore
                    loadMoreCountData.value = subFootprints
                    updateRequestCursor(value)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // -1 makes the fragment call loadMoreFail.
                    loadMoreCountData.value = -1
                }
            })
    }

    /**
     * Disposing stops responses that arrive after clearing from writing to the LiveData.
     */
    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
        loadMoreDisposable?.dispose()
    }
}

/*
 * Loads the month album from BabyCircleRepository page by page and keeps the merged list.
 * loadFirstPage replaces the list in months. loadMore fetches the page after the cursor lastId,
 * appends it to that same list and reports only how many items were added, through
 * newItemCountSource. updateCursor runs after each successful page and moves the cursor to the
 * last loaded month. onCleared disposes both subscriptions.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

class AlbumMonthsViewModel : ViewModel() {

    private var pageIndex: Int = 0
    private var pageSize: Int = 0

    /**
     * Cursor sent by loadMore: the yearMonth of the last AlbumMonth loaded.
     */
    private var lastId: String = ""

    /**
     * yearText of the last loaded month; loadMore compares it to decide whether a year header is
     * kept.
     */
    private var currentMonth = ""

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    private val months: MutableLiveData<MutableList<MultiItemEntity>?>

    private val newItemCountSource: SingleLiveData<Int>

    private val newItemCount: LiveData<Int>

    private var loadDisposable: Disposable? = null
    private var loadMoreDisposable: Disposable? = null

    init {
        months = MutableLiveData()
        newItemCountSource = SingleLiveData()
        newItemCount = newItemCountSource
    }

    val monthsData: LiveData<MutableList<MultiItemEntity>?>
        get() = months

    val newItemCountData: LiveData<Int>
        get() = newItemCount

    fun loadFirstPage() {
        loadDisposable = BabyCircleRepository.fetchMonthAlbum(pageIndex, pageSize)
            .subscribeWith(object : DisposableObserver<MutableList<MultiItemEntity>>() {
                override fun onNext(value: MutableList<MultiItemEntity>) {
                    months.value = value
                    updateCursor(value)
                }

                // A null list tells the fragment that the first page failed.
                override fun onError(e: Throwable) {
                    months.value = null
                }

                override fun onComplete() {}
            })
    }

    private fun updateCursor(list: List<MultiItemEntity>) {
        // Only an AlbumMonth as the last item moves the cursor; otherwise lastId and currentMonth
        // keep their values.
        list.lastOrNull()?.let {
            if (it is AlbumMonth) {
                lastId = it.yearMonth
                currentMonth = it.yearText
            }
        }
    }

    fun loadMore() {
        loadMoreDisposable = BabyCircleRepository.fetchMonthAlbum(pageIndex, pageSize, lastId)
            .subscribeWith(object : DisposableObserver<List<MultiItemEntity>>() {
                override fun onNext(value: List<MultiItemEntity>) {
                    val current = months.value
                    val oldSize = current?.size ?: 0
                    // If a page starts with a PastSectionHeader, it is dropped. An AlbumYear at
                    // index 1 is kept, with a new header before it, only when its year differs
                    // from the last one shown, so a year running across pages is not headed twice.
                    value.forEachIndexed { index, item ->
                        if (index == 0 && item is PastSectionHeader) {
                            return@forEachIndexed
                        }
                        if (index == 1 && item is AlbumYear) {
                            if (item.yearText != currentMonth) {
                                current?.add(PastSectionHeader)
                                current?.add(item)
                            }
                        } else {
                            current?.add(item)
                        }
                    }
                    // If the first page failed, current is null and the count is 0, which the
                    // fragment treats as the end of the list.
                    val newSize = current?.size ?: 0
                    newItemCountSource.value = newSize - oldSize
                    updateCursor(value)
                }

                override fun onError(e: Throwable) {
                    // -1 lets the fragment tell a failure apart from an empty page (0).
                    newItemCountSource.value = -1
                }

                override fun onComplete() {}
            })
    }

    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
        loadMoreDisposable?.dispose()
    }
}

package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.support.v4.util.SparseArrayCompat
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import io.reactivex.disposables.Disposable

/**
 * The baby's cloud album, a page at a time (of one month when a month is set): the day list of
 * AlbumDaysFragment (headers, date bars and photos) and the photos alone for the AI album's grid
 * (ai/AlbumAiFragment). The first page gives the list itself (null when it failed); later pages are
 * appended to that same list and report how many rows they added (0 at the end, -1 when the page
 * failed). sourceData() is what the viewer pages through.
 */
class AlbumDaysViewModel : ViewModel() {

    private var babyId: Int = 0
    private var recordType: Int = 0
    private var recordMonth: String = ""

    private val state = AlbumState()
    private val rows = ArrayList<MultiItemEntity>()
    private val photos = ArrayList<AlbumPhoto>()
    private val groups = SparseArrayCompat<List<AlbumPhoto>>()
    private val display = MutableLiveData<List<MultiItemEntity>?>()
    private val moreCount = MutableLiveData<Int>()
    private val selected = MutableLiveData<Int>()
    private val albumPhotos = MutableLiveData<List<AlbumPhoto>>()
    private val newPhotoCount = MutableLiveData<Int>()
    private var request: Disposable? = null

    init {
        state.photos = photos
        state.photoGroups = groups
    }

    fun setBabyId(babyId: Int) {
        this.babyId = babyId
    }

    fun setRecordType(recordType: Int) {
        this.recordType = recordType
    }

    fun setRecordMonth(recordMonth: String) {
        this.recordMonth = recordMonth
    }

    fun recordType() = recordType

    fun displayData(): LiveData<List<MultiItemEntity>?> = display

    fun loadMoreCount(): LiveData<Int> = moreCount

    /** The list position of the photo the viewer shows last (the viewer sets it). */
    fun selectedPosition(): MutableLiveData<Int> = selected

    fun sourceData(): AlbumState = state

    fun getAlbumPhotos(): LiveData<List<AlbumPhoto>> = albumPhotos

    fun getNewPhotoCount(): LiveData<Int> = newPhotoCount

    fun loadData() {
        request?.dispose()
        request = BabyCircleRepository.fetchCloudAlbumPage(babyId, recordType, recordMonth = recordMonth).subscribe({ page ->
            rows.clear()
            photos.clear()
            groups.clear()
            add(page)
            display.value = rows
            albumPhotos.value = photos
        }, {
            display.value = null
            albumPhotos.value = null
        })
    }

    /** The page after the last loaded photo. */
    fun loadMore() {
        val last = photos.lastOrNull()
        if (last == null) {
            loadData()
            return
        }
        request?.dispose()
        request = BabyCircleRepository.fetchCloudAlbumPage(babyId, recordType, last.albumId, last.recordId,
                last.recordDate, last.createdAt, recordMonth).subscribe({ page ->
            val offset = rows.size
            add(page)
            // The photos' positions were counted within the page's own list.
            page.photos.forEach { it.listPosition += offset }
            moreCount.value = page.list.size
            newPhotoCount.value = page.photos.size
        }, {
            moreCount.value = -1
            newPhotoCount.value = -1
        })
    }

    private fun add(page: AlbumPageData) {
        rows.addAll(page.list)
        photos.addAll(page.photos)
        state.baby = page.baby
        state.infos = state.infos + page.infos
        page.photos.groupBy { it.recordId }.forEach { (recordId, list) ->
            groups.put(recordId, groups.get(recordId).orEmpty() + list)
        }
    }

    override fun onCleared() {
        request?.dispose()
    }
}

package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import io.reactivex.disposables.Disposable

/**
 * The baby's cloud album photos, a page at a time, for the AI album's grid (ai/AlbumAiFragment).
 * The first page gives the list itself (null when it failed); later pages are appended to that same
 * list and report how many they added (0 at the end, -1 when the page failed).
 */
class AlbumDaysViewModel : ViewModel() {

    var babyId: Int = 0
    var recordType: Int = 0

    private val photos = ArrayList<AlbumPhoto>()
    private val albumPhotos = MutableLiveData<List<AlbumPhoto>>()
    private val newPhotoCount = MutableLiveData<Int>()
    private var request: Disposable? = null

    fun getAlbumPhotos(): LiveData<List<AlbumPhoto>> {
        return albumPhotos
    }

    fun getNewPhotoCount(): LiveData<Int> {
        return newPhotoCount
    }

    fun loadFirstPage() {
        request?.dispose()
        request = BabyCircleRepository.fetchCloudAlbumPage(babyId, recordType).subscribe({ page ->
            photos.clear()
            photos.addAll(page.photos)
            albumPhotos.value = photos
        }, {
            albumPhotos.value = null
        })
    }

    /** The page after the last loaded photo. */
    fun loadNextPage() {
        val last = photos.lastOrNull()
        if (last == null) {
            loadFirstPage()
            return
        }
        request?.dispose()
        request = BabyCircleRepository.fetchCloudAlbumPage(babyId, recordType, last.albumId, last.recordId,
                last.recordDate, last.createdAt).subscribe({ page ->
            photos.addAll(page.photos)
            newPhotoCount.value = page.photos.size
        }, {
            newPhotoCount.value = -1
        })
    }

    override fun onCleared() {
        request?.dispose()
    }
}

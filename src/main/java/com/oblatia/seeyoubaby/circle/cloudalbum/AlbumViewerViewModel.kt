package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

/**
 * The viewer's photos (the album list's state) and the page shown. The list hands them over through
 * the static holders before it starts AlbumViewerActivity, which copies them in; the page shown is
 * written back to the list's position live data.
 */
class AlbumViewerViewModel : ViewModel() {

    private var albumState: AlbumState? = null
    private var pageRequest: MutableLiveData<Int>? = null
    private var toolbarRequest: LiveData<Boolean>? = null
    private var position = selectedIndex

    fun getAlbumState() = albumState

    fun setAlbumState(state: AlbumState?) {
        albumState = state
    }

    fun getPageRequest() = pageRequest

    fun setPageRequest(request: MutableLiveData<Int>?) {
        pageRequest = request
    }

    fun setToolbarRequest(request: LiveData<Boolean>?) {
        toolbarRequest = request
    }

    fun getPosition() = position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getCurrentPhoto(): AlbumPhoto? = albumState?.photos?.getOrNull(position)

    companion object {
        var stateHolder: AlbumState? = null
        var pageHolder: MutableLiveData<Int>? = null
        var toolbarHolder: LiveData<Boolean>? = null
        var selectedIndex = 0
    }
}

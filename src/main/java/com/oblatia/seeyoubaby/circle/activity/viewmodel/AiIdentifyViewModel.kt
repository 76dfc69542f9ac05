/*
 * Runs one streamed picture identification for a baby and lets the user confirm the checked
 * results. startIdentify subscribes to BabyCircleController.observeSelectedItem; each visible item
 * is appended to the list in selectedItems and sent once through itemEvent, and a single shared
 * ListState holds the running, done, paused and progress flags. selectAll freezes how many items
 * count and stops publishing state, and clearSelection lifts the freeze. confirmSelection takes
 * the checked items up to that point and either uploads them or posts them as a picker result.
 * onCleared disposes the stream.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus.ImagePickerResultEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecognizeDoneEvent
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

class AiIdentifyViewModel(babyId: Long, birthday: Long, fromPosition: Int) : ViewModel() {
    /**
     * Raised by onItem for each visible checked item and moved by callers through incrementChecked
     * and decrementChecked; getProgress returns it, not state.progress.
     */
    private var checkedCount: Int = 0
    /**
     * Starts as an empty ArrayList in init, and onItem appends to that same list in place without
     * setValue, so observers of this LiveData are not told of each append; itemEvent carries the
     * new item instead.
     */
    private val selectedItems: MutableLiveData<List<SelectedItem>> = MutableLiveData()
    private val itemEvent: SingleLiveData<SelectedItem> = SingleLiveData()
    /**
     * The only ListState; stateLiveData is always set to this same object, so each publish
     * re-sends one mutated reference.
     */
    private val state = ListState()
    private var subscription: Disposable? = null
    private val stateLiveData: MutableLiveData<ListState>

    private val fromPosition: Int = fromPosition
    private val babyId: Long = babyId
    private val birthday: Long = birthday
    fun getSelectedItems(): LiveData<List<SelectedItem>> {
        return selectedItems
    }

    fun getItemEvent(): SingleLiveData<SelectedItem> {
        return itemEvent
    }

    fun getStateLiveData(): LiveData<ListState> {
        return stateLiveData
    }

    val isFinished: Boolean
        get() = stateLiveData.value!!.done


    /**
     * Gives selectedItems and stateLiveData non-null values, so the !! reads in isFinished,
     * isListEmpty, onItem and confirmSelection do not throw.
     */
    init {
        stateLiveData = MutableLiveData()
        selectedItems.setValue(ArrayList())
        stateLiveData.setValue(state)
    }

    fun getProgress(): Int {
        return checkedCount
    }

    fun decrementChecked(): Int {
        return --checkedCount
    }

    fun incrementChecked(): Int {
        return ++checkedCount
    }

    fun startIdentify() {
        // Only one run per view model: a call while donging is set, or after done, returns without
        // subscribing again.
        if (state.donging || state.done) {
            return
        }
        state.donging = true
        subscription = BabyCircleController.getInstance()
            .observeSelectedItem(babyId, birthday, fromPosition)
            .subscribeWith(object : DisposableObserver<SelectedItem>() {
                private fun onItem(value: SelectedItem) {
                    if (value.isVisible) {
                        if (value.checked) {
                            incrementChecked()
                        }
                        (selectedItems.value!! as MutableList<SelectedItem>).add(value)
                        itemEvent.value = value
                    }
                    // Progress is taken even from invisible items, which are otherwise dropped.
                    state.progress = value.progress
                    // While paused, changes stay in state but are not published; clearSelection
                    // publishes them later.
                    if (!state.paused) {
                        stateLiveData.value = state
                    }
                }

                override fun onNext(value: SelectedItem) {
                    onItem(value)
                }

                // An error ends the run like completion, except that progress keeps its last value
                // instead of becoming 100.
                override fun onError(throwable: Throwable) {
                    state.donging = false
                    state.done = true
                    if (!state.paused) {
                        stateLiveData.value = state
                    }
                }

                override fun onComplete() {
                    state.donging = false
                    state.done = true
                    state.progress = 100
                    if (!state.paused) {
                        stateLiveData.value = state
                    }
                }
            })

    }

    val isListEmpty: Boolean
        get() = selectedItems.value!!.isEmpty()

    override fun onCleared() {
        super.onCleared()
        cancelRequest()
    }

    /**
     * Disposes the stream but leaves the flags in state as they are.
     */
    fun cancelRequest() {
        subscription?.dispose()
    }

    /**
     * Does nothing once finished or already paused. If 12 items have arrived, pausedPosition
     * becomes 12; later items are still appended, but confirmSelection looks only at the first 12.
     */
    fun selectAll() {
        if (isFinished || state.paused) {
            return
        }
        state.paused = true
        state.pausedPosition = selectedItems.value!!.size
    }

    fun clearSelection() {
        // Returns only when finished and not paused; otherwise the pause point goes back to -1 and
        // the current state, with any progress gathered while paused, is published.
        if (isFinished && !state.paused) {
            return
        }
        state.pausedPosition = -1
        state.paused = false
        stateLiveData.value = state
    }

    fun confirmSelection() {
        val totalSelected = ArrayList<SelectedItem>()
        // A negative pausedPosition means no freeze, so the whole list counts; with pausedPosition
        // 12 and 20 items, only items 0 to 11 are checked.
        val size = if (state.pausedPosition < 0) selectedItems.value!!.size else state.pausedPosition
        val list = selectedItems.value!!.subList(0, size)
        for (item in list) {
            if (!item.checked) {
                continue
            }
            totalSelected.add(item)
        }
        // Nothing is sent when no item is checked or more than 99 are.
        if (totalSelected.isEmpty()) {
            return
        }
        if (totalSelected.size > 99) {
            return
        }

        // In circle mode the count is posted first, then the upload starts with source 1 when
        // fromPosition is 1 and 2 for any other value; babyId is narrowed from Long to Int.
        if (CommonConfig.isCircleMode()) {
            EventBus.getDefault().post(RecognizeDoneEvent(totalSelected.size))
            BabyCircleFragment.uploadSelectedItems(
                totalSelected,
                if (fromPosition == 1) 1 else 2,
                babyId.toInt()
            )
        } else {
            // Outside circle mode the checked items go back to the image picker, marked as coming
            // from AI.
            val event = ImagePickerResultEvent()
            event.pictureList = totalSelected
            event.setFromAi(true)
            EventBus.getDefault().post(event)
        }

    }


}

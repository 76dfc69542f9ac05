/*
 * Keeps three baby lists as separate LiveData, each fed from its own source: refreshBabyList reads
 * the local list from CircleDao, loadBabyList asks BabyCircleController and also spreads the
 * result beyond this view model, and loadBabyListAlt makes the same controller call with the
 * refresh flag off and updates only its own LiveData. Every callback uses postValue, so results
 * may come back on any thread.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.baseservice.BabyListLiveData
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.circle.remote.CircleDao

class BabyListViewModel : ViewModel() {

    private val babyListData: MutableLiveData<List<BabyListItem>> = MutableLiveData()
    private val babyListAltData: MutableLiveData<List<BabyListItem>> = MutableLiveData()
    private val babyListRefreshData: MutableLiveData<List<BabyListItem>> = MutableLiveData()
    fun getBabyListData(): MutableLiveData<List<BabyListItem>> {
        return babyListData
    }

    fun getBabyListAltData(): MutableLiveData<List<BabyListItem>> {
        return babyListAltData
    }

    fun getBabyListRefreshData(): MutableLiveData<List<BabyListItem>> {
        return babyListRefreshData
    }

    fun refreshBabyList() {
        // Reads the stored list only and fills babyListRefreshData, leaving the other two LiveData
        // unchanged.
        CircleDao.loadBabyListAsync(object : Callback<List<BabyListItem>> {
            override fun onCall(baby: List<BabyListItem>) {
                babyListRefreshData.postValue(baby)
            }

        })
    }

    fun loadBabyList(babyId: Int, refreshBabyList: Boolean) {
        BabyCircleController.getInstance()
            .loadBabyList(babyId, object : Callback<List<BabyListItem>> {
                // Besides the local LiveData, a successful load updates the shared
                // BabyListLiveData, refreshes the ServiceManager and triggers refreshTodayKnowledge.
                // These all run on the callback thread.
                override fun onCall(baby: List<BabyListItem>) {
                    // The shared list is posted before the local one, so other screens observing
                    // BabyListLiveData are updated by the same load.
                    BabyListLiveData.postData(baby)
                    babyListData.postValue(baby)
                    ServiceManager.getInstance().update()
                    ModuleManager.getMessage().refreshTodayKnowledge()
                }
            }, refreshBabyList)
    }

    fun loadBabyListAlt(babyId: Int) {
        // The same controller request as loadBabyList with refresh off; a null list is posted as
        // is and nothing outside this view model is updated.
        BabyCircleController.getInstance()
            .loadBabyList(babyId, object : Callback<List<BabyListItem>?> {
                override fun onCall(baby: List<BabyListItem>?) {
                    babyListAltData.postValue(baby)
                }
            }, false)
    }

}

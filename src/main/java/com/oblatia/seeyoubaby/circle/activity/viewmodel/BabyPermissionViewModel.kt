/*
 * Loads a baby's permission page data from BabyCircleController for the given baby id and source,
 * posting the entity, possibly null, to a MutableLiveData the screen observes.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.bean.BabyPermissionHomeEntity
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController

class BabyPermissionViewModel : ViewModel() {

    private val permissionData: MutableLiveData<BabyPermissionHomeEntity> = MutableLiveData()
    fun getPermissionData(): MutableLiveData<BabyPermissionHomeEntity> {
        return permissionData
    }

    fun loadPermission(baby_id: String, from: String) {
        BabyCircleController.getInstance()
            .loadBabyPermissions(baby_id,from, object : Callback<BabyPermissionHomeEntity?> {
                override fun onCall(permissionHomeEntity: BabyPermissionHomeEntity?) {
                    // postValue lets the controller call back on any thread; each call replaces
                    // the previous value.
                    permissionData.postValue(permissionHomeEntity)
                }
            })
    }
}

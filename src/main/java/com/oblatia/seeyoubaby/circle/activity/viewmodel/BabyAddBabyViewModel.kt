/*
 * Loads the baby relation choices and submits a new baby, both through BabyCircleController
 * callbacks whose results, possibly null, are posted to MutableLiveData the screen observes.
 * addBaby shows a loading dialog on the given activity before the request and dismisses it in the
 * callback, before posting the entity.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.bean.AddBabyRequestBody
import com.oblatia.seeyoubaby.circle.bean.AddBabyResultEntity
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController

class BabyAddBabyViewModel : ViewModel() {
    private val relations: MutableLiveData<List<BabyRelationItem>> = MutableLiveData()
    private val addBabyResult: MutableLiveData<AddBabyResultEntity> = MutableLiveData()
    fun getRelations(): MutableLiveData<List<BabyRelationItem>> {
        return relations
    }

    fun getAddBabyResult(): MutableLiveData<AddBabyResultEntity> {
        return addBabyResult
    }

    fun loadBabyRelations() {
        BabyCircleController.getInstance()
            .loadBabyRelations(object : Callback<List<BabyRelationItem>?> {
                override fun onCall(relationItems: List<BabyRelationItem>?) {
                    // postValue lets the callback arrive on any thread; a null list is forwarded
                    // as is.
                    relations.postValue(relationItems)
                }
            })
    }

    fun addBaby(requestBody: AddBabyRequestBody, activity: Activity) {
        // Dismissed only in the callback, so the dialog stays up until the controller answers.
        ProgressDialogManager.showLoading(activity, "", null)
        BabyCircleController.getInstance()
            .loadAddBaby(requestBody, object : Callback<AddBabyResultEntity?> {
                override fun onCall(entity: AddBabyResultEntity?) {
                    ProgressDialogManager.dismiss(activity)
                    addBabyResult.postValue(entity)
                }
            })
    }
}

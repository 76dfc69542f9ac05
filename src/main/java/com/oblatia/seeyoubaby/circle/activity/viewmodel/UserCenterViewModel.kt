/*
 * Wraps BabyCircleController calls for a user-centre screen: each method starts one controller
 * request and hands the result to a matching LiveData field that the UI observes. Most callbacks
 * use postValue, so they need not run on the main thread; checkFollow alone uses setValue. The
 * follow, unfollow and remove actions also show a loading dialog on the given Activity before the
 * request and dismiss it in the callback. The ViewModel keeps no state beyond these fields.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.activity.event.BabyRelationInfo2
import com.oblatia.seeyoubaby.circle.activity.event.CirclePokeResultEvent
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoRequestEntity
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoResult
import com.oblatia.seeyoubaby.circle.bean.BabyFollowJoinRequestEntity
import com.oblatia.seeyoubaby.circle.bean.BabyJoinInfoResult
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.helper.SingleLiveData

import de.greenrobot.event.EventBus

import io.reactivex.f.e

class UserCenterViewModel: ViewModel() {
    val followInfo = MutableLiveData<BabyFollowInfoResult>()
    val joinInfo = MutableLiveData<BabyJoinInfoResult>()
    /**
     * The controller's list is passed through unchanged, so observers can receive a null list or
     * null elements.
     */
    val relationItems = MutableLiveData<List<BabyRelationItem?>?>()
    val followEntity = MutableLiveData<BabyFollowInfoRequestEntity>()
    val unfollowEntity = MutableLiveData<BabyFollowInfoRequestEntity>()
    val removed = MutableLiveData<Boolean>()
    val joinStatus = MutableLiveData<Int?>()
    val followChange = SingleLiveData<CirclePokeResultEvent>()


    /**
     * The result is posted as-is, so a null result reaches followInfo observers as null.
     */
    fun fetchFollowInfo(baby_id: String, user_id: String) {
        BabyCircleController.getInstance().loadBabyFollowInfo(baby_id, user_id, object : Callback<BabyFollowInfoResult> {
            override fun onCall(`object`: BabyFollowInfoResult?) {
                followInfo.postValue(`object`)
            }
        })
    }

    /**
     * apply_id comes before baby_id here, in the same order loadSearchUserDetail takes them.
     */
    fun fetchJoinInfo(apply_id: String, baby_id: String) {
        BabyCircleController.getInstance().loadSearchUserDetail(apply_id, baby_id, object : Callback<BabyJoinInfoResult> {
            override fun onCall(`object`: BabyJoinInfoResult?) {
                joinInfo.postValue(`object`)
            }
        })
    }

    /**
     * Whatever Int the controller returns, null included, goes straight to joinStatus with no
     * mapping.
     */
    fun submitJoin(requestBody: BabyFollowJoinRequestEntity) {
        BabyCircleController.getInstance().loadJoinSearchUser(requestBody, object : Callback<Int> {
            override fun onCall(`object`: Int?) {
                joinStatus.postValue(`object`)
            }
        })
    }

    fun checkFollow(babyId: String, userId: String) {
        // onNext and onError call setValue, which LiveData allows only on the main thread, so this
        // subscription must deliver its results there.
        BabyCircleController.getInstance().observeBabyCheck(babyId, userId).f(object : e<Boolean>() {
            override fun onNext(aBoolean: Boolean?) {
                // A null aBoolean counts as false, so the event then reports no follow.
                val event = CirclePokeResultEvent(aBoolean == true, babyId, userId)
                // only a successful check is broadcast on the event bus
                if (aBoolean == true) {
                    EventBus.getDefault().e(event)
                }
                // Unlike the bus call above, followChange receives the event for both true and
                // false.
                followChange.setValue(event)
            }

            override fun onError(e: Throwable?) {
                // On error the event is built from the false flag alone, without babyId or userId.
                val event = CirclePokeResultEvent(false)
                followChange.setValue(event)
            }

            override fun onComplete() {}
        })
    }

    fun loadRelations() {
        BabyCircleController.getInstance().loadBabyRelations(object : Callback<List<BabyRelationItem>> {
            override fun onCall(`object`: List<BabyRelationItem>?) {
                relationItems.postValue(`object`)
            }
        })
    }

    fun followBaby(requestBody: BabyFollowInfoRequestEntity, activity: Activity) {
        // The callback dismisses this dialog with the same activity before it looks at the result,
        // so the dialog closes on success and on null alike.
        ProgressDialogManager.showLoading(activity, "")
        BabyCircleController.getInstance().loadPostFollowInfo(requestBody, object : Callback<BabyRelationInfo2> {
            override fun onCall(`object`: BabyRelationInfo2?) {
                ProgressDialogManager.dismiss2(activity)
                // A null result leaves followEntity unchanged; otherwise the request that was
                // sent, not the response, is posted.
                `object`?.let {
                    EventBus.getDefault().e(it)
                    followEntity.postValue(requestBody)
                }

            }
        })
    }

    fun unfollowBaby(requestBody: BabyFollowInfoRequestEntity, activity: Activity) {
        ProgressDialogManager.showLoading(activity, "")
        // This is the same controller call as in followBaby, so whatever marks the request as an
        // unfollow must be inside requestBody; only the LiveData differs, and no EventBus call is
        // made.
        BabyCircleController.getInstance().loadPostFollowInfo(requestBody, object : Callback<BabyRelationInfo2> {
            override fun onCall(`object`: BabyRelationInfo2?) {
                ProgressDialogManager.dismiss2(activity)
                `object`?.let {
                    unfollowEntity.postValue(requestBody)
                }
            }
        })
    }

    fun removeBaby(baby_id: String, user_id: String, activity: Activity) {
        ProgressDialogManager.showLoading(activity, "")
        BabyCircleController.getInstance().loadDeleteRelation(baby_id, user_id, object : Callback<Boolean> {
            override fun onCall(`object`: Boolean?) {
                ProgressDialogManager.dismiss2(activity)
                // A null result counts as false; false leaves
                // removed untouched, so observers only ever see true.
                val res = `object` == true
                if (res) {
                    removed.postValue(true)
                }
            }
        })
    }
}

/*
 * Posts a poke from the current user to another user for a baby when an observer subscribes, then
 * emits whether the response counts as successful.
 */
package com.oblatia.seeyoubaby.circle.controller

import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.HashMap

class PokeRequest(
    private val babyId: String,
    private val userId: String
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {

        try {
            val params = HashMap<String, String>()
            params["baby_id"] = babyId
            params["to_user_id"] = userId
            val json = BabyCircleController.getCircleManager().requestWithoutParse(
                HttpHelper(),
                CircleApi.POST_POKE.url,
                CircleApi.POST_POKE.method,
                MapParams(params)
            )
            // Emits exactly one Boolean and completes; a response the server marks as unsuccessful
            // gives false rather than an error.
            emitter.onNext(BabyHttpUtil.isSuccessful(json))
            emitter.onComplete()
        } catch (e: Exception) {
            // Exceptions reach onError only while the subscriber is still attached; otherwise they
            // are dropped.
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

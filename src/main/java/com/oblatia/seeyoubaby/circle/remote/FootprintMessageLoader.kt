/*
 * Fetches the footprint messages for one baby as an RxJava source, emitting only the messages list
 * of the parsed FootprintMessageResponse and then completing. It follows the same request and Gson
 * parse path as the other loaders here. Unsuccessful replies, a null parse and exceptions all
 * become onError unless the subscriber is disposed.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoUserInfo
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.footprint.FootprintMessageResponse
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FootprintMessageLoader(val babyId: Int) : ObservableOnSubscribe<List<BabyFollowInfoUserInfo>> {

    override fun subscribe(emitter: ObservableEmitter<List<BabyFollowInfoUserInfo>>) {
        try {
            val params = HashMap<String, Any?>()
            // The id is sent as a string, and baby_id is the only parameter.
            params["baby_id"] = babyId.toString()
            val result = BabyCircleController.getCircleManager()
                .requestWithoutParse(HttpHelper(), CircleApi.babyFootprint.url, CircleApi.babyFootprint.method, MapParams(params))
            if (BabyHttpUtil.isSuccessful(result)) {
                val data = GsonHolder.gson.fromJson(result.result.toString(), JsonObject::class.java).getAsJsonObject("data")
                val response = GsonHolder.gson.fromJson(data, FootprintMessageResponse::class.java)
                // A null parse result is turned into an exception so that the catch block reports
                // it through the same onError path as other failures.
                if (response == null) {
                    throw RuntimeException("http error")
                }
                // 返回数据
                emitter.onNext(response.messages)
                emitter.onComplete()
            }  else if (!emitter.isDisposed) {
                emitter.onError(RuntimeException("http error"))
            }
        }catch (e:Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

/*
 * Loads a baby's footprint list as a one-shot RxJava source. It posts the paging parameters
 * through the circle manager, parses the data object of the reply with Gson into a
 * FootprintListResponse, and emits it followed by completion. An HTTP failure, a null parse result
 * or any thrown exception ends in onError, which is skipped if the subscriber is already disposed.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.footprint.FootprintListResponse
import com.oblatia.seeyoubaby.circle.footprint.FootprintParams
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FootprintListLoader(val params: FootprintParams) : ObservableOnSubscribe<FootprintListResponse> {

    override fun subscribe(emitter: ObservableEmitter<FootprintListResponse>) {
        try {
            // This local map shadows the constructor property, which is why the FootprintParams
            // fields are read through this.params.
            val params = HashMap<String, Any?>()
            params["baby_id"] = this.params.babyId.toString()
            // A lastId of zero or less requests the first page with only baby_id; otherwise the
            // cursor and time range fields are added as well.
            if (this.params.lastId > 0) {
                params["last_id"] = this.params.lastId.toString()
                params["last_visit_at"] = this.params.lastVisitAt
                params["s_time"] = this.params.startTime
                params["e_time"] = this.params.endTime
            }
            val result = BabyCircleController.getCircleManager()
                .requestWithoutParse(HttpHelper(), CircleApi.babyFootprintList.url, CircleApi.babyFootprintList.method, MapParams(params))
            if (BabyHttpUtil.isSuccessful(result)) {
                val data = GsonHolder.gson.fromJson(result.result.toString(), JsonObject::class.java).getAsJsonObject("data")
                val response = GsonHolder.gson.fromJson(data, FootprintListResponse::class.java)
                if (response == null) {
                    throw RuntimeException("http error")
                }

                // 返回数据
                emitter.onNext(response)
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

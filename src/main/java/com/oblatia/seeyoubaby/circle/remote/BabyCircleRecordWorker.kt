/*
 * Loads one baby record's detail as an RxJava source. It makes the request synchronously on
 * subscribe and emits a single record before completing, or signals onError when the call, the API
 * check or parsing fails.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.http.ApiResultUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

// 获取宝宝动态详情
class BabyCircleRecordWorker(val babyId: Int, val recordId: Int): ObservableOnSubscribe<BabyCircleHomeRecord> {

	private var emitter: ObservableEmitter<BabyCircleHomeRecord>? = null

	@Throws(Exception::class)
	override fun subscribe(e: ObservableEmitter<BabyCircleHomeRecord>) {
		try {
			this.emitter = e
			val httpResult = BabyCircleController.getCircleManager().getBabyRecordDetail(HttpHelper(), babyId, recordId)
			val apiResult = ApiResultUtils.parse(httpResult)
			if (ApiResultUtils.isSuccessful(apiResult)) {
				val result = httpResult.result.toString()
				val data = GsonHolder.gson.fromJson(result, JsonObject::class.java).getAsJsonObject("data")
				// The data object is parsed as a detail model, and only its record field is
				// emitted. A null parse throws, and the catch below routes that to onError.
				val homeData = GsonHolder.gson.fromJson(data, BabyCircleDetailModel::class.java) ?: throw RuntimeException("http error")
				e.onNext(homeData.record)
				e.onComplete()
			} else if (!e.isDisposed) {
				e.onError(apiResult as? Throwable ?: RuntimeException("http error"))
			}
		} catch (ex: Exception) {
			if (!e.isDisposed) {
				e.onError(ex)
			}
		}
	}

}

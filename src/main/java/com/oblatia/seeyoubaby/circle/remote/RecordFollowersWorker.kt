/*
 * Loads the followers of a record as an RxJava source, making the request synchronously on
 * subscribe. Unlike the other workers, an API failure that still yields a result is emitted as a
 * normal value carrying its message, not as an error.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.activity.RecordShareParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.bean.RecordFollowersResult
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.http.ApiResultUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 获取某条动态的关注人
 */
internal class RecordFollowersWorker(val params: RecordShareParams): ObservableOnSubscribe<RecordFollowersResult> {

	private var emitter: ObservableEmitter<RecordFollowersResult>? = null


	@Throws(Exception::class)
	override fun subscribe(e: ObservableEmitter<RecordFollowersResult>) {
		this.emitter = e
		try {
			// Every value in this map is a string. show_type is always sent, and record_id only
			// when it is positive.
			val params = HashMap<String, String>()
			params["baby_id"] = this.params.babyId.toString()
			params["show_type"] = this.params.showType.toString()
			if (this.params.recordId > 0) {
				params["record_id"] = this.params.recordId.toString()
			}
			val httpResult = BabyCircleController.getCircleManager().requestWithoutParse(HttpHelper(), CircleApi.recordFollow.getUrl(), CircleApi.recordFollow.getMethod(), MapParams(params))
			val apiResult = ApiResultUtils.parse(httpResult)
			if (ApiResultUtils.isSuccessful(apiResult)) {
				val result = httpResult.result.toString()
				val data = GsonHolder.gson.fromJson(result, JsonObject::class.java).getAsJsonObject("data")
				// A successful response whose data parses to null does not return here. It falls
				// through to the generic http error below.
				val record = GsonHolder.gson.fromJson(data, RecordFollowersResult::class.java)
				if (record != null) {
					e.onNext(record)
					e.onComplete()
					return
				}
			} else if (apiResult != null) {
				// A non-null failure result becomes an empty follower list carrying the API
				// message, or an empty message when it has none. The stream then completes
				// normally.
				val result = RecordFollowersResult(emptyList(), apiResult.message ?: "")
				e.onNext(result)
				e.onComplete()
				return
			}
			if (!e.isDisposed) {
				e.onError(RuntimeException("http error"))
			}
		} catch (ex: Exception) {
			if (!e.isDisposed) {
				e.onError(ex)
			}
		}
	}
}

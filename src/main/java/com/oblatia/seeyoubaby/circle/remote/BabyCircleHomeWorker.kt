/*
 * Runs the circle home-page request as an RxJava source. On subscribe it turns the search fields
 * into a request map, calls the circle manager's unparsed request synchronously, and emits the
 * entity parsed from the response's data object once before completing. API failures, parse
 * failures and thrown exceptions all reach the subscriber as onError unless it is already
 * disposed.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeParams
import com.oblatia.seeyoubaby.common.http.ApiEndpoint
import com.oblatia.seeyoubaby.common.http.ApiResultUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

// 获取圈子首页
class BabyCircleHomeWorker(val params: SearchHomeParams): ObservableOnSubscribe<BabyCircleHomeEntity> {

	private var emitter: ObservableEmitter<BabyCircleHomeEntity>? = null

	@Throws(Exception::class)
	override fun subscribe(e: ObservableEmitter<BabyCircleHomeEntity>) {
		this.emitter = e
		try {
			// The local map shadows the params property, so every field below is read through
			// this.params.
			val params = HashMap<String, Any>()
			params["baby_id"] = this.params.baby_id.toString()
			// Text fields are sent only when non-empty, and from_type and from_id only when
			// non-zero. baby_id is always sent as a string, so with every other field empty or
			// zero the map holds only baby_id.
			if (this.params.create_at.isNotEmpty()) {
				params["create_at"] = this.params.create_at
			}
			if (this.params.record_date.isNotEmpty()) {
				params["record_date"] = this.params.record_date
			}
			if (this.params.page_size.isNotEmpty()) {
				params["page_size"] = this.params.page_size
			}
			if (this.params.that_day.isNotEmpty()) {
				params["that_day"] = this.params.that_day
			}
			if (this.params.from_type != 0) {
				params["from_type"] = this.params.from_type
			}
			if (this.params.from_id != 0) {
				params["from_id"] = this.params.from_id
			}
			val httpResult = BabyCircleController.getCircleManager().requestWithoutParse(HttpHelper(), ApiEndpoint.babyHome.getUrl(), ApiEndpoint.babyHome.getMethod(), MapParams(params))
			val apiResult = ApiResultUtils.parse(httpResult)
			if (ApiResultUtils.isSuccessful(apiResult)) {
				val result = httpResult.result.toString()
				val data = GsonHolder.gson.fromJson(result, JsonObject::class.java).getAsJsonObject("data")
				val homeData = GsonHolder.gson.fromJson(data, BabyCircleHomeEntity::class.java) ?: throw RuntimeException("http error")
				e.onNext(homeData)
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

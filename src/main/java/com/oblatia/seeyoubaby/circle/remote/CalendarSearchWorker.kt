/*
 * Fetches a baby's record list around a date for the circle calendar as an RxJava source. On
 * subscribe it builds the query, makes the recordList request synchronously, and emits the parsed
 * data object once before completing. Any failure becomes onError unless the subscriber has been
 * disposed.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.search.calendar.SearchCalendarParams
import com.oblatia.seeyoubaby.circle.search.calendar.SearchCalendarResult
import com.oblatia.seeyoubaby.common.http.ApiResultUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

// 搜索圈子日历
class CalendarSearchWorker(val params: SearchCalendarParams): ObservableOnSubscribe<SearchCalendarResult> {

	private var emitter: ObservableEmitter<SearchCalendarResult>? = null

	@Throws(Exception::class)
	override fun subscribe(e: ObservableEmitter<SearchCalendarResult>) {
		this.emitter = e
		try {
			val params = HashMap<String, Any>()
			params["baby_id"] = this.params.babyId.toString()
			// baby_id and record_date are always sent, record_date even when empty. direction is
			// added only when non-empty and record_id only when positive, so a recordId of 0
			// leaves it out.
			params["record_date"] = this.params.recordDate
			if (this.params.direction.isNotEmpty()) {
				params["direction"] = this.params.direction
			}
			if (this.params.recordId > 0) {
				params["record_id"] = this.params.recordId
			}
			val httpResult = BabyCircleController.getCircleManager().requestWithoutParse(HttpHelper(), CircleApi.recordList.getUrl(), CircleApi.recordList.getMethod(), MapParams(params))
			val apiResult = ApiResultUtils.parse(httpResult)
			if (ApiResultUtils.isSuccessful(apiResult)) {
				val result = httpResult.result.toString()
				val data = GsonHolder.gson.fromJson(result, JsonObject::class.java).getAsJsonObject("data")
				val homeData = GsonHolder.gson.fromJson(data, SearchCalendarResult::class.java) ?: throw RuntimeException("http error")
				e.onNext(homeData)
				e.onComplete()
			} else if (!e.isDisposed) {
				// A failed API result is passed on as the error itself when it is a Throwable;
				// otherwise a generic RuntimeException is sent instead.
				e.onError(apiResult as? Throwable ?: RuntimeException("http error"))
			}
		} catch (ex: Exception) {
			if (!e.isDisposed) {
				e.onError(ex)
			}
		}
	}
}

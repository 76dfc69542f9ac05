/*
 * Loads a baby's record calendar for an optional date and returns a CalendarRecordsResult whose
 * records map and month text are filled in by hand after the Gson parse. The data object is read
 * twice. It is first parsed into the result type, and its records object is then walked again to
 * replace the records field with a map from each key to its list of record_date strings. When the
 * reply carries a date, monthsText is computed from it. The finished result is emitted once and
 * completed, and failures go to onError unless the subscriber is disposed.
 */
package com.oblatia.seeyoubaby.circle.remote

import android.util.ArrayMap
import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.search.calendar.CalendarParams
import com.oblatia.seeyoubaby.circle.search.calendar.CalendarRecordsResult
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.http.ApiResultUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class RecordCalendarLoader(val params: CalendarParams) : ObservableOnSubscribe<CalendarRecordsResult> {

    private var emitter: ObservableEmitter<CalendarRecordsResult>? = null

    override fun subscribe(emitter: ObservableEmitter<CalendarRecordsResult>) {
        this.emitter = emitter
        try {
            val params = HashMap<String, Any?>()
            params["baby_id"] = this.params.babyId.toString()
            // record_date is left out entirely when empty rather than sent as an empty string.
            if (this.params.recordDate.isNotEmpty()) {
                params["record_date"] = this.params.recordDate
            }
            val result = BabyCircleController.getCircleManager()
                .requestWithoutParse(HttpHelper(), CircleApi.recordCalendar.url, CircleApi.recordCalendar.method, MapParams(params))
            val apiResultEntity = ApiResultUtils.parse(result)
            if (ApiResultUtils.isSuccess(apiResultEntity)) {
                val data = GsonHolder.gson.fromJson(result.result.toString(), JsonObject::class.java).getAsJsonObject("data")
                val response = GsonHolder.gson.fromJson(data, CalendarRecordsResult::class.java)
                if (response == null) {
                    throw RuntimeException("http error")
                }
                // If data has no records object this is null and the next line throws, so the
                // whole request ends in onError.
                val records = data.getAsJsonObject("records")
                val arrayMap = ArrayMap<String, List<String>>(records.size())
                val keySet = records.keySet()
                keySet.forEach {
                    // Each key is converted on its own, so a malformed entry drops only that key
                    // from the map. Keys whose arrays are empty are skipped too and never appear
                    // in the result. For example, a key holding two objects with record_date
                    // becomes a list of two strings.
                    try {
                        val array = records.getAsJsonArray(it)
                        if (array.size() == 0) {
                            return@forEach
                        }
                        val list = ArrayList<String>(array.size())
                        array.forEach { item ->
                            val dateStr = item.asJsonObject.get("record_date")
                            list.add(dateStr.asString)
                        }
                        arrayMap[it] = list
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                response.records = arrayMap
                // 计算月份说明
                val date = response.date
                // When date is null or empty, monthsText keeps whatever value the Gson parse gave
                // it.
                if (!date.isNullOrEmpty()) {
                    response.monthsText = BabyCalendarUtil.countMonths(null, DateUtils2.parse(date, BabyConstants.createDayFormat()))
                }
                // 返回数据
                emitter.onNext(response)
                emitter.onComplete()
            }  else if (!emitter.isDisposed) {
                emitter.onError(apiResultEntity as? Throwable ?: RuntimeException("http error"))
            }
        }catch (e:Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

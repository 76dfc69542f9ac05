/*
 * Loads the big-events timeline for one baby in a single blocking HTTP call when subscribed. It
 * then flattens the response's records into a list for a multi-type adapter. A marker item and a
 * year item are inserted each time the year changes, unless that year is the server's current
 * year. Each event is also given a display date, an age or pregnancy text and its year label. It
 * emits one BigEventsData and completes. An HTTP failure, a null body or any exception during
 * parsing becomes onError instead.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.bigevents.BigEventsData
import com.oblatia.seeyoubaby.circle.bigevents.BigEventsResponse
import com.oblatia.seeyoubaby.circle.bigevents.BigEventsYear
import com.oblatia.seeyoubaby.circle.cloudalbum.GapItemType
import com.oblatia.seeyoubaby.circle.cloudalbum.SectionHeader
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Date

/**
 * 大事记 (big events timeline).
 */
internal class BigEventsFetcher(
    private val babyId: Int,
    private val recordDate: String = "",
    private val createdAt: String = ""
) : ObservableOnSubscribe<BigEventsData> {
    override fun subscribe(emitter: ObservableEmitter<BigEventsData>) {
        try {
            val url: String = CircleApi.recordMark.url
            val params = HashMap<String, Any>()
            params["baby_id"] = babyId
            params["record_date"] = recordDate
            // The key is create_at, not created_at. Empty strings are sent as they are rather than
            // left out.
            params["create_at"] = createdAt
            val request = BabyCircleController.getCircleManager()
                .requestWithoutParse(
                    HttpHelper(),
                    url,
                    CircleApi.recordMark.method,
                    MapParams(params)
                )
            if (BabyHttpUtil.isSuccessful(request)) {
                val json = request.getResult().toString()
                // Unwraps the data member. If it is missing, getAsJsonObject yields null and
                // Gson's fromJson of a null element returns null, which the check below turns into
                // an error; a data value that is not an object throws and is caught below.
                val data = GsonHolder.gson.fromJson(json, JsonObject::class.java)
                    .getAsJsonObject("data")
                val response = GsonHolder.gson.fromJson(data, BigEventsResponse::class.java)
                if (response == null) {
                    // Thrown inside the try, so it reaches the subscriber through the catch as
                    // onError.
                    throw RuntimeException("http error")
                }
                val data2 = mutableListOf<MultiItemEntity>()
                // Holds the year label of the previous record. Headers come out right only when
                // records arrive grouped by year; a year that appears again later gets a second
                // header.
                var currentYear = ""
                response.records?.let { records ->
                    records.forEachIndexed { index, event ->
                        val dateParts = event.recordDate.split("-")
                        val yearStr = "${dateParts[0]}年"
                        val needNewYear = currentYear != yearStr
                        if (needNewYear) {
                            // A prefix test on the server time. With serverTime "2023-06-01
                            // 10:00:00", records from 2023 get no header, while records from 2022
                            // do.
                            val serverYear = response.serverTime.startsWith(dateParts[0])
                            if (!serverYear) {
                                // Only the very first record of the first page (recordDate empty
                                // and index 0) gets GapItemType. Later year changes, and every
                                // year change on pages fetched with a recordDate, get
                                // SectionHeader.
                                data2.add(if (recordDate.isEmpty() && index == 0) GapItemType else SectionHeader)
                                data2.add(BigEventsYear(yearStr))
                            }
                            // Updated even for the current year, so later records of the same year
                            // skip this whole block.
                            currentYear = yearStr
                        }
                        val format2 = BabyConstants.createDateTimeFormat()
                        val dateTime: Date = DateUtils2.parseDate(response.serverTime, format2)
                        val dayFormat = BabyConstants.createDayFormat()
                        val recordCal: Date = DateUtils2.parseDate(event.recordDate, dayFormat)
                        val dueCal: Date = DateUtils2.parseDate(response.baby.due, dayFormat)
                        // The date text is made relative to the server time from the response, not
                        // the device clock.
                        val dateText = BabyCalendarUtil.formatDateWithYear(recordCal, dateTime)
                        val birthdayCal: Date =
                            DateUtils2.parseDate(response.baby.birthday, dayFormat)
                        // is_birth decides whether the text comes from the due date or the
                        // birthday. Both dates are still parsed for every record.
                        val ageText = BabyCalendarUtil.formatBirthdayOrPregnancy(
                            response.baby.is_birth, recordCal, dueCal, birthdayCal
                        )
                        event.time = "$dateText $ageText"
                        // Set even when no header was added, so current-year events still carry
                        // their year label.
                        event.yearText = currentYear
                        data2.add(event)
                    }
                }
                // Emitted on success even when records is null, in which case the list is empty.
                emitter.onNext(
                    BigEventsData(
                        list = data2,
                        baby = response.baby,
                        relation = response.relation
                    )
                )
                emitter.onComplete()
            } else {
                // Skips onError once the subscriber has disposed. RxJava's create emitter would
                // otherwise send the error to the global RxJavaPlugins handler.
                if (!emitter.isDisposed) {
                    emitter.onError(RuntimeException("http error"))
                }
            }
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

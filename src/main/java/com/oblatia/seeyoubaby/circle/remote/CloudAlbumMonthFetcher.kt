/*
 * Fetches one page of a baby's cloud album grouped by month, in a blocking HTTP call, and pages
 * backward by passing a month boundary. It flattens the months into a multi-type list. Before each
 * new year that is not the server's current year it adds a marker item and an AlbumYear, then the
 * month itself with its year, month, combined and age labels filled in. The list is emitted once,
 * followed by onComplete. Any failure gives onError instead, and no partial list is ever emitted.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumYear
import com.oblatia.seeyoubaby.circle.cloudalbum.CloudAlbumMonthsResponse
import com.oblatia.seeyoubaby.circle.cloudalbum.GapItemType
import com.oblatia.seeyoubaby.circle.cloudalbum.PastSectionHeader
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 按月分页加载。
 */
internal class CloudAlbumMonthFetcher(
    private val babyId: Int,
    private val recordType: Int,
    private val recordMonth: String = ""
) : ObservableOnSubscribe<MutableList<MultiItemEntity>> {
    override fun subscribe(emitter: ObservableEmitter<MutableList<MultiItemEntity>>) {
        try {
            val params = HashMap<String, Any>()
            params["baby_id"] = babyId
            params["record_type"] = recordType
            // Sent as lt_record_month. An empty value also marks the first page, which decides the
            // gap item below.
            params["lt_record_month"] = recordMonth
            val request = BabyCircleController.getCircleManager()
                .requestWithoutParse(
                    HttpHelper(),
                    CircleApi.albumMonthDetail.url,
                    CircleApi.albumMonthDetail.method,
                    MapParams(params)
                )
            if (!BabyHttpUtil.isSuccessful(request)) {
                if (!emitter.isDisposed) {
                    emitter.onError(RuntimeException("http error"))
                }
                // Returns without onComplete; the error ends the stream.
                return
            }
            val json = request.result.toString()
            val dataJson = GsonHolder.gson.fromJson(json, JsonObject::class.java)
                .getAsJsonObject("data")
            // A missing data member gives null here, which becomes an error through the catch
            // below.
            val response = GsonHolder.gson.fromJson(dataJson, CloudAlbumMonthsResponse::class.java)
                ?: throw RuntimeException("http error")
            val items = mutableListOf<MultiItemEntity>()
            var currentYear = ""
            // If months is null, nothing is added and an empty list is emitted.
            response.months?.forEachIndexed { index, month ->
                val dateParts = month.yearMonth.split("-")
                val yearStr = "${dateParts[0]}年"
                if (currentYear != yearStr) {
                    if (!response.serverTime.startsWith(dateParts[0])) {
                        val yearText = yearStr
                        // Example: on the first page, the first month of 2021 (when the server
                        // time is in 2023) gets GapItemType. A later change to 2020, or any year
                        // change on a later page, gets PastSectionHeader.
                        val isFirstYear = recordMonth.isEmpty() && index == 0
                        if (isFirstYear) {
                            items.add(GapItemType)
                        } else {
                            items.add(PastSectionHeader)
                        }
                        items.add(AlbumYear(yearText))
                    }
                    currentYear = yearStr
                }
                month.yearText = yearStr
                // "2023-04" gives "4月", and a non-numeric month part gives "1月". A yearMonth with
                // no "-" makes dateParts[1] throw, which fails the whole page.
                month.monthText = "${dateParts[1].toIntOrNull() ?: 1}月"
                // For example, "2023年4月".
                month.yearMonthText = "$yearStr${month.monthText}"
                // The age is measured from this month's photo recordDate to the birthday. An
                // exception here for any month fails the whole page, because nothing is emitted
                // until the loop ends.
                month.ageText = BabyCalendarUtil.formatAgeInMonths(
                    DateUtils2.parseDate(
                        month.photo.recordDate,
                        BabyConstants.createDayFormat()
                    ),
                    DateUtils2.parseDate(
                        response.baby.birthday,
                        BabyConstants.createDayFormat()
                    )
                )
                items.add(month)
            }
            emitter.onNext(items)
            emitter.onComplete()
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

/*
 * Fetches one page of a baby's cloud album detail synchronously inside an RxJava Observable and
 * flattens it into a list for a multi-type adapter. The subscribe call builds request parameters
 * from the constructor values and sends them through the circle manager. It parses the reply's
 * data object with Gson, then walks each day's record to add a header or gap marker, a date bar
 * and that day's photos in display order. Photos get age and time text and their info, looked up
 * by recordId. The flat list and the photo-only list are emitted once before completion, and any
 * failure reaches the subscriber through onError unless it is already disposed.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumBabyHeader
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumDate
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumPageData
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumPhoto
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumDay
import com.oblatia.seeyoubaby.circle.cloudalbum.CloudAlbumResponse
import com.oblatia.seeyoubaby.circle.cloudalbum.GapItemType
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 云相册 详情数据加载
 */
class CloudAlbumDetailLoader(
    private val babyId: Int,
    private val recordType: Int,
    private val albumId: Int = 0,
    private val recordId: Int = 0,
    private val recordDate: String = "",
    private val createdAt: String = "",
    private val recordMonth: String = ""
) : ObservableOnSubscribe<AlbumPageData> {

    override fun subscribe(emitter: ObservableEmitter<AlbumPageData>) {
        try {
            val params = HashMap<String, Any?>()
            params["baby_id"] = babyId
            // album_id and record_id are sent only when positive, while record_date, create_at and
            // record_month are always sent, empty or not.
            if (albumId > 0) {
                params["album_id"] = albumId
            }
            if (recordId > 0) {
                params["record_id"] = recordId
            }
            params["record_type"] = recordType
            params["record_date"] = recordDate
            params["create_at"] = createdAt
            params["record_month"] = recordMonth
            val result = BabyCircleController.getCircleManager()
                .requestWithoutParse(HttpHelper(), CircleApi.albumDetail.url, CircleApi.albumDetail.method, MapParams(params))
            if (BabyHttpUtil.isSuccessful(result)) {
                val data = GsonHolder.gson.fromJson(result.result.toString(), JsonObject::class.java).getAsJsonObject("data")
                val response = GsonHolder.gson.fromJson(data, CloudAlbumResponse::class.java)
                if (response == null) {
                    throw RuntimeException("http error")
                }
                val lists = ArrayList<MultiItemEntity>()
                val newPhotos = ArrayList<AlbumPhoto>()
                // 创建索引
                val infoMap = response.infos.associateBy { it.recordId }
                // This reads the constructor's recordDate string; inside the loop the same name is
                // the parsed day. Because the flag starts true only when a recordDate was given
                // and is set true after each day, only the first day, and only without a
                // recordDate, is preceded by GapItemType, and every other day gets
                // AlbumBabyHeader.
                var firstItem = recordDate.isNotEmpty()
                val records: List<AlbumDay> = response.records.orEmpty()
                records.forEach {
                    val serverTime = DateUtils2.parse(response.serverTime, BabyConstants.createDateTimeFormat())
                    val recordDate = DateUtils2.parse(it.date, BabyConstants.createDayFormat())
                    val due = DateUtils2.parse(response.baby.due, BabyConstants.createDayFormat())
                    val timeText = BabyCalendarUtil.formatDateWithYear(recordDate, serverTime)
                    val dateText = if (recordMonth.isNotEmpty()) {
                        BabyCalendarUtil.formatDate(recordDate, serverTime)
                    } else {
                        // 未按月份查询时带年份
                        timeText
                    }
                    val birthday = DateUtils2.parse(response.baby.birthday, BabyConstants.createDayFormat())
                    val ageText = BabyCalendarUtil.formatBirthdayOrPregnancy(response.baby.is_birth, recordDate, due, birthday)
                    val groupBar = AlbumDate(it.date, dateText, ageText)
                    lists.add(if (firstItem) AlbumBabyHeader else GapItemType)
                    lists.add(groupBar)
                    it.photos.forEach {
                        it.ageText = ageText
                        it.timeText = "$timeText $ageText"
                        it.info = infoMap[it.recordId]
                        // Records the index the photo will have in lists: for the first day the
                        // marker sits at 0 and the date bar at 1, so its first photo gets 2.
                        it.listPosition = lists.size
                        lists.add(it)
                        newPhotos.add(it)
                    }
                    firstItem = true
                }
                // 返回数据
                emitter.onNext(AlbumPageData(newPhotos, response.baby, lists, response.infos))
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

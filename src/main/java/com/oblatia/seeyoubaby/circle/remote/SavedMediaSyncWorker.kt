/*
 * Pages the full list of saved media ids from the server into LitePal, keeping the paging cursor
 * in BabyCirclePrefs under last_sync_media_id so later runs resume from it. Each page is saved,
 * the cursor moves to the last item's mediaId, and the next page is requested. When a page comes
 * back empty, 0 is stored and emitted. A false result from syncSavedMedia becomes a generic
 * onError.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.google.gson.JsonObject
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.bean.SyncSavedMediaListData
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.litepal.LitePal

/**
 * 同步已保存的全量媒体ID
 */
internal class SavedMediaSyncWorker : ObservableOnSubscribe<Long> {

	private val storage: BabyCirclePrefs
	private var lastSyncMediaId = -1L
	private lateinit var emitter: ObservableEmitter<Long>

	init {
		storage = BabyCirclePrefs.getInstance(AppContext.getContext())
	}

	override fun subscribe(e: ObservableEmitter<Long>) {
		emitter = e
		try {
			if (syncSavedMedia()) {
				return
			}
			if (!emitter.isDisposed) {
				emitter.onError(RuntimeException("http error"))
			}
		} catch (ex: Exception) {
			if (!emitter.isDisposed) {
				emitter.onError(ex)
			}
		}
	}

	@Throws(Exception::class)
	private fun syncSavedMedia(): Boolean {
		val params: MutableMap<String, String> = HashMap()
		// A stored -1 (never synced) sends no last_id, and a positive id is sent as last_id. A
		// stored 0 means an earlier run reached the end, so 0 is emitted without any request.
		lastSyncMediaId = storage.getLong("last_sync_media_id", -1L)
		if (lastSyncMediaId == 0L) {
			emitter.onNext(0L)
			emitter.onComplete()
			return true
		} else if (lastSyncMediaId > 0) {
			params["last_id"] = lastSyncMediaId.toString()
		}
		val httpResult = BabyCircleController.getCircleManager().requestWithoutParse(HttpHelper(), CircleApi.GET_SAVED_MEDIA_LIST.getUrl(), CircleApi.GET_SAVED_MEDIA_LIST.getMethod(), MapParams(params))
		val success = BabyHttpUtil.isSuccessful(httpResult)
		if (!success) {
			return false
		}
		val result = httpResult.result.toString()
		val data = GsonHolder.gson.fromJson(result, JsonObject::class.java).getAsJsonObject("data")
		val syncResult = GsonHolder.gson.fromJson(data, SyncSavedMediaListData::class.java)
				?: throw RuntimeException("http error")
		if (syncResult.list == null || syncResult.list.isNullOrEmpty()) {
			saveLastSyncMediaId(0)
			emitter.onNext(lastSyncMediaId)
			emitter.onComplete()
			return true
		}
		LitePal.saveAll(syncResult.list)
		val id = syncResult.list?.lastOrNull()?.mediaId ?: 0L
		// The cursor advances only on a positive id; if the last item has no id, the sync stops
		// and reports an error.
		if (id <= 0) {
			return false
		}
		// The cursor must be saved before the recursive call, because the next call reads it back
		// from storage. For example, a page ending at mediaId 120 makes the next request send
		// last_id=120.
		saveLastSyncMediaId(id)
		// 继续拉取下一页，直到返回空列表
		return syncSavedMedia()
	}

	private fun saveLastSyncMediaId(id: Long) {
		lastSyncMediaId = id
		storage.putLong("last_sync_media_id", id)
	}
}

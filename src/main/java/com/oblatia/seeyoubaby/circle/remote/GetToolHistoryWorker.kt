/*
 * Emits a baby's tool history list. In debug mode a local source may answer first; otherwise the
 * DAO loads the list and hands it to a callback that emits it and completes. Only exceptions
 * thrown during subscribe itself are turned into onError.
 */
package com.oblatia.seeyoubaby.circle.remote

import android.util.Log
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class GetToolHistoryWorker(val babyId: Int, private val commonBabyId: Int): ObservableOnSubscribe<List<ToolHistory>> {

	private val localSource: ToolHistoryLocalSource = ToolHistorySync()

	class ToolHistoryCallback(private val emitter: ObservableEmitter<List<ToolHistory>>): Callback<List<ToolHistory>> {

		override fun onCall(result: List<ToolHistory>) {
			handleToolHistory(result)
		}

		fun handleToolHistory(list: List<ToolHistory>) {
			Log.e("lgr", "getToolHistoryList, size: ${list.size}")
			emitter.onNext(list)
			emitter.onComplete()
		}
	}

	@Throws(Exception::class)
	override fun subscribe(emitter: ObservableEmitter<List<ToolHistory>>) {
		try {
			Log.e("lgr", "GetToolHistoryWorker, babyId: $babyId, commonId: $commonBabyId")
			// The local source is consulted only in debug mode. A true return means it has already
			// served the emitter, so the DAO load is skipped.
			if (CommonConfig.isDebugMode() && localSource.queryLocal(babyId, commonBabyId.toLong(), emitter)) {
				return
			}
			CircleDao.loadToolHistory(babyId, ToolHistoryCallback(emitter))
		} catch (ex: Exception) {
			if (!emitter.isDisposed) {
				emitter.onError(ex)
			}
		}
	}
}

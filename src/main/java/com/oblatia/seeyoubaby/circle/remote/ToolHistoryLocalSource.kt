/*
 * Declares a local lookup for tool history; a true return makes GetToolHistoryWorker skip its DAO
 * load.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import io.reactivex.ObservableEmitter

interface ToolHistoryLocalSource {

	// 查询工具历史记录
	fun queryLocal(babyId: Int, commonId: Long, e: ObservableEmitter<List<ToolHistory>>): Boolean


}

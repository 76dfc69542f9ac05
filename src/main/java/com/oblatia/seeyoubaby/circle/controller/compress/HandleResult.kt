/*
 * Holds the outcome of handling one item: a success flag, an error code and message, a temp path,
 * a typed result and an optional throwable. The companion helpers filter a list of these results
 * down to the successful entries, to their results or to their temp paths. Each helper builds a
 * new ArrayList that keeps the input order and is empty when the input is null or empty.
 */
package com.oblatia.seeyoubaby.circle.controller.compress

/**
 * 对单个文件的处理结果
 */
data class HandleResult<T>(
    var isSuccess: Boolean,
    var errorCode: String = "",
    var errorMsg: String = "",
    var tempPath: String = "",
    var result: T,
    var throwable: Throwable? = null
) {

    companion object {
        /**
         * 过滤获取结果列表中成功的列表
         */
        fun <T> filterSuccess(results: List<HandleResult<T>>?): java.util.ArrayList<HandleResult<T>> {
            val success = java.util.ArrayList<HandleResult<T>>()
            // Null and empty input both return the fresh empty list, and this check is what keeps
            // the `!!` below from throwing.
            if (results == null || results.isEmpty()) {
                return success
            }
            results!!.forEach {
                if (it.isSuccess) {
                    success.add(it)
                }
            }
            return success
        }

        /**
         * 过滤获取结果列表中处理成功的结果列表
         */
        fun <T> successResults(results: List<HandleResult<T>>?): java.util.ArrayList<T> {
            val success = java.util.ArrayList<T>()
            if (results == null || results.isEmpty()) {
                return success
            }
            results!!.forEach {
                if (it.isSuccess) {
                    // Failed entries still carry a result value (UploadApi puts an empty string
                    // there), so only `isSuccess` tells them apart.
                    success.add(it.result)
                }
            }
            return success
        }

        /**
         * 过滤结果列表中成功的文件列表
         */
        fun successTempPaths(results: List<HandleResult<*>>?): java.util.ArrayList<String> {
            val success = java.util.ArrayList<String>()
            if (results == null || results.isEmpty()) {
                return success
            }
            results!!.forEach {
                if (it.isSuccess) {
                    // `tempPath` defaults to an empty string, so a successful entry that never set
                    // it adds "" to this list.
                    success.add(it.tempPath)
                }
            }
            return success
        }
    }

}

/*
 * Adapts an AsyncTask2 to a suspend CoroutineScope block that calls run.
 */
package com.oblatia.mediacodec

import kotlinx.coroutines.CoroutineScope

internal class RunSuspendAction(private val task: AsyncTask2) : suspend CoroutineScope.() -> Unit {

    /**
     * The receiver scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        task.run()
    }

}

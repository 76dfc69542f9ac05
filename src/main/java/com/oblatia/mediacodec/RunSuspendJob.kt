/*
 * Adapts an AsyncWriter to a suspend CoroutineScope block that calls write.
 */
package com.oblatia.mediacodec

import kotlinx.coroutines.CoroutineScope

internal class RunSuspendJob(private val writer: AsyncWriter) : suspend CoroutineScope.() -> Unit {

    /**
     * The receiver scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        writer.write()
    }

}

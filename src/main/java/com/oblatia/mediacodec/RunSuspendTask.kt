/*
 * Adapts an AsyncLoader to a suspend CoroutineScope block that calls load.
 */
package com.oblatia.mediacodec

import kotlinx.coroutines.CoroutineScope

internal class RunSuspendTask(private val loader: AsyncLoader) : suspend CoroutineScope.() -> Unit {

    /**
     * The receiver scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loader.load()
    }

}

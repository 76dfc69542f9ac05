/*
 * Suspending callable that ignores its scope and runs the loader's execute.
 */
package com.oblatia.mediacodec

import kotlinx.coroutines.CoroutineScope

internal class CleanupLambda(private val asyncLoader: AsyncLoader) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        asyncLoader.execute()
    }
}

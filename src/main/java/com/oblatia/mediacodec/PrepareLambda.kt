/*
 * Suspending callable that ignores its scope and runs the task's execute.
 */
package com.oblatia.mediacodec

import kotlinx.coroutines.CoroutineScope

internal class PrepareLambda(private val asyncTask2: AsyncTask2) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        asyncTask2.execute()
    }
}

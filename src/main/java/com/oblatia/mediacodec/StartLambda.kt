/*
 * Suspending callable that ignores its scope and runs the event's execute.
 */
package com.oblatia.mediacodec

import kotlinx.coroutines.CoroutineScope

internal class StartLambda(private val fontScaleEvent: FontScaleEvent) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        fontScaleEvent.execute()
    }
}

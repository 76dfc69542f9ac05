/*
 * Emits the app tool menu from BabyCircleController twice, the cached list and then
 * communityItems, and then completes.
 */
package com.oblatia.seeyoubaby.account.api

import com.oblatia.seeyoubaby.account.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.tool.ToolMenu

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AppToolsObservable : ObservableOnSubscribe<List<ToolMenu>> {
    override fun subscribe(emitter: ObservableEmitter<List<ToolMenu>>) {
        try {
            val babyAccountControler = BabyCircleController.getInstance()
            val cachedData = babyAccountControler.getCachedCommunityItems()
            // Subscribers get two onNext calls per subscription and should let the second list
            // replace the first.
            emitter.onNext(cachedData)


            val appTools = BabyCircleController.getInstance().communityItems
            emitter.onNext(appTools)

            emitter.onComplete() // Complete the observable
        } catch (exception: Exception) {
            // onError is skipped once the subscriber has disposed.
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        }
    }
}

/*
 * Loads feedback tags by calling FeedBackController.fetchFeedback with two empty strings and
 * false. It then emits the response's feedBackTagsModels once and completes.
 */
package com.oblatia.seeyoubaby.account.api

import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackTagsModel
import com.oblatia.framework.app.QuavolixFramework

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FeedbackTagsObservable : ObservableOnSubscribe<List<FeedBackTagsModel>> {
    override fun subscribe(emitter: ObservableEmitter<List<FeedBackTagsModel>>) {
        try {
            // A null response or a null tag list becomes an empty list, so subscribers get onNext
            // with an empty list rather than an error.
            val tagModels = FeedBackController.getInstance(QuavolixFramework.getContext())
                .fetchFeedback("", "", false)
                ?.feedBackTagsModels
                ?: emptyList()
            emitter.onNext(tagModels)
            emitter.onComplete()
        } catch (exception: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        }
    }
}

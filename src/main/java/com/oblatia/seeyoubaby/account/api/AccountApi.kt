/*
 * Wraps each account request in a cold RxJava Observable whose work runs in an
 * ObservableOnSubscribe class. Each one starts on the io scheduler and delivers on the Android
 * main thread, so callers may subscribe from the UI thread. Nothing runs until subscription, and
 * every new subscription repeats the request.
 */
package com.oblatia.seeyoubaby.account.api

import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackTagsModel
import com.oblatia.seeyoubaby.account.bindphone.BindPhoneParams
import com.oblatia.seeyoubaby.account.bindphone.BindPhoneResult
import com.oblatia.seeyoubaby.account.bindphone.GetPhoneCodeResult
import com.oblatia.seeyoubaby.common.tool.ToolMenu

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object AccountApi {

    fun submitFeedback(
        content: String,
        phone: String,
        images: List<String>,
        subType: Int = 0
    ): Observable<String> {
        // subType is 0 when the caller passes none; content, phone and images go to
        // FeedbackSubmitter unchanged.
        return Observable.create(FeedbackSubmitter(content, phone, images, subType))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetch app tools list
     */
    fun getAppTools(): Observable<List<ToolMenu>> {
        // Can emit twice: cached items first, then the controller's current list (see
        // AppToolsObservable).
        return Observable.create(AppToolsObservable())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetch feedback tags
     */
    fun getFeedbackTags(): Observable<List<FeedBackTagsModel>> {
        return Observable.create(FeedbackTagsObservable())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun bindPhone(params: BindPhoneParams): Observable<BindPhoneResult> {
        // A server rejection arrives through onNext as a BindPhoneResult with a non-zero code, not
        // through onError.
        return Observable.create(BindPhoneObservable(params))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPhoneCode(phone: String, phoneCode: String): Observable<GetPhoneCodeResult> {
        return Observable.create(BindPhoneRequest(phone, phoneCode))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

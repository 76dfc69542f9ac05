/*
 * Sends a verification code and submits a phone-binding request through AccountApi, publishing
 * each outcome through SingleLiveData holders. The constructor values hold the phone, its nation
 * code (default "86") and screen flags. Failures are turned into results with code -1, so
 * observers handle success and failure through the same stream. Pending requests are disposed when
 * the ViewModel is cleared.
 */
package com.oblatia.seeyoubaby.account.bindphone

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.account.api.AccountApi
import com.oblatia.seeyoubaby.account.ui.viewmodel.UserSessionStore
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable

class BindPhoneViewModel(val countDown: Int = 0, val phone: String="", val phoneCode: String = "86", val needPass: Int = 0) : ViewModel() {
    /**
     * These mutable holders stay private; bindResult and codeResult expose them to observers only
     * as read-only LiveData.
     */
    private val bindResultHolder = SingleLiveData<BindPhoneResult>()
    private val codeResultHolder = SingleLiveData<GetPhoneCodeResult>()
    val bindResult: LiveData<BindPhoneResult> get() = bindResultHolder
    val codeResult: LiveData<GetPhoneCodeResult> get() = codeResultHolder

    private var bindDisposable: Disposable? = null
    private var sendCodeDisposable: Disposable? = null

    fun bindPhone(params: BindPhoneParams) {
        // Each call disposes the previous request before storing the new handle, so only the
        // latest request stays active and is disposed in onCleared.
        bindDisposable?.dispose()
        bindDisposable = AccountApi.bindPhone(params)
                .subscribeWith(object : SimpleSubscriber<BindPhoneResult>() {
                    override fun onNext(t: BindPhoneResult) {
                        super.onNext(t)
                        // The returned phone is saved before the result is published, so the save
                        // call has already run when observers are notified.
                        UserSessionStore.save(t.phone)
                        bindResultHolder.value = t
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // An error becomes a result with code -1 instead of an exception, so
                        // observers tell failure from success by the code field.
                        bindResultHolder.value = BindPhoneResult(code = -1)
                    }
                })
    }

    fun sendCodeToCurrentPhone() {
        // This uses the phone and phoneCode given at construction; for example, it sends "86" when
        // no code was passed.
        return sendCode(phone, phoneCode)
    }

    fun sendCode(phone: String, nation_code: String) {
        sendCodeDisposable = AccountApi.getPhoneCode(phone, nation_code)
                .subscribeWith(object : SimpleSubscriber<GetPhoneCodeResult>() {
                    override fun onNext(t: GetPhoneCodeResult) {
                        super.onNext(t)
                        codeResultHolder.value = t
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        codeResultHolder.value = GetPhoneCodeResult(code = -1)
                    }
                })
    }

    /**
     * Disposing both stored handles stops pending callbacks from writing to the holders after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        bindDisposable?.dispose()
        sendCodeDisposable?.dispose()
    }
}

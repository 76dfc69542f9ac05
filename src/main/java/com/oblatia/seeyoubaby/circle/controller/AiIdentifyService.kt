/*
 * Runs a background pass over a baby's selected items and broadcasts how many visible items it has
 * processed. start packs the baby id, birthday and a position into the intent. onStartCommand
 * subscribes only when no pass is running, posting an AiIdentifyCountEvent for each visible item
 * and again at completion. onDestroy disposes the subscription.
 */
package com.oblatia.seeyoubaby.circle.controller

import android.app.Service
import android.arch.lifecycle.LifecycleService
import android.content.Context
import android.content.Intent
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.activity.event.AiIdentifyCountEvent
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

class AiIdentifyService : LifecycleService() {
    companion object launcher {
        /**
         * A null context means no service is started, because of the safe call.
         */
        fun start(context: Context?, babyId: Int, birthday: Long) {
            val intent = Intent(context, AiIdentifyService::class.java)
            intent.putExtra("baby_id", babyId)
            intent.putExtra("birthday", birthday)
            intent.putExtra("position", 3)
            context?.startService(intent)
        }
    }

    private var subscription: Disposable? = null
    /**
     * Guards against a second subscription when the service is started again mid-pass; onComplete
     * and onError reset it.
     */
    private var running: Boolean = false
    private var processedCount = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogUtil.log("AiGuide", "AiIdentifyService onStartCommand")
        if (!running) {
            LogUtil.log("AiGuide", "AiIdentifyService onStartCommand runing")
            processedCount = 0
            running = true
            // Absent extras default to 0 for both the baby id and the birthday.
            val babyId = intent?.getIntExtra("baby_id", 0)?.toLong()
            val birthday = intent?.getLongExtra("birthday", 0)
            subscription = BabyCircleController.getInstance().observeSelectedItem(babyId!!, birthday!!, 3).subscribeWith(
                    object : DisposableObserver<Any>() {

                        // Only visible items are counted; each one bumps the count and posts the
                        // running total.
                        fun handleItem(value: SelectedItem) {
                            if (value.isVisible) {
                                processedCount++
                                EventBus.getDefault().post(AiIdentifyCountEvent(processedCount))
                            }
                        }


                        override fun onNext(value: Any) {
                            handleItem(value as SelectedItem)
                        }

                        // Posts the final total again, so listeners get a count even when no item
                        // was visible.
                        override fun onComplete() {
                            running = false
                            EventBus.getDefault().post(AiIdentifyCountEvent(processedCount))
                        }

                        // Clears running so the next start can subscribe again; no count event is
                        // posted on error.
                        override fun onError(e: Throwable) {
                            running = false
                        }

                    }
            )
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
        LogUtil.log("AiGuide", "AiIdentifyService onDestroy")
    }

}

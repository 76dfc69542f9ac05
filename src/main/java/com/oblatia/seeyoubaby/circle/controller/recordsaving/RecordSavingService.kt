/*
 * Runs a foreground service that mirrors the record-saving progress held in RecordSavingLiveData
 * as a single notification. onCreate builds the channel and the notification builder, then
 * subscribes to the LiveData. Each SavingState goes through updateNotificationState, which
 * rewrites the shared builder's text and progress and reports whether saving has ended.
 * onStartCommand and the observer both act on that answer: while saving, the service stays in the
 * foreground, and once it has ended the service leaves the foreground, stops itself and posts the
 * final notification under the same id. The builder must exist before either path runs, so
 * initNotifications comes before observeSavingState.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.arch.lifecycle.LifecycleService
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat

import com.oblatia.framework.util.AppContextHolder
import com.oblatia.sdk.core.Logger
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.constants.AppConstants
import com.oblatia.seeyoubaby.common.helper.SpeedSampler
import org.aspectj.lang.JoinPoint

class RecordSavingService : LifecycleService() {
    private lateinit var notificationManager: NotificationManager
    private lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * Main-looper handler; onStartCommand clears its queue before posting, so at most one delayed
     * startForeground is pending at a time.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        Logger.log(TAG, "onCreate")
        initNotifications()
        observeSavingState()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Logger.log(TAG, "onStartCommand")

        // Reads the current state directly instead of waiting for the observer, so the
        // notification matches the state at the moment of the start command.
        val isStopSelf = updateNotificationState(RecordSavingLiveData.state)
        val notification = notificationBuilder.build()
        // Drops a startForeground still pending from an earlier start command, so it cannot run
        // after this one has decided to stop.
        mainHandler.removeCallbacksAndMessages(null)
        // startForeground runs 16 ms later on the main looper, not inline; a finished save posts
        // none, and the branch below stops the service.
        if (!isStopSelf) {
            mainHandler.postDelayed(
                {
                    startForeground(NOTIFICATION_ID, notification)
                }, 16L
            )
        }

        if (isStopSelf) {
            // stopForeground(false) keeps the notification, and posting it again after stopSelf
            // leaves the final text shown once the service is gone.
            stopForeground(false)
            stopSelf()
            notificationManager.notify(NOTIFICATION_ID, notification)
        }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    private fun observeSavingState() {
        RecordSavingLiveData.observe(
            this,
            Observer<SavingState> { status ->
                val stateEntity = status ?: return@Observer

                // State 0 is skipped, leaving the notification as it was.
                if (stateEntity.state == 0) {
                    return@Observer
                }

                val isStopSelf = updateNotificationState(stateEntity)
                if (isStopSelf) {
                    stopForeground(false)
                    stopSelf()
                    // With a total of 0 there is no count to report, so the notification is
                    // cancelled rather than reposted.
                    if (stateEntity.total == 0) {
                        notificationManager.cancel(NOTIFICATION_ID)
                        return@Observer
                    }
                }
                //弹出通知提示
                val notification = notificationBuilder.build()
                // The same id as startForeground, so this replaces the foreground notification in
                // place.
                notificationManager.notify(NOTIFICATION_ID, notification)
            }
        )
    }

    /**
     * Returns true for state 4 or 5, meaning the service should stop, and false otherwise; it also
     * changes the shared builder, which the callers then build.
     */
    private fun updateNotificationState(status: SavingState): Boolean {
        val entity = status
        if (entity.state == 4 || entity.state == 5) {
            when {
                // Returns before touching the builder, so the builder keeps its previous text.
                entity.total == 0 -> {
                    return true
                }
                entity.savingItems.none { it.state != 5 } -> {
                    val failedCount = entity.savingItems.count { it.state == 5 }
                    if (failedCount == 0) {
                        notificationBuilder.setContentText(getString(R.string.bbj_saving_success))
                    } else {
                        // The failure text depends on the network at this moment. For three items
                        // all in state 5, failedCount is 3 and the chosen template receives "3".
                        val contentText = if (!NetworkUtils.isNetworkAvailable(this)) {
                            getString(
                                R.string.bbj_circle_record_saving_error_no_network_template,
                                failedCount.toString()
                            )
                        } else {
                            getString(
                                R.string.bbj_circle_record_saving_error_template,
                                failedCount.toString()
                            )
                        }
                        notificationBuilder.setContentText(contentText)
                    }
                    // setProgress(0, 0, false) removes the progress bar, and auto-cancel lets a
                    // tap dismiss the finished notification.
                    notificationBuilder.setProgress(0, 0, false).setAutoCancel(true)
                }
            }
            return true
        } else {
            val totalCount = entity.total
            val remainCount = entity.remaining
            // 1-based index of the item in progress: a total of 5 with 3 remaining gives 5 - 3 + 1
            // = 3, shown as 3 of 5.
            val activeNumber = totalCount - remainCount + 1
            val content =
                if (entity.state == 1 || entity.finishedCount == 1 || entity.finishedCount == 2) {
                    AppContextHolder.getContext().getString(
                        R.string.bbj_circle_record_zip_count_template,
                        activeNumber,
                        totalCount
                    )
                } else {
                    AppContextHolder.getContext().getString(
                        R.string.bbj_circle_record_saving_count_template,
                        activeNumber,
                        totalCount,
                        SpeedSampler.getInstance()
                            .speedText
                    )
                }
            // While saving, auto-cancel is off so a tap does not dismiss the notification, and the
            // bar is drawn against a maximum of 100.
            notificationBuilder.setContentText(content)
                .setAutoCancel(false)
                .setProgress(100, entity.progress, false)
            return false
        }
    }

    private fun initNotifications() {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API O; below it the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        val intent = Intent(AppConstants.NOTIFICATION_ACTION)
        // The request code is the current time in milliseconds truncated to Int.
        val pendingIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Title, tap intent, icon and priority are set once here; later updates change only text,
        // progress and auto-cancel.
        notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.bbj_icon_baobaoji)
            .setPriority(NotificationCompat.PRIORITY_MAX)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // IMPORTANCE_LOW keeps the frequent progress updates from making a sound.
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            "保存记录",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(notificationChannel)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "onDestroy")
    }

    companion object {
        const val TAG = "RecordSavingService"
        /**
         * Shared by startForeground, notify and cancel, so every update replaces the same
         * notification.
         */
        const val NOTIFICATION_ID = 42
        const val CHANNEL_ID = "com.oblatia.seeyoubaby.notification.channel.RecordSaving"

        /** The service's woven system-service lookup, run through its aspect closure. */
        @JvmStatic
        fun callAroundBody(service: RecordSavingService, target: RecordSavingService, name: String, joinPoint: JoinPoint?): Any? {
            return target.getSystemService(name)
        }
    }
}

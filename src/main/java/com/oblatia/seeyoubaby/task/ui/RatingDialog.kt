/*
 * Shows a modal popup with feedback, rating and close controls. All three views use this dialog as
 * their click listener, and each tap goes through WovenClick, which reaches onClickBody through
 * handleClick. Feedback and rating each dismiss the dialog and log an event that carries the
 * chosen action; close only dismisses.
 */
package com.oblatia.seeyoubaby.task.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.task.R
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class RatingDialog(context: Context) : AppCompatDialog(context), View.OnClickListener {

    private var feedbackButton: TextView?=null
    private var ratingButton: TextView?=null
    private var closeIcon: ImageView?=null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bbj_dialog_task_rating)

        feedbackButton = findViewById(R.id.feedbackButton)
        feedbackButton?.setOnClickListener(this)

        ratingButton = findViewById(R.id.ratingButton)
        ratingButton?.setOnClickListener(this)

        closeIcon = findViewById(R.id.closeIcon)
        closeIcon?.setOnClickListener(this)

        // 不可以点外面消掉
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setWindowAnimations(com.oblatia.seeyoubaby.common.R.style.BbjAlertDialogWindowAnimation)
        ColorDrawable(0x0000FF00).also {
            window?.setBackgroundDrawable(it)
        }
    }

    override fun onClick(v: View) = WovenClick.run(this, v) { ViewAspectClosure(it) }

    /** The tap's body, run by ViewAspectClosure (handleClick) through the click aspect. */
    private fun onClickBody(v: View?) {
        var action = ""
        // The when compares v against the stored views by equality, so a tap from any other view
        // returns without dismissing or logging.
        when (v) {
            feedbackButton -> {
                UiInterpreter.getInstance()
                    .open("oblatia:///seeyoubaby/feedback")
                action = ""
                dismiss()
            }
            ratingButton -> {
                CommonUtil2.openMarket(context)
                action = ""
                // Posts the go_evaluate task action through the app module after the store has
                // been opened.
                ModuleManager.getApp().postTaskAction("go_evaluate")
                dismiss()
            }
            closeIcon -> {
                dismiss()
                // Returning here skips the event logging below, so closing is not tracked.
                return
            }
            else -> return
        }
        EventTracker.onEvent(
            AppContext.getContext(),
            "",
            mapOf("action" to action)
        )
    }

    companion object {
        /**
         * JvmStatic entry that the click aspect calls with the dialog and the view; it forwards to
         * the private onClickBody.
         */
        @JvmStatic
        fun handleClick(dialog: RatingDialog, v: View?, joinPoint: JoinPoint) = dialog.onClickBody(v)
    }
}

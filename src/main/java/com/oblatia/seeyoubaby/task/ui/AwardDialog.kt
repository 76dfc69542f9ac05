/*
 * Builds a modal award popup that shows love and coin amounts, a subtitle and optional content,
 * and closes only through its OK button. Every view is looked up once in the constructor. A value
 * view is hidden when its amount is not positive, and the gap between the two value views shows
 * only when both are visible. The OK tap goes through WovenClick to OkClickListener.dismissDialog,
 * which dismisses the dialog the listener holds.
 */
package com.oblatia.seeyoubaby.task.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.oblatia.seeyoubaby.common.widget.PanelStateListener
import com.oblatia.seeyoubaby.task.R
import com.oblatia.seeyoubaby.task.widget.AwardValueTextView
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class AwardDialog(
    context: Context,
    subtitle: String,
    content: String? = null,
    loveValue: Float,
    coinValue: Int,
    panelListener: PanelStateListener? = null
) : AppCompatDialog(context) {

    private var okButton: TextView?=null
    private var subtitleView: TextView?=null
    private var loveValueView: AwardValueTextView?=null
    private var coinValueView: AwardValueTextView?=null
    private var contentView: TextView?=null
    private var coinLoveGapView: View?=null

    init {
        // The no-title feature has to be requested before setContentView, because feature requests
        // fail once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bbj_dialog_task_award)

        okButton = findViewById(R.id.dialogOk)
        okButton?.setOnClickListener(OkClickListener(this))

        loveValueView = findViewById(R.id.loveValue)
        loveValueView?.value = loveValue
        loveValueView?.visibility =
            if (loveValue > 0) View.VISIBLE else View.GONE

        coinValueView = findViewById(R.id.coinValue)
        coinValueView?.value = coinValue.toFloat()
        coinValueView?.visibility =
            if (coinValue > 0) View.VISIBLE else View.GONE

        coinLoveGapView = findViewById(R.id.coinLoveGap)
        // The gap shows only when both rows do: for example, love 2.5 and coin 0 shows only the
        // love row and no gap.
        coinLoveGapView?.visibility =
            if (loveValue > 0 && coinValue > 0) View.VISIBLE else View.GONE

        subtitleView = findViewById(R.id.dialogSubtitle)
        subtitleView?.text = "" + subtitle + ""

        contentView = findViewById(R.id.dialogContent)
        // The text is assigned only in the non-empty branch. The when also yields the visibility,
        // so null or empty content hides the view.
        contentView?.visibility = if (content.isNullOrEmpty()) {
            View.GONE
        } else {
            contentView?.text = content
            View.VISIBLE
        }

        // 不可以点外面消掉
        setCancelable(false)
        // With both flags off, neither the back key nor a touch outside closes the dialog.
        setCanceledOnTouchOutside(false)
        window?.setWindowAnimations(com.oblatia.seeyoubaby.common.R.style.BbjAlertDialogWindowAnimation)
        ColorDrawable(0x0000FF00).also {
            window?.setBackgroundDrawable(it)
        }
    }
}

/** The OK button's listener: it closes the award, run by ViewClickClosure through the click aspect. */
class OkClickListener(private val dialog: AwardDialog) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { ViewClickClosure(it) }

    companion object {
        @JvmStatic
        fun dismissDialog(listener: OkClickListener, v: View, joinPoint: JoinPoint) {
            listener.dialog.dismiss()
        }
    }
}

/*
 * A dialog that shows privacy policy content with confirm and cancel buttons and reports the
 * choice through the onConfirm and onCancel lambdas. All views are looked up in init, so the
 * styling setters work any time after construction. Cancel either opens a second confirmation
 * dialog or dismisses at once, depending on disagreeDialogEnabled, while confirm always dismisses
 * before calling onConfirm.
 */
package com.oblatia.seeyoubaby.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatia.seeyoubaby.common.R

/**
 * isUpgrade swaps the title text and showTitle hides the title entirely; both are read only during
 * construction.
 */
class PrivacyPolicyDialog(
    context: Context,
    val version: Int,
    var content: String,
    val isUpgrade: Boolean = false,
    val showTitle: Boolean = true
) : Dialog(context), View.OnClickListener {

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var disagreeDialogEnabled: Boolean = true

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView

    init {
        super.setContentView(R.layout.bbj_dialog_common_privacy_policy)
        // Neither back nor an outside touch closes the dialog, so the two buttons are the only
        // exits.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.setWindowAnimations(R.style.BbjAlertDialogWindowAnimation)
        // Full width with wrapped height, over a transparent window background so only the
        // layout's own drawing shows.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        titleView = findViewById(R.id.title)!!
        titleView.visibility = if (showTitle) View.VISIBLE else View.GONE
        if (isUpgrade) {
            titleView.setText(R.string.bbj_privacy_policy_update)
        }
        contentView = findViewById(R.id.content)!!
        // The content is applied once here; assigning the content property later does not update
        // the view.
        contentView.setHtmlText(content, R.color.bbj_primary)
        cancelButton = findViewById(R.id.cancel)!!
        cancelButton.setOnClickListener(this)
        confirmButton = findViewById(R.id.confirm)!!
        confirmButton.setOnClickListener(this)
    }

    fun setContentStyle(size: Float, color: Int) {
        contentView.textSize = size
        contentView.setTextColor(color)
    }

    fun setConfirmText(text: String) {
        confirmButton.text = text
    }

    /**
     * Leaves confirm as the only button, removing the divider and changing its background to
     * match.
     */
    fun hideCancelButton() {
        cancelButton.visibility = View.GONE
        findViewById<View>(R.id.center_line)?.visibility = View.GONE
        confirmButton.setBackgroundResource(R.drawable.bbj_selector_rect_round_bottom_white_12dp)
    }

    override fun onClick(v: View?) {
        when (v) {
            cancelButton -> {
                // In this path the policy dialog stays open: the second dialog's "仍不同意" button
                // fires onCancel, while "我再想想" does nothing and returns the user to the policy.
                if (disagreeDialogEnabled) {
                    val context = v.context
                    val dialog = BabyDialog.BabyDialogBuilder(context)
                        .setContent(context.getString(R.string.bbj_privacy_policy_disagree_message))
                        .setCancelText("仍不同意")
                        .setListener(object : BabyDialog.BabyDialogListener {
                            override fun onConfirm() {
                            }

                            override fun onCancel() {
                                this@PrivacyPolicyDialog.onCancel?.invoke()
                            }
                        })
                        .setOkText("我再想想")
                        .build()
                    dialog.setContentGravity(Gravity.START)
                    dialog.show()
                } else {
                    // Without the second dialog, cancel dismisses first and then fires onCancel.
                    dismiss()
                    onCancel?.invoke()
                }
            }
            confirmButton -> {
                // Dismissing before the callback means onConfirm runs with the dialog already
                // closed.
                dismiss()
                onConfirm?.invoke()
            }
        }
    }
}

/*
 * Shows a bottom-sheet popup with one text field whose title, hint and length cap come from
 * subclasses. onViewCreated caps and focuses the field and preloads currentText. It keeps the save
 * button's enabled state in step with edits. It also wires cancel and save to listeners that hold
 * this fragment, and save reports the new value through listener.
 */
package com.oblatia.seeyoubaby.common.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.ui.BabyCommonInput

abstract class SingleEditTextPopupFragment : BaseFullBottomSheetFragment<FragmentWallet>() {
    // 记录传入进来的用户名，以便和修改后的用户名进行对比
    var currentText: String? = null
    /**
     * Gets the trimmed value from SaveClickListener only when it differs from currentText; if
     * null, the edit is dropped.
     */
    var listener: ValueSubmitListener? = null

    override fun getLayoutId(): Int = R.layout.bbj_fragment_change_username

    /**
     * Supplies the popup's title text.
     */
    abstract fun injectDependencies(): String
    abstract fun postAbTestData(): String

    /**
     * Used both as the field's length cap and as the ceiling for the initial cursor position.
     */
    abstract val maxLength: Int

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.setMaxLength(
            maxLength
        )

        view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.editText.requestFocus()

        // The watcher is added after this block, so preloading text does not run it. That is why
        // an empty currentText disables save here directly.
        if (currentText != null) {
            view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!
                .setText(currentText)
            if (currentText.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.btn_common_titlebar_save)!!.setEnabled(false)
            }
            // Puts the cursor at the end of the preloaded text, clamped to maxLength: 12
            // characters with maxLength 10 gives 10.
            var selection = currentText!!.length
            val max = maxLength
            if (selection > max) selection = max
            view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.editText
                .setSelection(selection)
        }
        view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Save is enabled only when the subclass accepts the text and it is non-empty.
                // Clearing the field, for example, disables it.
                override fun afterTextChanged(s: Editable?) {
                    if (isChangeInvalid(
                            view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.editText.text.toString()
                        )
                    ) {
                        view.findViewById<TextView>(R.id.btn_common_titlebar_save)!!.setEnabled(false)
                    } else {
                        view.findViewById<TextView>(R.id.btn_common_titlebar_save)!!.setEnabled(
                            !StringUtils.isEmpty(
                                view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.editText.text.toString()
                            )
                        )
                    }
                }
            })
        view.findViewById<View>(R.id.tv_common_titlebar_cancel)!!.setOnClickListener(
            CancelClickListener(
                this
            )
        )
        view.findViewById<TextView>(R.id.tv_common_titlebar_title)!!.setText(injectDependencies())
        view.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.setHint(
            postAbTestData()
        )
        view.findViewById<View>(R.id.btn_common_titlebar_save)!!.setOnClickListener(
            SaveClickListener(
                this
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // Asks that the keyboard stay shown, matching the focus requested on the field.
        val window: Window? = dialog.getWindow()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Checked by the save tap before dismissing. Returning true keeps the popup open and submits
     * nothing.
     */
    open fun isInputRejected(input: String): Boolean {
        return false
    }

    /**
     * Checked on each edit, and true disables save. By default only the empty check applies.
     */
    open fun isChangeInvalid(change: String): Boolean= false

    interface ValueSubmitListener {
        fun onValueSubmitted(value: String)
    }
}

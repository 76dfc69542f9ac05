/*
 * Edits one remark string passed in the launching intent and hands the edited text back as an
 * activity result. initData copies the incoming remark into originalRemark and the EditText, and a
 * TextWatcher enables Save only while isContentChanged reports a difference from that baseline.
 * Cancel either finishes straight away or first asks for confirmation through a dialog. Save
 * returns the text under remarkExtraKey with RESULT_OK. A touch that starts outside the focused
 * EditText hides the keyboard, and the entry and exit transitions are set in onCreate and finish.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class BabyRemarkActivity : BabyBaseActivity() {

    private var etContent: EditText? = null
    private var cancelButton: TextView? = null
    private var saveButton: TextView? = null

    /**
     * Baseline for isContentChanged. initData overwrites it with the intent's extra, or with ""
     * when that extra is missing.
     */
    private var originalRemark: String? = ""

    companion object {
        /**
         * Used both to read the incoming remark and to write the result, so callers send and
         * receive under the same key.
         */
        val remarkExtraKey = "com.oblatia.seeyoubaby.circle.DATA_REMARK"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.bbj_activity_info_remark)

        initViews()
        initData()
    }

    private fun initViews() {
        etContent = findViewById(R.id.et_remark) as EditText
        etContent?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Recomputed on every edit, so typing back to the original text disables Save
                // again. With original "ab", typing "abc" enables it and deleting the "c" disables
                // it.
                saveButton?.isEnabled = isContentChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        cancelButton = findViewById(R.id.tv_common_titlebar_cancel) as TextView
        cancelButton?.setOnClickListener(CancelClickListener(this))

        saveButton = findViewById(R.id.btn_common_titlebar_save) as TextView
        // Starts disabled. The setText in initData fires the watcher, and because the text then
        // equals originalRemark, Save stays off.
        saveButton?.isEnabled = false
        saveButton?.setOnClickListener(SaveClickListener(this))
    }

    /** Cancel: asks before dropping a changed remark. */
    class CancelClickListener(private val activity: BabyRemarkActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // onClick delegates to WovenClick.run. The choice between the dialog and finishing
            // lives in onClickAroundBody below.
            WovenClick.run(this, view) { BabyRemarkFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: CancelClickListener, view: View, joinPoint: JoinPoint) {
                if (listener.activity.isContentChanged()) {
                    listener.activity.showDiscardDialog()
                } else {
                    listener.activity.finish()
                }
            }
        }
    }

    /** Save: hands the remark back to the caller. */
    class SaveClickListener(private val activity: BabyRemarkActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyRemarkSecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: SaveClickListener, view: View, joinPoint: JoinPoint) {
                val activity = listener.activity
                val intent = Intent()
                // The result is built from the live EditText text, not from originalRemark, so
                // unchanged text can still be returned.
                intent.putExtra(remarkExtraKey, activity.etContent?.text.toString())
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    private fun initData() {
        getIntent()?.let {
            // getStringExtra gives null when the key is absent, and the elvis operator turns that
            // into "".
            originalRemark = it.getStringExtra(remarkExtraKey) ?: ""
        }

        originalRemark?.let {
            etContent?.setText(it)
        }

        // Focus, caret placement and the keyboard are posted 500 ms later instead of running
        // during onCreate.
        etContent?.postDelayed(Runnable {
            etContent?.requestFocus()
            // Puts the caret after the last character. For "hello" the selection is 5.
            etContent?.setSelection(etContent?.text.toString().length)
            DensityUtil.showSoftKeyboard(context as Activity, etContent)
        }, 500)
    }

    private fun isContentChanged(): Boolean {
        // When the intent carries no remark, originalRemark is empty, so only non-empty text
        // counts as changed.
        return etContent?.text.toString() != originalRemark
    }

    private fun showDiscardDialog() {
        val dialog = BabyDialog.BabyDialogBuilder(this)
                .setContent("本次编辑还未保存，确定放弃吗？")
                .setListener(object : BabyDialog.BabyDialogListener {
                    override fun onConfirm() {
                        // Finishing here never calls setResult, so the edit is dropped. onCancel
                        // does nothing, and editing continues.
                        finish()
                    }

                    override fun onCancel() {
                    }

                })
                .build()

        dialog.show()
    }

    // Hide the soft keyboard when a touch starts outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked. The event is still passed to super afterwards, so the touch
        // is delivered normally.
        if (ev != null && isTouchOutsideEditText(currentFocus, ev)
                && ev.action == MotionEvent.ACTION_DOWN) {
            if (DensityUtil.isSoftKeyboardShowing(context)) {
                DensityUtil.hideSoftKeyboard(context as Activity, etContent)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            // Window coordinates are compared with event.x and event.y. The comparisons are
            // strict, so a touch exactly on an edge counts as outside. With left 20 and width 100,
            // x = 120 is outside.
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // When the focused view is not an EditText, or nothing has focus, the keyboard is left
        // alone.
        return false
    }

    override fun finish() {
        super.finish()

        // Runs for every close path (Cancel, Save and dialog confirm), so each one uses the bottom
        // exit animation.
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

}

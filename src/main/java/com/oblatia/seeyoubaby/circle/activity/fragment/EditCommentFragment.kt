package com.oblatia.seeyoubaby.circle.activity.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.text.TextUtils
import android.widget.Toast

import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.common.emoji.EmojiboardView
import com.oblatia.seeyoubaby.common.kpswitch.KeyboardHeightProvider
import com.oblatia.seeyoubaby.common.kpswitch.util.KeyboardHelper
import com.oblatia.seeyoubaby.common.kpswitch.util.PanelWindowHelper
import com.oblatia.seeyoubaby.common.kpswitch.widget.KPSwitchPanelFrameLayout

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 * Bottom-anchored comment bar shown in its own dialog window, with an emoji panel that swaps with
 * the soft keyboard; closing the keyboard closes the dialog unless the face button has just
 * switched to the panel.
 */
@Deprecated(message = "以独立window实现评论框，兼容性差", replaceWith = ReplaceWith("使用CommentView代替"))
class EditCommentFragment : DialogFragment(), KeyboardVisibilityEventListener {

    /**
     * Resolved in onAttach, from the host context first and then from the target fragment.
     */
    interface Callback {
        fun onSendCommentClick(comment: String)
        fun onCommentDialogShow()
        fun onCommentBarHeightAvailable(commentBar: View, panelHeight: Int)
        fun onCommentDialogDismiss()
    }

    /**
     * Stays null when neither the host nor the target implements Callback; every call goes through
     * ?. so nothing is reported then.
     */
    private var callback: Callback? = null

    companion object FACTORY {
        private const val EXTRA_COMMENT_TYPE = "com.oblatia.baby.circle.extra.COMMENT_TYPE"

        private const val EXTRA_COMMENT_HINT = "com.oblatia.baby.circle.extra.COMMENT_HINT"

        /**
         * Both values go into the arguments bundle; onCreateDialog reads back only the hint, and
         * an empty hint keeps the layout's own hint.
         */
        fun create(type: Int, hint: String): EditCommentFragment {
            return EditCommentFragment().apply {
                val args = Bundle()
                    .apply {
                        putInt(EXTRA_COMMENT_TYPE, type)
                        putString(EXTRA_COMMENT_HINT, hint)
                    }
                arguments = args
            }
        }
    }

    private lateinit var sendButton: TextView
    private lateinit var commentEdit: EditText
    private lateinit var commentBar: View
    private var emojiBoard: EmojiboardView? = null
    private var emojiPanel: KPSwitchPanelFrameLayout? = null
    private var faceButton: ImageView? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var visibilityUnregistrar: Unregistrar? = null
    private var panelOpen = false


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!, R.style.BbjEditCommentDialog)
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.bbj_baby_circle_input)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // Bottom gravity, full width and wrap-content height make the window hug the screen
        // bottom, and with dimming cleared the page behind stays fully visible.
        dialog.window!!.apply {
            attributes = attributes.also {
                it.gravity = Gravity.BOTTOM
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.width = WindowManager.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawableResource(R.color.transparent)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // 状态栏透明
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        commentBar = dialog.findViewById<View>(R.id.ll_circle_input)!!
        sendButton = dialog.findViewById<TextView>(R.id.iv_circle_send)!!
        commentEdit = dialog.findViewById<EditText>(R.id.et_circle_input)!!

        // Characters up to ' ' are stripped from both ends, so input like "  \n" becomes empty: a
        // toast appears and the dialog stays open without calling the callback.
        sendButton.setOnClickListener { _: View? ->
            val text = commentEdit.text.toString()
                                 .trimStart { it <= ' ' }
                                 .trimEnd { it <= ' ' }
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(activity, "评论内容不能为空...", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The callback gets the trimmed text before the keyboard is hidden and the dialog is
            // dismissed.
            callback?.onSendCommentClick(text)
            val view = commentEdit.context
            CircleUtils.hideSoftInput(view, commentEdit)
            dismiss()
        }

        val hint = arguments?.getString(EXTRA_COMMENT_HINT, "")
        if (hint?.isNotEmpty() == true) {
            commentEdit.hint = hint
        }
        // 表情板
        emojiBoard = dialog.findViewById(R.id.emojiboard)
        emojiBoard?.editText = commentEdit
        emojiPanel = dialog.findViewById(R.id.emojiPanel)
        faceButton = dialog.findViewById(R.id.commentFace)
        // The returned listener is kept so that onDismiss can detach it; panel-change events are
        // ignored.
        layoutListener =
            KeyboardHelper.attach(dialog, emojiPanel as KeyboardHeightProvider?, KeyboardHelper.OnPanelChangeListener { })
        // Keyboard open/close events on the host activity arrive in onVisibilityChanged; the
        // registration is dropped in onDismiss.
        visibilityUnregistrar = KeyboardVisibilityEvent.registerEventListener(activity as Activity?, this)

        faceButton?.setOnClickListener {
            val window = dialog.window!!
            // panelOpen mirrors the last keyboard-visible event, so a closed keyboard is reopened,
            // while an open one gives way to the emoji panel.
            if (!panelOpen) {
                PanelWindowHelper.showKeyboard(
                    window,
                    emojiPanel,
                    commentEdit
                )
            } else if (panelOpen) {
                // Set first, because showing the panel hides the keyboard, and the resulting
                // closed event must not dismiss the dialog.
                suppressDismiss = true
                PanelWindowHelper.showPanel(window, emojiPanel)
            }
        }
        dialog.setOnShowListener {
            callback?.onCommentDialogShow()
            // After 400 ms the edit box takes focus and the bar height is reported with the panel
            // height, which is 0 when no panel exists.
            emojiPanel?.postDelayed({
                commentEdit.requestFocus()
                callback?.onCommentBarHeightAvailable(commentBar, emojiPanel?.height ?: 0)
            }, 400)
        }

        return dialog
    }

    /**
     * One-shot flag: onVisibilityChanged clears it on every event, so it covers only the next
     * keyboard change.
     */
    private var suppressDismiss = false

    override fun onVisibilityChanged(isOpen: Boolean) {
        panelOpen = isOpen
        val resId: Int =
            if (!isOpen) R.drawable.bbj_comment_btn_keyboard else R.drawable.bbj_comment_btn_face
        faceButton?.setImageResource(resId)
        // A keyboard closed by the user, for example with back, dismisses the whole dialog.
        if (!panelOpen && !suppressDismiss) {
            dismiss()
        }
        suppressDismiss = false
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        // Runs on every start, so the keyboard is requested each time the dialog comes back into
        // view.
        PanelWindowHelper.showKeyboard(window, emojiPanel, commentEdit)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always closes the dialog, so it is never restored after a pause.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Every dismiss path ends here, removing the layout listener and the visibility
        // registration before the host is told.
        KeyboardHelper.detach(getDialog(), layoutListener)
        visibilityUnregistrar?.unregister()
        visibilityUnregistrar = null
        callback?.onCommentDialogDismiss()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host activity implementing Callback takes precedence over the target fragment.
        if (context is Callback) {
            callback = context
            return
        }
        val target = targetFragment
        if (target is Callback) {
            callback = target
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除对目标 Fragment 的引用
        setTargetFragment(null, -1)
    }

}

/*
 * A bottom comment input that switches between the soft keyboard and an emoji panel, reports sends
 * and visibility changes to a callback, and hides itself when dismissed. show() must run first: it
 * stores the activity and callback and registers the keyboard and panel listeners that keep
 * panelVisible and inputVisible current, and without it showCommentBar and hideCommentBar return
 * at once because activity is null. The host forwards back-key and touch events to handleKeyEvent
 * and handleTouchEvent, which save the draft into pendingText and hide the bar while it is
 * showing.
 */
package com.oblatia.seeyoubaby.common.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.emoji.EmojiboardView
import com.oblatia.seeyoubaby.common.helper.isTouchInside
import com.oblatia.seeyoubaby.common.kpswitch.util.KeyboardHelper
import com.oblatia.seeyoubaby.common.kpswitch.util.PanelWindowHelper
import com.oblatia.seeyoubaby.common.kpswitch.widget.KPSwitchPanelFrameLayout

/**
 * 公共评论流程组件
 */
class CommentView : LinearLayout {

    /**
     * Every constructor ends in initView, so inflation and view lookup happen however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context, attrs)
    }

    /**
     * panelVisible comes from the KeyboardHelper callback's isShown and inputVisible from the
     * emoji panel's own state; isCommentShowing treats either one as open.
     */
    private var panelVisible: Boolean = false
    private var inputVisible: Boolean = false
    private var activity: Activity? = null
    private var emojiBoard: EmojiboardView? = null
    private var emojiPanel: KPSwitchPanelFrameLayout? = null
    private var faceButton: ImageView? = null
    private lateinit var commentBar: View
    private lateinit var commentEdit: EditText
    private lateinit var sendButton: TextView
    var listener: CommentViewCallback? = null
    /**
     * Draft saved when the bar is dismissed by back or an outside touch; it becomes an empty
     * string, not null, after a send or clearPendingText.
     */
    var pendingText: String? = null
        private set

    private fun initView(context: Context, attrs: AttributeSet?) {
        this.orientation = VERTICAL
        inflate(context, R.layout.bbj_view_common_comment, this)
        // An empty click listener makes this view clickable, so taps on it are consumed here and
        // do not reach views behind it.
        setOnClickListener { }
        commentBar = findViewById(R.id.ll_circle_input)!!
        sendButton = findViewById(R.id.iv_circle_send)!!
        sendButton.setOnClickListener {
            // Strips leading and trailing characters up to the space, so "  hi\n" sends "hi" and "
            // " becomes empty and shows the toast.
            val comment = commentEdit.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.show(this@CommentView.context, "评论内容不能为空...")
                return@setOnClickListener
            }
            // The callback gets the text before hideAndReset empties the editor and reports
            // onCommentViewHide.
            listener?.onSendCommentClick(comment)
            clearPendingText()
            hideAndReset()
        }
        commentEdit = findViewById(R.id.et_circle_input)!!
        emojiBoard = findViewById(R.id.emojiboard)
        // Needs commentEdit to be assigned already, which is why the editor lookup comes first.
        emojiBoard?.editText = commentEdit
        emojiPanel = findViewById(R.id.emojiPanel)
        faceButton = findViewById(R.id.commentFace)
    }

    fun clearPendingText() {
        pendingText = ""
    }

    /**
     * A null activity is ignored and leaves all state unchanged.
     */
    fun show(activity: Activity?, listener: CommentViewCallback? = null) {
        if (activity == null) {
            return
        }
        this.activity = activity
        this.listener = listener
        KeyboardHelper.register(activity, emojiPanel, object : KeyboardHelper.OnPanelChangeListener {
            override fun onPanelChanged(isShown: Boolean) {
                inputVisible = emojiPanel?.isPanelVisible() ?: false
                panelVisible = isShown
                // With neither the keyboard nor the panel open the whole bar closes; otherwise the
                // face button icon shows which input can be switched to.
                if (!panelVisible && !inputVisible) {
                    hideAndReset()
                } else {
                    faceButton?.setImageResource(
                        if (isShown) R.drawable.bbj_comment_btn_face
                        else R.drawable.bbj_comment_btn_keyboard
                    )
                }
            }
        })
        PanelWindowHelper.bind(
            activity.window,
            emojiPanel,
            faceButton,
            commentEdit,
            object : PanelWindowHelper.OnPanelWindowChangeListener {
                override fun onPanelWindowChange(view: View?, isShown: Boolean) {
                    faceButton?.setImageResource(
                        if (isShown) R.drawable.bbj_comment_btn_keyboard
                        else R.drawable.bbj_comment_btn_face
                    )
                    // Focus leaves the editor while the emoji panel is shown and returns when it
                    // hides.
                    if (isShown) {
                        commentEdit.clearFocus()
                    } else {
                        commentEdit.requestFocus()
                    }
                }
            })
    }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        // Only the release of the back key counts; returning true consumes it just when the bar is
        // showing, so otherwise back behaves as usual.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCommentShowing()) {
                pendingText = commentEdit.text.toString()
                hideAndReset()
                return true
            }
        }
        return false
    }

    fun handleTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (isCommentShowing()) {
                // Touches inside this view pass through untouched; only a press outside it while
                // showing saves the draft and hides.
                if (isTouchInside(this, event)) {
                    return false
                }
                pendingText = commentEdit.text.toString()
                hideAndReset()
                return true
            }
        }
        return false
    }

    fun setHint(hint: String) {
        // An empty hint is ignored and the current hint stays.
        if (hint.isNotEmpty()) {
            commentEdit.hint = hint
        }
    }

    fun setText(text: String) {
        val editable = Editable.Factory.getInstance().newEditable(text)
        commentEdit.setText(editable)
        // Puts the cursor after the inserted text.
        commentEdit.setSelection(commentEdit.text.length)
    }

    fun isCommentShowing(): Boolean {
        // A hidden or gone view counts as closed whatever the flags say.
        if (visibility != View.VISIBLE) {
            return false
        }
        return panelVisible || inputVisible
    }

    fun showCommentBar() {
        this.applyVisibility(true)
    }

    fun hideCommentBar() {
        this.applyVisibility(false)
    }

    /**
     * Both paths make the view visible and request the keyboard; show only decides whether the
     * emoji panel is opened as well, and about 400 ms after the call the callback gets the bar and
     * the panel height, or 0 without a panel.
     */
    private fun applyVisibility(show: Boolean) {
        if (activity == null) {
            return
        }
        visibility = View.VISIBLE
        listener?.onCommentViewShow()
        emojiPanel?.postDelayed({
            PanelWindowHelper.showKeyboard(activity!!.window, emojiPanel, commentEdit)
            emojiPanel?.postDelayed({
                commentEdit.requestFocus()
                if (!show) {
                    PanelWindowHelper.showPanel(activity!!.window, emojiPanel)
                }
                listener?.onCommentViewHeightAvailable(commentBar, emojiPanel?.height ?: 0)
            }, 300)
        }, 100)
    }

    /**
     * Resets the flags so isCommentShowing returns false; pendingText is left alone, so callers
     * that keep a draft save it first.
     */
    fun hideAndReset() {
        PanelWindowHelper.hidePanel(emojiPanel)
        commentEdit.setText("")
        visibility = View.GONE
        inputVisible = false
        panelVisible = false
        listener?.onCommentViewHide()
    }

    fun onRelease() {}

    interface CommentViewCallback {
        fun onSendCommentClick(comment: String)
        fun onCommentViewHeightAvailable(commentBar: View, panelHeight: Int)
        fun onCommentViewShow()
        fun onCommentViewHide()
    }
}

/*
 * Base screen for editing text next to an emoji board and a draggable nine-grid of items. A
 * subclass sets editText and its layout, then calls initViews, which hooks the keyboard visibility
 * listener, the keyboard/panel switch and the emoji board to that editText. The keyboard and panel
 * callbacks share the boardHidden flag, which decides whether opening the keyboard first resets
 * the scroll to the top before the cursor line is scrolled clear of the keyboard. Back presses and
 * touches outside the editor, the face button and the panel hide the commentFaceParent area and
 * the emoji panel. Further helpers count text, warn before an action off Wi-Fi and set up drag
 * reordering.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.emoji.EmojiboardView
import com.oblatia.seeyoubaby.common.helper.containsInvalidXmlChar
import com.oblatia.seeyoubaby.common.kpswitch.util.KeyboardHelper
import com.oblatia.seeyoubaby.common.kpswitch.util.PanelWindowHelper
import com.oblatia.seeyoubaby.common.kpswitch.widget.KPSwitchPanelFrameLayout
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 * Subclasses must assign editText before initViews, because initViews hands it to the emoji board
 * and to PanelWindowHelper.bind.
 */
abstract class AbstractEditorRecordActivity : BabyBaseActivity(), KeyboardVisibilityEventListener {
    protected var editText: EditText? = null
    private var textCount: TextView? = null
    private lateinit var scrollView: View
    private var emojiPanel: KPSwitchPanelFrameLayout? = null
    private var commentFace: ImageView? = null
    private var emojiBoard: EmojiboardView? = null
    private var panelHelper: Unregistrar? = null
    /**
     * Stays true until the panel window toggles, and is reset to true once both the keyboard and
     * the emoji panel are closed.
     */
    private var boardHidden: Boolean = true
    protected lateinit var bigEventsSwitch: SwitchCompat

    companion object {
        const val MAX_TEXT_COUNT = 2000
        /**
         * From this length on, the counter is shown, so 1950 to 2000 characters show "n/2000".
         */
        const val MIDDLE_TEXT_COUNT = 1950
    }

    /**
     * When the keyboard closes, only focus is dropped. When it opens, the cursor line is scrolled
     * above the commentFaceParent area.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (!isOpen) {
            editText?.clearFocus()
            return
        }

        val offset = DensityUtil.dip2px(this, 24f)
        if (boardHidden) {
            scrollView.scrollTo(scrollView.scrollX, 0)
        }
        // Posted so the measurement runs after layout settles for the new keyboard state.
        commentFace?.post {
            if (editText != null && !isFinishing) {
                val layout = editText!!.getLayout()
                val line = layout.getLineForOffset(editText!!.getSelectionStart())
                // Ascent is negative, so baseline plus ascent gives the top of the cursor line.
                // Example: baseline 100, ascent -30 and offset 24 give 94.
                var baseline = layout.getLineBaseline(line) + layout.getLineAscent(line) + offset

                // Get the cursor line bounds on the screen
                val bounds = Rect()
                layout.getLineBounds(line, bounds)
                var location = IntArray(2)
                editText!!.getLocationOnScreen(location)
                // Continuing the example, an editText top of 300 on screen makes 394.
                baseline += location[1] // top on screen

                // If this parent is missing, location still holds the editText's own screen
                // position, and dy is then measured against that.
                var parent = (findViewById(R.id.commentFaceParent) as FrameLayout?)
                if (parent != null) {
                    parent!!.getLocationOnScreen(location)
                }

                // Example: line height 40 and parent top 400 give dy = 394 + 40 - 400 = 34. On the
                // last line, this becomes 58.
                val dy = baseline + (bounds.bottom - bounds.top) - location[1]
                if (dy > 0) {
                    var finalDy = dy
                    if (line == layout.getLineCount() - 1) {
                        finalDy += offset // 滚至键盘弹起时最后一行的上面 留些空隙
                    }
                    scrollView.scrollBy(0, finalDy)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, and the enter transition is set here, so the
        // screen slides in from the bottom.
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        // The exit transition has to follow super.finish to replace the default animation.
        super.finish()
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the registration made in initViews. It is null if initViews never ran.
        panelHelper?.unregister()
    }

    protected fun initViews() {
        textCount = findViewById(R.id.textCount) as TextView?
        scrollView = findViewById(R.id.scrollView)
        emojiBoard = findViewById(R.id.emojiboard) as EmojiboardView?
        emojiBoard?.editText = editText
        // 处理软件盘
        panelHelper = KeyboardVisibilityEvent.registerEventListener(this, this)

        emojiPanel = findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout?
        commentFace = findViewById(R.id.commentFace) as ImageView?
        KeyboardHelper.register(this, emojiPanel, object : KeyboardHelper.OnPanelChangeListener {
            override fun onPanelChanged(showing: Boolean) {
                val resId = if (showing) R.drawable.bbj_comment_btn_face else R.drawable.bbj_comment_btn_keyboard
                commentFace?.setImageResource(resId)
                val flag1 = emojiPanel?.isPanelVisible() ?: false
                val parent = (findViewById(R.id.commentFaceParent) as FrameLayout?)
                if (parent != null) {
                    var visibility = View.VISIBLE
                    if (!showing && !flag1) {
                        visibility = View.GONE
                        boardHidden = true
                    }
                    parent.visibility = visibility
                }
            }
        })
        PanelWindowHelper.bind(window, emojiPanel, commentFace, editText, object : PanelWindowHelper.OnPanelWindowChangeListener {
            override fun onPanelWindowChange(panel: View, visible: Boolean) {
                val resId = if (visible) R.drawable.bbj_comment_btn_keyboard else R.drawable.bbj_comment_btn_face
                commentFace?.setImageResource(resId)
                // Any panel toggle marks the board as in use, so the next keyboard opening keeps
                // the current scroll instead of jumping to the top.
                boardHidden = false

                if (visible) {
                    editText?.clearFocus()
                } else {
                    editText?.requestFocus()
                }
            }
        })

    }

    /**
     * At fewer than 1950 characters, or more than 2000, the counter is INVISIBLE, so it keeps its
     * layout space. The toast fires only at exactly 2000.
     */
    protected fun updateTextCount() {
        val s = editText?.text?.toString()
        val len = s?.length ?: 0
        textCount?.let { textCount ->
            var visibility = View.INVISIBLE
            if (len >= MIDDLE_TEXT_COUNT) {
                if (MIDDLE_TEXT_COUNT <= len && MAX_TEXT_COUNT >= len) {
                    visibility = View.VISIBLE
                    var tip = "$len/$MAX_TEXT_COUNT"
                    textCount.setText(tip)
                    if (len == MAX_TEXT_COUNT) {
                        ToastUtils.show(this, getString(R.string.bbj_text_max_count_template, MAX_TEXT_COUNT.toString()))
                    }
                }
            }
            textCount.visibility = visibility
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            val key = event.keyCode
            // On KitKat and above, a back release while the face area is visible only closes that
            // area and is consumed.
            if (key == KeyEvent.KEYCODE_BACK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val faceParent = (findViewById(R.id.commentFaceParent) as FrameLayout?)
                    if (faceParent != null && faceParent.visibility == View.VISIBLE) {
                        hideCommentFace()
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun hideCommentFace() {
        val faceParent = (findViewById(R.id.commentFaceParent) as FrameLayout?)
        if (faceParent != null) {
            faceParent.visibility = View.GONE
        }

        PanelWindowHelper.hidePanel(emojiPanel)
    }

    /**
     * A press outside the editor, face button and panel hides the face area. The event is still
     * dispatched normally in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev!!.action == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside(editText, ev) && !isTouchInside(commentFace, ev) && !isTouchInside(emojiPanel, ev)) {
                hideCommentFace()
            } else {
                return super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    protected fun trackFaceUsage(text: String?) {
        // A "use_face" task action is posted only for non-null text that containsInvalidXmlChar
        // flags.
        if (text != null && containsInvalidXmlChar(text)) {
            ModuleManager.getApp().postTaskAction("use_face")
        }
    }

    /**
     * When shouldWarn is set off Wi-Fi, the action waits for a dialog and runs only on confirm.
     * Cancel drops it. Otherwise, it runs at once.
     */
    protected fun runWithWifiCheck(shouldWarn: Boolean, action: () -> Unit) {
        val wifi = NetworkUtils.isWifi(AppContext.getContext())
        if (shouldWarn && !wifi) {
            val message = getString(R.string.bbj_save_video_non_wifi_alert_message)
            BabyDialog.BabyDialogBuilder(this)
                    .setContent(message)
                    .setListener(WifiAlertCallback(action))
                    .build().show()
        } else {
            action()
        }
    }

    private class WifiAlertCallback(private val callback: () -> Unit) : BabyDialog.BabyDialogListener {
        override fun onCancel() {
        }

        override fun onConfirm() {
            callback()
        }
    }

    /**
     * Nothing happens if either argument is null. The touch helper must be attached before
     * enableDragItem receives it.
     */
    protected fun setupItemDrag(recyclerView: RecyclerView?, adapter: ToggleNineGridAdapter?) {
        if (recyclerView == null || adapter == null) return
        
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        
        adapter.enableDragItem(itemTouchHelper)
        adapter.setOnItemDragListener(NineGridDragListener(adapter))
    }
    
    /**
     * A dragged cell grows to 1.1 scale while held. Each move swaps the adapter items at the two
     * positions, and release restores the scale.
     */
    private class NineGridDragListener(private val adapter: ToggleNineGridAdapter) : OnItemDragListener {
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            viewHolder?.itemView?.scaleX = 1.1f
            viewHolder?.itemView?.scaleY = 1.1f
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            adapter.swapItems(from, to)
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            viewHolder?.itemView?.scaleX = 1.0f
            viewHolder?.itemView?.scaleY = 1.0f
        }
    }

    /**
     * Compares the event's x and y with the view's window position. The bounds are strict, so a
     * view at x 10 with width 100 matches only 10 < x < 110.
     */
    private fun isTouchInside(view: View?, event: MotionEvent): Boolean {
        if (view == null) {
            return false
        }
        val l = IntArray(2)
        view.getLocationInWindow(l)
        val x = l[0]
        val y = l[1]
        val h = view.getHeight()
        val w = view.getWidth()

        return event.x > x && event.x < x + w && event.y > y && event.y < y + h
    }
}

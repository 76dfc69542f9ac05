/*
 * Emoji keyboard view that inflates a pager layout, groups EmojiData.EMOJIS into fixed-size pages
 * and passes them to EmojiPagerAdapter, with this view registered as the selection listener. Taps
 * come back through onEmojiSelected and onDeleteClicked, which edit whatever EditText the caller
 * has put in editText. findCachedView memoizes view lookups until clearViewCache is called.
 */
package com.oblatia.seeyoubaby.common.emoji

import android.content.Context
import android.support.annotation.RequiresApi
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.widget.CirclePageIndicator
import kotlin.math.max
import kotlin.math.min

class EmojiboardView : FrameLayout, EmojiPagerAdapter.OnEmojiSelectListener {

    private lateinit var viewPager: ViewPager
    private lateinit var pageIndicator: CirclePageIndicator
    private lateinit var pagerAdapter: EmojiPagerAdapter
    /**
     * Target field for inserts and deletes; while it is null, taps on emojis and delete do
     * nothing.
     */
    var editText: EditText? = null

    /**
     * Created lazily on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null


    constructor(context: Context): super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int):
            super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.bbj_view_common_emojiboard, this)
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        pageIndicator = findViewById<View>(R.id.page_indicator) as CirclePageIndicator

        // Split the emojis into pages of 20, each page ending with one extra (delete) slot
        val emojiPages: MutableList<List<Emoji?>> = ArrayList()
        // Emojis per page; each finished page holds 21 slots. With 45 emojis the result is 20+1
        // filler, 20+1 filler, then 5 emojis plus 16 fillers.
        val PAGE_COUNT = 20
        var index = 0
        // Stays null if EMOJIS is empty, so no page is built.
        var currentPage: MutableList<Emoji?>? = null
        var alignedPage = false
        EmojiData.EMOJIS.forEach {
            if (index == 0) {
                currentPage = ArrayList()
            }
            // The 21st emoji closes the full page with a filler and starts the next page, so index
            // restarts at 1, not 0.
            if (index == PAGE_COUNT) {
                currentPage!!.add(Emoji(""))
                emojiPages.add(currentPage!!)
                currentPage = ArrayList()
                currentPage!!.add(it)
                index = 1
                alignedPage = false
            } else {
                currentPage!!.add(it)
                index++
                alignedPage = false
            }
        }
        // Pads the final partial page to 21 slots; skipped only when no emojis exist, since
        // alignedPage is false after any add.
        if (!alignedPage && currentPage != null) {
            // Adds 21 minus the current size; with exactly 40 emojis, the last page has 20 and
            // gets 1 filler.
            for (i in 0 until PAGE_COUNT + 1 - currentPage!!.size) {
                currentPage!!.add(Emoji(""))
            }
            emojiPages.add(currentPage!!)
        }

        pagerAdapter = EmojiPagerAdapter(context, emojiPages, 48, this)
        viewPager.adapter = pagerAdapter
        // Bound after the adapter is set so the indicator sees the page count.
        pageIndicator.setViewPager(viewPager)
    }

    /**
     * 插入表情符号
     */
    private fun insertEmoji(emoji: Emoji?) {
        if (editText == null || emoji == null) {
            return
        }
        val emojiText = emoji.emoji
        val start: Int = editText!!.selectionStart // 光标开始
        val end: Int = editText!!.selectionEnd // 光标结束
        // A negative selectionStart means no cursor, so the text goes at the end.
        if (start < 0) {
            editText!!.append(emojiText)
        } else {
            // 使用执行替换时要确保索引正确
            editText!!.text.replace(min(start, end), max(start, end), emojiText, 0, emoji.emoji.length)
        }
    }

    /**
     * 删除表情符号
     */
    private fun deleteBackward() {
        if (editText == null) {
            return
        }
        // A synthetic DEL key-down lets the EditText's own key handling remove text at the cursor.
        val event = KeyEvent(
                0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
        editText!!.dispatchKeyEvent(event)
    }

    override fun onEmojiSelected(emoji: Emoji?) {
        insertEmoji(emoji)
    }

    override fun onDeleteClicked() {
        deleteBackward()
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View?
        if (viewCache!![resId].also { view = it } == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Later findCachedView calls search the hierarchy again.
     */
    fun clearViewCache(): Unit {
        viewCache?.clear()
    }
}

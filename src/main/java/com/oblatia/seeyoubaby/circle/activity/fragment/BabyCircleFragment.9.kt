package com.oblatia.seeyoubaby.circle.activity.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.baseservice.app.MainUi
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.adapter.ToolAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.event.CommentChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.LikeChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.NoopEvent
import com.oblatia.seeyoubaby.circle.activity.tool.ToolSetCache
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.info.CommentDraftStore
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.circle.info.UiTask
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.StatusBarUtils
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView

class BabyCircleFragment : BabyMvpFragment(),
        CircleHomeView,
        EditCommentFragment.Callback2,
        ActivityResultListener,
        CommentView.CommentViewCallback,
        ViewTreeObserver.OnGlobalLayoutListener {

    // 列表中位于时光记录之前的头部条目数
    private val headerCount: Int = 1

    private var babyCircleAdapter: CircleRecordAdapter? = null

    private var commentConfig: CommentConfig? = null

    private lateinit var commentView: CommentView
    private lateinit var titleView: TextView
    private lateinit var emptyView: TextView
    private lateinit var dateView: TextView
    private lateinit var toolHistoryLayout: View
    private lateinit var toolAdapter: ToolAdapter
    private var aiGuide: BabyCircleHomeAiGuide? = null

    /**
     * 访问日志的记录日期早于今天时，清除访问日志
     */
    private fun clearExpiredVisitLog() {
        val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
        val logDate = instance.getInt("record_visit_log_date", 0)
        val today = BabyCalendarUtil.getTodayDateInt()
        // A zero date means no log has been recorded. The log is cleared only when it was written
        // on an earlier day, never later the same day.
        if (logDate > 0 && today > logDate) {
            // The date is reset along with the log, so the next visit starts a fresh log.
            instance.putInt("record_visit_log_date", 0)
            instance.putString("record_visit_log", "")
        }
    }

    private var babySwitch: BabySwitch? = null
    private var babyId: Int = 0

    private fun registerLayoutListener() {
        val bodyLayout = view!!.findViewById<FrameLayout>(R.id.bodyLayout)
        bodyLayout.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun update2DeleteBabyRecord(recordId: Int) {
        CommonUtils.doOnUiThread(this, true, object : UiTask {
            override fun run() {
                try {
                    val adapter = babyCircleAdapter ?: return
                    val list = adapter.data
                    for (i in 0 until list.size) {
                        // Records can include an alert entry. When that entry is the only one left
                        // after a delete, it is removed as well.
                        if (recordId == list[i].getRecord_id()) {
                            list.removeAt(i)
                            //只剩下提示项时一并移除
                            if (list.size == 1 && list[0].isAlert) {
                                list.removeAt(0)
                            }
                            // Both notify branches run after the removals, so i is the record's
                            // old index. When it was the first record or the list is now empty,
                            // the whole list is redrawn instead of one row.
                            if (i != 0 && list.size > 0) {
                                // Adapter positions are offset by headerCount because the list
                                // shows a header row before the records.
                                adapter.notifyItemRemoved(headerCount + i)
                            } else {
                                if (CommonUtil2.getListSize(list) > 0) {
                                    // The new first record is marked with showLineRound, which a
                                    // single notifyItemRemoved would not rebind.
                                    list[0].showLineRound = true
                                } else {
                                    onRecordsEmpty()
                                }
                                adapter.notifyDataSetChanged()
                            }
                            onRecordDeleted()
                            // i is the position the deleted record held before removal, not a
                            // position in the shrunken list.
                            scrollToRecordIndex(i)
                            // Only the first record with a matching id is removed. Stopping here
                            // also keeps the loop from reading past the shortened list.
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 变动位置在前10条之内时，缓存前10条非保存中的时光记录
     */
    private fun submitRecentRecords(maxCount: Int) {
        // maxCount is the changed position. Only changes inside the first ten records (0..9)
        // refresh the cache.
        if (maxCount > 9)
            return
        val recordData = ArrayList<BabyCircleHomeRecord>()
        val recordList = babyCircleAdapter!!.data
        for (record in recordList) {
            if (record.isSaving)
                continue
            recordData.add(record)
            // Saving records are skipped, so the cache holds at most ten saved records in list
            // order. It may hold fewer if the list is short.
            if (recordData.size == 10)
                break
        }
        (presenter as CircleHomePresenter?)?.cacheRecords(recordData)
    }

    override fun update2AddLike(recordId: Int, records: BabyCircleHomeLikes?) {
        CommonUtils.doOnUiThread(this, true, object : UiTask {
            override fun run() {
                addLikeToRecord(records, recordId)
            }
        })
    }

    private fun addLikeToRecord(record: BabyCircleHomeLikes?, recordId: Int) {
        val adapter = babyCircleAdapter ?: return
        if (record != null) {
            // Despite its name, recordId is used here as the index into adapter.data, not as a
            // record id. Callers pass a position.
            val item = adapter.data[recordId]
            if (item.likes == null)
                item.likes = arrayListOf(record)
            else
                item.likes!!.add(record)
            // The payload lets the adapter rebind only the like area instead of the whole row.
            adapter.notifyItemChanged(recordId + headerCount, "payload_favor_changed")
        }
    }

    override fun update2DeleteLike(recordId: Int, likesId: Long) {
        CommonUtils.doOnUiThread(this, true, object : UiTask {
            override fun run() {
                removeLikeFromRecord(recordId, likesId)
            }
        })
    }

    private fun removeLikeFromRecord(recordId: Int, likesId: Long) {
        val adapter = babyCircleAdapter ?: return
        // recordId is again a list index. A value outside adapter.data throws.
        val item = adapter.data[recordId]
        val likes = item.likes ?: return
        for (i in likes.indices) {
            // Likes are matched by user_id, so likesId is a user id. Only the first match is
            // removed.
            if (likesId == likes[i].user_id) {
                likes.removeAt(i)
                item.likes = likes
                adapter.notifyItemChanged(recordId + headerCount, "payload_favor_changed")
                break
            }
        }
    }

    fun onEventMainThread(event: NoopEvent) {
        // The history is applied twice: once now from what loadHistory returns, and again in the
        // callback. Visibility and data are set by whichever runs last.
        val histories = ToolSetCache.loadHistory(babyId) { histories: List<ToolHistory> ->
            if (histories.isEmpty())
                toolHistoryLayout.visibility = View.GONE
            else
                toolHistoryLayout.visibility = View.VISIBLE
            toolAdapter.setNewData(histories)
        }
        toolHistoryLayout.visibility = if (histories.size > 0) View.VISIBLE else View.GONE
        toolAdapter.setNewData(histories)
    }

    fun onEventMainThread(event: LikeChangeEvent) {
        // Events carry a real record id, so it is turned into a list position before the
        // index-based helpers are called. Records not on the list are ignored.
        val position = findRecordPosition(event.recordId)
        if (position < 0)
            return
        val like = event.like
        // A null like means "remove". The event's userId then selects which like goes.
        if (like != null)
            addLikeToRecord(like, position)
        else
            removeLikeFromRecord(position, event.userId)
    }

    fun onEventMainThread(event: CommentChangeEvent) {
        val position = findRecordPosition(event.recordId)
        if (position < 0)
            return
        val comment = event.comment
        // A null comment means "remove the comment with commentId".
        if (comment != null)
            addCommentToRecord(comment, position)
        else
            removeCommentFromRecord(position, event.commentId)
    }

    private fun findRecordPosition(recordId: Int): Int {
        // This fails if called before the adapter exists. It returns -1 when no record matches.
        val list = babyCircleAdapter!!.data
        for (i in list.indices) {
            if (recordId == list[i].record_id) return i
        }
        return -1
    }

    override fun update2DeleteComment(recordId: Int, commentId: Int) {
        CommonUtils.doOnUiThread(this, true, object : UiTask {
            override fun run() {
                removeCommentFromRecord(recordId, commentId)
            }
        })
    }

    private fun removeCommentFromRecord(recordId: Int, commentId: Int) {
        val adapter = babyCircleAdapter ?: return
        // recordId is a list index, as with likes.
        val item = adapter.data[recordId]
        val comments = item.getComments()
        for (i in comments.indices) {
            if (commentId == comments[i].home_comment_id) {
                comments.removeAt(i)
                item.comments = comments
                adapter.notifyItemChanged(recordId + headerCount, "payload_comment_changed")
                break
            }
        }
    }

    override fun update2AddComment(recordId: Int, record: BabyCircleHomeComments?) {
        CommonUtils.doOnUiThread(this, true, object : UiTask {
            override fun run() {
                addCommentToRecord(record, recordId)
            }
        })
    }

    private fun addCommentToRecord(record: BabyCircleHomeComments?, recordId: Int) {
        val adapter = babyCircleAdapter ?: return
        if (record != null) {
            val item = adapter.data[recordId]
            if (item.comments == null)
                item.comments = arrayListOf(record)
            else
                item.comments!!.add(record)
            adapter.notifyItemChanged(recordId + headerCount, "payload_comment_changed")
        }
    }

    private fun setCommentLimit(limited: Boolean, recordId: Int) {
        val adapter = babyCircleAdapter ?: return
        val item = adapter.data[recordId]
        item.comment_limit = limited
        // This shares the comment payload so the limited state redraws with the comment area.
        adapter.notifyItemChanged(recordId + headerCount, "payload_comment_changed")
    }

    override fun showEditCommentDialog(commentConfig: CommentConfig) {
        if (activity == null)
            return
        this.commentConfig = commentConfig
        // The hint priority is: reply target name, then the quick-input hint, then the default
        // hint.
        var hintText = activity!!.getString(R.string.bbj_circle_comment_hint)
        val fastInputText = activity!!.getString(R.string.bbj_circle_comment_hint_fast)
        val type = commentConfig.commentType
        if (type == CommentConfig.Type.REPLY)
            hintText = "回复${commentConfig.reply_to_name}："
        else if (commentConfig.hasfastInput)
            hintText = fastInputText
        (activity as? MainUi)?.toggleTabVisible(false)
        commentView.setHint(hintText)
        val draftStore = CommentDraftStore.getInstance(AppContext.getContext())
        // A draft is looked up per comment config, so reopening the same target restores unsent
        // text.
        val text = draftStore.getInput(commentConfig)
        commentView.setText(text)
        commentView.showCommentBar()
    }

    override fun onCommentViewHide() {
        (activity as? MainUi)?.toggleTabVisible(true)
        val draftStore = CommentDraftStore.getInstance(AppContext.getContext())
        // The pending text is saved even when it is empty, replacing any older draft for this
        // config.
        draftStore.saveInput(commentConfig, commentView.getPendingText())
    }

    override fun onCommentViewHeightAvailable(commentBar: View, panelHeight: Int) {
        onCommentBarHeightAvailable(commentBar, panelHeight)
    }

    override fun onCommentBarHeightAvailable(commentBar: View, panelHeight: Int) {
        // Scrolling needs the anchor stored by showEditCommentDialog. Without a config nothing
        // moves.
        val commentConfig = commentConfig ?: return
        val barTop = StatusBarUtils.getViewScreenY(commentBar)
        val recordView = view?.findViewById<RecyclerView>(R.id.rv_circle_records)
        if (recordView != null) {
            // This scrolls so the bottom of the anchor sits at the bar's top. For example, with
            // anchorY 1200, anchorHeight 100 and barTop 900, dy = 1200 - 800 = 400 px upward.
            var dy = commentConfig.anchorY - (barTop - commentConfig.anchorHeight)
            recordView.scrollBy(0, dy)
        }
    }

    companion object {
        @JvmField
        var pageSize: Int = 0
    }

}

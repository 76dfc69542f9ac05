/*
 * Shows one baby's circle records as a search result list, fed by the three LiveData streams of
 * SearchResultViewModel: the initial result, pull-to-refresh and load-more. Each batch is merged
 * with the current records, sorted with the record date comparator, deduplicated by record_id and
 * handed to RecordDiffer. The differ's ListUpdateCallback shifts positions past the adapter
 * header, and the committed list is then copied into CircleRecordAdapter. CirclePresenter
 * callbacks change likes, comments and deletions directly in the adapter data and post EventBus
 * events. EventBus events from elsewhere patch records in place, and scrolling marks records
 * visited and starts video playback. onViewCreated must run readArguments, then setupViews, then
 * setupViewModel, because the ViewModel factory and the adapter both need babyId and metadata.
 */
package com.oblatia.seeyoubaby.circle.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.recyclerview.extensions.AsyncDifferConfig
import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.framework.context.AppContextHolder
import com.oblatia.framework.ui.toast.ToastUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.app.MainUi
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelRecordEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.EditRecordEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.CirclePresenter
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.activity.event.CommentEvent
import com.oblatia.seeyoubaby.circle.activity.event.LikeEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordChangeEvent
import com.oblatia.seeyoubaby.circle.activity.fragment.EditCommentFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.LoadMoreFooter
import com.oblatia.seeyoubaby.circle.activity.fragment.RecordListUtils
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.helper.RecordHelper
import com.oblatia.seeyoubaby.circle.helper.UiTask
import com.oblatia.seeyoubaby.circle.helper.UiTaskHelper
import com.oblatia.seeyoubaby.circle.prefs.VisitLogStore
import com.oblatia.seeyoubaby.common.listener.BackPressHandler
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.util.DateUtils
import com.oblatia.seeyoubaby.common.util.ListUtils
import com.oblatia.seeyoubaby.common.util.RecordDiffer
import com.oblatia.seeyoubaby.common.util.RefreshUtils
import com.oblatia.seeyoubaby.common.util.ViewHeightUtils
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.common.widget.BabyVideoView
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.framework.ui.touchstatics.ExactLinearLayoutManager
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import kotlin.Pair

/**
 * The fragment is also its own ViewModelProvider.Factory, so the ViewModel can be built with this
 * fragment's babyId and record date argument instead of a no-argument constructor.
 */
class SearchResultFragment : BabyMvpFragment(), ViewModelProvider.Factory, CircleHomeView, BackPressHandler, CommentView.CommentViewListener {
    private lateinit var viewModel: SearchResultViewModel
    /**
     * Stays 0 until readArguments runs; EventBus events carrying any other baby id are ignored.
     */
    private var babyId: Int = 0
    private var recordAdapter: CircleRecordAdapter? = null
    /**
     * Created in setupViews; until then every submitRecords call finds it null and does nothing.
     */
    private var recordDiffer: RecordDiffer<BabyCircleHomeRecord>? = null
    /**
     * Holds the config from the last showEditCommentDialog or updateEditTextBodyVisible call;
     * onCommentViewHeightAvailable and onSendCommentClick return early while it is null.
     */
    private var commentConfig: CommentConfig? = null
    private lateinit var commentView: CommentView
    private lateinit var loadingView: BabyLoadingView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var layoutManager: ExactLinearLayoutManager? = null
    private var timelineView: View? = null
    /**
     * Set in onPause and consumed in onResume, so visibility and autoplay are rechecked only when
     * the fragment comes back from a pause, not on its first resume.
     */
    private var needsVisibilityCheck = false
    private lateinit var metadata: RecordMetadata
    /**
     * Created lazily by findCachedView and emptied in onDestroyView, so views from a destroyed
     * hierarchy are not handed out again.
     */
    private var viewCache: MutableMap<Int, View>? = null
    private var babyName: String = ""
    /**
     * Paging cursor: the record_date and create_at of the last record in the most recent page.
     * Load more asks the ViewModel for the next page only when both parts are non-empty, so the
     * initial empty pair ends paging at once.
     */
    private var dateRange: Pair<String, String> = Pair("", "")

    /**
     * RecordDiffer reports positions in the record list, while the adapter counts header rows
     * first. Each callback adds headerCount, so with one header an insert at data index 0 is
     * notified at adapter position 1.
     */
    private val diffListener = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            recordAdapter?.notifyItemRangeChanged(position + headerCount, count, payload)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            recordAdapter?.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount)
        }

        override fun onInserted(insertedPosition: Int, count: Int) {
            recordAdapter?.notifyItemRangeInserted(insertedPosition + headerCount, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            recordAdapter?.notifyItemRangeRemoved(position + headerCount, count)
        }
    }

    private val diffCallback = RecordDiffCallback()

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_search_result
    }

    /**
     * Evaluates to 0 while the adapter has not been created yet, so the diff callbacks and scroll
     * offsets never fail on a null adapter.
     */
    private val headerCount: Int
        get() {
            return recordAdapter?.headerLayoutCount ?: 0
        }

    override fun createPresenter(): CirclePresenter {
        return newPresenter()
    }

    /**
     * The presenter is built with the hosting activity; readArguments later gives it the baby id.
     */
    fun newPresenter(): CirclePresenter {
        return CirclePresenter(activity)
    }

    /**
     * The order matters: readArguments fills metadata and babyId, setupViews needs both for the
     * adapter, and setupViewModel's factory reads babyId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews()
        setupViewModel()
    }

    /**
     * No-op here; the records on this screen arrive through the ViewModel observers in
     * setupViewModel.
     */
    override fun updateCircleHomeEntity(homeEntity: BabyCircleHomeEntity) {}

    override fun updateHeaderView(circleHomeBaby: BabyCircleHomeBaby?, followers: Int) {}

    /**
     * Runs on the UI through UiTaskHelper.runSafely and removes only the first record whose id
     * matches. A removal after index 0 is notified as a single removal. When the first record
     * goes, the new first record gets showLineRound and the whole list is redrawn. If nothing is
     * left, the empty state is shown instead.
     */
    override fun update2DeleteBabyRecord(record_id: Int) {
        UiTaskHelper.runSafely(this@SearchResultFragment, true, object : UiTask {
            override fun run() {
                if (recordAdapter == null) {
                    return
                }
                val datas = recordAdapter!!.data
                val records_size = datas.size
                // The loop breaks right after the removal, so it never indexes past the list that
                // just shrank.
                for (j in 0 until records_size) {
                    if (record_id == datas[j].getRecord_id()) {
                        datas.removeAt(j)
                        if (j != 0) {
                            recordAdapter!!.notifyItemRemoved(j + 0)
                        } else {
                            val size = ListUtils.size(datas)
                            if (size > 0) {
                                datas[0].showLineRound = true
                            } else {
                                onLoadingDismissed()
                            }
                            recordAdapter!!.notifyDataSetChanged()
                        }
                        onRecordsChanged()
                        break
                    }
                }
            }
        })
    }

    /**
     * position is used as an index into the adapter data as it stands. A missing likes list is
     * created before the like is appended. The "payload_favor_changed" payload lets the adapter
     * rebind only the like area, and the LikeEvent carries the change to other listeners.
     */
    override fun update2AddLike(position: Int, likes: BabyCircleHomeLikes?) {
        UiTaskHelper.runSafely(this@SearchResultFragment, true, object : UiTask {
            override fun run() {
                if (recordAdapter == null) {
                    return
                }
                if (likes != null) {
                    val record = recordAdapter!!.data[position] as BabyCircleHomeRecord
                    if (record.likes == null) {
                        var likes_list: ArrayList<BabyCircleHomeLikes> = ArrayList<BabyCircleHomeLikes>()
                        likes_list.add(likes)
                        record.likes = likes_list
                    } else {
                        record.likes!!.add(likes)
                    }
                    recordAdapter!!.notifyItemChanged(position + 0, "payload_favor_changed")
                    EventBus.getDefault().post(LikeEvent(record.record_id, like = likes))
                }
            }
        })
    }

    /**
     * The record_id parameter is used here as an index into the adapter data. The first like whose
     * user_id matches is removed, and the item is refreshed with the like payload.
     */
    override fun update2DeleteLike(record_id: Int, user_id: Long) {
        UiTaskHelper.runSafely(this@SearchResultFragment, true, object : UiTask {
            override fun run() {
                if (recordAdapter == null) {
                    return
                }
                val record = recordAdapter!!.data[record_id] as BabyCircleHomeRecord
                val likes = record.likes
                if (likes != null) {
                    val likes_size = likes.size
                    for (j in 0 until likes_size) {
                        if (user_id == likes[j].user_id) {
                            likes.removeAt(j)
                            record.likes = likes
                            recordAdapter!!.notifyItemChanged(record_id + 0, "payload_favor_changed")
                            EventBus.getDefault().post(LikeEvent(record.record_id, user_id))
                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * record_id is again an index into the adapter data. The first comment with a matching
     * home_comment_id is removed, the item is rebound with the comment payload, and a CommentEvent
     * is posted with the deleted comment id.
     */
    override fun update2DeleteComment(record_id: Int, comment_id: Int) {
        UiTaskHelper.runSafely(this@SearchResultFragment, true, object : UiTask {
            override fun run() {
                if (recordAdapter == null) {
                    return
                }
                val record = recordAdapter!!.data[record_id] as BabyCircleHomeRecord
                val comments = record.comments
                val comments_size = comments.size
                for (j in 0 until comments_size) {
                    if (comment_id == comments[j].home_comment_id) {
                        comments.removeAt(j)
                        record.comments = comments
                        recordAdapter!!.notifyItemChanged(record_id + 0, "payload_comment_changed")
                        EventBus.getDefault().post(CommentEvent(record.record_id, comment_id))
                        break
                    }
                }
            }
        })
    }

    /**
     * record_id indexes the adapter data. A null comment changes nothing, and a missing comments
     * list is created before the new comment is added.
     */
    override fun update2AddComment(record_id: Int, comment: BabyCircleHomeComments?) {
        UiTaskHelper.runSafely(this@SearchResultFragment, true, object : UiTask {
            override fun run() {
                if (recordAdapter == null) {
                    return
                }
                if (comment != null) {
                    val record = recordAdapter!!.data[record_id] as BabyCircleHomeRecord
                    if (record.comments == null) {
                        var comments: ArrayList<BabyCircleHomeComments> = ArrayList<BabyCircleHomeComments>()
                        comments.add(comment)
                        record.comments = comments
                    } else {
                        record.comments!!.add(comment)
                    }

                    recordAdapter!!.notifyItemChanged(record_id + 0, "payload_comment_changed")
                    EventBus.getDefault().post(CommentEvent(record.record_id, comment = comment))
                }
            }
        })
    }

    override fun update2loadDataList(loadType: Int, list: List<BabyCircleHomeRecord>?) {}

    /**
     * Picks the input hint: a reply uses the fixed prefix plus reply_to_name; otherwise the fast
     * hint is used if hasfastInput is set, else the plain hint. The host tab bar is hidden while
     * the comment view shows, and onCommentViewHide shows it again.
     */
    override fun showEditCommentDialog(commentConfig: CommentConfig) {
        if (activity == null) {
            return
        }
        this.commentConfig = commentConfig
        var hint = activity!!.getString(R.string.bbj_circle_comment_hint)
        var hint_fast = activity!!.getString(R.string.bbj_circle_comment_hint_fast)
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            hint_fast = "回复" + commentConfig.reply_to_name + "："
        } else {
            hint_fast = if (commentConfig.hasfastInput) hint_fast else hint
        }
        if (activity is MainUi) {
            (activity as MainUi).toggleTabVisible(false)
        }
        commentView!!.setHint(hint_fast)
        commentView!!.show()
    }

    override fun showLoading(msg: String) {

    }

    override fun onLoadCompleteOnFail(type: Int) {
    }

    override fun onLoadCompleteOnEmpty(type: Int) {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String) {
    }

    override fun onCommentViewShow() {
    }

    override fun onCommentViewHide() {
        if (activity is MainUi) {
            (activity as MainUi).toggleTabVisible(true)
        }
    }

    /**
     * Scrolls the list so the tapped item lines up with the comment bar once the panel height is
     * known. Example: bar at Y 1200 with anchorHeight 300 gives needScrollY 900; with anchorY 1000
     * the offset is 100, so the list scrolls 100 px further down.
     */
    override fun onCommentViewHeightAvailable(commentBar: View, panelHeight: Int) {
        if (commentConfig == null) return
        val clickViewY = ViewHeightUtils.getLocationY(commentBar)
        val needScrollY = clickViewY - commentConfig!!.anchorHeight
        val offset = commentConfig!!.anchorY - needScrollY
        (findCachedView(R.id.recordList) as RecyclerView).scrollBy(0, offset)
    }

    /**
     * Public comments go to addComment with the list position from the config; replies go to
     * replyComment with the whole config so the reply target travels with them.
     */
    override fun onSendCommentClick(comment: String) {
        if (commentConfig == null) return
        if (commentConfig!!.commentType == CommentConfig.Type.PUBLIC) {
            (presenter as CirclePresenter).addComment(comment, commentConfig!!.record_id, commentConfig!!.circlePosition)
        } else if (commentConfig!!.commentType == CommentConfig.Type.REPLY) {
            (presenter as CirclePresenter).replyComment(comment, commentConfig!!.record_id, commentConfig!!)
        }
    }

    /**
     * The visibility argument is not read. The method always opens an EditCommentFragment dialog,
     * and a null config falls back to the PUBLIC type and the plain hint. Setting this fragment as
     * the target with request code -1 lets the dialog reach back to it.
     */
    override fun updateEditTextBodyVisible(visibility: Int, commentConfig: CommentConfig?) {
        if (activity == null) {
            return
        }
        this.commentConfig = commentConfig
        var hint = activity!!.getString(R.string.bbj_circle_comment_hint)
        if (commentConfig != null) {
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                hint = "回复" + commentConfig.reply_to_name + "："
            }
        }
        val type = commentConfig?.commentType ?: CommentConfig.Type.PUBLIC
        val fragment = EditCommentFragment.newInstance(type.ordinal, hint)
        fragment.setTargetFragment(this, -1)
        fragment.show(fragmentManager, EDIT_COMMENT_TAG)
    }

    /**
     * The comment input is closed whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        commentView.hide()
        needsVisibilityCheck = true
    }

    /**
     * The visit log check runs on every resume; the delayed visibility pass runs only after a
     * pause.
     */
    override fun onResume() {
        super.onResume()
        clearVisitLogIfExpired()
        if (needsVisibilityCheck) {
            scheduleVisibilityCheck()
        }
        needsVisibilityCheck = false
    }

    /**
     * The stored day comes from DateUtils.today() as an int, and 0 means no day is recorded, so
     * nothing is cleared. When today is later than the stored day, both the day and the visit log
     * string are reset.
     */
    private fun clearVisitLogIfExpired() {
        val store = VisitLogStore.getInstance(AppContextHolder.getContext())
        val lastClearDate = store.getInt("record_visit_log_date", 0)
        val today = DateUtils.today()
        if (lastClearDate > 0 && today > lastClearDate) {
            store.putInt("record_visit_log_date", 0)
            store.putString("record_visit_log", "")
        }
    }

    /**
     * Ignores failed events and events for another baby. The record id comes from event.record
     * when present, else from event.recordId. The matching record is changed in place and rebound.
     * If its record_date changed, the whole list is sorted again and scrolled to the edited record
     * after the diff commits.
     */
    fun onEventMainThread(event: RecordChangeEvent) {
        if (!event.isSuccess) {
            return
        }
        if (event.babyId != babyId) {
            return
        }
        val editEvent = event.record
        val recordId = editEvent?.record_id ?: event.recordId
        val adapter = recordAdapter ?: return
        val datas = adapter.data ?: return
        // return@forEachIndexed only skips to the next item; the plain return below leaves
        // onEventMainThread after the first match.
        datas.forEachIndexed { index, value ->
            val record = (value as BabyCircleHomeRecord)
            if (record.record_id != recordId) {
                return@forEachIndexed
            }
            val dateChanged = editEvent != null && editEvent.record_date != record.record_date
            event.applyTo(record)
            recordAdapter?.data?.set(index, record)
            recordAdapter?.notifyItemChanged(index + headerCount)
            if (dateChanged) {
                recordAdapter?.let { adapter ->
                    appendRecords(adapter, null, keepExisting = true, resortReset = true) {
                        scrollToRecord(event.record)
                    }
                }
            }
            return
        }
    }

    /**
     * Handles only requests whose requestCode equals this activity's hashCode. event.position is
     * an adapter position, so the header count is subtracted; getOrNull guards an out-of-range
     * index, and the id must still match before RecordHelper.editRecord runs.
     */
    fun onEventMainThread(event: EditRecordEvent) {
        val activity = activity ?: return
        if (activity.hashCode() != event.requestCode || event.position < 0) return
        if (babyId != event.babyId || recordAdapter == null) {
            return
        }

        val pos = event.position - recordAdapter!!.headerLayoutCount
        val datas = recordAdapter!!.data
        val data = datas.getOrNull(pos)
        data?.let {
            if (event.recordId != it.record_id) return

            RecordHelper.editRecord(it)
        }
    }

    /**
     * Deletions reported from elsewhere go through the same removal path as presenter deletions.
     */
    fun onEventMainThread(event: CircleDelRecordEvent) {
        update2DeleteBabyRecord(event.record_id)
    }

    /**
     * An open comment view takes the back press first; after that the adapter decides, and false
     * lets the host handle it.
     */
    override fun handleBackPress(): Boolean {
        if (commentView.isShowing()) {
            commentView.hide()
            return true
        }
        return recordAdapter?.handleBack() ?: false
    }

    /**
     * Any share dialog is dismissed on a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val helper = recordAdapter?.getShareDialogController()
        helper?.dismiss()
    }

    /**
     * Activity results are forwarded to the adapter's share dialog controller, if there is one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val helper = recordAdapter?.getShareDialogController()
        helper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        commentView.release()
        val helper = recordAdapter?.getShareDialogController()
        helper?.dismiss()

    }

    /**
     * Empty state: the timeline line is hidden and the loading view shows its empty layout.
     */
    private fun onLoadingDismissed() {
        setTimelineVisible(false)
        loadingView.showEmpty()
    }

    /**
     * Has no body; it is called after every removal and every committed diff.
     */
    private fun onRecordsChanged() {
    }

    /**
     * The metadata argument is required, and the !! throws if it is missing. It supplies babyId
     * and babyName and passes the baby id to the presenter before any view uses them.
     */
    private fun readArguments() {
        metadata = arguments!!.getParcelable<Parcelable>("com.oblatia.seeyoubaby.circle.search.extra.RECORD_METADATA")!! as RecordMetadata
        babyId = metadata.babyId
        babyName = metadata.babyName
        (presenter as CirclePresenter).setBabyId(babyId)
    }

    /**
     * The fragment itself is the factory, and all three observers follow the fragment lifecycle.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, this).get(SearchResultViewModel::class.java)
        viewModel.initialResult.observe(this, Observer<RecordsResult> { onResultChanged(it) })
        // The spinner stops on every outcome. On failure a toast appears only when the network is
        // down. On success the new records are put before the existing ones, sorted and diffed,
        // and the list scrolls to the first older record: with 3 new records and 1 header,
        // position 4. An empty success changes nothing.
        viewModel.refreshResult.observe(this, Observer<RecordsResult> { result ->
            refreshLayout.setRefreshing(false)
            if (result == null) return@Observer
            val records = result.records ?: return@Observer
            if (!result.isSuccess) {
                val context = AppContextHolder.getContext()
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.bbj_common_error_no_network)
                }
            } else if (!records.isEmpty()) {
                val newList = ArrayList<BabyCircleHomeRecord>()
                newList.addAll(records)
                newList.addAll(recordAdapter!!.data)
                recordAdapter?.let { adapter ->
                    submitRecords(adapter, newList, forceResort = true) {
                        layoutManager?.scrollToPositionWithOffset(records.size + headerCount, 0)
                    }
                }
            }
        })
        // A failed page marks load more as failed, and an empty page ends paging. Otherwise the
        // cursor moves to the page's last record, the page is merged into the sorted list, and
        // load more is enabled again only after the diff commits.
        viewModel.loadMoreResult.observe(this, Observer<RecordsResult> { result ->
            if (result == null) return@Observer
            val records = result.records ?: return@Observer
            if (!result.isSuccess) {
                recordAdapter?.loadMoreFail()
            } else if (records.isEmpty()) {
                setupEmptyLoadMore()
            } else {
                updateDateRange(records)
                recordAdapter?.let { adapter ->
                    appendRecords(adapter, records, keepExisting = true, resortReset = true) {
                        recordAdapter?.setEnableLoadMore(true)
                        recordAdapter?.loadMoreComplete()
                    }
                }
            }
        })
    }

    /**
     * The unchecked cast works because only SearchResultViewModel is requested here; a missing
     * date argument becomes an empty string.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val recordDate = arguments?.getString("com.oblatia.seeyoubaby.circle.search.extra.RECORD_DATE") ?: ""
        return SearchResultViewModel(babyId, recordDate) as T
    }

    /**
     * A null result shows the error view, whose retry calls retryLoadIfNeeded. An empty list shows
     * the empty state. Otherwise the records replace the current list, because keepExisting is
     * false.
     */
    private fun onResultChanged(result: RecordsResult?) {
        if (result != null) {
            val records = result.records
            if (records.isEmpty()) {
                onLoadingDismissed()
                return
            }
            updateDateRange(records)
            recordAdapter?.let { adapter ->
                appendRecords(adapter, records, keepExisting = false, resortReset = true) {
                    // A positive position scrolls to that record, shifted past the header and
                    // aligned to the top. Otherwise scrollToPosition gets the raw value, so 0
                    // keeps the list at its start.
                    if (result.position > 0) {
                        layoutManager?.scrollToPositionWithOffset(result.position + headerCount, 0)
                    } else {
                        layoutManager?.scrollToPosition(result.position)
                    }
                    recordAdapter?.setEnableLoadMore(true)
                    setTimelineVisible(true)
                    // The loading view is hidden on its next message loop turn, after the
                    // committed list has been handed to the adapter.
                    loadingView.post {
                        loadingView.hide()
                    }
                    scheduleVisibilityCheck()
                }
            }
        } else {
            setTimelineVisible(false)
            loadingView.showError()
        }
    }

    /**
     * The last record of a page is the cursor for the next page; a null or empty list keeps the
     * old cursor.
     */
    private fun updateDateRange(list: List<BabyCircleHomeRecord>?) {
        list?.lastOrNull()?.let { record ->
            dateRange = Pair(record.record_date, record.create_at)
        }
    }

    private fun setupEmptyLoadMore() {
        recordAdapter?.loadMoreEnd("— 没有更多记录了 —")
    }

    /**
     * The refresh listener uses viewModel, which is only assigned later in setupViewModel; this
     * works because the listener fires only on a user gesture after setup.
     */
    private fun setupViews() {
        loadingView = getView()?.findViewById<View>(R.id.loading) as BabyLoadingView
        loadingView.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                retryLoadIfNeeded()
            }
        })
        refreshLayout = getView()?.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout
        RefreshUtils.applyStyle(refreshLayout)
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        getView()?.findViewById<View>(R.id.fl_circle_titlebar)?.setBackgroundResource(R.color.bbj_title_bar)
        getView()?.findViewById<ImageView>(R.id.iv_common_titlebar_cancel)?.setOnClickListener {
            activity?.onBackPressed()
        }

        commentView = getView()?.findViewById<View>(R.id.commentView) as CommentView
        commentView.bind(activity, this)
        timelineView = getView()?.findViewById(R.id.circleTimeline)
        // The adapter starts with no data; records arrive only through submitRecords.
        recordAdapter = CircleRecordAdapter(activity, null, babyId, babyName)
        recordAdapter?.setRecordMetadata(metadata)
        metadata.setHeaderEnabled(false)

        recordAdapter?.setLoadMoreView(LoadMoreFooter())
        // The differ gets diffCallback through this config, and its updates come back through
        // diffListener.
        val config = AsyncDifferConfig.Builder<BabyCircleHomeRecord>(diffCallback).build()
        recordDiffer = RecordDiffer<BabyCircleHomeRecord>(diffListener, config)
        layoutManager = ExactLinearLayoutManager(context)
        val recordList = findCachedView(R.id.recordList) as RecyclerView
        recordList.layoutManager = layoutManager
        recordAdapter!!.setEnableLoadMore(true)
        // A new page is requested only when the cursor is complete; otherwise the footer shows the
        // end-of-list text.
        recordAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            val (date, createAt) = dateRange
            if (!date.isNullOrEmpty() && !createAt.isNullOrEmpty()) {
                viewModel.loadMore()
            } else {
                setupEmptyLoadMore()
            }
        }, recordList)

        // Each scroll step marks records as visited, while autoplay is decided only once scrolling
        // settles to idle.
        recordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollOffset: Int = 0 //当前滚动距离

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                reportVisibleRecords(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }

            }
        })

        recordAdapter!!.setPresenter(presenter as CirclePresenter?)
        recordList.adapter = recordAdapter

        // Removing the item animator means diff and payload updates are applied without change
        // animations.
        if (recordList.itemAnimator is SimpleItemAnimator) {
            recordList.setItemAnimator(null) // not using any item animations
        }
    }

    /**
     * Does nothing while the fragment is hidden or the list is missing. The 100 ms delay gives the
     * list time to lay out before visible rects are measured.
     */
    private fun scheduleVisibilityCheck() {
        if (isHidden || findCachedView(R.id.recordList) == null) {
            return
        }
        findCachedView(R.id.recordList)?.postDelayed({
            val fragmentRecordList = findCachedView(R.id.recordList) as RecyclerView?
            if (fragmentRecordList != null) {
                reportVisibleRecords(fragmentRecordList)
                autoPlayVideo(fragmentRecordList)
            }
        }, 100)

    }

    /**
     * Plays only on Wi-Fi. The loop keeps the first two video views found among the visible rows:
     * an item without a video leaves the current slot null, so the next item fills it. The loop
     * stops once both slots are filled.
     */
    private fun autoPlayVideo(recyclerView: RecyclerView?) {
        if (!NetworkUtils.isWifi(recyclerView!!.context)) return

        val layout = recyclerView.layoutManager as LinearLayoutManager?

        var firstView: BabyVideoView? = null
        var secondView: BabyVideoView? = null
        val first = layout!!.findFirstVisibleItemPosition() // 获取可视的第一个view
        val last = layout.findLastVisibleItemPosition() // 获取可视的最后一个view

        if (first <= last) {

            for (i in first..last) {
                val view = layout.findViewByPosition(i)
                val videoView = view?.findViewById<BabyVideoView>(R.id.circle_item_video)

                if (firstView == null) {
                    firstView = videoView
                } else if (secondView == null) {
                    secondView = videoView
                } else {
                    break
                }
            }
        }

        // getLocalVisibleRect returns false for a view that is fully off screen, and those cases
        // are counted as zero visible height.
        val rect = Rect()
        val visibleHeightFirst = firstView?.getLocalVisibleRect(rect) ?: false //得到firstView可视高度
        val firstH = rect.bottom - rect.top
        val rect2 = Rect()
        val visibleHeightSecond = secondView?.getLocalVisibleRect(rect2) ?: false //得到secondView可视高度
        val secondH = rect2.bottom - rect2.top

        val visibleHeightFirstV = if (visibleHeightFirst) firstH else 0
        val visibleHeightSecondV = if (visibleHeightSecond) secondH else 0
        if (visibleHeightFirstV == 0 && visibleHeightSecondV == 0) {
            return
        }
        // When only the second video shows, it plays if at least a third of it is visible: a 600
        // px video needs 200 px.
        if (visibleHeightFirstV == 0) {
            if (visibleHeightSecondV >= (secondView?.measuredHeight ?: 0) / 3) {
                secondView?.startPlay()
            } else {
                secondView?.pausePlay()
            }
            return
        }
        // When only the first video shows, the title bar's bottom is taken off its visible height.
        // Example: 400 px visible, bar bottom 150, video 600 gives 250 ≥ 200, so it plays.
        if (visibleHeightSecondV == 0) {
            val header_bar = findCachedView(R.id.fl_circle_titlebar)!!
            if (firstH - header_bar.getBottom() >= (firstView?.measuredHeight ?: 0) / 3) {
                firstView?.startPlay()
            } else {
                firstView?.pausePlay()
            }
            return

        }

        // When both show, the first plays if its visible height minus the title bar is at least
        // the second's; otherwise the second plays.
        val header_bar = findCachedView(R.id.fl_circle_titlebar)!!
        if (visibleHeightFirstV - header_bar.getBottom() >= visibleHeightSecondV) {
            firstView?.startPlay()
        } else {
            secondView?.startPlay()
        }
    }

    /**
     * The loading spinner is shown only when the ViewModel reports a retry is possible; otherwise
     * the tap does nothing.
     */
    private fun retryLoadIfNeeded() {
        if (viewModel.canRetry()) {
            loadingView.showLoading()
            viewModel.retry()
        }
    }

    /**
     * The header row count is taken off each position to get the data index. A record counts as visited
     * only while its timeUser view is on screen.
     */
    private fun reportVisibleRecords(recyclerView: RecyclerView?) {
        val layout = recyclerView?.layoutManager as LinearLayoutManager?
        if (layout == null) return

        val first = layout.findFirstVisibleItemPosition()
        val last = layout.findLastVisibleItemPosition()
        if (first > last) return

        for (i in first..last) {
            val child = layout.findViewByPosition(i) ?: continue
            val timeUserView = child.findViewById<View>(R.id.timeUser) ?: continue

            val rect = Rect()
            val visible = timeUserView.getLocalVisibleRect(rect)
            if (!visible) continue

            // The trailing ?: continue skips positions that have no record behind them.
            val item = recordAdapter?.getItem(i - headerCount) as BabyCircleHomeRecord? ?: continue
            (presenter as CirclePresenter?)?.markVisited(item)
        }
    }

    private fun setTimelineVisible(visible: Boolean) {
        timelineView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The record is found by equality in the adapter data, and the header count is added to turn
     * its index into a list position.
     */
    private fun scrollToRecord(record: BabyCircleHomeRecord?) {
        if (record == null) {
            return
        }

        val position = recordAdapter!!.data.indexOf(record)
        (findCachedView(R.id.recordList) as RecyclerView?)?.layoutManager?.scrollToPosition(position + headerCount)
    }

    /**
     * Builds the next list from the current records (if kept) followed by the new ones. Passing
     * null new records with keepExisting true just sorts and diffs the current list again.
     */
    private fun appendRecords(
            adapter: CircleRecordAdapter,
            newRecords: List<BabyCircleHomeRecord>?,
            keepExisting: Boolean,
            resortReset: Boolean,
            callback: (() -> Unit)?
    ) {
        val all = ArrayList<BabyCircleHomeRecord>()
        if (keepExisting) {
            all.addAll(recordAdapter!!.data)
        }
        newRecords?.let { all.addAll(it) }
        submitRecords(adapter, all, resortReset, callback)
    }

    /**
     * Sorting is done in place on the given list. Duplicates are removed after sorting, and the
     * first record_id wins. Collections.sort is stable, so duplicates with equal dates keep their
     * input order: records that came earlier in the input survive.
     */
    private fun submitRecords(
            adapter: CircleRecordAdapter,
            rawList: List<BabyCircleHomeRecord>?,
            forceResort: Boolean,
            callback: (() -> Unit)?
    ) {
        val target = if (forceResort && rawList != null) {
            Collections.sort(rawList, RecordListUtils.RecordDateComparator.getInstance())
            rawList
        } else {
            rawList
        }

        // Per-item state is copied from the records currently shown onto the incoming list before
        // it is diffed.
        RecordListUtils.copyState(recordAdapter!!.data, target)
        val diffList = target?.let { list ->
            val seenIds = HashSet<Int>()
            val result = ArrayList<BabyCircleHomeRecord>()
            for (item in list) {
                if (seenIds.add(item.record_id)) {
                    result.add(item)
                }
            }
            result
        }

        // The callback runs after the differ commits. It is skipped if the activity is gone or
        // finishing. Otherwise the adapter takes the differ's current list before the caller's
        // callback, so scrolls in callbacks see the new data.
        recordDiffer?.submitList(diffList, Runnable {
            if (activity == null || activity!!.isFinishing) {
                return@Runnable
            }
            adapter.updateData(recordDiffer?.currentList)
            onRecordsChanged()
            callback?.invoke()
        })
    }


    /**
     * The host activity forwards touch events here so the comment view can react to touches
     * outside it.
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return commentView.handleTouchEvent(event)
    }

    /**
     * Items match by record_id. Contents count as equal only if the new item has no
     * showLineRoundChanged flag and equals the old one, so a flagged item is always rebound.
     */
    class RecordDiffCallback : DiffUtil.ItemCallback<BabyCircleHomeRecord>() {
        override fun areItemsTheSame(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            return oldItem.record_id == newItem.record_id
        }

        override fun areContentsTheSame(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            return !newItem.showLineRoundChanged && oldItem == newItem
        }
    }

    /**
     * Looks a view up once and keeps it. A lookup that found nothing stores null, and since null
     * triggers a new search, it is retried on the next call. Without a root view the cached value,
     * possibly null, is returned.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var v = viewCache!!.get(id)
        if (v == null && view != null) {
            v = view!!.findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Cached views belong to the destroyed hierarchy, so they are dropped with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Fragment manager tag for the comment dialog opened in updateEditTextBodyVisible.
         */
        const val EDIT_COMMENT_TAG = "com.oblatia.seeyoubaby.circle.search.tag.EDIT_COMMENT"
    }

}

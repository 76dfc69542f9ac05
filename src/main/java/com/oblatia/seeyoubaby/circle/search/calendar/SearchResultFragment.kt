/*
 * Shows one baby's search results as a record timeline with pull-to-refresh, paging, likes,
 * comments, inline video playback and a saving indicator. onViewCreated reads the arguments first,
 * then builds the views and adapter, then creates the view model with this fragment as its
 * factory; the later steps rely on babyId and metadata set by the earlier ones. Initial, refresh
 * and load-more results arrive through three LiveData observers and are merged into the adapter
 * through RecordDiffer. dataObserver then shifts each diff position past the adapter's header
 * rows. Presenter callbacks and EventBus events edit adapter data in place and notify single
 * items.
 */
package com.oblatia.seeyoubaby.circle.search.calendar

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.arch.mvp.BasePresenter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.FrameworkConfig
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.app.MainUi
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelRecordEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.EditRecordEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.activity.event.CommentChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.LikeChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordChangedEvent
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyLoadMoreView
import com.oblatia.seeyoubaby.circle.activity.fragment.EditCommentFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyRecordSorter
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingFragment
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingIndicator
import com.oblatia.seeyoubaby.circle.data.CirclePreferences
import com.oblatia.seeyoubaby.circle.util.FragmentUtils
import com.oblatia.seeyoubaby.circle.util.RecordEditHelper
import com.oblatia.seeyoubaby.circle.util.SafeCallback
import com.oblatia.seeyoubaby.common.handler.BackPressHandler
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.util.CollectionUtils
import com.oblatia.seeyoubaby.common.util.DateUtils
import com.oblatia.seeyoubaby.common.util.SwipeRefreshUtils
import com.oblatia.seeyoubaby.common.util.ViewUtils
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.common.widget.BabyVideoView
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.framework.ui.touchstatics.ExactLinearLayoutManager
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Serves as its own ViewModel factory, so create() can pass the babyId read from the arguments
 * into SearchResultViewModel.
 */
class SearchResultFragment : BabyMvpFragment(), ViewModelProvider.Factory, CircleHomeView, BackPressHandler,
        CommentView.OnCommentListener {
    private lateinit var viewModel: SearchResultViewModel
    private lateinit var loading: BabyLoadingView
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Holds the differ whose committed list is pushed into recordAdapter after every merge; its
     * updates reach the adapter through dataObserver.
     */
    private var recordListHolder: RecordDiffer? = null
    private var recordSavingController: RecordSavingIndicator? = null
    private var recordAdapter: CircleRecordAdapter? = null
    private var commentConfig: CommentConfig? = null
    private lateinit var commentView: CommentView
    private var layoutManager: ExactLinearLayoutManager? = null

    /**
     * Timeline decoration shown only while records are displayed; it is made invisible for the
     * empty and error states.
     */
    private var timelineView: View? = null
    private var babyId: Int = 0
    private var babyName = ""
    /**
     * Set in onPause and read in onResume, so the visibility check runs again only when returning
     * from a pause.
     */
    private var needsReload: Boolean = false
    /**
     * Record date and creation time of the last record received; empty until the first non-empty
     * page, which makes load-more end at once.
     */
    private var lastRecordKey = Pair("", "")
    private lateinit var metadata: RecordMetadata
    /**
     * Lazily created by findCachedViewById and cleared in onDestroyView, so lookups never outlive
     * the view hierarchy they came from.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Forwards list updates to the adapter, shifted past its header rows
    private val dataObserver = object : ListUpdateCallback {
        // Each callback adds headerCount() because the differ counts only records. With one
        // header, an insert at differ position 0 becomes adapter position 1.
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            recordAdapter?.notifyItemRangeChanged(position + headerCount(), count, payload)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            recordAdapter?.notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount())
        }

        override fun onInserted(position: Int, count: Int) {
            recordAdapter?.notifyItemRangeInserted(position + headerCount(), count)
        }

        override fun onRemoved(position: Int, count: Int) {
            recordAdapter?.notifyItemRangeRemoved(position + headerCount(), count)
        }
    }

    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_search_result
    }

    /**
     * The order matters: initView reads metadata, babyId and babyName, and initViewModel's factory
     * reads babyId. All of them are set by readArguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initView()
        initViewModel()
    }

    /**
     * Both the argument and the parcelable are asserted non-null, so a missing RECORD_METADATA
     * extra throws here. The presenter gets the same babyId the adapter and view model use.
     */
    private fun readArguments() {
        arguments!!.getParcelable<RecordMetadata>("com.oblatia.seeyoubaby.circle.search.extra.RECORD_METADATA")!!.let {
            metadata = it
            babyId = metadata.babyId
            babyName = metadata.babyName
        }
        (presenter as CircleHomePresenter).setBabyId(babyId)
    }

    /**
     * The initial observer handles three cases. A null result shows the error view. An empty
     * record list shows the empty state. Otherwise it fills the list, then scrolls, enables
     * load-more and hides the loading view once the diff is committed.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, this).get(SearchResultViewModel::class.java)
        viewModel.initialResult.observe(this, Observer<SearchCalendarResult> { result ->
            if (result != null) {
                val records = result.records
                if (records.isEmpty()) {
                    showEmptyState()
                    return@Observer
                }

                // Remembers the last record of the first page so the load-more listener has a key
                // to continue from.
                setLastRecordKey(records)
                recordAdapter?.let { adapter ->
                    adapter.updateRecordList(records, onFinished = {
                        val topOffset = result.scrollPosition
                        if (topOffset > 0) {
                            // A positive saved position is pinned to the top of the list, shifted
                            // past the headers. A scrollPosition of 5 with one header targets
                            // adapter position 6.
                            layoutManager?.scrollToPositionWithOffset(topOffset + headerCount(), 0)
                        } else {
                            // Zero or a negative value goes through the plain scroll with no
                            // header offset.
                            layoutManager?.scrollToPosition(topOffset)
                        }
                        recordAdapter?.setEnableLoadMore(true)
                        setTimelineVisible()
                        loading.post(Runnable {
                            loading.hide()
                        })
                        scheduleVisibilityCheck()
                    })
                }
                return@Observer
            }
            setTimelineVisible(false)
            loading.showError()
        })
        // The refresh observer always stops the spinner first. A failure only toasts when there is
        // no network at all, and an empty success leaves the list unchanged.
        viewModel.refreshResult.observe(this, Observer<SearchCalendarResult> {
            refreshLayout.isRefreshing = false
            val result = it ?: return@Observer
            val records = result.records
            if (!result.isSuccess) {
                val context = AppContext.getContext()
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.bbj_common_error_no_network)
                }
            } else if (records.isNotEmpty()) {
                // New records go in front of the current ones. animate=false skips sorting, and
                // distinctBy keeps first occurrences, so a refreshed copy of a record replaces the
                // old one.
                val mergedRecords = ArrayList<BabyCircleHomeRecord>()
                mergedRecords.addAll(records)
                mergedRecords.addAll(recordAdapter!!.data)
                recordAdapter?.let { adapter ->
                    adapter.mergeRecordList(mergedRecords, false, onFinished = {
                        layoutManager?.scrollToPositionWithOffset(records.size + headerCount(), 0)
                    })
                }
            }
        })
        // Load-more results are handled by the onPageResult extension below.
        viewModel.loadMoreResult.observe(this, Observer<SearchCalendarResult> {
            it.onPageResult()
        })
        // Needs the fragment's view, which exists here because initViewModel runs from
        // onViewCreated.
        recordSavingController = RecordSavingIndicator(view!!, this)
        recordSavingController?.setOnClickListener(View.OnClickListener {
            openRecordSaving()
        })
    }

    /**
     * Marks load-more as failed on error and as ended on an empty page. Otherwise it appends the
     * page to the current data, re-sorts it and re-enables load-more once the diff is committed.
     */
    private fun SearchCalendarResult?.onPageResult() {
        val result = this ?: return
        val records = result.records

        if (!result.isSuccess) {
            recordAdapter?.loadMoreFail()
            return
        }
        if (records.isEmpty()) {
            showLoadMoreEnd()
            return
        }

        // Advances the paging key to this page's last record before the merge, so the next
        // load-more request continues from here.
        setLastRecordKey(records)

        recordAdapter?.let { adapter ->
            adapter.updateRecordList(records, mergeRecords = true, animate = true, onFinished = {
                recordAdapter?.setEnableLoadMore(true)
                recordAdapter?.loadMoreComplete()
            })
        }
    }

    private fun openRecordSaving() {
        val activity = activity
        // Skips showing the saving screen when there is no activity or it is already finishing.
        if (activity != null && !activity.isFinishing) {
            RecordSavingFragment.show2(activity)
        }
    }

    /**
     * Called by ViewModelProviders only when no SearchResultViewModel exists yet for this
     * fragment. The record date falls back to an empty string when the argument is absent.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchResultViewModel(babyId,
                arguments?.getString("com.oblatia.seeyoubaby.circle.search.extra.RECORD_DATE") ?: "") as T
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes any open share dialog when the configuration changes.
        recordAdapter?.getShareDialogController()?.dismiss()
    }

    fun newPresenter(): CircleHomePresenter {
        return CircleHomePresenter(activity)
    }

    /**
     * Finds the views, wires the retry, refresh and back actions, then sets up the adapter, the
     * differ, the layout manager, paging and scroll tracking. The adapter is attached only after
     * its presenter is set.
     */
    private fun initView() {
        loading = view?.findViewById<BabyLoadingView>(R.id.loading) as BabyLoadingView
        loading.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                retryInitialLoad()
            }
        })

        refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) as SwipeRefreshLayout
        SwipeRefreshUtils.applyStyle(refreshLayout)
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        view?.findViewById<View>(R.id.fl_circle_titlebar)?.setBackgroundResource(R.color.bbj_title_bar)
        view?.findViewById<ImageView>(R.id.iv_common_titlebar_cancel)?.setOnClickListener {
            activity?.onBackPressed()
        }

        commentView = view?.findViewById<CommentView>(R.id.commentView) as CommentView
        commentView.attach(activity, this)

        timelineView = view?.findViewById<View>(R.id.circleTimeline)

        recordAdapter = CircleRecordAdapter(activity, null, babyId, babyName)
        recordAdapter?.setRecordMetadata(metadata)

        // Metadata is marked non-editable for this screen before the adapter starts binding rows.
        metadata.setEditable(false)
        recordAdapter?.setLoadMoreView(BabyLoadMoreView())

        recordListHolder = RecordDiffer(dataObserver)

        layoutManager = ExactLinearLayoutManager(context)
        (findCachedViewById(R.id.recordList) as RecyclerView).layoutManager = layoutManager

        // The load-more listener stops paging when lastRecordKey is still empty, which is the case
        // before any non-empty page has arrived. Otherwise it asks the view model for the next
        // page.
        recordAdapter!!.setEnableLoadMore(true)
        recordAdapter?.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    val (recordDate, createAt) = lastRecordKey
                    if (recordDate.isNullOrEmpty() || createAt.isNullOrEmpty()) {
                        showLoadMoreEnd()
                        return@RequestLoadMoreListener
                    }
                    viewModel.loadMore()
                },
                findCachedViewById(R.id.recordList) as RecyclerView
        )
        (findCachedViewById(R.id.recordList) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollOffset: Int = 0

            // Every scroll step re-reports the records whose timeUser view is currently on screen.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                reportVisibleRecords(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Video playback is re-evaluated only once scrolling has stopped, not on every
                    // scroll step.
                    RecyclerView.SCROLL_STATE_IDLE -> updateVideoPlayback(recyclerView)
                }
            }
        })
        recordAdapter!!.setPresenter(presenter as CircleHomePresenter)
        (findCachedViewById(R.id.recordList) as RecyclerView).adapter = recordAdapter
        // Dropping the default animator makes item changes and moves apply without animation.
        if ((findCachedViewById(R.id.recordList) as RecyclerView).itemAnimator is android.support.v7.widget.DefaultItemAnimator) {
            (findCachedViewById(R.id.recordList) as RecyclerView).itemAnimator = null
        }
    }

    private fun retryInitialLoad() {
        // The loading view switches back to its spinner only when the view model allows another
        // initial load.
        if (viewModel.canRetry()) {
            loading.showLoading()
            viewModel.loadInitial()
        }
    }

    /**
     * Walks the visible range and logs a visit for each record whose timeUser view is at least
     * partly on screen. A missing layout manager ends the method early.
     */
    private fun reportVisibleRecords(recyclerView: RecyclerView) {
        val lm = recyclerView.layoutManager as LinearLayoutManager? ?: return
        val firstVisible = lm.m()
        val lastVisible = lm.o()
        for (position in firstVisible..lastVisible) {
            val view = lm.findViewByPosition(position) ?: continue
            val timeUser = view.findViewById<View>(R.id.timeUser)
            if (timeUser == null || !timeUser.getLocalVisibleRect(Rect())) {
                continue
            }
            // Subtracts the header rows to turn the layout position into an adapter data index.
            recordAdapter?.getItem(position - headerCount())?.let { (presenter as CircleHomePresenter?)?.logRecordVisit(it) }
        }
    }

    /**
     * Runs only on Wi-Fi. It takes the first two visible items that contain a video view; the loop
     * keeps filling primaryVideo until one is found and stops at a third. It then picks which one
     * to play by how much of each is visible.
     */
    private fun updateVideoPlayback(recyclerView: RecyclerView) {
        if (!NetworkUtils.isWifi(recyclerView.context)) {
            return
        }
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = lm.m()
        val lastVisible = lm.o()
        var primaryVideo: BabyVideoView? = null
        var secondaryVideo: BabyVideoView? = null

        for (position in firstVisible..lastVisible) {
            val view = lm.findViewByPosition(position)
            val videoView = view?.findViewById<BabyVideoView>(R.id.circle_item_video)
            if (primaryVideo == null) {
                primaryVideo = videoView
            } else {
                if (secondaryVideo != null) {
                    break
                }
                secondaryVideo = videoView
            }
        }

        val primaryRect = Rect()
        val primaryVisible = primaryVideo?.getLocalVisibleRect(primaryRect) ?: false
        val secondaryRect = Rect()
        val secondaryVisible = secondaryVideo?.getLocalVisibleRect(secondaryRect) ?: false
        val primaryHeight = if (primaryVisible) primaryRect.bottom - primaryRect.top else 0
        val secondaryHeight = if (secondaryVisible) secondaryRect.bottom - secondaryRect.top else 0

        // Neither video is visible, so nothing is started or paused.
        if (primaryHeight == 0 && secondaryHeight == 0) {
            return
        }
        // Only the secondary video is on screen. It plays when at least a third of its measured
        // height shows: 200 visible pixels of a 600-pixel video start it, 199 pause it.
        if (primaryHeight == 0) {
            if (secondaryHeight >= (secondaryVideo?.measuredHeight ?: 0) / 3) {
                secondaryVideo?.startPlay()
            } else {
                secondaryVideo?.pausePlay()
            }
            return
        }
        // Only the primary video is on screen. Its visible height is first reduced by the title
        // bar's bottom edge, then compared with a third of its measured height.
        if (secondaryHeight == 0) {
            if (primaryHeight - findCachedViewById(R.id.fl_circle_titlebar)!!.bottom >= (primaryVideo?.measuredHeight ?: 0) / 3) {
                primaryVideo?.startPlay()
            } else {
                primaryVideo?.pausePlay()
            }
            return
        }
        // Both are visible, so the one with more visible height plays after the title bar
        // correction. With 300 px primary, a title bar bottom of 120 and 200 px secondary, 180 is
        // less than 200, so the secondary plays.
        if (primaryHeight - findCachedViewById(R.id.fl_circle_titlebar)!!.bottom >= secondaryHeight) {
            primaryVideo?.startPlay()
        } else {
            secondaryVideo?.startPlay()
        }
    }

    /**
     * Uses the config stored by the last showEditCommentDialog or updateEditTextBodyVisible call.
     * Without one the text is dropped, and only PUBLIC and REPLY types are sent.
     */
    override fun onSendCommentClick(comment: String) {
        val config = commentConfig ?: return
        if (config.commentType == CommentConfig.Type.PUBLIC) {
            (presenter as CircleHomePresenter).addComment(comment, config.record_id, config.circlePosition)
        } else if (config.commentType == CommentConfig.Type.REPLY) {
            (presenter as CircleHomePresenter).addReply(comment, config.record_id, config)
        }
    }

    /**
     * Hides any open comment bar and flags that the next resume should re-check visibility.
     */
    override fun onPause() {
        super.onPause()
        commentView.hide()

        needsReload = true
    }

    override fun onResume() {
        super.onResume()
        // Clears the visit log once the day has changed, then re-runs the visibility check only
        // after a pause. The first resume relies on the check scheduled by the initial load.
        clearStaleVisitLog()
        if (needsReload) {
            scheduleVisibilityCheck()
        }
        needsReload = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the saving listener before releasing the indicator, then drops cached views of
        // the destroyed hierarchy.
        recordSavingController?.let { controller ->
            controller.setSavingListener(null)
            controller.release()
        }
        clearCachedViews()
    }

    /**
     * A stored date of 0 means no log yet and is left alone. A positive stored date older than
     * today resets both the date and the logged string.
     */
    private fun clearStaleVisitLog() {
        val settings = CirclePreferences.getInstance(AppContext.getContext())
        val visitDateLog = settings.getInt("record_visit_log_date", 0)
        val currentDate = DateUtils.currentDate()
        if (visitDateLog > 0 && currentDate > visitDateLog) {
            settings.putInt("record_visit_log_date", 0)
            settings.putString("record_visit_log", "")
        }
    }

    /**
     * Removes the first record with this id from the adapter data. Removing the first row moves
     * the top-line marker to the new first record, or shows the empty state when no records
     * remain, and then rebinds everything.
     */
    override fun update2DeleteBabyRecord(record_id: Int) {
        FragmentUtils.runSafely(this, true, object : SafeCallback {
            override fun run() {
                recordAdapter ?: return
                val records = recordAdapter!!.getData()
                for (i in records.indices) {
                    if (record_id != records[i].getRecord_id()) {
                        continue
                    }
                    records.removeAt(i)
                    if (i != 0) {
                        recordAdapter!!.notifyItemRemoved(i + 0)
                    } else {
                        if (CollectionUtils.size(records) > 0) {
                            records[0].showLineRound = true
                        } else {
                            showEmptyState()
                        }
                        recordAdapter!!.notifyDataSetChanged()
                    }
                    onDataChanged()
                    break
                }
            }
        })
    }

    /**
     * Adds the like to the record at this data position, creating the list if needed. It then
     * rebinds that row with the favor payload and broadcasts the change with the record id.
     */
    override fun update2AddLike(position: Int, likes: BabyCircleHomeLikes?) {
        FragmentUtils.runSafely(this, true, object : SafeCallback {
            override fun run() {
                recordAdapter ?: return
                likes ?: return
                val record = recordAdapter!!.getData()[position] as BabyCircleHomeRecord
                if (record.likes == null) {
                    val likeList = ArrayList<BabyCircleHomeLikes>()
                    likeList.add(likes)
                    record.likes = likeList
                } else {
                    record.likes!!.add(likes)
                }
                recordAdapter!!.notifyItemChanged(position + 0, "payload_favor_changed")
                EventBus.getDefault().post(LikeChangeEvent(record.record_id, newLike = likes))
            }
        })
    }

    /**
     * Removes only the first like whose user id matches. A record without likes, or with no
     * matching user, is left untouched and no event is posted.
     */
    override fun update2DeleteLike(position: Int, likeUserId: Long) {
        FragmentUtils.runSafely(this, true, object : SafeCallback {
            override fun run() {
                recordAdapter ?: return
                val record = recordAdapter!!.getData()[position] as BabyCircleHomeRecord
                val likes = record.likes ?: return
                for (i in likes.indices) {
                    if (likeUserId != likes[i].user_id) {
                        continue
                    }
                    likes.removeAt(i)
                    record.likes = likes
                    recordAdapter!!.notifyItemChanged(position + 0, "payload_favor_changed")
                    EventBus.getDefault().post(LikeChangeEvent(record.record_id, likeUserId))
                    break
                }
            }
        })
    }

    /**
     * Removes the first comment with this id, rebinds the row with the comment payload and
     * broadcasts the removal.
     */
    override fun update2DeleteComment(position: Int, commentId: Int) {
        FragmentUtils.runSafely(this, true, object : SafeCallback {
            override fun run() {
                recordAdapter ?: return
                val record = recordAdapter!!.getData()[position] as BabyCircleHomeRecord
                val comments = record.getComments()
                for (i in comments.indices) {
                    if (commentId != comments[i].home_comment_id) {
                        continue
                    }
                    comments.removeAt(i)
                    record.comments = comments
                    recordAdapter!!.notifyItemChanged(position + 0, "payload_comment_changed")
                    EventBus.getDefault().post(CommentChangeEvent(record.record_id, commentId))
                    break
                }
            }
        })
    }

    /**
     * Appends the comment, creating the list when the record has none, then rebinds the row and
     * broadcasts the new comment. A null comment is ignored.
     */
    override fun update2AddComment(position: Int, comments: BabyCircleHomeComments?) {
        FragmentUtils.runSafely(this, true, object : SafeCallback {
            override fun run() {
                recordAdapter ?: return
                comments ?: return
                val record = recordAdapter!!.getData()[position] as BabyCircleHomeRecord
                if (record.comments == null) {
                    val commentList = ArrayList<BabyCircleHomeComments>()
                    commentList.add(comments)
                    record.comments = commentList
                } else {
                    record.comments!!.add(comments)
                }
                recordAdapter!!.notifyItemChanged(position + 0, "payload_comment_changed")
                EventBus.getDefault().post(CommentChangeEvent(record.record_id, newComment = comments))
            }
        })
    }

    /**
     * Stores the config so that sending and the later scroll adjustment can use it. The hint is
     * built from reply_to_name for replies, and otherwise depends on whether fast input is on. The
     * host's tabs are hidden while the bar shows.
     */
    override fun showEditCommentDialog(commentConfig: CommentConfig) {
        if (activity == null) {
            return
        }

        this.commentConfig = commentConfig

        var hint = activity!!.getString(R.string.bbj_circle_comment_hint)
        val fastHint = activity!!.getString(R.string.bbj_circle_comment_hint_fast)
        hint = when (commentConfig.commentType) {
            CommentConfig.Type.REPLY -> "回复" + commentConfig.reply_to_name + "："
            else -> if (!commentConfig.hasfastInput) hint else fastHint
        }

        val activity = activity
        if (activity is MainUi) {
            activity.toggleTabVisible(false)
        }

        commentView.setHint(hint)
        commentView.show()
    }

    override fun onCommentViewShow() {
    }

    /**
     * Restores the host's tabs that showEditCommentDialog hid.
     */
    override fun onCommentViewHide() {
        val activity = activity
        if (activity is MainUi) {
            activity.toggleTabVisible(true)
        }
    }

    /**
     * Scrolls the list so the anchor's bottom edge lands on the comment bar's top. With anchorY
     * 800, anchorHeight 100 and the bar at 700, the list scrolls 200 px.
     */
    override fun onCommentViewHeightAvailable(commentBar: View, panelHeight: Int) {
        if (commentConfig == null) return

        val commentPanelY = ViewUtils.getScreenY(commentBar)
        val recordList = findCachedViewById(R.id.recordList) as RecyclerView
        val offset = commentConfig!!.anchorY - (commentPanelY - commentConfig!!.anchorHeight)
        recordList.scrollBy(0, offset)
    }

    /**
     * The visibility argument is not read. This always opens an EditCommentFragment targeted at
     * this fragment, and a null config counts as a public comment.
     */
    override fun updateEditTextBodyVisible(visibility: Int, commentConfig: CommentConfig?) {
        if (activity == null) return
        this@SearchResultFragment.commentConfig = commentConfig

        val activity = activity!!
        var hint = activity.getString(R.string.bbj_circle_comment_hint)
        commentConfig?.commentType?.let { type ->
            hint = when (type) {
                CommentConfig.Type.REPLY -> "回复" + commentConfig.reply_to_name + "："
                else -> hint
            }
        }

        val commentType = commentConfig?.commentType ?: CommentConfig.Type.PUBLIC
        val dialog = EditCommentFragment.newInstance(commentType.ordinal, hint)
        dialog.setTargetFragment(this, -1)
        dialog.show(fragmentManager, EDIT_COMMENT_TAG)
    }

    override fun updateCircleHomeEntity(homeEntity: BabyCircleHomeEntity) {
    }

    override fun updateHeaderView(circleHomeBaby: BabyCircleHomeBaby?, followers: Int) {
    }

    override fun onLoadCompleteOnFail(type: Int) {
    }

    override fun onLoadCompleteOnEmpty(type: Int) {
    }

    /**
     * Compact mode ends paging with no footer text; otherwise the end footer carries a message.
     */
    private fun showLoadMoreEnd() {
        if (FrameworkConfig.isCompactMode()) {
            recordAdapter?.loadMoreEnd()
        } else {
            recordAdapter?.loadMoreEnd("— 没有更多记录了 —")
        }
    }

    /**
     * A null or empty list leaves the previous key in place, so paging keeps its last position.
     */
    private fun setLastRecordKey(recordList: List<BabyCircleHomeRecord>?) {
        recordList?.lastOrNull()?.let {
            lastRecordKey = Pair(it.record_date, it.create_at)
        }
    }

    private fun setTimelineVisible(visible: Boolean = true) {
        timelineView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Skipped while the fragment is hidden or the list is gone. The 100 ms delay lets layout
     * settle, and the list is looked up again when the delay ends because the view may be gone by
     * then.
     */
    private fun scheduleVisibilityCheck() {
        if (isHidden || findCachedViewById(R.id.recordList) == null) {
            return
        }

        (findCachedViewById(R.id.recordList) as RecyclerView?)?.postDelayed(Runnable {
            (findCachedViewById(R.id.recordList) as RecyclerView?)?.run {
                reportVisibleRecords(this)
                updateVideoPlayback(this)
            }
        }, 100)
    }

    /**
     * Handles only successful events for this baby whose record is in the list. It applies the
     * event to the stored record and rebinds that row. When the record date changed, it re-sorts
     * the current data and scrolls to the record afterwards.
     */
    fun onEventMainThread(event: RecordChangedEvent) {
        if (!event.isSuccess()) {
            return
        }
        if (event.getBabyId() != babyId) {
            return
        }

        val resultRecord = event.getRecord()
        val resultRecordId = resultRecord?.record_id ?: event.getRecordId()

        val adapter = recordAdapter ?: return
        val records = adapter.data ?: return
        val itemIndex = records.indexOfFirst { it.record_id == resultRecordId }
        if (itemIndex < 0) {
            return
        }

        val currentRecord = records[itemIndex]
        val shouldRefresh = resultRecord != null && resultRecord.record_date != currentRecord.record_date
        event.applyTo(currentRecord)
        recordAdapter?.data?.set(itemIndex, currentRecord)
        recordAdapter?.notifyItemChanged(itemIndex + headerCount())

        if (shouldRefresh) {
            // Passing null with mergeRecords=true re-merges the current data alone, so the sort
            // puts the re-dated record in its new place.
            recordAdapter?.updateRecordList(null, mergeRecords = true, animate = true, onFinished = {
                scrollToRecord(event.getRecord())
            })
        }
    }

    /**
     * Handles only events whose request code equals the host activity's hashCode and that match
     * this baby. The adapter position loses the header rows to become a data index, and the record
     * id must still match before editing starts.
     */
    fun onEventMainThread(event: EditRecordEvent) {
        val activity = activity ?: return
        if (activity.hashCode() != event.getRequestCode()) {
            return
        }
        if (event.getPosition() < 0) {
            return
        }
        if (babyId != event.getBabyId() || recordAdapter == null) {
            return
        }

        val position = event.getPosition()
        val itemIndex = position - recordAdapter!!.getHeaderLayoutCount()

        recordAdapter!!.data.getOrNull(itemIndex)?.let {
            if (event.getRecordId() != it.record_id) return
            RecordEditHelper.edit(it)
        }
    }

    private fun onDataChanged() {
        // Nothing extra to update once the list has changed
    }

    private fun showEmptyState() {
        setTimelineVisible(false)
        loading.showEmpty()
    }

    /**
     * Finds the record's data index and scrolls past the headers to it.
     */
    private fun scrollToRecord(record: BabyCircleHomeRecord?) {
        val target = record ?: return
        val position = recordAdapter!!.getData().indexOf(target)
        (findCachedViewById(R.id.recordList) as RecyclerView?)?.layoutManager?.scrollToPosition(position + headerCount())
    }

    /**
     * Zero while there is no adapter, so the position shifts in dataObserver still work.
     */
    private fun headerCount(): Int = recordAdapter?.headerLayoutCount ?: 0

    /**
     * With mergeRecords the new records are appended to the current data. animate defaults to the
     * opposite of mergeRecords and decides whether mergeRecordList sorts.
     */
    private fun CircleRecordAdapter.updateRecordList(
            records: List<BabyCircleHomeRecord>?,
            mergeRecords: Boolean = false,
            animate: Boolean = !mergeRecords,
            onFinished: (() -> Unit)? = null
    ) {
        val mergedRecords = ArrayList<BabyCircleHomeRecord>()
        if (mergeRecords) {
            mergedRecords.addAll(recordAdapter!!.getData())
        }
        if (records != null) {
            mergedRecords.addAll(records)
        }
        mergeRecordList(mergedRecords, animate, onFinished)
    }

    /**
     * Sorts only when animating, marks line rounds by date against the current data and drops
     * repeated record ids, keeping the first occurrence. The differ then computes the update, and
     * onFinished runs only if the activity is still alive and not finishing.
     */
    private fun CircleRecordAdapter.mergeRecordList(
            records: List<BabyCircleHomeRecord>?,
            animate: Boolean = true,
            onFinished: (() -> Unit)? = null
    ) {
        if (animate && records != null) {
            Collections.sort(records, BabyRecordSorter.comparator)
        }

        val currentRecords = recordAdapter!!.getData()
        BabyRecordSorter.markLineRoundsByDate(currentRecords, records)

        val filteredRecords = records?.distinctBy { it.record_id }

        recordListHolder?.differ?.let { differ ->
            differ.submit(filteredRecords, Runnable {
                val activity = activity ?: return@Runnable
                if (activity.isFinishing) {
                    return@Runnable
                }
                // The differ's committed list becomes the adapter's data, and dataObserver has
                // already sent the position updates.
                submitRecords(recordListHolder?.differ?.currentList)
                onDataChanged()
                onFinished?.invoke()
            })
        }
    }

    /**
     * A record deleted elsewhere is removed here through the same path as a presenter-driven
     * delete.
     */
    fun onEventMainThread(event: CircleDelRecordEvent) {
        update2DeleteBabyRecord(event.record_id)
    }

    override fun hideLoading() {
    }

    override fun showLoading(msg: String) {
    }

    override fun showError(errorMsg: String) {
    }

    override fun update2loadDataList(loadType: Int, list: List<BabyCircleHomeRecord>?) {
    }

    override fun updateCircleHomeEntityFromWeb(homeEntity: BabyCircleHomeEntity) {
    }

    /**
     * The comment bar consumes Back first; after that the adapter may consume it, and otherwise
     * Back is not handled here.
     */
    override fun handleBackPressed(): Boolean {
        if (commentView.isShowing()) {
            commentView.hide()
            return true
        }

        return recordAdapter != null && recordAdapter!!.handleBack()
    }

    /**
     * Touches go to the comment view, which returns whether it handled them.
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return commentView.handleTouchEvent(event)
    }

    /**
     * Activity results are forwarded to the share dialog controller, if the adapter has one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        recordAdapter?.getShareDialogController()?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Releases the comment view and closes any open share dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        commentView.release()

        recordAdapter?.getShareDialogController()?.dismiss()
    }

    /**
     * A null lookup result is not treated as a hit, so a missing view is searched again on each
     * call. Returns null when the fragment has no view.
     */
    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cachedView = viewCache!![resId]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(resId)
            viewCache!![resId] = cachedView
        }

        return cachedView
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    companion object {
        const val FIRST_PAGE = 0
        /**
         * Fragment manager tag for the comment dialog opened by updateEditTextBodyVisible.
         */
        const val EDIT_COMMENT_TAG = "com.oblatia.seeyoubaby.circle.search.tag.EDIT_COMMENT"
    }
}

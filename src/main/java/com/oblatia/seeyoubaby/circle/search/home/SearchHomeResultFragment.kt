/*
 * Shows a scrollable list of baby circle records that match a search and keeps it in step with
 * likes, comments, edits and deletes. A SearchHomeResultViewModel, built by the fragment itself as
 * its own ViewModel factory, delivers first-page and next-page entities. Both observers go through
 * loadRecords and applyRecords, which merge, sort and de-duplicate the records and submit them to
 * a RecordDiffer. When the differ commits, its current list is copied into the
 * CircleRecordAdapter. Presenter callbacks and EventBus handlers change the adapter's data in
 * place and notify single rows. onViewCreated must call readArguments, then setupViews, then
 * observeViewModel, because each step uses fields the step before it assigns.
 */
package com.oblatia.seeyoubaby.circle.search.home

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.recyclerview.extensions.AsyncDifferConfig
import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.DefaultItemAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.arch.mvp.Presenter
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.app.MainUi
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelRecordEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.EditRecordEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.activity.event.CommentChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.LikeChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordUpdateResult
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyLoadMoreView
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyRecordSorter
import com.oblatia.seeyoubaby.circle.activity.fragment.EditCommentFragment
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingFragment
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingViewHolder
import com.oblatia.seeyoubaby.circle.info.ActionCallback
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.circle.info.doOnUiThead
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.SwipeRefreshStyler
import com.oblatia.seeyoubaby.common.helper.getViewScreenY
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.common.widget.BabyVideoView
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.framework.ui.touchstatics.ExactLinearLayoutManager
import de.greenrobot.event.EventBus
import java.util.Collections

/**
 * Acts as the view-model factory, as the CircleHomeView the presenter reports to, and as the
 * comment bar's callback. Several presenter callbacks have empty bodies here, so loading and empty
 * states come only from the view-model observers and loadingView.
 */
class SearchHomeResultFragment() : BabyMvpFragment(), ViewModelProvider.Factory, CircleHomeView,
        ActivityResultListener, CommentView.CommentViewCallback {
    private lateinit var viewModel: SearchHomeResultViewModel
    private var babyId = 0
    private var recordAdapter: CircleRecordAdapter? = null
    private var listHelper: RecordDiffer? = null
    private var recordSavingController: RecordSavingViewHolder? = null
    /**
     * Assigned by showEditCommentDialog and updateEditTextBodyVisible.
     * onCommentViewHeightAvailable and onSendCommentClick return early while it is null.
     */
    private var commentConfig: CommentConfig? = null// 当前的Config
    private lateinit var commentView: CommentView
    private lateinit var loadingView: BabyLoadingView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var layoutManager: ExactLinearLayoutManager? = null
    private var timelineView: View? = null
    /**
     * Set in onPause and cleared at the end of onResume, so visible items are tracked again only
     * when resuming after a pause, not on the first resume.
     */
    private var wasPaused = false
    private lateinit var metadata: RecordMetadata
    private lateinit var params: SearchHomeParams
    /**
     * Handed to CircleRecordAdapter. It is the metadata's babyName, or the last visited baby name
     * from prefs when that is null or empty.
     */
    private var keyword: String = ""
    private var title: String = ""
    /**
     * record_date and create_at of the last record of the most recent non-empty page. The initial
     * empty pair makes load-more end instead of requesting a page.
     */
    private var lastCursor: Pair<String, String> = "" to ""

    /** The page's record list and title bar (its layout's views, looked up by id). */
    private val recordList: RecyclerView
        get() = view!!.findViewById<View>(R.id.recordList) as RecyclerView
    private val titleBar: View
        get() = view!!.findViewById<View>(R.id.fl_circle_titlebar)

    /**
     * The differ reports ranges in record-list indices, while adapter positions also count header
     * rows, so each range is shifted by getHeaderCount(). For example, with one header, an insert
     * of 3 at 0 becomes notifyItemRangeInserted(1, 3).
     */
    private val adapterObserver = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            recordAdapter?.notifyItemRangeChanged(position + getHeaderCount(), count, payload)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            recordAdapter?.notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount())
        }

        override fun onInserted(position: Int, count: Int) {
            recordAdapter?.notifyItemRangeInserted(position + getHeaderCount(), count)
        }

        override fun onRemoved(position: Int, count: Int) {
            recordAdapter?.notifyItemRangeRemoved(position + getHeaderCount(), count)
        }
    }

    /**
     * Records are the same item when record_id matches. Their contents count as unchanged only
     * when they are equal and the new item has no showLineRoundChanged flag, so a flag change
     * forces a rebind even for equal records.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<BabyCircleHomeRecord>() {
        override fun areItemsTheSame(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            return oldItem.record_id == newItem.record_id
        }

        override fun areContentsTheSame(oldItem: BabyCircleHomeRecord, newItem: BabyCircleHomeRecord): Boolean {
            return !newItem.showLineRoundChanged && oldItem == newItem
        }
    }


    /**
     * The presenter built here is cast to CircleHomePresenter everywhere else in the fragment.
     */
    override fun createPresenter(): Presenter<*> {
        return newPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_search_result
    }

    override fun hideLoading() {

    }



    override fun showError(errorMsg: String) {
    }

    override fun updateHeaderView(circleHomeBaby: BabyCircleHomeBaby?, followers: Int) {
    }

    override fun showLoading(msg: String) {

    }


    override fun onCommentViewShow() {

    }


    override fun update2loadDataList(loadType: Int, result: List<BabyCircleHomeRecord>?) {

    }


    override fun onLoadCompleteOnFail(loadType: Int) {

    }

    override fun onLoadCompleteOnEmpty(loadType: Int) {

    }


    override fun updateCircleHomeEntityFromWeb(homeEntity: BabyCircleHomeEntity) {

    }

    override fun updateCircleHomeEntity(homeEntity: BabyCircleHomeEntity) {

    }



    /**
     * Order matters: readArguments fills babyId, keyword, metadata and params; setupViews builds
     * the adapter from them; and observeViewModel needs params for the factory and the finished
     * views for its observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews()
        observeViewModel()
    }

    /**
     * Returns 0 until the adapter exists. It converts between record indices and adapter
     * positions.
     */
    private fun getHeaderCount(): Int {
        return recordAdapter?.headerLayoutCount ?: 0
    }

    /**
     * A delete posted on EventBus takes the same removal path as a delete reported by the
     * presenter.
     */
    fun onEventMainThread(event: CircleDelRecordEvent) {
        update2DeleteBabyRecord(event.record_id)
    }

    private fun readArguments() {
        // Both extras are required: the !! and the cast throw if the fragment was created without
        // them.
        metadata = arguments!!.getParcelable<RecordMetadata>("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_METADATA")!!
        params = arguments!!.getSerializable("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_PARAM") as SearchHomeParams
        keyword = if (metadata.babyName.isNullOrEmpty()) {
            BabyCirclePrefs.getInstance(context).lastVisitedBabyName
        } else {
            metadata.babyName
        }.toString()

        babyId = metadata.babyId
        title = arguments?.getString("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_TITLE") ?: ""
        (presenter as CircleHomePresenter).setBabyId(metadata.babyId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchHomeResultViewModel(params) as T
    }

    private fun observeViewModel() {
        // Passing this as the factory makes the provider call create() only when no model is
        // retained yet, so params must already be read.
        viewModel = ViewModelProviders.of(this, this).get(SearchHomeResultViewModel::class.java)
        // 首屏数据
        viewModel.getFirstPageData().observe(this, Observer<BabyCircleHomeEntity> { entity ->
            refreshLayout.isRefreshing = false
            // A null entity shows the error state with retry, an empty records list shows the
            // empty state, and anything else replaces the list (loadMore false, sort true by
            // default). The refresh spinner stops in every case.
            if (entity != null) {
                val homeRecords = entity.records
                if (homeRecords.isEmpty()) {
                    showEmptyState()
                    return@Observer
                }
                updateLastCursor(homeRecords)
                recordAdapter?.let { adapter ->
                    loadRecords(adapter, homeRecords, callback = {
                        recordAdapter?.setEnableLoadMore(true)
                        loadingView.post { loadingView.hide() }
                        trackVisibleItemsDelayed()
                    })
                }
            } else {
                // Hidden with INVISIBLE by setTimelineVisibleFlag, so the timeline keeps its
                // layout space behind the error view.
                setTimelineVisibleFlag(false)
                loadingView.showError()
            }
        })

        // 下一页数据
        viewModel.getNextPageData().observe(this, Observer<BabyCircleHomeEntity> { entity ->
            val homeRecords = entity?.records
            // A null entity or a null records list marks load more as failed.
            if (homeRecords == null) {
                // Null marks a failed page, and an empty list means no more records. Otherwise the
                // records are appended after the current data and the whole list is re-sorted.
                recordAdapter?.loadMoreFail()
            } else if (homeRecords.isEmpty()) {
                showLoadMoreEnd()
            } else {
                // The cursor moves to the last record of this page before the merge, and the
                // load-more listener reads it on the next request.
                updateLastCursor(homeRecords)
                recordAdapter?.let { adapter ->
                    loadRecords(adapter, homeRecords, loadMore = true, sort = true, callback = {
                        recordAdapter?.setEnableLoadMore(true)
                        recordAdapter?.loadMoreComplete()
                    })
                }
            }
        })
        // Setup record saving controller
        recordSavingController = RecordSavingViewHolder(view!!, this)
        // The holder needs the inflated view, so it is created only after setupViews.
        // onDestroyView releases it.
        recordSavingController?.setClickListener(View.OnClickListener { openRecordSaving() })
    }

    private fun openRecordSaving() {
        // Opens the saving dialog only while an activity is attached and not finishing.
        activity?.takeIf { !it.isFinishing }
                ?.let { RecordSavingFragment.show2(it) }
    }

    private fun setupViews() {
        super.initView(view)
        // The layout must contain these ids. The casts throw if a view is missing or has another
        // type.
        loadingView = view?.findViewById<View>(R.id.loading) as BabyLoadingView
        loadingView.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                retryLoad()
            }
        })

        refreshLayout = view?.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout
        SwipeRefreshStyler.setColorScheme(refreshLayout)
        // viewModel is lateinit and assigned in observeViewModel, which runs right after this
        // method, before any swipe can call refresh.
        refreshLayout.setOnRefreshListener { viewModel.refresh() }


        view?.findViewById<View>(R.id.fl_circle_titlebar)?.setBackgroundResource(R.color.bbj_title_bar)
        view?.findViewById<TextView>(R.id.tv_common_titlebar_title)?.text = title

        view?.findViewById<ImageView>(R.id.iv_common_titlebar_cancel)
                ?.setOnClickListener { activity?.onBackPressed() }

        commentView = view?.findViewById<View>(R.id.commentView) as CommentView
        commentView.show(activity, this)

        timelineView = view?.findViewById(R.id.circleTimeline)
        recordAdapter = CircleRecordAdapter(activity, null, babyId, keyword)
        recordAdapter?.setRecordMetadata(metadata)
        // Set after the adapter has received the metadata, on the same metadata object.
        metadata.isTodayTimelineEnabled = false

        recordAdapter?.setLoadMoreView(BabyLoadMoreView())
        val config = AsyncDifferConfig.Builder(diffCallback).build()
        // The differ inside RecordDiffer reports its changes to adapterObserver, which applies the
        // header offset.
        listHelper = RecordDiffer(adapterObserver)
        layoutManager = ExactLinearLayoutManager(context)
        recordList.layoutManager = layoutManager

        recordAdapter!!.setEnableLoadMore(true)
        // Asks for the next page only when both parts of the cursor are non-empty. Before any
        // first page the cursor is ("", ""), so the footer shows the end state instead.
        recordAdapter?.setOnLoadMoreListener({
            val (date, createAt) = lastCursor
            if (!date.isNullOrEmpty() && !createAt.isNullOrEmpty()) {
                viewModel.loadNextPage()
            } else {
                showLoadMoreEnd()
            }
        }, recordList)

        // Visible records are tracked on every scroll step. Video playback is re-evaluated only
        // when scrolling settles to idle.
        recordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollOffset = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                trackVisibleRecords(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> updateVideoPlayback(recyclerView)
                }
            }
        })
        // The adapter gets the presenter before it is attached to the list, so the first bound
        // rows can already reach it.
        recordAdapter!!.setPresenter(presenter as CircleHomePresenter)
        recordList.adapter = recordAdapter
        // A DefaultItemAnimator is removed, so diff-driven notifications are applied without item
        // animations.
        if (recordList.itemAnimator is DefaultItemAnimator) {
            recordList.itemAnimator = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any open share dialog is dismissed when the configuration changes.
        recordAdapter?.getShareDialogController()?.dismiss()
    }

    fun newPresenter(): CircleHomePresenter {
        return CircleHomePresenter(activity)
    }

    /**
     * Shows the loading state again. The result comes back through the first-page observer.
     */
    private fun retryLoad() {
        loadingView.showLoading()
        viewModel.refresh()
    }


    /**
     * Runs on the UI thread through doOnUiThead. The first record whose record_id matches is
     * removed, and the loop breaks right after, because the list has shrunk and further indices
     * could run past its end. Removing the first row moves the line-round marker to the new first
     * record and redraws everything. Removing the last remaining record shows the empty state.
     */
    override fun update2DeleteBabyRecord(recordId: Int) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                recordAdapter ?: return
                val records = recordAdapter!!.data
                val listSize = records.size
                for (i in 0..(listSize - 1)) {
                    if (recordId == records[i].record_id) {
                        records.removeAt(i)
                        if (i != 0) {
                            recordAdapter!!.notifyItemRemoved(i)
                        } else if (CommonUtil2.getListSize(records) > 0) {
                            records[0].showLineRound = true
                            recordAdapter!!.notifyDataSetChanged()
                        } else {
                            showEmptyState()
                            recordAdapter!!.notifyDataSetChanged()
                        }
                        onDataChanged()
                        break
                    }
                }
            }
        })
    }

    /**
     * position indexes the adapter's data list. A null likes list is replaced by a new list
     * holding the like. The row is rebound with the favor payload, and a LikeChangeEvent is posted
     * with the record id. A null like does nothing.
     */
    override fun update2AddLike(position: Int, like: BabyCircleHomeLikes?) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                recordAdapter ?: return
                if (like != null) {
                    val record = recordAdapter!!.data[position]
                    if (record.likes == null) {
                        val likes = ArrayList<BabyCircleHomeLikes>()
                        likes.add(like)
                        record.likes = likes
                    } else {
                        record.likes!!.add(like)
                    }
                    recordAdapter!!.notifyItemChanged(position, "payload_favor_changed")
                    EventBus.getDefault().post(LikeChangeEvent(record.record_id, newLike = like))
                }
            }
        })
    }

    /**
     * Removes only the first like whose user_id matches, then rebinds the row and posts the
     * removal. A null likes list or no match leaves the record unchanged.
     */
    override fun update2DeleteLike(position: Int, userId: Long) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                recordAdapter ?: return
                val record = recordAdapter!!.data[position]
                val likes = record.likes
                if (likes != null) {
                    val size = likes.size
                    for (i in 0..(size - 1)) {
                        if (userId == likes[i].user_id) {
                            likes.removeAt(i)
                            record.likes = likes
                            recordAdapter!!.notifyItemChanged(position, "payload_favor_changed")
                            EventBus.getDefault().post(LikeChangeEvent(record.record_id, userId))
                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * Removes the first comment with a matching home_comment_id, rebinds the row with the comment
     * payload and posts a CommentChangeEvent. The loop breaks at once, so the shrunk list is never
     * indexed again.
     */
    override fun update2DeleteComment(position: Int, commentId: Int) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                recordAdapter ?: return
                val record = recordAdapter!!.data[position]

                val comments = record.comments
                val size = comments.size
                for (i in 0..(size - 1)) {
                    if (commentId == comments[i].home_comment_id) {
                        comments.removeAt(i)
                        record.comments = comments
                        recordAdapter!!.notifyItemChanged(position, "payload_comment_changed")
                        EventBus.getDefault().post(CommentChangeEvent(record.record_id, commentId))
                        break
                    }
                }
            }
        })

    }

    /**
     * Appends the comment, creating the list when it is null, then rebinds the row with the
     * comment payload and broadcasts the new comment. A null comment does nothing.
     */
    override fun update2AddComment(position: Int, comment: BabyCircleHomeComments?) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                recordAdapter ?: return
                if (comment != null) {
                    val record = recordAdapter!!.data[position]
                    if (record.comments == null) {
                        val comments = ArrayList<BabyCircleHomeComments>()
                        comments.add(comment)
                        record.comments = comments
                    } else {
                        record.comments!!.add(comment)
                    }
                    recordAdapter!!.notifyItemChanged(position, "payload_comment_changed")
                    EventBus.getDefault().post(CommentChangeEvent(record.record_id, newComment = comment))
                }
            }
        })

    }

    /**
     * Stores the config for the later send and scroll callbacks, then picks the hint. A REPLY gets
     * a reply prefix with reply_to_name. Any other type gets the fast hint when hasfastInput is
     * set, or else the common hint. MainUi tabs are hidden while the bar shows, and
     * onCommentViewHide shows them again.
     */
    override fun showEditCommentDialog(config: CommentConfig) {
        if (activity == null) {
            return
        }
        commentConfig = config
        val commonHint = activity!!.getString(R.string.bbj_circle_comment_hint)
        val fastHint = activity!!.getString(R.string.bbj_circle_comment_hint_fast)
        val hint = when (config.commentType) {
            CommentConfig.Type.REPLY -> "回复" + config.reply_to_name + "："
            else -> {
                if (!config.hasfastInput) {
                    commonHint
                } else {
                    fastHint
                }
            }
        }
        if (activity is MainUi) {
            (activity as MainUi).toggleTabVisible(false)
        }
        commentView.setHint(hint)
        commentView.showCommentBar()
    }

    override fun onCommentViewHide() {
        if (activity is MainUi) {
            (activity as MainUi).toggleTabVisible(true)
        }
    }



    /**
     * Scrolls the list so the commented item lines up with the comment bar: scrollNeeded = anchorY
     * - (barY - anchorHeight). With anchorY 900, anchorHeight 200 and the bar at screen Y 800, the
     * result is 900 - 600 = 300, and a positive value moves the content up by 300 px.
     */
    override fun onCommentViewHeightAvailable(commentBar: View, panelHeight: Int) {
        val config = commentConfig ?: return
        val listOffset = getViewScreenY(commentBar)
        val scrollNeeded = config.getAnchorY() - (listOffset - config.getAnchorHeight())
        recordList.scrollBy(0, scrollNeeded)
    }

    /**
     * PUBLIC comments go to addComment with the record position, and REPLY comments go to addReply
     * with the whole config. Other types send nothing.
     */
    override fun onSendCommentClick(comment: String) {
        val c = commentConfig ?: return
        if (c.commentType == CommentConfig.Type.PUBLIC) {
            val config = commentConfig!!
            (presenter as CircleHomePresenter).addComment(comment, config.record_id, config.circlePosition)
        } else if (c.commentType == CommentConfig.Type.REPLY) {
            val config = commentConfig!!
            (presenter as CircleHomePresenter).addReply(comment, config.record_id, config)
        }
    }

    /**
     * Opens EditCommentFragment with the type ordinal, PUBLIC when config is null, and a reply or
     * common hint. The target is set to this fragment with request code -1.
     */
    override fun updateEditTextBodyVisible(visibility: Int, config: CommentConfig?) {
        if (activity == null) {
            return
        }
        commentConfig = config
        val commonHint = activity!!.getString(R.string.bbj_circle_comment_hint)
        var hint = commonHint
        if (config != null) {
            hint = when (config.commentType) {
                CommentConfig.Type.REPLY -> "回复" + config.reply_to_name + "："
                else -> commonHint
            }
        }

        EditCommentFragment.create((config?.commentType ?: CommentConfig.Type.PUBLIC).ordinal, hint).also {
            it.setTargetFragment(this, -1)
        }.show(fragmentManager, EDIT_COMMENT_TAG)
    }


    override fun onPause() {
        super.onPause()
        // Leaving the page closes and clears any open comment bar.
        commentView.hideAndReset()
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Clears yesterday's visit log first, then re-tracks the visible rows only when coming
        // back from a pause.
        clearExpiredVisitLog()
        if (wasPaused) {
            trackVisibleItemsDelayed()
        }
        wasPaused = false
    }

    /**
     * The listener is cleared before release, so the holder no longer calls into this fragment
     * once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recordSavingController?.let {
            it.savingListener = null
            it.release()
        }
    }

    /**
     * The log date is stored as an int, and 0 means unset. A positive stored date smaller than
     * today's value resets both the date and the log string.
     */
    private fun clearExpiredVisitLog() {
        val prefs = BabyCirclePrefs.getInstance(AppContext.getContext())
        val date = prefs.getInt("record_visit_log_date", 0)
        val today = BabyCalendarUtil.getTodayDateInt()
        if (date > 0 && today > date) {
            prefs.putInt("record_visit_log_date", 0)
            prefs.putString("record_visit_log", "")
        }
    }

    /**
     * The end-of-list text appears only when the list can scroll in either direction. A list that
     * fits on screen ends with an empty footer text.
     */
    private fun showLoadMoreEnd() {
        if (recordList.canScrollVertically(1) || recordList.canScrollVertically(-1)) {
            recordAdapter?.loadMoreEnd("— 没有更多记录了 —")
        } else {
            recordAdapter?.loadMoreEnd("")
        }
    }

    /**
     * Only the last record matters. A null or empty list leaves the previous cursor as it is.
     */
    private fun updateLastCursor(list: List<BabyCircleHomeRecord>?) {
        val android = list?.lastOrNull()
        if (android != null) {
            lastCursor = android.record_date to android.create_at
        }
    }

    private fun setTimelineVisibleFlag(visible: Boolean = true) {
        timelineView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun showEmptyState() {
        setTimelineVisibleFlag(false)
        loadingView.showEmpty()
    }

    /**
     * With loadMore, the current adapter data comes first and the new records are appended.
     * Passing null records with loadMore re-sorts the existing data, which is how a changed record
     * date is handled. sort defaults to !loadMore, but both observers pass it explicitly.
     */
    private fun loadRecords(adapter: CircleRecordAdapter,
                            records: List<BabyCircleHomeRecord>?,
                            loadMore: Boolean = false,
                            sort: Boolean = !loadMore,
                            callback: (() -> Unit)? = null) {
        val newList = ArrayList<BabyCircleHomeRecord>()
        if (loadMore) {
            newList += recordAdapter!!.data
        }
        records?.also { newList += it }
        applyRecords(adapter, newList, sort, callback)
    }

    /**
     * Sorting happens in place on the list built by loadRecords. markLineRoundsByDate receives the
     * adapter's old data and the new list before submitList, while the adapter still holds the
     * previous contents. distinctBy keeps the first record per record_id after sorting; for
     * example, a record repeated across two pages appears once. In the commit callback, the
     * differ's current list is copied into the adapter and callback runs, both only while the
     * activity is alive and not finishing.
     */
    private fun applyRecords(adapter: CircleRecordAdapter, newList: List<BabyCircleHomeRecord>?, sort: Boolean = true, callback: (() -> Unit)? = null) {
        if (sort && newList != null) {
            Collections.sort(newList, BabyRecordSorter.comparator)
        }
        BabyRecordSorter.markLineRoundsByDate(recordAdapter!!.data, newList)
        // keep only the first record for each record_id
        val verifyList = newList?.distinctBy { it.record_id }
        listHelper?.differ?.submitList(verifyList, Runnable {
            if (activity != null && !activity!!.isFinishing) {
                val itemList = listHelper?.differ?.getCurrentList()
                adapter.setNewData(itemList?.toMutableList())
                onDataChanged()
                callback?.invoke()
            }
        })
    }

    private fun onDataChanged() {
    }

    /**
     * Ignores failed updates and other babies' records. The id comes from updatedRecord when
     * present and otherwise from event.recordId. Only the first matching row is updated and
     * rebound, with the header offset added to its index.
     */
    fun onEventMainThread(event: RecordUpdateResult) {

        if (!event.success) {
            return
        }

        if (event.babyId != babyId) {
            return
        }

        val targetRecord: BabyCircleHomeRecord? = event.updatedRecord
        val recordId = targetRecord?.record_id ?: event.recordId

        val records = recordAdapter?.data ?: return

        for ((index, record) in records.withIndex()) {

            if (record.record_id != recordId) {
                continue
            }

            // Compared before applyTo(record) changes the row, so the old and new record_date can
            // still differ. With no updated record this is false.
            val dateChanged = targetRecord?.let {
                it.record_date != record.record_date
            } ?: false

            event.applyTo(record)

            recordAdapter?.data?.set(index, record)

            recordAdapter?.notifyItemChanged(index + getHeaderCount())
            // 日期变化, 直接重新load数据
            if (dateChanged) {
                // A new date can move the record to another place in the sorted list. The existing
                // data is re-sorted, and the list scrolls to the record once the differ commits.
                recordAdapter?.let { adapter ->
                    loadRecords(adapter, null, loadMore = true, sort = true, callback = {
                        scrollToRecord(event.updatedRecord)
                    })
                }
            }


            break
        }
    }

    fun onEventMainThread(event: EditRecordEvent) {
        val activity = activity ?: return
        // Only events whose requestCode equals this activity's hashCode, with a non-negative
        // position, are handled.
        if (activity.hashCode() != event.requestCode || event.position < 0) {
            return
        }
        if (babyId != event.babyId) {
            return
        }

        val recordAdapter = recordAdapter ?: return

        // event.position is an adapter position, so the header rows are subtracted. For example,
        // position 3 with one header reads data index 2, and an out-of-range index returns here.
        val record = recordAdapter.data.getOrNull(event.position - recordAdapter.headerLayoutCount) ?: return
        if (event.recordId != record.record_id) {
            return
        }

        CircleUtils.openEditorWithTagsAndGeo(record)
    }


    private fun scrollToRecord(record: BabyCircleHomeRecord?) {
        record?.let {
            val adapter = recordAdapter!!
            /**
             * indexOf finds the record by equality, and the header count turns the record index
             * into an adapter position.
             */
            val index = adapter.data.indexOf(record)
            recordList?.layoutManager?.scrollToPosition(index + getHeaderCount())
        }
    }

    private fun trackVisibleItemsDelayed() {
        // Skipped while the fragment is hidden. Otherwise tracking and video playback run 100 ms
        // later on the list's handler.
        if (!isHidden && recordList != null) {
            recordList?.postDelayed({
                // The page may be gone by then (its view looked up by id, not the synthetic view that was null then).
                if (view == null) return@postDelayed
                recordList?.also {
                    trackVisibleRecords(it)
                    updateVideoPlayback(it)
                }
            }, 100L)
        }
    }

    /**
     * Every laid-out visible position whose timeUser view is at least partly on screen, which
     * getLocalVisibleRect reports as true, has its record passed to the presenter's hideRecord.
     * Positions without a child view or without a record are skipped.
     */
    private fun trackVisibleRecords(view: RecyclerView) {
        val layoutManager = view.layoutManager as LinearLayoutManager? ?: return
        val firstIndex = layoutManager.findFirstVisibleItemPosition()
        val lastIndex = layoutManager.findLastVisibleItemPosition()
        for (i in firstIndex..lastIndex) {
            val child = layoutManager.findViewByPosition(i) ?: continue
            val newTimeline = child.findViewById<View>(R.id.timeUser)
            if (newTimeline != null && newTimeline.getLocalVisibleRect(Rect())) {
                // The header rows are taken off the layout position to get the record index.
                val item = recordAdapter?.getItem(i - getHeaderCount()) ?: continue
                (presenter as CircleHomePresenter?)?.hideRecord(item)
            }
        }
    }

    private fun updateVideoPlayback(view: RecyclerView) {
        // Videos start automatically only on Wi-Fi.
        if (!NetworkUtils.isWifi(view.context)) {
            return
        }
        val layoutManager = (view.layoutManager as LinearLayoutManager?)!!
        val firstIndex = layoutManager.findFirstVisibleItemPosition()
        val lastIndex = layoutManager.findLastVisibleItemPosition()
        var firstVideo: BabyVideoView? = null
        var secondVideo: BabyVideoView? = null
        // A position without a video fills no slot, so firstVideo and secondVideo become the first
        // two video views found among the visible rows. The loop stops at a third row once both
        // are set.
        for (i in firstIndex..lastIndex) {
            val child = layoutManager.findViewByPosition(i)
            val videoView = child?.findViewById<BabyVideoView>(R.id.circle_item_video)
            if (firstVideo == null) {
                firstVideo = videoView
            } else if (secondVideo == null) {
                secondVideo = videoView
            } else {
                break
            }
        }
        val vRect = Rect()
        val v1 = firstVideo?.getLocalVisibleRect(vRect) ?: false
        val vRect1 = Rect()
        val v2 = secondVideo?.getLocalVisibleRect(vRect1) ?: false
        // Visible pixel heights of each video, or 0 when it is absent or fully clipped.
        val h1 = if (v1) vRect.bottom - vRect.top else 0
        val h2 = if (v2) vRect1.bottom - vRect1.top else 0
        if (h1 == 0 && h2 == 0) {
            return
        } else if (h1 == 0) {
            // b在屏幕内
            if (h2 >= (secondVideo?.measuredHeight ?: 0) / 3) {
                // 弱判断,1/3
                secondVideo?.startPlay()
            } else {
                secondVideo?.pausePlay()
            }
        } else if (h2 == 0) {
            // a在屏幕内
            // 少一个判断状态栏是否显示了
            val top = h1 - titleBar.bottom
            // The title bar's bottom is subtracted from the first video's visible height before
            // the same one-third rule is applied.
            if (top >= (firstVideo?.measuredHeight ?: 0) / 3) {
                // 弱判断,1/3
                firstVideo?.startPlay()
            } else {
                firstVideo?.pausePlay()
            }
        } else {
            val top = h1 - titleBar.bottom
            // With both videos visible, the one with more visible height (the first after
            // subtracting the title bar) is started.
            if (top >= h2) {
                // a在屏幕内
                firstVideo?.startPlay()
            } else {
                // b在屏幕内
                secondVideo?.startPlay()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the comment view and pauses the share dialog controller when the fragment is
        // destroyed.
        commentView.onRelease()
        recordAdapter?.getShareDialogController()?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Passes results on so the share dialog controller can finish flows it started.
        recordAdapter?.getShareDialogController()?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun isInterceptingBack(): Boolean {
        // An open comment bar is closed, and the return inside also consumes the back press.
        // Otherwise the adapter decides, and false lets the back press through.
        return commentView.isCommentShowing()
                .takeIf { it == true }
                ?.also {
                    commentView.hideAndReset()
                    return true
                }
                ?: recordAdapter?.handleBack() ?: false
    }

    fun dispatchCommentTouch(event: MotionEvent?): Boolean {
        // Raw touches are handed to the comment view, which reports whether it consumed them.
        return commentView.handleTouchEvent(event)
    }

    companion object {

        /**
         * Fragment tag under which updateEditTextBodyVisible shows the comment dialog.
         */
        const val EDIT_COMMENT_TAG = "com.oblatia.seeyoubaby.circle.search.tag.EDIT_COMMENT"
        const val DEFAULT_LOAD_TYPE = 0
    }
}

package com.oblatia.seeyoubaby.circle.activity.fragment

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyDetailInvite
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleOfflineCallback
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.NetworkUtils

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView,
    EditCommentFragment.Callback2, ActivityResultListener, CommentView.CommentViewCallback {

    companion object {
        private val TAG = BabyCircleFragment::class.java.simpleName

        /**
         * These JvmField vars are mutable statics, so every instance sees the same values.
         */
        @JvmField
        var pageOffset: Int = 0

        @JvmField
        var pageSize: Int = 0

        @JvmField
        var STATE_ONE: Int = 1

        @JvmField
        var STATE_TWO: Int = 2

        /**
         * Lives in the companion, so every fragment instance shares it, keyed by baby id, for the
         * life of the process.
         */
        var aiGuideShownByBaby: HashMap<Int, Boolean> = HashMap()
    }

    private var childHeight = 0
    private var commentConfig: CommentConfig? = null
    private var replyOffset = 0

    private var aiAdapterLayout: RelativeLayout? = null
    private var arrowIcon: ImageView? = null
    private var aiGuideView: View? = null
    private var bottomBar: View? = null

    private var babyCircleAdapter: CircleRecordAdapter? = null
    private var listViewHeight = 0
    private var offsetY = 0
    private var footerHeight = 0

    private var aiGuide: BabyCircleHomeAiGuide? = null
    private var babySwitch: BabySwitch? = null

    private var lastRange: Pair<String?, String?>? = null

    private var canInviteFlag = false
    private var invite: BabyDetailInvite? = null
    private var canShowInviteGuide = false
    private var inviteIntervalDays = 0
    private var babyId = 0
    private var hiddenState = false

    /**
     * 方法描述：数据加载成功
     *
     * @param state 加载类型
     * @param list  新获取的数据
     * @see .STATE_ONE 初次加载
     *
     * @see .STATE_TWO 再次加载
     */
    override fun update2loadDataList(state: Int, list: List<BabyCircleHomeRecord>?) {
        CommonUtils.doOnUiThread(this, fromOnLoadCompleted = false) {

            babyCircleAdapter?.run {
                // Any state other than STATE_ONE or STATE_TWO changes no data but still notifies
                // and runs onRecordListUpdated.
                if (state == STATE_ONE) {
                    // 初次加载
                    updateLastRecordKey(list)

                    mergeAndShowRecords(list) {
                        gotoLongRecord()
                        // 仍然显示可加载更多
                        babyCircleAdapter?.setEnableLoadMore(true)
                        loadService?.showSuccess()
                        onFirstPageShown()
                        setBottomBarVisible()
                    }
                } else if (state == STATE_TWO) {
                    // A null list counts as zero records and ends loading more.
                    val loadCount = list?.size ?: 0
                    gotoLongRecord()
                    if (loadCount == 0) {
                        // 加载更多但是没有更多数据 展示无更多记录footer
                        showLoadMoreEnd()
                    } else {
                        updateLastRecordKey(list)

                        mergeAndShowRecords(list, refreshFromServer = true, isUploading = true) {
                            babyCircleAdapter?.setEnableLoadMore(true)
                            babyCircleAdapter?.loadMoreComplete()
                        }
                    }
                }
            }

            // Runs for both states right after mergeAndShowRecords is called.
            babyCircleAdapter?.notifyDataSetChanged()

            if (state == STATE_ONE) {
                view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.postDelayed({
                    view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.let {
                        // 返回false表示不能往下滑动,即代表到了底部
                        hiddenState = it.canScrollVertically(1)

                        // Runs inside the 500 ms delay so that hiddenState has been set from the
                        // settled layout before showLoadMoreEnd reads it.
                        if (customLoadMoreView.currentStatus() == 4) {
                            showLoadMoreEnd()
                        }
                    }
                }, 500L)
            }
            onRecordListUpdated()
        }
    }

    private fun showLoadMoreEnd() {
        // The custom end text is shown only when the list is scrollable and the user is not logged
        // in. In every other case the adapter's default end footer is used.
        if (hiddenState) {
            if (CommonConfig.isLoggedIn()) {
                babyCircleAdapter?.loadMoreEnd()
            } else {
                babyCircleAdapter?.loadMoreEnd("\u2014 \u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86 \u2014")
            }
        } else {
            babyCircleAdapter?.loadMoreEnd()
        }
    }

    private fun updateLastRecordKey(list: List<BabyCircleHomeRecord>?) {
        // Only the last record of the page sets the paging key. A null or empty list keeps the
        // previous lastRange.
        val arr = list?.lastOrNull()
        if (arr != null) {
            lastRange = Pair(arr.record_date, arr.create_at)
        }
    }

    private fun setBottomBarVisible(visible: Boolean = true) {
        bottomBar?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun scheduleRecordsRefresh() {
        // Runs only while the fragment is visible and the list exists. The list is looked up again
        // after 100 ms because the view may be gone by then.
        if (!isHidden && view?.findViewById<RecyclerView>(R.id.rv_circle_records) != null) {
            view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.postDelayed({
                view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.let {
                    try {
                        reportVisibleItems(it)
                        handleVideoPlayback(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 100L)
        }
    }

    /**
     * 方法描述：加载完成失败
     *
     * @param state 加载类型
     * @see .STATE_ONE 初次加载
     *
     * @see .STATE_TWO 再次加载
     */
    override fun onLoadCompleteOnFail(state: Int) {
        CommonUtils.doOnUiThread(this, fromOnLoadCompleted = false) {
            // If the fragment's view is gone, nothing is updated.
            if (view?.findViewById<ImageView>(R.id.refreshLoading) == null) return@doOnUiThread
            gotoLongRecord()
            if (state == STATE_ONE) {
                // 当前列表如果为空 那么加载失败也显示空记录页面
                val adapter = babyCircleAdapter
                if (adapter != null) {
                    val adapterData = adapter.data

                    // Only an empty list shows a callback page. A non-empty list keeps its records
                    // and shows success.
                    if (adapterData != null && adapterData.size == 0) {
                        setPregnancyChecked(false)
                        if (NetworkUtils.isConnected(AppContext.getContext())) {
                            if (isLoadingMore()) {
                                loadService?.showCallback(BabyCircleEmptyCallback::class.java)
                            } else {
                                loadService?.showCallback(
                                    BabyCircleEmptyNoPermissionCallback::class.java
                                )
                            }
                        } else {
                            loadService?.showCallback(BabyCircleOfflineCallback::class.java)
                        }
                        return@doOnUiThread
                    }
                }
                setBottomBarVisible()
                loadService?.showSuccess()
            } else if (state == STATE_TWO) {
                babyCircleAdapter?.loadMoreFail()
            }
        }
    }

    override fun onLoadCompleteOnEmpty(state: Int) {
        CommonUtils.doOnUiThread(this, fromOnLoadCompleted = false) {
            if (view?.findViewById<ImageView>(R.id.refreshLoading) == null) return@doOnUiThread
            if (state == STATE_ONE) {
                gotoLongRecord()
                val adapter = babyCircleAdapter
                if (adapter != null) {
                    adapter.data?.clear()
                }
                babyCircleAdapter?.notifyDataSetChanged()

                setPregnancyChecked(false)

                if (isLoadingMore()) {
                    // Any pending upload for the current baby suppresses the empty page.
                    val uploadTasks = UploadTaskManager.getPendingTasks().filter { it.baby_id == getBabyId2() }
                    if (uploadTasks.isNotEmpty()) {
                        // 上传中不出现缺省页
                        loadService?.showSuccess()
                        if (CommonConfig.isLoggedIn()) {
                            // The pending tasks are read again here, so the list may have changed
                            // since the check above.
                            val pendingTasks = UploadTaskManager.getPendingTasks().filter { it.baby_id == getBabyId2() }
                            if (pendingTasks.isNotEmpty()) {
                                // Header metadata is built only when none exists. An existing
                                // header is kept as it is.
                                if (babyCircleAdapter?.headerMetadata == null) {
                                    babyCircleAdapter?.let { newAdapter ->
                                        val metaData = RecordMetadata().apply {
                                            this.babyId = getBabyId2()
                                            this.babyAvatar = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyAvatar
                                            this.babyName = getBabyName()
                                            this.isBirth = true
                                        }
                                        newAdapter.headerMetadata = metaData
                                    }
                                }
                                // A null list merges no new records, so only the header and
                                // pending uploads are shown.
                                babyCircleAdapter?.mergeAndShowRecords(null) {
                                    setBottomBarVisible()
                                }
                            }
                        }
                    } else {
                        loadService?.showCallback(BabyCircleEmptyCallback::class.java)
                    }
                } else {
                    loadService?.showCallback(BabyCircleEmptyNoPermissionCallback::class.java)
                }
            }
        }
    }

    override fun updateEditTextBodyVisible(visibility: Int, commentConfig: CommentConfig?) {
        // Returns before commentConfig is stored, so a detached fragment keeps the old config.
        if (activity == null) return

        this.commentConfig = commentConfig
        var hint = activity!!.getString(R.string.bbj_circle_comment_hint)
        if (commentConfig != null) {
            val newHint = when (commentConfig.commentType) {
                CommentConfig.Type.REPLY -> "\u56de\u590d${commentConfig.reply_to_name}\uff1a"
                else -> hint
            }

            if (newHint != null) {
                hint = newHint
            }
        }

        // 弹出评论框
        val type = commentConfig?.commentType ?: CommentConfig.Type.PUBLIC
        // The enum ordinal is passed, so reordering CommentConfig.Type changes what the dialog
        // receives.
        EditCommentFragment.FACTORY.create(type.ordinal, hint).run {
            // This fragment is the target so the dialog can call back through Callback2. The
            // request code is -1.
            setTargetFragment(this@BabyCircleFragment, -1)
            show(fragmentManager, "com.oblatia.baby.circle.tag.EDIT_COMMENT")
        }
    }

    private fun refreshAiGuideState() {
        // A null adapter counts as empty, which hides the guide. A baby with no entry in
        // aiGuideShownByBaby is treated as not shown.
        val show = canShowInviteGuide && invite != null && canInviteFlag &&
                !(babyCircleAdapter?.getData()?.isEmpty() ?: true) &&
                BabyCirclePrefs.getInstance(context).shouldShowInvite(babyId, inviteIntervalDays) &&
                (aiGuideShownByBaby[babyId] == false || aiGuideShownByBaby[babyId] == null)
        setGuideVisible(show)
    }

    private fun setGuideVisible(show: Boolean) {
        aiGuideView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun computeCommentOffset(it: CommentConfig?): Int {
        // With listViewHeight 1800, childHeight 200, footerHeight 100, offsetY 300 and 56dp equal
        // to 168 px at density 3, the offset is 1032. A reply adds replyOffset on top. A null
        // config gives 0.
        it ?: return 0
        var commentDataOffset =
            listViewHeight - childHeight - footerHeight - offsetY - DensityUtil.dip2px(context, 56f)
        if (it.commentType == CommentConfig.Type.REPLY) {
            commentDataOffset += replyOffset
        }
        Log.i(TAG, "listviewOffset : $commentDataOffset")
        return commentDataOffset
    }

}

package com.oblatia.seeyoubaby.circle.activity.fragment

import android.graphics.drawable.AnimationDrawable
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.adapter.ToolAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyDetailInvite
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyInviteDialog
import com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.seeyoubaby.common.widget.layoutmanager.OffsetLinearLayoutManager
import com.oblatia.sdk.core.DensityUtil
import java.util.HashMap

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener,
    CircleHomeView, EditCommentFragment.Callback2, ActivityResultListener,
    CommentView.CommentViewCallback {
    companion object {
        private val TAG: String = BabyCircleFragment::class.java.simpleName
        const val EDIT_COMMENT_TAG = "com.oblatia.baby.circle.tag.EDIT_COMMENT"
        /**
         * Request code for the edit-comment screen; it must stay distinct from the other request
         * codes this fragment handles in its activity results.
         */
        const val EDIT_COMMENT_REQUEST = 1236
        @JvmField
        var pageSize = 1234
        @JvmField
        var pageOffset = 1235
        @JvmField
        var STATE_ONE = 1
        @JvmField
        var STATE_TWO = 2
        /**
         * Lives in the companion object, so the shown state is shared by every instance of this
         * fragment and survives the fragment being recreated, keyed by baby id.
         */
        private var aiGuideShownByBaby: HashMap<Int, Boolean> = HashMap()
    }

    private var defaultHeight: Int = 0
    private var keyboardHeight: Int = 0
    private var editBoxHeight: Int = 0
    private var childHeight: Int = 0
    private var replyOffset = 0
    private var commentConfig: CommentConfig? = null
    private lateinit var commentView: CommentView
    private lateinit var layoutManager: OffsetLinearLayoutManager
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0
    private var itemOffset = 0
    private var loadService: com.kingja.loadsir.a.c<Any>? = null
    private var bottomBar: View? = null
    private var coverImage: ImageView? = null
    private var commentIcon: ImageView? = null
    private var likeCountText: TextView? = null
    private var shareLayout: View? = null
    private var commentCountText: TextView? = null
    private var contentView: View? = null
    private var aiGuideView: View? = null
    private var actionIcon: ImageView? = null
    private var actionText: TextView? = null
    private var titleView: TextView? = null
    private var emptyView: TextView? = null
    private var dateView: TextView? = null
    private var divider: View? = null
    private var aiGuideLayout: RelativeLayout? = null
    private var arrowIcon: ImageView? = null
    private var ageTextView: TextView? = null
    private lateinit var toolHistoryLayout: View
    private var recyclerView: RecyclerView? = null
    private lateinit var toolAdapter: ToolAdapter
    private var babyCircleLoading: View? = null
    private var inviteDialog: BabyInviteDialog? = null
    private var invite: BabyDetailInvite? = null
    private var babyAccount: String = ""
    private var canShowInviteGuide = false
    private var inviteIntervalDays: Int = 3
    private var headerView: View? = null
    private var lastClickTime: Long = 0
    private var aiIdentifyLaunched = false
    private val intervalDaysLazy: Int by lazy {
        DensityUtil.getScreenHeight(context)
    }
    private var hasBirthInfo = false
    private var btnAiInvite: TextView? = null
    private var aiGuide: BabyCircleHomeAiGuide? = null
    private var bannerView: View? = null
    private var babySwitch: BabySwitch? = null
    private var isHeaderVisible: Boolean = false
    private var isCommentEnabled: Boolean = false
    /**
     * Nullable, so null is a third state besides true and false.
     */
    private var pendingFlag: Boolean? = false
    private val heightLazy: Int by lazy {
        (DensityUtil.getScreenHeight(context) * 0.618f).toInt()
    }
    private var isRefreshEnabled = false
    private var hasRecordPermission: Boolean = false
    private var canInvite: Boolean = false
    private var canInviteFlag = false
    private var isAiGuideShowing = false
    private var headerPosition = 0
    private var permissionHelper: PermissionRequester? = null
    private var loadMoreHelper: BabyPermissionDialog? = null
    private var hasNotificationPermission: Boolean = true
    private val pageNavigator: DatePickerUtil = DatePickerUtil()
    private var loadingAnimation: AnimationDrawable? = null
    private var isLoading = false
    private var statusText: TextView? = null
    private var avatarImage: ImageView? = null
    private lateinit var footprint: View
    private var footprintAvatars: FrameLayout? = null
    private var todayBar: View? = null
    private var dateText: TextView? = null
    /**
     * Fixed at one header row for this fragment.
     */
    private val headerCount = 1
    private var isActive: Boolean = true
    private lateinit var viewModel: BabyCircleViewModel
    private var hiddenState: Boolean = false
    private lateinit var customLoadMoreView: CustomLoadMoreView

    @ActivityProtocolExtra(value = "common_baby_id")
    private var commonBabyId: Int = -1
    private var babyId: Int = 0
    private var birthday: String = ""
    private var babyName: String = ""
    private var babyCircleAdapter: CircleRecordAdapter? = null
    /**
     * Starts as a pair of empty strings until a real range is stored.
     */
    private var lastRange: Pair<String, String> = "" to ""
    private var babyCircleActivity: RecordDiffer? = null

    // Shifts list update positions past the adapter's header rows
    private val layoutListener = object : ListUpdateCallback {

        // DiffUtil reports positions relative to the record list only, so each one is moved past
        // the header rows; the item count in column is not shifted.
        override fun onChanged(direction: Int, column: Int, tag: Any?) {
            babyCircleAdapter?.notifyItemRangeChanged(
                direction + getHeaderLayoutCount(),
                column,
                tag
            )
        }

        // Both the old and the new position need the header offset, or a move would land one
        // header count short in the adapter.
        override fun onMoved(orientation: Int, popup: Int) {
            babyCircleAdapter?.notifyItemMoved(
                orientation + getHeaderLayoutCount(),
                popup + getHeaderLayoutCount()
            )
        }

        // Only the start position is offset; popup is the number of inserted items and stays as
        // reported.
        override fun onInserted(orientation: Int, popup: Int) {
            babyCircleAdapter?.notifyItemRangeInserted(orientation + getHeaderLayoutCount(), popup)
        }

        override fun onRemoved(orientation: Int, popup: Int) {
            // As with inserts, popup is a count of removed items and is passed through unchanged.
            babyCircleAdapter?.notifyItemRangeRemoved(orientation + getHeaderLayoutCount(), popup)
        }

    }
}

/*
 * Drives the baby record home screen: a header with cover, avatar, name and age or pregnancy
 * weeks, a RecyclerView of dated records with likes and comments, a recent tool row, and invite
 * and AI photo recognition guides. Data arrives three ways: CircleHomePresenter callbacks
 * (update2loadDataList, updateCircleHomeEntity and the update2 methods), BabyCircleViewModel
 * LiveData, and many EventBus onEventMainThread handlers. Most record lists pass through
 * mergeAndShowRecords and applyRecords, which sort, dedupe and submit to a RecordDiffer; its
 * commit callback refreshes the adapter. babyId, the adapter's data and the header views are
 * shared by all these paths, and adapter positions are offset by the header row. onViewCreated
 * runs initViews before initViewModel and before any load starts; onResume attaches the global
 * layout listener and onPause removes it.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.WorkerThread
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.oblatia.dilutions.DilutionsRouter
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.controller.ShareListener
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.framework.util.AppVersionUtil
import com.oblatia.notifications_permission.NotificationPermissionUtil
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.BabyListLiveData
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.IAccountService
import com.oblatia.seeyoubaby.baseservice.app.MainUi
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleChangeBgEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelBabyEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelFollowEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelRecordEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleRefreshEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.EditRecordEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.ToolHistoryEvent
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus.ImagePickerResultEvent
import com.oblatia.seeyoubaby.baseservice.permission.SdcardPermissionEvent
import com.oblatia.seeyoubaby.baseservice.video.VideoEditTransferObject
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.AiIdentifyFragmentActivity
import com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.activity.event.BabyAvatarInfo
import com.oblatia.seeyoubaby.circle.activity.event.BabyListEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyListShowEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyNicknameInfo
import com.oblatia.seeyoubaby.circle.activity.event.CircleFollowerCountEvent
import com.oblatia.seeyoubaby.circle.activity.event.CommentChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.CurrentRecordHolder
import com.oblatia.seeyoubaby.circle.activity.event.EmptyEvent
import com.oblatia.seeyoubaby.circle.activity.event.LikeChangeEvent
import com.oblatia.seeyoubaby.circle.activity.event.NoopEvent
import com.oblatia.seeyoubaby.circle.activity.event.PermissionRevokedEvent
import com.oblatia.seeyoubaby.circle.activity.event.ProfileChangedEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecognizeDoneEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordSaveEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordUpdateResult
import com.oblatia.seeyoubaby.circle.activity.event.RefreshEvent
import com.oblatia.seeyoubaby.circle.activity.event.ShowAllMediaEvent
import com.oblatia.seeyoubaby.circle.activity.tool.ToolSetCache
import com.oblatia.seeyoubaby.circle.activity.tool.ToolSetPresenter
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleDetailViewModel
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.adapter.ToolAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyDetailInvite
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoUserInfo
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.oblatia.seeyoubaby.circle.controller.AiIdentifyService
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.dd_component.CircleServiceImpl
import com.oblatia.seeyoubaby.circle.footprint.FootprintFragment
import com.oblatia.seeyoubaby.circle.info.ActionCallback
import com.oblatia.seeyoubaby.circle.info.AvatarUtil
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.circle.info.CommentDraftStore
import com.oblatia.seeyoubaby.circle.info.LoginHelper
import com.oblatia.seeyoubaby.circle.info.PredictActionCallback
import com.oblatia.seeyoubaby.circle.info.ToolsStatHelper
import com.oblatia.seeyoubaby.circle.info.doOnUiThead
import com.oblatia.seeyoubaby.circle.info.isBabyRecordAbEnabled
import com.oblatia.seeyoubaby.circle.remote.AiGuidePrefs
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.circle.widgets.CommentListView
import com.oblatia.seeyoubaby.circle.widgets.SupportRecyclerOverScrollAdapter
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.controller.BabyDoorHelper
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.saveRecordConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.getViewScreenY
import com.oblatia.seeyoubaby.common.helper.setStatusBarStyle
import com.oblatia.seeyoubaby.common.helper.isAndroidMarshmallowOrLater
import com.oblatia.seeyoubaby.common.helper.parseTimeMillis
import com.oblatia.seeyoubaby.common.share.IntentRouter
import com.oblatia.seeyoubaby.common.share.ShareParams
import com.oblatia.seeyoubaby.common.model.ImageItem
import com.oblatia.seeyoubaby.common.model.IndexState
import com.oblatia.seeyoubaby.common.model.ThemeSwitchEvent
import com.oblatia.seeyoubaby.common.tablayout.MsgView
import com.oblatia.seeyoubaby.common.tablayout.MsgViewHelper
import com.oblatia.seeyoubaby.common.tool.ToolMenu
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleOfflineCallback
import com.oblatia.seeyoubaby.common.widget.BabyDateDialog
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.BabyInviteDialog
import com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.BabyVideoView
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.CropTransformation
import com.oblatia.framework.ui.touchstatics.ExactLinearLayoutManager
import de.greenrobot.event.EventBus
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollStateListener
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import kotlin.Lazy
import kotlin.concurrent.thread
import kotlin.jvm.JvmField
import kotlin.math.abs
import org.litepal.LitePal
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import com.oblatia.app.aspectj.AspectjUtil

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView,
    EditCommentFragment.Callback, ActivityResultListener, CommentView.CommentViewCallback {
    companion object {
        /**
         * Used only by the comment offset log in computeCommentOffset.
         */
        private val TAG: String = BabyCircleFragment::class.java.simpleName

        /**
         * updateEditTextBodyVisible passes the same value to show() as a literal, so the two must
         * change together.
         */
        const val EDIT_COMMENT_TAG = "com.oblatia.baby.circle.tag.EDIT_COMMENT"

        const val EDIT_COMMENT_REQUEST = 1236

        /**
         * Public and mutable so Java callers can read and set it; the ShowAllMediaEvent handler
         * passes it to showAllMedia4BabyHome as the picker's count argument.
         */
        @JvmField
        var pageSize = 1234

        /**
         * Compared with SdcardPermissionEvent.requestCode; a match re-runs
         * requestMediaPermission(false).
         */
        @JvmField
        var pageOffset = 1235

        /**
         * First-page load. update2loadDataList, onLoadCompleteOnFail and onLoadCompleteOnEmpty
         * branch on it against STATE_TWO, the load-more page.
         */
        @JvmField
        var STATE_ONE = 1

        @JvmField
        var STATE_TWO = 2

        /**
         * Static, so it outlives one fragment instance within the process; keyed by baby id. It is
         * true once AI tips were shown, false once they were closed, and absent when neither
         * happened. checkAiGuide shows the tips again on true, and refreshAiGuideState lets the
         * invite guide show only on false or absent.
         */
        private var aiGuideShownByBaby: HashMap<Int, Boolean> = HashMap()

        /**
         * Passed by requestMediaPermission to the image picker service as its count argument.
         */
        @JvmField
        var selectPictureCount = 0

        /**
         * Request code handed to PermissionRequester for the media permission.
         */
        @JvmField
        var mediaPermissionRequestCode = 0

        @JvmField
        var sharedStatus = 0

        @JvmField
        var sharedType = 0

        /*
         * 获取页面的TAG
         */
        protected fun getTagName(): String {
            // Gives the same text as TAG.
            return BabyCircleFragment::class.java.simpleName
        }

        /**
         * 处理单张或多张图片的上传逻辑
         *
         * @param list            选中的媒体
         * @param babyBeingFrom   发布成长记录的孩子id
         */
        fun uploadSelectedItems(list: List<SelectedItem?>?,
            babyType: Int, babyBeingFrom: Int) {
            // A null or empty selection enqueues nothing and leaves the database untouched.
            if (list != null && !list.isEmpty()) {
                // Invalid pictures are dropped first. The rest are grouped into a map whose keys
                // become each task's record_date, so one task is built per group: five photos from
                // two record dates give two tasks.
                val allMap: HashMap<String, ArrayList<SelectedItem>> = SelectedItem.from(MediaCompressor.filterValidPictures(list))
                val uploadTasks: ArrayList<UploadRecordTransfer> = ArrayList(allMap.size)
                var task:UploadRecordTransfer
                for (entry in allMap.entries) {
                    // Every task gets the same fixed fields: empty content, look_limit 1, not a
                    // video, identify flag 1, and babyType as its position. Only the baby, the
                    // date and the media differ.
                    task = UploadRecordTransfer()
                    task.content = ""
                    task.baby_id = babyBeingFrom
                    task.look_limit = 1
                    task.record_date = entry.key
                    task.isVideo = false
                    val thumMediaIdList = ArrayList<String?>(entry.value.size)
                    val thumPathList = ArrayList<String?>(entry.value.size)
                    // Paths and media ids are added in the same order, so index i of both lists
                    // refers to the same item.
                    for (item in entry.value) {
                        thumPathList.add(item.path)
                        thumMediaIdList.add(item.mediaId.toString())
                    }
                    task.mLocalPictures = thumPathList
                    task.setMediaIdList(thumMediaIdList)
                    task.setIsIdentify(1)
                    task.setPosition(babyType)
                    uploadTasks.add(task)
                }
                if (!uploadTasks.isEmpty()) {
                    // Host app builds check the LitePal database file before enqueuing. Its path
                    // must contain the current real user id; otherwise switchDB runs first, so
                    // addTasks happens after the switch. Any path containing the id's digits
                    // counts as a match.
                    if (CommonConfig.isSeeyouApp()) {
                        //切换数据库
                        val uid = ModuleManager.getAccount().getRealUserId(AppContext.getContext())
                        val database = LitePal.getDatabase()
                        if (!database.path.contains(uid.toString())) {
                            CircleServiceImpl().switchDB()
                        }
                    }
                    UploadTaskManager.addTasks(uploadTasks)
                }
            }
        }
    }

    private var defaultHeight: Int = 0
    private var keyboardHeight: Int = 0
    private var editBoxHeight: Int = 0
    private var childHeight: Int = 0
    private var replyOffset = 0
    /**
     * The comment being written, set by showEditCommentDialog and updateEditTextBodyVisible. While
     * it is null, both send paths return without posting anything.
     */
    internal var commentConfig: CommentConfig? = null
    private lateinit var commentView: CommentView
    /**
     * Set in initViews; scrollToComment uses it to turn an adapter position into a child index.
     */
    private lateinit var layoutManager: ExactLinearLayoutManager
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0
    private var itemOffset = 0
    /**
     * Registered on babyCircleLoading in onViewCreated. Until then it is null, so load callbacks
     * that switch to the empty, offline or success page do nothing.
     */
    private var loadService: LoadService<Any>? = null
    private var bottomBar: View? = null
    private var coverImage: ImageView? = null
    private var commentIcon: ImageView? = null
    internal var likeCountText: TextView? = null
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
    /** Set once the baby's detail gives the viewer's relation role 100; the age line then stays empty. */
    private var isBabyDead = false
    private lateinit var toolHistoryLayout: View
    private var recyclerView: RecyclerView? = null
    internal lateinit var toolAdapter: ToolAdapter
    private var babyCircleLoading: View? = null
    private var inviteDialog: BabyInviteDialog? = null
    private var invite: BabyDetailInvite? = null
    /**
     * Filled from the baby detail; copied to the clipboard when the share app is not installed.
     */
    internal var babyAccount: String = ""
    private var canShowInviteGuide = false
    /**
     * Starts at 3 and is replaced by invite_guide.interval_days in updateCircleHomeEntity;
     * refreshAiGuideState passes it to shouldShowInvite.
     */
    private var inviteIntervalDays: Int = 3
    private var headerView: View? = null
    internal var lastClickTime: Long = 0
    private var aiIdentifyLaunched = false
    /**
     * Computed once, on first access: circle.invite_guide_interval_days from the BabyDoorHelper
     * config, or 3 when the object or key is missing.
     */
    private val intervalDaysLazy: Lazy<Int> = lazy { BabyDoorHelper.getInstance().configObject.optJSONObject("circle")?.optInt("invite_guide_interval_days", 3) ?: 3 }
    private var hasBirthInfo = false
    private var btnAiInvite: TextView? = null
    private var aiGuide: BabyCircleHomeAiGuide? = null
    private var bannerView: View? = null
    private var babySwitch: BabySwitch? = null
    private var isHeaderVisible: Boolean = false
    private var isCommentEnabled: Boolean = false
    private var pendingFlag: Boolean? = false
    /**
     * Same lazy lookup for circle.invite_guide_max_days, also 3 when missing.
     */
    private val heightLazy: Lazy<Int> = lazy { BabyDoorHelper.getInstance().configObject.optJSONObject("circle")?.optInt("invite_guide_max_days", 3) ?: 3 }
    private var isRefreshEnabled = false
    /**
     * Mirrors relation.can_record from the last home entity and is cleared by
     * PermissionRevokedEvent. It gates media picking and long-press recording, and decides which
     * empty page the load service shows.
     */
    private var hasRecordPermission: Boolean = false
    private var canInvite: Boolean = false
    private var canInviteFlag = false
    /**
     * Set true when a record is deleted through CircleDelRecordEvent and false when AI tips are
     * shown. onDestroy reads it to open the deletion route in host builds.
     */
    private var isAiGuideShowing = false
    private var headerPosition = 0
    private var permissionHelper: PermissionRequester? = null
    private var loadMoreHelper: BabyPermissionDialog? = null
    private var hasNotificationPermission: Boolean = true
    private val pageNavigator: DatePickerUtil = DatePickerUtil()
    private var loadingAnimation: AnimationDrawable? = null
    /**
     * Guard for requestHomeData: set when a request starts and cleared only in
     * stopRefreshAnimation.
     */
    private var isLoading = false
    private var statusText: TextView? = null
    /**
     * Baby count from BabyListLiveData. Below 2, the title label adds a baby instead of opening
     * the list.
     */
    private var babyCount = 0
    private var avatarImage: ImageView? = null
    private lateinit var footprint: View
    private var footprintAvatars: FrameLayout? = null
    private var todayBar: View? = null
    private var dateText: TextView? = null
    /**
     * Fixed one-row header offset. Some methods use this and others use the adapter's
     * headerLayoutCount; they agree because initHeaderView adds exactly one header.
     */
    private val headerCount = 1
    private var isActive: Boolean = true
    internal lateinit var viewModel: BabyCircleViewModel
    /**
     * Holds canScrollVertically(1), measured 500 ms after a first-page load: true while the list
     * still extends below the screen. showLoadMoreEnd reads it.
     */
    private var hiddenState: Boolean = false
    private lateinit var customLoadMoreView: BabyLoadMoreView
    /**
     * Injected from the protocol key common_baby_id, -1 when absent. onViewCreated overwrites it
     * from BabyCirclePrefs whenever a last visited baby exists.
     */
    @ActivityProtocolExtra(value = "common_baby_id")
    private var commonBabyId: Int = -1
    /**
     * 0 means no baby chosen yet. onViewCreated reads it from BabyCirclePrefs, and BabyListEvent
     * fills it only while it is still 0. It must be set before initViews, which builds the adapter
     * with it.
     */
    internal var babyId: Int = 0
    private var birthday: String = ""
    private var babyName: String = ""
    internal var babyCircleAdapter: CircleRecordAdapter? = null
    /**
     * Paging key for load more: record_date and create_at of the last record in the latest page.
     * If it is null or either part is empty, the load-more listener ends paging instead of asking
     * the presenter.
     */
    private var lastRange: Pair<String?, String?>? = null
    // Shifts list update positions past the adapter's header rows
    private val layoutListener = object : ListUpdateCallback {

        // Diff positions count data rows only. Each callback shifts its first position by
        // headerLayoutCount and passes the count and payload unchanged: with one header, a change
        // at data position 0 is notified at adapter position 1.
        override fun onChanged(direction: Int, column: Int, tag: Any?) {
            babyCircleAdapter?.notifyItemRangeChanged(
                direction + headerLayoutCount,
                column,
                tag
            )
        }

        // Both ends of a move are shifted by the header count.
        override fun onMoved(orientation: Int, popup: Int) {
            babyCircleAdapter?.notifyItemMoved(
                orientation + headerLayoutCount,
                popup + headerLayoutCount
            )
        }

        override fun onInserted(orientation: Int, popup: Int) {
            babyCircleAdapter?.notifyItemRangeInserted(orientation + headerLayoutCount, popup)
        }

        override fun onRemoved(orientation: Int, popup: Int) {
            babyCircleAdapter?.notifyItemRangeRemoved(orientation + headerLayoutCount, popup)
        }

    }
    var needRefresh: Boolean = false
    private var src: Int = 0
    private var listViewHeight: Int = 0
    private var headerHeight: Int = 0
    private var footerHeight: Int = 0
    private var scrollDistance: Int = 0
    /**
     * 0 while no adapter exists, so diff callbacks would then use raw data positions.
     */
    private val headerLayoutCount: Int
        get() = babyCircleAdapter?.headerLayoutCount ?: 0
    private var totalHeaderHeight = 0
    private var bannerHeight = 0
    private var titleBarHeight = 0
    private var subTitleView: TextView? = null
    private var tipView: TextView? = null
    private var mLayoutBanner: View? = null
    private var popupDialog: BabyPermissionDialog? = null
    private var firstVisibleItem = 0
    private var lastVisibleItem = 0
    private var sourcePage: String = ""
    private var offsetY: Int = 0
    private var hasNewData = false
    internal var footprintView: View? = null
    private var extraFlag = false
    private var extraValue = 0
    /**
     * True only when the uri-call-path argument is exactly /seeyoubaby/record/home. In host
     * builds, back on such a page finishes the activity instead of opening the baby list.
     */
    internal val isFromHome: Boolean
        get() {
            val uri = arguments?.getString("uri-call-path")
            LogUtil.d("BabyCircleFragment", "isFromHome, uri: $uri")
            return uri == "/seeyoubaby/record/home"
        }
    private var aiAdapterLayout: RelativeLayout? = null
    private var savedScrollPosition: Int = 0
    private var savedScrollOffset: Int = 0
    /**
     * Tracks the status bar style last applied by updateTitleBar; it flips only at scroll ratio 0
     * or 1.
     */
    private var hasLoadedData: Boolean = false
    private var commentCountView: TextView? = null
    private var emptyTipView: TextView? = null
    private var currentDateView: TextView? = null
    private var aiGuideContainer: RelativeLayout? = null
    private var aiGuideToolbarButton: ImageView? = null
    /**
     * insertBirthdayMarker returns at once while this is false.
     */
    private var hasBirthDate: Boolean = false
    private var switchBabyBtn: BabySwitch? = null
    private var loadOnStart: Boolean = false
    private var isPermission: Boolean = false
    private var todayIndicator: ImageView? = null
    private var stickyBar: View? = null
    /**
     * Built in initViews with layoutListener, so its diff results reach the adapter shifted past
     * the header. applyRecords submits every merged list through it.
     */
    private var differManager: RecordDiffer? = null
    private val mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
    }
    /**
     * View lookups by id for findViewCached; null until the first lookup.
     */
    private var cacheMap: HashMap<Int, View>? = null
    private val datePickerUtil = DatePickerUtil()


    override fun getLayout(): Int {
        return R.layout.bbj_fragment_baby_circle
    }

    /**
     * Estimates the soft keyboard height as the root view height minus the visible frame's bottom,
     * adjusted by the status bar. Root 2000, frame bottom 1200 and status bar 60 give 2000 - 1140
     * = 860. With the keyboard closed, the same formula gives the status bar height.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        val bodyLayout = view?.findViewById<View>(R.id.bodyLayout) ?: return
        bodyLayout.getWindowVisibleDisplayFrame(r)
        val statusBarLayout = DensityUtil.getStatusBarHeight(activity)
        val nUsableHeight = bodyLayout.rootView.height
        // Both branches yield the status bar height reported by DensityUtil.
        val statusBarHeight = if (r.top != statusBarLayout) statusBarLayout else r.top
        val keyboardHeight = nUsableHeight - (r.bottom - statusBarHeight)
        // An unchanged height returns before any field is written.
        if (keyboardHeight == footerHeight) {
            return
        }
        // footerHeight keeps the latest estimate and listViewHeight the root height;
        // computeCommentOffset subtracts both.
        footerHeight = keyboardHeight
        listViewHeight = nUsableHeight
        // Heights under 150 px count as a closed keyboard.
        if (keyboardHeight < 150) {
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The spinner is shown before anything loads; stopRefreshAnimation hides it when the first
        // page's result, failure or empty answer arrives.
        setLoadingVisible(true)
        super.onViewCreated(view, savedInstanceState)
        hasRecordPermission = false
        // A baby id of 0 means none was visited. Then only the name is cleared, and commonBabyId
        // keeps its injected value.
        babyId = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyId
        if (babyId == 0) {
            babyName = ""
        } else {
            commonBabyId = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedCommonBabyId
            LogUtil.log("dev", "onViewCreated, commonBabyId: $commonBabyId")
            babyName = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyName
            birthday = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBirthday
            // The presenter gets the id before initViews, so the adapter and the cached loads all
            // see the same baby.
            homePresenter.setBabyId(babyId)
        }


        // initViews must come first. It creates the header, toolHistoryLayout and toolAdapter that
        // initViewModel's observers write to, and initViewModel's factory builds the view model
        // with the babyId read above.
        initViews()
        initViewModel()


        if (babyId != 0) {//如果已有宝宝
            // The cached home loads before any network call, so the header and list can show
            // stored data first.
            homePresenter.loadCachedCircleHome()//加载宝宝圈信息
            viewModel.loadCache()
            viewModel.loadBabyInfo(babyId, commonBabyId)
        }
        viewModel.loadCommonData()
        //提醒开启通知
        if (!CommonConfig.isSeeyouApp()) {
            // Non-host builds only.
            remindOpenPush()
        }
        // Null when the refreshLoading image holds no AnimationDrawable; the start and stop
        // helpers then skip the animation.
        loadingAnimation = view?.findViewById<ImageView>(R.id.refreshLoading)?.drawable as AnimationDrawable?
        babyCircleLoading = headerView!!.findViewById<View>(R.id.v_baby_circle_loading) as View

        // The lookup just before needs headerView from initHeaderView; it throws if initViews
        // stopped before creating it.
        if (babyCircleLoading != null) {
            // Clicking the empty page sets canInvite and reloads; in host builds this happens only
            // after requestRecordPermissionThen's login step. Clicking the offline page just
            // reloads.
            loadService = LoadSir.getDefault().register(babyCircleLoading, com.kingja.loadsir.callback.Callback.OnReloadListener { v ->
                if (v.id == R.id.ll_circle_loading_empty) {
                    if (CommonConfig.isSeeyouApp()) {
                        requestRecordPermissionThen(Runnable {
                            canInvite = true
                            requestHomeData()
                        })
                    } else {
                        canInvite = true
                        requestHomeData()
                    }
                } else if (v.id == R.id.ll_circle_loading_offline) {
                    requestHomeData()
                }
            })
        }

        //暂存一个页面访问统计
        StatisticsUtil.recordEvent(activity!!, "home")
    }

    private fun showPopupGuide(entity: BabyCircleHomeEntity) {
        // Without a popup_guide config, no dialog is shown.
        val popupGuide = entity.popup_guide ?: return
        //是否允许展示弹窗
        val shouldShowPopup = (entity.followers <= 1
                && !entity.records.isNullOrEmpty()
                && entity.relation.can_invite
                && BabyCirclePrefs.getInstance(context)
                .shouldShowInvitePopup(
                        babyId,
                        popupGuide.interval_days,
                        popupGuide.max_close_num))
        // All parts must hold: at most one follower, at least one record, can_invite, and
        // BabyCirclePrefs allowing it for interval_days and max_close_num. Two followers, or an
        // empty record list, skip the dialog.
        if (!shouldShowPopup) {
            return
        }

        //保存邀请成员弹窗的弹出次数
        BabyCirclePrefs.getInstance(context).recordInvitePopupShown(babyId, true)

        // The showing has already been saved to prefs, so it counts toward the limits however the
        // dialog is closed. Closing does nothing more, and the invite button opens the baby detail
        // only once invite data has arrived.
        inviteDialog = BabyInviteDialog.BabyInviteBuilder(activity!!)
                .setTitle(popupGuide.title)
                .setContent(popupGuide.subtitle)
                .setTips(popupGuide.tips)
                .setListener(object : BabyInviteDialog.BabyInviteListener {
                    override fun onInvite() {
                        if (invite != null) {
                            openBabyDetail()
                        }
                    }

                    override fun onClose() {}
                })
                .build()
        inviteDialog?.show()
    }

    /**
     * Chooses between showing AI recognition tips and starting a new recognition run. Tips already
     * shown for this baby in this process are shown again. Otherwise, for viewers who can record,
     * a run starts only when: the last upload is older than upload_days by server time, the last
     * run is older than recognition_days by device time, and the guide was closed fewer than
     * max_close_num times.
     */
    private fun checkAiGuide(entity: BabyCircleHomeEntity) {
        try {
            LogUtil.log("AiGuide", entity.ai_guide.toString())
            val key = babyId.toString()
            // True means the tips were shown and not closed since.
            if (aiGuideShownByBaby[babyId] != null && aiGuideShownByBaby[babyId] != false) {
                showAiIdentifyTips(entity.ai_guide)
            } else if (entity.relation.can_record) {
                val uploadTime = entity.latest_upload_time
                val serverTime = entity.server_time
                // A missing upload time becomes 0 and fails the > 0 test, so babies without
                // uploads never start a run.
                val uploadTimeMillis = if (uploadTime != null) uploadTime.parseTimeMillis() else 0L
                val serverTimeMillis = if (serverTime != null) serverTime.parseTimeMillis() else 0L
                // With upload_days 7, the server time must exceed the upload time by more than
                // 604,800,000 ms.
                if (uploadTimeMillis > 0 && serverTimeMillis - uploadTimeMillis > entity.ai_guide.upload_days * 24 * 60 * 60 * 1000) {
                    val lastIdentifyTime = AiGuidePrefs.getInstance().getLastAiIdentifyTime(key)
                    if (System.currentTimeMillis() - lastIdentifyTime > entity.ai_guide.recognition_days * 24 * 60 * 60 * 1000) {
                        if (AiGuidePrefs.getInstance().getCloseAiGuideCount(key) < entity.ai_guide.max_close_num) {
                            startAiIdentify(entity)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a failed time parse, is printed, and nothing is shown.
            e.printStackTrace()
        }

    }

    /**
     * Keeps the guide for showAiIdentifyTips and starts recognition on photos from the birthday
     * onward, but no further back than 14 days. A baby born 100 days ago scans from now minus 14
     * days; one born 5 days ago scans from the birthday.
     */
    private fun startAiIdentify(entity: BabyCircleHomeEntity) {
        LogUtil.log("AiGuide", "startAiIdentify")
        aiGuide = entity.ai_guide
        var startTimeMillis = entity.baby.birthday.parseTimeMillis()
        //近两周
        if (startTimeMillis < System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L) {
            startTimeMillis = System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L
        }
        AiIdentifyService.launcher.start(getActivity() as Context?, babyId, startTimeMillis)
    }

    /**
     * The service reports a photo count. Both 0 and a positive count stop it and save the run
     * time, which checkAiGuide compares with recognition_days. Only a positive count shows the
     * tips, using the guide kept by startAiIdentify. A negative count changes nothing.
     */
    fun onEventMainThread(event: RecognizeDoneEvent) {
        if (event.photoCount == 0) {
            LogUtil.log("AiGuide", "startAiIdentify empty")
            stopAiIdentify()
            AiGuidePrefs.getInstance().saveLastAiIdentifyTime(babyId.toString())
        } else if (event.photoCount > 0) {
            LogUtil.log("AiGuide", "startAiIdentify have photo")
            stopAiIdentify()
            showAiIdentifyTips(aiGuide)
            AiGuidePrefs.getInstance().saveLastAiIdentifyTime(babyId.toString())
        }
    }

    /**
     * Does nothing once the fragment is detached.
     */
    private fun stopAiIdentify() {
        LogUtil.log("AiGuide", "stopAiIdentify")
        if (activity != null) {
            activity!!.stopService(Intent(context, AiIdentifyService::class.java))
        }
    }

    /**
     * Posts to the UI thread and needs an attached activity. Shows the AI layout with the guide's
     * title in ageTextView and its button text. It marks the baby true in aiGuideShownByBaby,
     * which keeps the invite guide hidden and makes checkAiGuide show the tips again.
     */
    private fun showAiIdentifyTips(aiGuide: BabyCircleHomeAiGuide?) {
        if (activity != null) {
            activity!!.runOnUiThread {
                LogUtil.log("AiGuide", "showAiIdentifyTips")
                isAiGuideShowing = false
                if (aiGuideLayout != null) {
                    aiGuideLayout!!.visibility = View.VISIBLE
                }
                if (ageTextView != null) {
                    ageTextView!!.text = aiGuide?.title
                }

                if (btnAiInvite != null) {
                    btnAiInvite!!.text = aiGuide?.button
                }

                aiGuideShownByBaby[babyId] = true
            }
        }
    }

    /**
     * Marks the baby false, so checkAiGuide may start new runs and the invite guide may show
     * again. Then hides the layout and raises the close count that checkAiGuide compares with
     * max_close_num, before re-evaluating the invite guide.
     */
    private fun closeAiIdentifyTips() {
        LogUtil.log("AiGuide", "closeAiIdentifyTips")
        aiGuideShownByBaby[babyId] = false
        if (aiGuideLayout != null) {
            aiGuideLayout!!.visibility = View.GONE
        }

        AiGuidePrefs.getInstance().incrementCloseAiGuideCount(babyId.toString())
        refreshAiGuideState()
    }

    /**
     * The factory runs only while this fragment has no view model yet, so the babyId captured here
     * applies to first creation only. Later baby changes go through viewModel.setBabyId.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return BabyCircleViewModel(babyId) as T
            }
        }).get(BabyCircleViewModel::class.java)

        // Null lists are ignored; an empty list hides the footprint entry in renderFootprint.
        viewModel.getFollowUsersLiveData().observe(this, Observer {
            it?.let { list ->
                renderFootprint(list)
            }
        })

        // Replaces every row whose record_id matches the pushed record and rebinds it past the
        // one-row header. Exceptions from the loop are swallowed.
        viewModel.getHomeRecordLiveData().observe(this, Observer {
            it?.let { record ->
                try {
                    babyCircleAdapter?.data?.forEachIndexed { index, babyCircleHomeRecord ->
                        if (babyCircleHomeRecord.record_id == record.record_id) {
                            babyCircleAdapter?.data?.set(index, record)
                            babyCircleAdapter?.notifyItemChanged(index + headerCount)
                        }
                    }
                } catch (e: Exception) {

                }
            }
        })
        // With the record AB flag off, tool history comes from the view model. With it on,
        // initHeaderView and the NoopEvent handler fill the row from ToolSetCache instead.
        if (!isBabyRecordAbEnabled()) {
            viewModel.getToolHistoryLiveData().observe(this, Observer {
                if (it != null && !it.isEmpty()) {
                    toolHistoryLayout.visibility = View.VISIBLE
                } else {
                    toolHistoryLayout.visibility = View.GONE
                }
                toolAdapter.setNewData(it)
            })
        }
    }

    /**
     * The banner appears only when both the header and comment flags are set; otherwise its
     * visibility is left as it was.
     */
    private fun showBannerIfReady() {
        if (isHeaderVisible) {
            if (isCommentEnabled) {
                mLayoutBanner?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Events for other babies are ignored; for this baby, the event's data goes to the view model
     * as its baby id.
     */
    fun onEventMainThread(event: ThemeSwitchEvent) {
        if (event.babyId != babyId) return
        viewModel.setBabyId(event.data)
    }

    /**
     * Shows follower avatars as an overlapping row anchored at the end. The list is reversed, and
     * each 24 dp avatar gets an end margin of 20 dp times its index. For users A, B, C: C sits at
     * 0, B at 20 dp and A at 40 dp, each overlapping the next by 4 dp, and A, added last, draws on
     * top.
     */
    private fun renderFootprint(list: List<BabyFollowInfoUserInfo>?) {
        if (list == null || list.isEmpty()) {
            footprintView?.visibility = View.GONE
            return
        }
        // A detached or finishing activity leaves the row untouched.
        val safeActivity = activity ?: return
        if (safeActivity.isFinishing) return
        // Cleared first, so repeated updates do not stack duplicate avatars.
        footprintAvatars?.removeAllViews()
        val size = DensityUtil.dp2px(safeActivity, 24f)
        val spacing = DensityUtil.dp2px(safeActivity, 20f)
        list.reversed().forEachIndexed { index, babyFollowInfoUserInfo ->
            val avatarView = CircleImageView(safeActivity)
            avatarView.borderColor = Color.WHITE
            avatarView.borderWidth = 1
            val layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                marginEnd = spacing * index
            }
            footprintAvatars?.addView(avatarView, layoutParams)
            Glide.with(safeActivity)
                .load(PictureUrlHelper.appendAvatarTimestampUrl(babyFollowInfoUserInfo.header))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bbj_person)
                .error(R.drawable.bbj_person)
                .into(avatarView)
        }
        footprintView?.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any open share dialog is closed on a configuration change.
        babyCircleAdapter?.getShareDialogController()?.dismiss()
    }

    /**
     * Decides whether to show the notification reminder. open_push_remind_time holds 0 before any
     * decision, the negated time of a deferred first visit, or the positive time the dialog was
     * last shown. Three closes stop the reminder for good. A deferred visit waits 48 hours;
     * otherwise the wait is the app service's period in days, so a period of 7 needs 604,800,000
     * ms since the last showing.
     */
    private fun remindOpenPush() {
        // 通知权限和推送都已开启时不再提醒
        if (NotificationPermissionUtil.isNotificationEnabled(activity!!) && ServiceManager.getInstance().getAccountService().isOpenPush()) {
            return
        }
        val babyCirclePrefs = BabyCirclePrefs.getInstance(context)
        val times = babyCirclePrefs.getInt("open_push_remind_close_times", 0)
        if (times >= 3) {
            return
        }
        var openPushRemindTime = babyCirclePrefs.getLong("open_push_remind_time", 0)
        if (openPushRemindTime == 0L) {
            // 首次：受限开关打开时记下取负的当前时间，本次不提醒
            if (BabyDoorHelper.getInstance().isOpen("is_open_dialog_restricted", true)) {
                babyCirclePrefs.putLong("open_push_remind_time", -System.currentTimeMillis())
                return
            }
        } else if (openPushRemindTime < 0) {
            // 两天时间间隔(48小时)
            if (System.currentTimeMillis() - abs(openPushRemindTime) < 48 * 60 * 60 * 1000L) {
                return
            }
            // With 0, the period check below always passes, so the dialog shows once the 48 hours
            // are over.
            openPushRemindTime = 0
        }
        // 按 appService 配置的间隔天数提醒
        val serivce = ServiceManager.getInstance().getAppService()
        var remindPeriodYear = serivce.getOpenPushRemindPeriod() * 24L * 60 * 60 * 1000
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - openPushRemindTime < remindPeriodYear) {
            return
        }
        // The dialog is posted one second later on the title name view; if that view is null, no
        // dialog appears.
        likeCountText?.postDelayed(Runnable { showPushRemindDialog() }, 1000)
    }

    /**
     * Returns when the fragment is detached or the activity is finishing.
     */
    private fun showPushRemindDialog() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val context = AppContext.getContext()
        // Snapshot taken when the dialog opens. The OK button uses it, and onResume compares it
        // with the current state to turn push on after the user enables notifications in settings.
        hasNotificationPermission = NotificationPermissionUtil.isNotificationEnabled(context)
        popupDialog =
            BabyPermissionDialog.Builder(activity!!).setTitle("通知被关闭了哦~").setButtonText("开启通知").setIconRes(com.oblatia.seeyoubaby.common.R.drawable.bbj_img_nomessage)
                .setContent("开启通知，不错过宝宝记录和亲友互动消息").setCallback(object : BabyPermissionDialog.Callback2 {
                    // If notifications are already allowed, only the account's push switch is
                    // turned on; otherwise the system notification settings open.
                    override fun onOkClick() {
                        if (hasNotificationPermission) {
                            setOpenPushEnabled(true)
                        } else {
                            NotificationPermissionUtil.openNotificationSettings(context, "宝宝记")
                        }
                    }

                    override fun onCloseClick() {
                        val babyCirclePrefs = BabyCirclePrefs.getInstance(context)
                        // Each close adds one; remindOpenPush stops at three.
                        babyCirclePrefs.putInt("open_push_remind_close_times", babyCirclePrefs.getInt("open_push_remind_close_times", 0) + 1)
                    }

                    override fun onCancel() {
                    }
                }).build()
        // 弹出时记录提醒时间
        BabyCirclePrefs.getInstance(context).putLong("open_push_remind_time", System.currentTimeMillis())
        popupDialog?.show()
    }

    private fun setOpenPushEnabled(enable: Boolean) {
        ServiceManager.getInstance().getAccountService().setOpenPush(enable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let{
            setStatusBarStyle(it, false)
        }
    }

    private fun requestHomeData() {
        // Without network, a toast appears and isLoading is left as it was.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(context, R.string.not_network)
            return
        }
        // The flag is set here and cleared when the load completes (stopRefreshAnimation). A second
        // request is dropped while it stays true. No network returns before the flag is touched.
        if (isLoading) return
        isLoading = true
        // With no baby, only debug builds post EmptyEvent, and no request is made.
        if (babyId == 0) {
            if (CommonConfig.isDebugMode()) {
                EventBus.getDefault().post(EmptyEvent())
            }
        } else {
            (presenter as CircleHomePresenter).refreshCircleHome()
            // Runs both the presenter's home refresh and the view model's record refresh.
            viewModel.refreshRecords()
        }
    }


    /**
     * @param isTip 为 true 时可进入 AI 识别入口
     *
     */
    internal fun pickMedia(isTip: Boolean) {
        // Without record permission, a toast is shown and nothing opens.
        if (!hasRecordPermission) {
            ToastUtils.showToast(AppContext.getContext(), "您没有记录权限，请联系管理员")
            return
        }
        // 开发模式下不判断宝宝出生天数
        if (CommonConfig.isDebugMode()) {
            // Debug builds skip the age test and keep isTip, so the AI picker can open at any age.
            requestMediaPermission(isTip)
            return
        }
            try {
                val currentDate = Date()
                val birthday = (presenter as CircleHomePresenter?)?.getCachedHomeEntity()?.baby?.birthday
                val birthdayDate = if (birthday != null) birthday.parseTimeMillis() else 0L
                val date = Date(birthdayDate)
                // Age in whole days from the cached birthday. A missing birthday counts from 0 ms,
                // which gives a very large age. Born 30 days ago with isTip true opens the AI
                // page; born 10 days ago, or with isTip false, opens the plain picker.
                val diff = (currentDate.time - date.time) / (24 * 60 * 60 * 1000) // 一天的毫秒数
                // diff 表示的是相差的天数
                if (isTip && diff > 20) {
                    openAiIdentify()
                } else {
                    requestMediaPermission(false)
                }
            } catch (e: Exception) {
                // A failure is printed, and nothing opens.
                e.printStackTrace()
            }

    }

    /**
     * Records the click statistic; the long press sends the same event with type 长按.
     */
    internal fun reportHomeClick() {
        val map = mapOf("type" to "点击")
        StatisticsUtil.recordEvent(AppContext.getContext(), "home_jl", map)
    }

    private fun requestPhotoPermission() {
        // Unlike pickMedia, this path checks checkRecordPermission and, on grant, goes straight to the AI
        // entry without the age check.
        if (!checkRecordPermission()) return
        ensurePermissionHelper()
        // Request code 1236 is the code the SdcardPermissionEvent handler routes back to this
        // method. A denial is ignored.
        permissionHelper?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                openAiIdentify()
            }

            override fun onDenied() {

            }
        }, 1236, saveRecordConfig)
    }

    /**
     * On grant, isTip opens the picker with camera and AI recognition for this baby; otherwise it
     * opens the plain baby-home picker. Both use selectPictureCount. A denial does nothing.
     */
    private fun requestMediaPermission(isTip: Boolean) {
        ensurePermissionHelper()
        permissionHelper?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                if (isTip) {
                    ServiceManager.getInstance().getImagePickerService().gotoMediaPickerWithCameraWithAiIdentify(activity, selectPictureCount, babyId)
                } else {
                    ServiceManager.getInstance().getImagePickerService().showAllMedia4BabyHome(activity, selectPictureCount)
                }
            }

            override fun onDenied() {

            }
        }, mediaPermissionRequestCode, saveRecordConfig)
    }

    /**
     * Created lazily and only with an attached activity; callers use ?., so a detached fragment
     * requests nothing.
     */
    private fun ensurePermissionHelper() {
        if (permissionHelper == null && activity != null) {
            permissionHelper = PermissionRequester(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Hiding only flips isActive. Showing again schedules the read report and video check, then
     * refreshes the baby. With CommonConfig.isEnabled() this goes through refreshBabyInfo, which
     * skips baby id 0; otherwise followBaby is called directly.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isActive = !hidden
        if (!hidden) {
            scheduleRecordsRefresh()
            if (CommonConfig.isEnabled()) {
                refreshBabyInfo()
            } else {
                (presenter as CircleHomePresenter).followBaby(babyId)
            }
        }
    }

    /**
     * Fails with a cast error if presenter is not a CircleHomePresenter.
     */
    internal val homePresenter: CircleHomePresenter
        get() = presenter as CircleHomePresenter

    override fun createPresenter(): CircleHomePresenter {
        return CircleHomePresenter(activity)
    }

    /**
     * Returns when there is no drawable or the animation is already running, so repeated refresh
     * triggers during one drag start it only once.
     */
    private fun startRefreshAnimation() {
        val animation = loadingAnimation ?: return
        if (animation.isRunning) return
        val loadingView = view?.findViewById<ImageView>(R.id.refreshLoading)
        loadingView?.visibility = View.VISIBLE
        loadingAnimation?.start()
    }

    /** The refresh spinner, shown while the page's first data loads. */
    private fun setLoadingVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.refreshLoading)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** A new record list starts from its first page: the paging key is dropped. */
    private fun initRecords() {
        lastRange = null
    }

    /** The header's age line, empty for a baby whose detail says role 100. */
    private fun loadAge() {
        if (isBabyDead) {
            dateView?.text = ""
        }
    }

    /**
     * Ends a load: hides the spinner and clears isLoading, so requestHomeData accepts the next
     * request. The title info is made opaque again only when canInvite was set by the empty page's
     * reload.
     */
    private fun stopRefreshAnimation() {
        val loadingView = view?.findViewById<ImageView>(R.id.refreshLoading)
        loadingView?.visibility = View.INVISIBLE
        isLoading = false
        if (canInvite) {
            shareLayout?.alpha = 1.0f
            avatarImage?.alpha = 1.0f
        }
        loadingAnimation?.stop()
    }

    /**
     * Builds, in order: the comment bar, the records list and its adapter, the pull-to-refresh
     * bounce, load-more and scroll handling, then the header and title bar. Exceptions are
     * printed, and views after the failing step stay unset.
     */
    private fun initViews() {
        try {
            commentView = view?.findViewById<View>(R.id.commentView) as CommentView
            commentView.show(activity, this@BabyCircleFragment)
            val achievementRedDot = view!!.findViewById<MsgView>(R.id.achievementRedDot)!!
            achievementRedDot.visibility = View.GONE
            bottomBar = view?.findViewById<View>(R.id.circleTimeline)
            val layoutParams = bottomBar?.layoutParams as ViewGroup.MarginLayoutParams
            // The timeline starts below the cover, which is 0.618 of the screen width high, plus
            // two 24 dp gaps: 1080 px wide at density 3 gives 667 + 72 + 72 = 811 px.
            layoutParams.topMargin = (DensityUtil.getScreenWidth(activity) * 0.618f).toInt() +
                DensityUtil.dp2px(activity, 24.0f) + DensityUtil.dp2px(activity, 24.0f)
            bottomBar?.layoutParams = layoutParams
            itemOffset = resources.getColor(R.color.bbj_background)
            lastVisiblePosition = 0
            // The paging key is reset before the adapter is made; this matters when
            // requestRecordPermissionThen re-runs initViews.
            initRecords()
            // The adapter captures babyId and babyName now, so both must be set before this call.
            babyCircleAdapter = CircleRecordAdapter(activity, null, babyId, babyName)
            babyCircleAdapter?.setPageName("宝宝主页")
            differManager = RecordDiffer(layoutListener)
            customLoadMoreView = BabyLoadMoreView()
            babyCircleAdapter?.setLoadMoreView(customLoadMoreView)
            layoutManager = ExactLinearLayoutManager(context)
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!
            recyclerView.layoutManager = layoutManager
            // Wraps the records list in the bounce over-scroll effect that serves as pull to
            // refresh.
            val swipeRefreshHelper = VerticalOverScrollBounceEffectDecorator(SupportRecyclerOverScrollAdapter(view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!))
            swipeRefreshHelper.setOverScrollStateListener(object : IOverScrollStateListener {
                // Switches on the third argument. 0 hides the dark overlay and stops a running
                // spinner; 1 shows the overlay. Other values change nothing.
                override fun onOverScrollStateChange(decor: IOverScrollDecor, state: Int, refreshing: Int) {
                    when (refreshing) {
                        0 -> {
                            val blackView = view?.findViewById<View>(R.id.blackOverlay)
                            blackView?.visibility = View.INVISIBLE
                            val animation = loadingAnimation ?: return
                            if (animation.isRunning) {
                                stopRefreshAnimation()
                            }
                        }
                        1 -> {
                            val blackView = view?.findViewById<View>(R.id.blackOverlay)
                            blackView?.visibility = View.VISIBLE
                        }
                    }
                }
            })
            swipeRefreshHelper.setOverScrollUpdateListener(object : IOverScrollUpdateListener {
                // Each update whose offset reaches the title bar's top padding posts a refresh
                // through the CircleRefreshEvent handler. During one drag this repeats, but
                // startRefreshAnimation skips a running animation and requestHomeData drops calls
                // while isLoading is set.
                override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, dragging: Float) {
                    val titleBar = view?.findViewById<FrameLayout>(R.id.fl_circle_titlebar_parent)
                    if (dragging >= (titleBar?.paddingTop ?: 0)) {
                        onEventMainThread(CircleRefreshEvent())
                    }
                }
            })
            babyCircleAdapter!!.setEnableLoadMore(true)
            // Asks the presenter for the page after lastRange; without a full key, the footer
            // switches to its end state.
            babyCircleAdapter?.setOnLoadMoreListener({
                val dateRange = lastRange
                val startDate = dateRange?.first
                val endDate = dateRange?.second
                if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
                    babyCircleAdapter?.loadMoreEnd()
                } else {
                    (presenter as CircleHomePresenter).loadRecordsPage(startDate, endDate)
                }
            }, view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!)
            view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrollOffset: Int = 0
                private var scrollRatio: Float = 0f
                private var isLightIcon: Boolean = true

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Total distance scrolled from the top, so the title bar follows the absolute
                    // position rather than the last delta.
                    scrollOffset = recyclerView.computeVerticalScrollOffset()
                    updateTitleBar()
                    reportVisibleItems(recyclerView)
                }

                // Fades the title bar in with the scroll position and swaps to dark icons past the half way point.
                private fun updateTitleBar() {
                    try {
                        // Scroll offset divided by scrollDistance, capped at 1. For example, 150
                        // of 300 gives 0.5, which already selects the dark icons.
                        var ratio = scrollOffset.toFloat() / scrollDistance
                        if (ratio >= 1.0f) ratio = 1.0f
                        // An unchanged ratio returns before any view is touched.
                        if (scrollRatio == ratio) return
                        scrollRatio = ratio
                        val iconRes = if (scrollRatio < 0.5f) R.drawable.bbj_all_navibar_icon_back_white
                        else R.drawable.bbj_all_navibar_icon_back_black
                        val newIsLight = scrollRatio < 0.5f
                        // The back icon, record button and label style change only when the ratio
                        // crosses 0.5, not on every scroll step.
                        if (isLightIcon != newIsLight) {
                            isLightIcon = newIsLight
                            coverImage?.setImageResource(iconRes)
                            if (isLightIcon) {
                                GlideUtil.loadResIdWithSizeAndDefault(
                                    context,
                                    commentIcon,
                                    DensityUtil.dp2px(context, 40.0f),
                                    DensityUtil.dp2px(context, 40.0f),
                                    R.drawable.bbj_baby_btn_record_color
                                )
                                val params = commentIcon?.layoutParams as LinearLayout.LayoutParams
                                params.rightMargin = DensityUtil.dp2px(context, 8.0f)
                                commentIcon?.layoutParams = params
                            } else {
                                GlideUtil.loadResIdWithSizeAndDefault(
                                    context,
                                    commentIcon,
                                    DensityUtil.dp2px(context, 24.0f),
                                    DensityUtil.dp2px(context, 24.0f),
                                    R.drawable.bbj_baby_btn_record_line
                                )
                                val params = commentIcon?.layoutParams as LinearLayout.LayoutParams
                                params.rightMargin = DensityUtil.dp2px(context, 18.0f)
                                commentIcon?.layoutParams = params
                            }
                            if (isLightIcon) {
                                // As ARGB ints, -1 is opaque white and -16777216 is opaque black.
                                // The light style adds a soft dark shadow.
                                statusText?.setTextColor(-1)
                                statusText?.setShadowLayer(10.0f, 0.0f, 1.0f, Color.argb(77, 0, 0, 0))
                            } else {
                                statusText?.setTextColor(-16777216)
                                statusText?.setShadowLayer(0.0f, 0.0f, 0.0f, 0)
                            }
                        }
                        val animation = loadingAnimation
                        val isRunning = animation?.isRunning ?: false
                        // While the spinner runs, the title info stays invisible; it is clickable
                        // only at a ratio of exactly 1.
                        shareLayout?.alpha = if (isRunning) 0f else scrollRatio
                        shareLayout?.isClickable = scrollRatio == 1.0f
                        avatarImage?.alpha = if (isRunning) 0f else scrollRatio
                        val divider = view!!.findViewById<View>(R.id.v_circle_titlebar_divider)!!
                        divider.alpha = scrollRatio
                        // headerPosition holds an ARGB color, not a position: light gray with
                        // alpha equal to ratio times 255, so 0.5 gives 127. updateStatusBarColor
                        // paints the status bar with it.
                        headerPosition = Color.argb((scrollRatio * 255).toInt(), 245, 245, 245)
                        contentView?.setBackgroundColor(headerPosition)
                        updateStatusBarColor()
                        // The dark flag switches only at the ends (0 gives false, 1 gives true)
                        // and keeps its value in between, so the status bar style changes once per
                        // full fade.
                        val isReady = when (scrollRatio) {
                            0.0f -> false
                            1.0f -> true
                            else -> hasLoadedData
                        }
                        if (hasLoadedData != isReady) {
                            hasLoadedData = isReady
                            activity?.let { setStatusBarStyle(it, hasLoadedData, true) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Video autoplay is re-evaluated only when scrolling stops.
                        RecyclerView.SCROLL_STATE_IDLE -> handleVideoPlayback(recyclerView)
                    }
                }
            })
            // The header needs the adapter created above. The adapter is set on the list only
            // after the header is added.
            initHeaderView()
            initTitleBar()
            bindSendButton()
            babyCircleAdapter!!.setPresenter(presenter as CircleHomePresenter)
            val recordList = view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!
            recordList.adapter = babyCircleAdapter
            // When the default animator is a SimpleItemAnimator, it is removed, so item changes
            // and payload updates are not animated.
            if (view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!.itemAnimator is android.support.v7.widget.SimpleItemAnimator) {
                view!!.findViewById<RecyclerView>(R.id.rv_circle_records)!!.itemAnimator = null
            }
            // BabyListUtils supplies the initial unread count; IndexState events update it later.
            updateAchievementRedDot(BabyListUtils.getUnreadCount())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs Android M or later and an attached activity; otherwise nothing changes.
     */
    fun updateStatusBarColor() {
        if (isAndroidMarshmallowOrLater()) {
            val window = activity?.window ?: return
            window.statusBarColor = headerPosition
        }
    }

    /**
     * Binds the invite and AI guide views inside the header. The AI close icon calls
     * closeAiIdentifyTips, and the AI button, like the invite button, calls shareInvite. The
     * invite guide starts hidden, and loadBabyDetail fetches the invite data it needs.
     */
    private fun initInviteViews(view: View) {
        aiGuideView = view.findViewById(R.id.rv_invite)
        actionText = view.findViewById(R.id.btn_invite)
        actionIcon = view.findViewById(R.id.iv_invite_close)
        titleView = view.findViewById(R.id.tv_invite)
        divider = view.findViewById(R.id.ll_invite_oblatia)
        emptyView = view.findViewById(R.id.tv_invite_oblatia)
        dateView = view.findViewById(R.id.tv_popup_oblatia)
        aiGuideLayout = view.findViewById(R.id.rv_ai_invite)
        arrowIcon = view.findViewById(R.id.iv_ai_invite_close)
        ageTextView = view.findViewById(R.id.tv_ai_invite)
        btnAiInvite = view.findViewById(R.id.btn_ai_invite)
        arrowIcon?.setOnClickListener { closeAiIdentifyTips() }
        btnAiInvite?.setOnClickListener { shareInvite() }
        // Oblatia builds show the title and hide the divider row, and other builds do the reverse.
        if (CommonConfig.isOblatiaBuild()) {
            titleView?.visibility = View.VISIBLE
            divider?.visibility = View.GONE
        } else {
            titleView?.visibility = View.GONE
            divider?.visibility = View.VISIBLE
        }
        setGuideVisible(false)
        actionIcon?.setOnClickListener {
            setGuideVisible(false)
        }
        actionText?.text = "微信邀请"
        loadBabyDetail()
        actionText?.setOnClickListener {
            shareInvite()
        }
    }

    /**
     * Needs invite data from the baby detail; without it, a toast is shown. If the share target's
     * package is not installed, a dialog shows the baby account, and its cancel button copies the
     * account through CopyClipboardAction. Otherwise the invite is shared to friends, and success
     * also closes the push reminder dialog if it is showing.
     */
    private fun shareInvite() {
        if(null != invite) {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_yqqy")
            if (!AppVersionUtil.isAppInstalled(context, "com.tencent.mm")) {
                BabyDialog.BabyDialogBuilder(context!!)
                    .setTitle("请先安装微信")
                    .setCancelText("复制宝宝号")
                    .setContent("也可以联系亲友输入宝宝号${babyAccount}申请加入${babyName}的宝宝记")
                    .setListener(CopyClipboardAction(this))
                    .build().show()
                return
            }
            val shareContent = ShareParams.ShareContentBuilder.newBuilder().setTitle(invite!!.share_title).setContent(invite!!.share_content).setThumbOrImageUrl(invite!!.share_pic).setUrl(invite!!.share_url).build()
            IntentRouter.share(context as Activity, ShareType.WX_FRIENDS, shareContent, object : ShareListener {
                override fun onStart(shareType: ShareType?) {

                }

                override fun onSuccess(shareType: ShareType?) {
                    if (popupDialog != null && popupDialog?.isShowing == true) {
                        popupDialog?.dismiss()
                    }
               }

                override fun onFailed(shareType: ShareType?, code: Int, msg: String?) {}
                override fun onEditViewDisappear(shareType: ShareType?) {}
            })
        }else{
            ToastUtils.showToast(
                AppContext.getContext(),
                "您没有权限发起申请，请联系管理员！"
            )
        }


    }

    /**
     * Uses a detail view model scoped to this fragment. Each detail result stores the invite data
     * and baby account and re-evaluates the invite guide. For relation role 100, it also sets
     * isBabyDead and clears the age line.
     */
    private fun loadBabyDetail() {
        val babyCircleDetailViewModel   = ViewModelProviders.of(this).get(BabyCircleDetailViewModel::class.java)
        babyCircleDetailViewModel.loadBabyDetail(false, babyId.toString())
        babyCircleDetailViewModel.detailData.observe(this, Observer<BabyCircleDetailEntity> { detail ->
            if (null != detail) {
                invite = detail.invite
                babyAccount = detail.babyInfo?.baby_account ?: ""
                refreshAiGuideState()
                val relaiton = detail.relation
                if (null != relaiton && relaiton.role == 100) {
                    isBabyDead = true
                    loadAge()
                }

            }
        })
    }

    /**
     * 获取当前显示出来的记录，进行阅读上报
     */
    private fun reportVisibleItems(recyclerView: RecyclerView) {
        // Looks at every laid-out row from the first to the last visible position. If a row's
        // timeUser view has any area on screen, its record goes to homePresenter.hideRecord;
        // position - 1 steps past the single header. This runs on every scroll event, so the same
        // record may be reported many times.
        try {
            val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
            layoutManager?:return
            val firstPos = layoutManager.findFirstVisibleItemPosition()
            val lastPos: Int =layoutManager.findLastVisibleItemPosition()
            // A reversed range returns at once.
            if (firstPos > lastPos) {
                return
            }
            for(position in firstPos..lastPos) {
                val v: View? = layoutManager.findViewByPosition(position)
                if (v != null) {
                    val timeUser = v.findViewById<View>(R.id.timeUser)
                    if (timeUser != null && timeUser.getLocalVisibleRect(Rect())) {
                        //区域可见
                        //获取当前显示的item
                        val homeRecord: BabyCircleHomeRecord? = babyCircleAdapter?.getItem(position - 1)
                        homeRecord?.run {
                            //阅读上报
                            homePresenter.hideRecord(this)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理baby视频的播放逻辑
     */
    private fun handleVideoPlayback(recyclerView: RecyclerView) {
        // Plays at most one video, chosen from the first two visible rows that have a video view.
        // If only the upper one is visible, it plays when its visible height minus the title bar's
        // bottom is at least a third of its height: 400 visible, a 150 px bar and a 600 px view
        // give 250 ≥ 200, so it plays. If only the lower one is visible, the bar is not
        // subtracted. If both are, the one with more uncovered height plays.
        try {
            // Without network, autoplay is left as it is.
            if (!NetworkUtils.isNetworkAvailable(recyclerView.context)) {
                return
            }
            //获取区域
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val firstPos = layoutManager!!.findFirstVisibleItemPosition()
            val lastPos = layoutManager.findLastVisibleItemPosition()
            var firstView: BabyVideoView? = null
            var secondView: BabyVideoView? = null
            for (position in firstPos..lastPos) {
                val v = layoutManager.findViewByPosition(position)
                if (v == null) continue
                val myView = v.findViewById<BabyVideoView>(R.id.circle_item_video)
                // A row without a video view yields null, and the next row fills the same slot.
                if (firstView == null) {
                    firstView = myView
                } else if (secondView == null) {
                    secondView = myView
                } else {
                    break
                }
            }
            val rect0 = Rect()
            val rect1 = Rect()
            val visible0 = (if (null != firstView) firstView.getLocalVisibleRect(rect0) else false) as Boolean
            val visible1 = (if (null != secondView) secondView.getLocalVisibleRect(rect1) else false) as Boolean
            val height0: Int = if (visible0) rect0.bottom - rect0.top else 0 // 上一个view可见高度
            val height1: Int = if (visible1) rect1.bottom - rect1.top else 0 // 下一个view可见高度
            //如果没有可见的或者都不可见
            if (height0 == 0 && height1 == 0) {
                return
            }
            if (height0 == 0) {
                //第一个不可见,第二个可见的
                if (height1 >= (if (null != secondView) secondView.measuredHeight else 0) / 3) {
                    //大于1/3，播放第二个
                    secondView?.startPlay()
                } else {
                    // 否则停掉第二个
                    secondView?.pausePlay()
                }
                return
            }
            if (height1 == 0) {
                // 第一个可见，第二个不可见
                val y = view!!.findViewById<View>(R.id.fl_circle_titlebar)!!.bottom
                if (height0 - y >= (if (null != firstView) firstView.measuredHeight else 0) / 3) {
                    firstView?.startPlay()
                } else {
                    //否则停掉第一个
                    firstView?.pausePlay()
                }
                return
            }
            // 两个都可见
            val y = view!!.findViewById<View>(R.id.fl_circle_titlebar)!!.bottom
            if (height0 - y >= height1) {
                firstView?.startPlay()
            } else {
                secondView?.startPlay()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindSendButton() {
        // The send button goes through CommentSendClickListener, which reads the input box
        // directly.
        view!!.findViewById<View>(R.id.iv_circle_send)!!.setOnClickListener(CommentSendClickListener(this))
    }

    /**
     * @param comment user input comment into edit text.
     */
    override fun onSendCommentClick(comment: String) {
        // Nothing is sent without a target. A public comment carries the row's circlePosition, a
        // reply carries the whole config, and the draft for this target is removed either way.
        if(null == commentConfig) return
        if (commentConfig!!.commentType === CommentConfig.Type.PUBLIC) {
            homePresenter.addComment(comment, commentConfig!!.record_id, commentConfig!!.circlePosition)
        } else if (commentConfig!!.commentType === CommentConfig.Type.REPLY) {
            homePresenter.addReply(comment, commentConfig!!.record_id, commentConfig!!)
        }
        CommentDraftStore.getInstance(AppContext.getContext()).removeEntry(commentConfig)
    }

    /**
     * 初始化头部视图
     */
    private fun initHeaderView() {
        // The header is inflated without a parent and attached later by addHeaderView.
        headerView = View.inflate(context, R.layout.bbj_circle_home_header, null)
        todayBar = headerView?.findViewById(R.id.todayTimeline)
        dateText = headerView?.findViewById(R.id.todayTimelineAgeText)
        footprintView = headerView?.findViewById(R.id.footprint)
        footprintView?.setOnClickListener(FootprintClickListener(this))
        footprintAvatars = footprintView?.findViewById(R.id.footprintAvatars)
        // lateinit, so it must be set before initViewModel's tool history observer runs.
        toolHistoryLayout = headerView!!.findViewById(R.id.layout_tool_history)!!
        recyclerView = headerView?.findViewById(R.id.rv_tool_history)
        val layoutHistoryDelete = headerView?.findViewById<ImageButton>(R.id.btn_delete_tool_history)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        toolAdapter = ToolAdapter(activity, null)
        // 拉取最新的添加过的小工具
        if (isBabyRecordAbEnabled()) {
            layoutHistoryDelete?.setImageResource(R.drawable.icon_bbj_all_btn_more_gray)
            if (CommonConfig.isSeeyouApp()) {
                onEventMainThread(NoopEvent())
            } else {
                ToolSetCache.babyId = babyId
                ToolSetCache.birthday = birthday
                LogUtil.d("BabyCircleFragment", "babyId:$babyId birthday:$birthday")
                ToolSetPresenter().loadToolSets(if (CommonConfig.isSeeyouApp()) "3" else "1", babyId.toString()) {
                    onEventMainThread(NoopEvent())
                }
            }
        }
        recyclerView?.adapter = toolAdapter
        toolAdapter?.setOnItemClickListener(ToolItemClickListener(this))
        layoutHistoryDelete?.setOnClickListener(ToolsetClickListener(this))
        headerView?.findViewById<View>(R.id.iv_circle_header_cover)?.setOnClickListener(HeaderActionListener(this))
        // 顶部栏
        statusText = view?.findViewById<View>(R.id.backText) as TextView
        // 当前账号只有一个宝宝，左上角显示添加宝宝，多个宝宝显示切换宝宝
        statusText?.setOnClickListener(SecondHeaderActionListener(this))
        // statusText comes from the fragment's own view, not the header, and the cast throws if it
        // is missing. The title bar gets the nested NoopClickListener, so taps on it are consumed.
        view?.findViewById<FrameLayout>(R.id.fl_circle_titlebar)?.setOnClickListener(NoopClickListener)
        // 更新展示数据
        BabyListLiveData.observe(this, Observer { list ->
            babyCount = list?.size ?: 0
            // babyCount feeds onSecondHeaderAction. Host builds label fewer than two babies as add
            // and otherwise as switch; other builds show add or nothing.
            if (CommonConfig.isSeeyouApp()) {
                val canAdd = (list?.size ?: 0) < 2
                statusText?.text = if (canAdd) "添加宝宝" else "切换宝宝"
                val navIcon = if (canAdd) R.drawable.bbj_nav_btn_add else R.drawable.bbj_nav_btn_switch
            } else {
                statusText?.text = if ((list?.size ?: 0) < 2) "添加宝宝" else ""
            }
        })
        // 添加头部
        babyCircleAdapter!!.addHeaderView(headerView)
        // The header is now in the adapter, so headerLayoutCount is 1 and matches headerCount. The
        // cached cover and avatar show until the home entity arrives.
        showCachedHeader()
        initInviteViews(headerView!!)
        bindPregnancySwitch(headerView!!)
        // Host builds hide the label after it is set up.
        if (CommonConfig.isSeeyouApp()) {
            statusText?.visibility = View.GONE
        }
    }

    /**
     * Runs only with pregnancy enabled. The switch is locked against toggling; any change locks it
     * again, and a change to checked records a statistic and reloads the baby detail.
     */
    private fun bindPregnancySwitch(header: View) {
        if (!CommonConfig.isPregnancyEnabled()) {
            return
        }
        bannerView = header.findViewById(R.id.container_pregnancy)
        babySwitch = header.findViewById(R.id.pregnancy_radiogroup)
        babySwitch?.setToggleEnabled(false)
        babySwitch?.setTrackDrawable(SkinManager.getInstance().getDrawable(R.drawable.bg_yima_switch))
        babySwitch?.setThumbDrawable(SkinManager.getInstance().getDrawable(R.drawable.rili_btn_right_selector))
        babySwitch?.setTextColor(SkinManager.getInstance().getColor(R.color.white_a))
        babySwitch?.setOnCheckedChangeListener { _, checked ->
            babySwitch?.setToggleEnabled(false)
            if (checked) {
                StatisticsUtil.recordEvent(context, "home_bbcsl")
                loadBabyDetail()
            }
        }
    }

    private fun setPregnancyChecked(checked: Boolean) {
        babySwitch?.setToggleEnabled(false)
        babySwitch?.setTextColor(SkinManager.getInstance().getColor(R.color.white_a))
        babySwitch?.setCheckedState(false, false, checked)
    }

    /**
     * Start 2000-1-1, with no end and no current date, so both of those stay at today.
     */
    private fun showDefaultBirthdayPicker() {
        showBirthdayPicker("宝宝出生日", "", "", "2000-1-1", "", "")
    }

    /**
     * Dates are year-month-day strings, and Calendar months are 0-based: 2021-3-5 sets YEAR 2021,
     * MONTH 2, DAY 5. A malformed string throws; the exception is printed and no dialog shows. On
     * confirm, the date is joined as year-month-day without zero padding and saved for the baby id
     * in the adapter's metadata, which becomes the text null when no metadata is set.
     */
    fun showBirthdayPicker(title: String?, leftText: String?, rightText: String?, start: String, end: String, currentDate: String) {
        try {
            val current = Calendar.getInstance()
            if (StringUtils.isNotEmpty(currentDate)) {
                current.set(Calendar.YEAR, (currentDate.split("-")[0]).toInt())
                current.set(Calendar.MONTH, (currentDate.split("-")[1]).toInt() - 1)
                current.set(Calendar.DAY_OF_MONTH, (currentDate.split("-")[2]).toInt())
            }
            val startDate = Calendar.getInstance()
            val calendarStartDate = if (StringUtils.isEmpty(start)) "2000-1-1" else start
            startDate.set(Calendar.YEAR, (calendarStartDate.split("-")[0]).toInt())
            startDate.set(Calendar.MONTH, (calendarStartDate.split("-")[1]).toInt() - 1)
            startDate.set(Calendar.DAY_OF_MONTH, (calendarStartDate.split("-")[2]).toInt())
            val endDate = Calendar.getInstance()
            if (StringUtils.isNotEmpty(end)) {
                endDate.set(Calendar.YEAR, (end.split("-")[0]).toInt())
                endDate.set(Calendar.MONTH, (end.split("-")[1]).toInt() - 1)
                endDate.set(Calendar.DAY_OF_MONTH, (end.split("-")[2]).toInt())
            }
            val dialog = object : BabyDateDialog(activity, title, leftText, rightText, current, startDate, endDate, true) {
                override fun onDateSelected(year: Int, month: Int, day: Int) {}
                override fun onDateConfirmed(confirmed: Boolean, year: Int, month: Int, day: Int) {
                    if (confirmed) {
                        StatisticsUtil.recordEvent(context, "bbcsl_qd")
                        val selectedTime = StringBuffer().append(year)
                            .append('-')
                            .append(month)
                            .append('-')
                            .append(day)
                        activity?.let { saveBabyBirthday(selectedTime.toString(), "${babyCircleAdapter?.getRecordMetadata()?.getBabyId()}", it) }
                    } else {
                        // Cancelling the dialog saves nothing.
                    }
                }
            }
            dialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends baby_id and the birthday with a 00:00:00 time to loadEditBaby. On success, it hides
     * the whole header view and refreshes the home on the UI thread.
     */
    fun saveBabyBirthday(birthday: String, babyId: String, activity: Activity) {
        val params = hashMapOf<String, Any>().apply {
            put("baby_id", babyId)
            put("birthday", "$birthday 00:00:00")
        }
        BabyCircleController.getInstance().loadEditBaby(params, object : Callback<Boolean> {
            override fun onCall(success: Boolean?) {
                // Only true counts as success; null or false is ignored without feedback.
                if (success == true) {
                    activity.runOnUiThread {
                        headerView?.visibility = View.GONE
                        homePresenter.refreshCircleHome()
                    }
                }
            }
        })
    }

    /**
     * 去宝宝主页
     */
    internal fun openBabyDetail() {
        // Both builds open the same route with the baby id as text; host builds also pass
        // common_baby_id.
        StatisticsUtil.recordEvent(AppContext.getContext(), "home_bbqjl")
        if (CommonConfig.isSeeyouApp()) {
            val params = hashMapOf<String, Any>().apply {
                put("babydetail_babyid", babyId.toString())
                put("common_baby_id", commonBabyId)
            }
            UiInterpreter.getInstance().open("oblatia", "/circle/babydetail", params)
        } else {
            val params = hashMapOf<String, Any>().apply {
                put("babydetail_babyid", babyId.toString())
            }
            UiInterpreter.getInstance().open("oblatia", "/circle/babydetail", params)
        }
    }

    /**
     * Title bar listener. Setting it makes the bar clickable, so taps on it are consumed; the
     * click is routed through WovenClick to an advice whose body is onNoopClick.
     */
    internal object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            WovenClick.run(this, v) { BabyCircleFragmentHClickAdvice(it) }
        }

        /** The body that BabyCircleFragmentHClickAdvice runs: nothing. */
        @JvmStatic
        fun onNoopClick(listener: NoopClickListener, view: View, joinPoint: JoinPoint) {
        }
    }

    /** Copies the baby account to the clipboard from the account dialog. */
    class CopyClipboardAction internal constructor(private val fragment: BabyCircleFragment) : BabyDialog.BabyDialogListener {

        override fun onCancel() {
            // Requires the fragment to be attached.
            val context = fragment.context!!
            // The service lookup runs through the app's getSystemService advice (AspectjUtil.location),
            // which proceeds through BabyCircleFragmentAyAdvice to getClipboardService.
            val joinPoint = Factory.makeJP(clipboardServicePart, this, context, Context.CLIPBOARD_SERVICE)
            val clipboard = AspectjUtil.aspectOf().location(BabyCircleFragmentAyAdvice(arrayOf(this, context,
                    Context.CLIPBOARD_SERVICE, joinPoint)).linkClosureAndJoinPoint(4112)) as ClipboardManager
            // The service is cast to the text ClipboardManager, and the whole baby account becomes
            // its text.
            clipboard.text = fragment.babyAccount
        }

        override fun onConfirm() {
        }

        companion object {
            /**
             * Static part for the join point, built once when the class loads: a method-call on
             * Context.getSystemService(String).
             */
            private val clipboardServicePart: JoinPoint.StaticPart = Factory("BabyCircleFragment.kt", CopyClipboardAction::class.java).run {
                makeSJP("method-call", makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String",
                        "arg0", "", "java.lang.Object"), 0)
            }

            @JvmStatic
            fun getClipboardService(action: CopyClipboardAction, context: Context, name: String, joinPoint: JoinPoint): Any? {
                return context.getSystemService(name)
            }
        }
    }

    /** The header cover: the baby's detail (BabyCircleFragmentFClickAdvice runs its body). */
    internal class HeaderActionListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

        /**
         * Clicks go through WovenClick to the advice, which runs onHeaderAction.
         */
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyCircleFragmentFClickAdvice(it) }
        }

        companion object {
            /**
             * Opens the baby detail of the fragment this listener was created with.
             */
            @JvmStatic
            fun onHeaderAction(listener: HeaderActionListener, view: View, joinPoint: JoinPoint) {
                listener.fragment.openBabyDetail()
            }
        }
    }

    /** The title bar's add or switch baby text (BabyCircleFragmentGClickAdvice). */
    internal class SecondHeaderActionListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyCircleFragmentGClickAdvice(it) }
        }

        companion object {
            /**
             * Adds a baby or opens the baby list, depending on babyCount.
             */
            @JvmStatic
            fun onSecondHeaderAction(listener: SecondHeaderActionListener, view: View, joinPoint: JoinPoint) {
                listener.fragment.onSecondHeaderAction()
            }
        }
    }

    /** The comment bar's send button (BabyCircleFragmentOClickAdvice). */
    internal class CommentSendClickListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyCircleFragmentOClickAdvice(it) }
        }

        companion object {
            /**
             * Re-reads commentConfig at each step because the fragment field can change. The input
             * is trimmed of characters up to a space, and empty text only shows a toast. The
             * branch matches onSendCommentClick, except that the draft stays in CommentDraftStore.
             * Finally, updateEditTextBodyVisible is called with no config, which clears
             * commentConfig.
             */
            @JvmStatic
            fun onSendComment(listener: CommentSendClickListener, view: View, joinPoint: JoinPoint) {
                if (listener.fragment.commentConfig == null) {
                    return
                }
                run {
                    // Found through findViewCached; a missing input view throws at the cast.
                    val editText = listener.fragment.findViewCached(R.id.et_circle_input) as EditText
                    val content = editText.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(listener.fragment.activity, "\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a...", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (listener.fragment.commentConfig == null) {
                        return
                    }
                    if (listener.fragment.commentConfig!!.commentType == CommentConfig.Type.PUBLIC) {
                        listener.fragment.homePresenter.addComment(content, listener.fragment.commentConfig!!.record_id, listener.fragment.commentConfig!!.circlePosition)
                    } else if (listener.fragment.commentConfig!!.commentType == CommentConfig.Type.REPLY) {
                        listener.fragment.homePresenter.addReply(content, listener.fragment.commentConfig!!.record_id, listener.fragment.commentConfig!!)
                    }
                }
                listener.fragment.updateEditTextBodyVisible(View.GONE, null)
            }
        }
    }

    /**
     * Runs on the UI thread via doOnUiThead and ignores a null baby. Fills the header and title
     * with cover, avatar, name and the follower text. The age line gets ageText after birth, or
     * pregnancy weeks from the due date before it. For the last visited baby, the cover and avatar
     * are also saved for showCachedHeader.
     */
    override fun updateHeaderView(homeBaby: BabyCircleHomeBaby?, relationCount: Int) {
        doOnUiThead(false, object : ActionCallback {
            override fun perform() {
                if (homeBaby == null) return

                setHeaderCover(homeBaby.cover)
                setHeaderAvatar(homeBaby.header)

                val nameView = headerView!!.findViewById<TextView>(R.id.tv_circle_header_name)
                val relationCountView = headerView!!.findViewById<TextView>(R.id.tv_circle_header_follows)

                // header info
                nameView?.text = homeBaby.nickname
                // title info
                likeCountText?.text = homeBaby.nickname
                val countStr = "${relationCount}位亲友可见"
                relationCountView?.text = countStr
                commentCountText?.text = countStr


                if (homeBaby.is_birth) {
                    dateView?.text = homeBaby.ageText
                } else {
                    if (homeBaby.due != null) {
                        dateView?.text = BabyCalendarUtil.formatPregnancyWeeks(Date(),
                                DateUtils2.parseDate(homeBaby.due, BabyConstants.createDayFormat()))
                    }
                }
                BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).apply {
                    // 当前宝宝为最近访问的宝宝时，保存封面和头像
                    if (homeBaby.home_baby_id == lastVisitedBabyId) {
                        saveLastVisitedBabyCover(homeBaby.cover)
                        saveLastVisitedBabyAvatar(homeBaby.header)
                    }
                }
                // 已出生则隐藏
                if (homeBaby.is_birth) {
                    bannerView?.visibility = View.GONE
                } else {
                    // 孕期状态
                    homeBaby.due?.let {
                        val date = DateUtils2.parseDate(it, BabyConstants.createDayFormat())
                        // A daysFromToday value of 84 or less counts as close. For example, 60
                        // days before the due date shows the guide and requests home data, which
                        // isLoading drops while another load runs.
                        val isCloseToBirth = BabyCalendarUtil.daysFromToday(date) <= 84
                        // 距预产期不超过 12 周
                        if (isCloseToBirth) {
                            setGuideVisible(true)
                            requestHomeData()
                        }
                    }
                }
            }
        })
    }

    /** The top-left label: with fewer than two babies it adds one, otherwise it opens the baby list. */
    internal fun onSecondHeaderAction() {
        if (babyCount < 2) {
            CircleServiceImpl().gotoAddBaby(activity)
        } else {
            handleBabyListClick()
        }
    }

    /**
     * Shows the cover and avatar saved for the last visited baby. An empty saved avatar keeps the
     * layout's default image.
     */
    private fun showCachedHeader() {
        val prefs = BabyCirclePrefs.getInstance(QuavolixFramework.getContext())
        setHeaderCover(prefs.lastVisitedBabyCover)
        val avatar = prefs.lastVisitedBabyAvatar
        if (!avatar.isNullOrEmpty()) {
            setHeaderAvatar(avatar)
        }
    }

    private fun setHeaderCover(cover: String?) {
        headerView ?: return
        val coverView = headerView!!.findViewById<View>(R.id.iv_circle_header_cover) as ImageView
        // An empty cover uses the default image as placeholder; otherwise 0 means no placeholder.
        val placeHolder = if (cover.isNullOrEmpty()) {
            R.drawable.bbj_img_bg_baby
        } else {
            0
        }
        // The cover fills the header: the screen's width, and 0.618 of it high (as initViews lays
        // the timeline out below it).
        val coverWidth = DensityUtil.getScreenWidth(context)
        val coverHeight = (coverWidth * 0.618f).toInt()
        // For example, 1080 px wide requests 667 px tall, and the crop keeps the bottom of the
        // image.
        val url = PictureUrlHelper.resizeFillUrlScaled15(cover, coverWidth, coverHeight)
        LogUtil.d("BabyCircleFragment", "getBackground url: $url")
        Glide.with(context!!).load(url)
                .placeholder(placeHolder)
                .error(R.drawable.bbj_img_bg_baby)
                .apply(RequestOptions.bitmapTransform(CropTransformation(coverWidth, coverHeight,
                        CropTransformation.CropType.BOTTOM)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(coverView)
    }

    /**
     * Falls back to the default baby image.
     */
    private fun setHeaderAvatar(avatar: String?) {
        headerView ?: return
        val avatarView = headerView!!.findViewById<View>(R.id.iv_circle_header_avatar) as ImageView
        AvatarUtil.loadBabyAvatar(context, avatarView, avatar, 0, R.drawable.bbj_baby)
    }

    /**
     * Non-lite builds put the guide title into emptyView and its tips into dateView, which is also
     * the age line; lite builds put only the title into titleView. A missing guide sets empty
     * text.
     */
    private fun updateInviteGuide(entity: BabyCircleHomeEntity) {
        if (!CommonConfig.isLiteApp()) {
            emptyView?.text = entity.invite_guide?.getTitle() ?: ""
            dateView?.text = entity.invite_guide?.getTips() ?: ""
        } else {
            titleView?.text = entity.invite_guide?.getTitle() ?: ""
        }
    }

    /**
     * Binds the title bar. The baby info stays unclickable until updateTitleBar reaches a ratio of
     * 1. A long press on the record button opens the long record editor and records a statistic;
     * in host builds this happens only after the login step. firstVisiblePosition gets the title
     * bar height in pixels.
     */
    private fun initTitleBar() {
        shareLayout = view?.findViewById(R.id.titleBarBabyInfo)
        shareLayout?.setOnClickListener(TitleClickListener(this))
        shareLayout?.isClickable = false
        avatarImage = view?.findViewById(R.id.calendarIcon)
        avatarImage?.setOnClickListener(CalendarClickListener(this))
        commentCountText = view?.findViewById(R.id.titleBarRelationCountText)
        likeCountText = view?.findViewById(R.id.tv_circle_titlebar_babyname)
        coverImage = view?.findViewById(R.id.iv_circle_titlebar_back)
        commentIcon = view?.findViewById(R.id.iv_circle_titlebar_record)
        contentView = view?.findViewById(R.id.fl_circle_titlebar)
        likeCountText?.text = babyName
        coverImage?.setOnClickListener(BackClickListener(this))
        commentIcon?.setOnClickListener(FeedbackClickListener(this))
        commentIcon?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                if (CommonConfig.isSeeyouApp()) {
                    requestRecordPermissionThen(object : Runnable {
                        override fun run() {
                            gotoLongRecord()
                            trackLongPressRecord()
                        }
                    })
                } else {
                    gotoLongRecord()
                    trackLongPressRecord()
                }
                return true
            }
        })
        firstVisiblePosition = QuavolixFramework.getContext().resources.getDimensionPixelSize(R.dimen.bbj_common_title_bar_height)
    }

    /**
     * Runs action once LoginHelper.login reports success; a baby id of 0 or less only logs. If
     * onActionWithFlag gets true, it resets the last visited baby ids to -1 and re-runs initViews;
     * if false, it leaves the page via back. A detached fragment does nothing.
     */
    internal fun requestRecordPermissionThen(action: Runnable) {
        if (babyId <= 0) {
            LogUtil.e("BabyCircleFragment", "Invalid babyId")
            return
        }
        activity?.let { act ->
            LoginHelper.login(act, false, object : PredictActionCallback {
                override fun onAction() {
                    action.run()
                }

                override fun onActionWithFlag(boolean: Boolean) {
                    if (boolean) {
                        BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).saveLastVisitedBabyId(-1)
                        BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).saveLastVisitedCommonBabyId(-1)
                        initViews()
                    } else {
                        activity?.onBackPressed()
                    }
                }

                override fun onActionWithText(link: String?) {}
            })
        }
    }

    /**
     * Sends the bbj_fb event with action 2 through GaController.
     */
    private fun trackFeedbackEvent() {
        val map = hashMapOf("event" to "bbj_fb", "action" to 2)
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/event", map)
    }

    /**
     * check record permission
     */
    private fun checkRecordPermission(): Boolean {
        // Shows a toast when permission is missing; returns the flag either way.
        if (!hasRecordPermission) {
            ToastUtils.show(QuavolixFramework.getContext(), getString(R.string.bbj_circle_no_record_permission))
        }
        return hasRecordPermission
    }

    /**
     * 跳转到AI识别页面
     */
    private fun openAiIdentify() {
        // Opens the AI page with the cached birthday in ms, or 0 when missing. It sets
        // aiIdentifyLaunched, so onStop closes the tips.
        val presenter = presenter as CircleHomePresenter?
        val babyBirthday = presenter?.cachedHomeEntity?.baby?.birthday
        AiIdentifyFragmentActivity.startFromBbj(
            context,
            babyId,
            babyBirthday?.parseTimeMillis() ?: 0L
        )
        aiIdentifyLaunched = true
    }

    private fun gotoLongRecord() {
        // Checked again here because the long-press path only requires login.
        if (!hasRecordPermission) {
            ToastUtils.show(QuavolixFramework.getContext(), "您没有记录权限，请联系管理员")
            return
        }
        ModuleManager.getApp().postTaskAction("use_long_record")
        // An empty media map opens the record editor with nothing selected.
        val extraParam = HashMap<String, ArrayList<SelectedItem>>()
        ModuleManager.getCircle().gotoRecordEdit(extraParam)
    }


    private fun trackLongPressRecord() {
        val params = mapOf("type" to "长按")
        StatisticsUtil.recordEvent(QuavolixFramework.getContext(), "home_jl", params)
    }

    internal fun handleBabyListClick(): Boolean {
        // Hides the keyboard and posts BabyListShowEvent; returning true lets isInterceptingBack
        // report back as handled.
        StatisticsUtil.recordEvent(QuavolixFramework.getContext(), "home_bblb")
        DensityUtil.hideSoftKeyboard(activity)
        postRefreshEvent()
        return true
    }

    private fun postRefreshEvent() {
        val event = BabyListShowEvent()
        EventBus.getDefault().post(event)
    }

    override fun onPause() {
        super.onPause()
        // Closes the comment bar, flags a records refresh for the next resume, removes the
        // keyboard layout listener using the API-level-specific method name, and saves drafts to
        // storage.
        commentView.hideAndReset()
        isRefreshEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            (view!!.findViewById<View>(R.id.bodyLayout) as FrameLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            (view!!.findViewById<View>(R.id.bodyLayout) as FrameLayout).viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        LogUtil.d("enable:" + coverImage?.isEnabled + ", isClickable:" + coverImage?.isClickable)
        CommentDraftStore.getInstance(QuavolixFramework.getContext()).persist()
    }

    override fun onStop() {
        super.onStop()
        // Once the AI page has been opened, every stop closes the tips, which also raises the
        // close count.
        if (aiIdentifyLaunched) {
            closeAiIdentifyTips()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Refreshes baby and tool state. If notifications have become enabled since the
            // snapshot taken for the push dialog, and account push is off, push is turned on.
            // Example: the dialog opened with notifications off, the user enabled them in settings
            // and came back, so setOpenPush(true) runs. The snapshot defaults to true, so without
            // the dialog this does nothing.
            refreshBabyInfo()
            viewModel.clearToolHistory()
            clearExpiredVisitLog()
            val isNoticeEnabled = NotificationPermissionUtil.isNotificationEnabled(QuavolixFramework.getContext())
            if (hasNotificationPermission != isNoticeEnabled && isNoticeEnabled) {
                val service: IAccountService = ServiceManager.getInstance().accountService
                if (!service.isOpenPush()) {
                    setOpenPushEnabled(true)
                }
            }
            // The read report and autoplay refresh run only after a pause; the flag is then
            // cleared, so a plain resume skips them.
            if (isRefreshEnabled) {
                scheduleRecordsRefresh()
            }
            isRefreshEnabled = false
            registerLayoutListener()
            if (CommonConfig.isSeeyouApp()) {
                viewModel.syncToolHistory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshBabyInfo() {
        // Skips baby id 0.
        if (babyId != 0) {
            (presenter as CircleHomePresenter).followBaby(babyId)
        }
    }

    /**
     * 访问日志的记录日期早于今天时，清除访问日志
     */
    private fun clearExpiredVisitLog() {
        // A stored day of 0 means no log; any stored day earlier than today clears both the day
        // and the log text.
        val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
        val logDate = instance.getInt("record_visit_log_date", 0)
        val today = BabyCalendarUtil.getTodayDateInt()
        if (logDate > 0 && today > logDate) {
            instance.putInt("record_visit_log_date", 0)
            instance.putString("record_visit_log", "")
        }
    }

    private fun registerLayoutListener() {
        val bodyLayout = view!!.findViewById<FrameLayout>(R.id.bodyLayout)!!
        // A listener still attached (a second register before onPause removed it) is not added twice.
        bodyLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        bodyLayout.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun update2DeleteBabyRecord(recordId: Int) {
        // On the UI thread, removes the first row with this record id; if only the birth marker
        // row is left, that goes too. Removing a row other than the first is notified as one item,
        // so index 3 notifies adapter position 4. Removing the first row, or emptying the list,
        // rebinds everything after setting the new first row's showLineRound, or shows the empty
        // page. The recent-record cache is rewritten when the index is under 10.
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                try {
                    val adapter = babyCircleAdapter ?: return
                    val list = adapter.data
                    for (i in 0 until list.size) {
                        if (recordId == list[i].getRecord_id()) {
                            list.removeAt(i)
                            //只剩下提示项时一并移除
                            if (list.size == 1 && list[0].isAlert) {
                                list.removeAt(0)
                            }
                            if (i != 0 && list.size > 0) {
                                adapter.notifyItemRemoved(headerCount + i)
                            } else {
                                if (CommonUtil2.getListSize(list) > 0) {
                                    list[0].showLineRound = true
                                } else {
                                    showEmptyNoPermission()
                                }
                                adapter.notifyDataSetChanged()
                            }
                            updateTodayBarVisibility()
                            submitRecentRecords(i)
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
        // The argument is the changed index. 12 skips caching; 3 caches the first 10 rows that are
        // not still saving.
        if (maxCount > 9)
            return
        val recordData = ArrayList<BabyCircleHomeRecord>()
        val recordList = babyCircleAdapter!!.data
        for (record in recordList) {
            if (record.isSaving)
                continue
            recordData.add(record)
            if (recordData.size == 10)
                break
        }
        (presenter as CircleHomePresenter?)?.cacheRecords(recordData)
    }

    override fun update2AddLike(recordId: Int, records: BabyCircleHomeLikes?) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                addLikeToRecord(records, recordId)
            }
        })
    }

    /**
     * Appends the like to the row at the given data index, creating the list if it is null, and
     * rebinds with the favor payload so the adapter can update part of the row. A null like does
     * nothing.
     */
    private fun addLikeToRecord(record: BabyCircleHomeLikes?, position: Int) {
        val adapter = babyCircleAdapter ?: return
        if (record != null) {
            // position is the index into adapter.data; callers pass a list position.
            val item = adapter.data[position]
            if (item.likes == null)
                item.likes = arrayListOf(record)
            else
                item.likes!!.add(record)
            adapter.notifyItemChanged(position + headerCount, "payload_favor_changed")
        }
    }

    override fun update2DeleteLike(recordId: Int, likesId: Long) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                removeLikeFromRecord(recordId, likesId)
            }
        })
    }

    /**
     * Treats the first argument as a data index and removes only the first like whose user_id
     * matches. No match changes nothing and skips the rebind.
     */
    private fun removeLikeFromRecord(recordId: Int, likesId: Long) {
        val adapter = babyCircleAdapter ?: return
        val item = adapter.data[recordId]
        val likes = item.likes ?: return
        for (i in likes.indices) {
            if (likesId == likes[i].user_id) {
                likes.removeAt(i)
                item.likes = likes
                adapter.notifyItemChanged(recordId + headerCount, "payload_favor_changed")
                break
            }
        }
    }

    /**
     * Reloads recent tools from ToolSetCache. Both the returned list and the callback's list set
     * the row's visibility and data, so whichever is applied last wins.
     */
    fun onEventMainThread(event: NoopEvent) {
        val histories = ToolSetCache.loadHistory(babyId) { histories: List<ToolHistory?> ->
            if (histories.isEmpty())
                toolHistoryLayout.visibility = View.GONE
            else
                toolHistoryLayout.visibility = View.VISIBLE
            toolAdapter.setNewData(histories)
        }
        toolHistoryLayout.visibility = if (histories.size > 0) View.VISIBLE else View.GONE
        toolAdapter.setNewData(histories)
    }

    /**
     * Only rows present in the list are updated. A new like is added; otherwise the like of
     * event.userId is removed.
     */
    fun onEventMainThread(event: LikeChangeEvent) {
        val position = findRecordPosition(event.recordId)
        if (position < 0)
            return
        val like = event.newLike
        if (like != null)
            addLikeToRecord(like, position)
        else
            removeLikeFromRecord(position, event.userId)
    }

    /**
     * Same shape as the like handler: a new comment is added, otherwise the comment with
     * event.commentId is removed.
     */
    fun onEventMainThread(event: CommentChangeEvent) {
        val position = findRecordPosition(event.recordId)
        if (position < 0)
            return
        val comment = event.newComment
        if (comment != null)
            addCommentToRecord(comment, position)
        else
            removeCommentFromRecord(position, event.commentId)
    }

    /**
     * Linear search by record_id that returns -1 when absent; requires the adapter.
     */
    private fun findRecordPosition(recordId: Int): Int {
        val list = babyCircleAdapter!!.data
        for (i in list.indices) {
            if (recordId == list[i].record_id) return i
        }
        return -1
    }

    override fun update2DeleteComment(recordId: Int, commentId: Int) {
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                removeCommentFromRecord(recordId, commentId)
            }
        })
    }

    /**
     * Removes the first comment whose home_comment_id matches, at the given data index; no match
     * skips the rebind.
     */
    private fun removeCommentFromRecord(recordId: Int, commentId: Int) {
        val adapter = babyCircleAdapter ?: return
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
        doOnUiThead(true, object : ActionCallback {
            override fun perform() {
                addCommentToRecord(record, recordId)
            }
        })
    }

    /**
     * Appends the comment, creating the list if null, and rebinds with the comment payload; a null
     * comment does nothing.
     */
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

    /**
     * Sets the row's comment limit and rebinds with the comment payload.
     */
    private fun setCommentLimit(limited: Boolean, recordId: Int) {
        val adapter = babyCircleAdapter ?: return
        val item = adapter.data[recordId]
        item.comment_limit = limited
        adapter.notifyItemChanged(recordId + headerCount, "payload_comment_changed")
    }

    override fun showEditCommentDialog(commentConfig: CommentConfig) {
        if (activity == null)
            return
        // Stores the target and picks a hint: a reply hint with the reply name, the fast-input
        // hint, or the default. Hides the main tabs when the host is a MainUi, restores the draft
        // for this target and opens the bar.
        this.commentConfig = commentConfig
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
        val text = draftStore.getInput(commentConfig)
        commentView.setText(text)
        commentView.showCommentBar()
    }

    /**
     * Brings the tabs back and saves the unsent text as the current target's draft, which
     * showEditCommentDialog restores.
     */
    override fun onCommentViewHide() {
        (activity as? MainUi)?.toggleTabVisible(true)
        val draftStore = CommentDraftStore.getInstance(AppContext.getContext())
        draftStore.saveInput(commentConfig, commentView.pendingText)
    }

    override fun onCommentViewHeightAvailable(commentBar: View, panelHeight: Int) {
        onCommentBarHeightAvailable(commentBar, panelHeight)
    }

    override fun onCommentBarHeightAvailable(commentBar: View, panelHeight: Int) {
        // Scrolls so the anchor row ends at the bar's top. anchorY 1200, anchorHeight 100 and bar
        // top 1000 give dy 300, moving the row to 900 so it ends at 1000. Without a target,
        // nothing scrolls.
        val commentConfig = commentConfig ?: return
        val barTop = getViewScreenY(commentBar)
        val recordView = view?.findViewById<RecyclerView>(R.id.rv_circle_records)
        if (recordView != null) {
            var dy = commentConfig.anchorY - (barTop - commentConfig.anchorHeight)
            recordView.scrollBy(0, dy)
        }
    }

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
        // STATE_ONE stores the paging key and merges the page with pending uploads, replacing the
        // list; the commit stops the spinner, re-enables load more and shows the page. STATE_TWO
        // with no rows ends paging; otherwise the page is appended to the current rows and sorted.
        // The data-set notify below runs right after the submit, which may be before the commit
        // callback fires.
        doOnUiThead(false) {

            babyCircleAdapter?.run {
                // Any state other than STATE_ONE or STATE_TWO changes no data but still notifies
                // and runs insertBirthdayMarker.
                if (state == STATE_ONE) {
                    // 初次加载
                    updateLastRecordKey(list)

                    mergeAndShowRecords(this, list) {
                        stopRefreshAnimation()
                        // 仍然显示可加载更多
                        babyCircleAdapter?.setEnableLoadMore(true)
                        loadService?.showSuccess()
                        updateTodayBarVisibility()
                        setBottomBarVisible()
                    }
                } else if (state == STATE_TWO) {
                    val loadCount = list?.size ?: 0
                    stopRefreshAnimation()
                    if (loadCount == 0) {
                        // 加载更多但是没有更多数据 展示无更多记录footer
                        showLoadMoreEnd()
                    } else {
                        updateLastRecordKey(list)

                        mergeAndShowRecords(this, list, true, true) {
                            babyCircleAdapter?.setEnableLoadMore(true)
                            babyCircleAdapter?.loadMoreComplete()
                        }
                    }
                }
            }

            babyCircleAdapter?.notifyDataSetChanged()

            if (state == STATE_ONE) {
                // Half a second after a first load, the list's scrollability is stored; if the
                // footer is already in its end state, it is applied again with the new value.
                view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.postDelayed({
                    view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.let {
                        // 返回false表示不能往下滑动,即代表到了底部
                        hiddenState = it.canScrollVertically(1)

                        if (customLoadMoreView.loadMoreStatus == LoadMoreView.STATUS_END) {
                            showLoadMoreEnd()
                        }
                    }
                }, 500L)
            }
            insertBirthdayMarker()
        }
    }

    /**
     * While the list still extends below the screen, logged-in users get the default end footer
     * and others get the custom text. A list that fits the screen gets the default end footer.
     */
    private fun showLoadMoreEnd() {
        if (hiddenState) {
            if (BizHelper.getInstance().isLogin()) {
                babyCircleAdapter?.loadMoreEnd()
            } else {
                babyCircleAdapter?.loadMoreEnd("\u2014 \u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86 \u2014")
            }
        } else {
            babyCircleAdapter?.loadMoreEnd()
        }
    }

    /**
     * A null or empty page leaves the key unchanged, so paging continues from the previous last
     * record.
     */
    private fun updateLastRecordKey(list: List<BabyCircleHomeRecord>?) {
        val arr = list?.lastOrNull()
        if (arr != null) {
            lastRange = Pair(arr.record_date, arr.create_at)
        }
    }

    private fun setBottomBarVisible(visible: Boolean = true) {
        bottomBar?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only while the fragment is visible and the list exists. 100 ms later, on the list's queue,
     * it reports visible rows and re-evaluates autoplay; errors are printed.
     */
    private fun scheduleRecordsRefresh() {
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
        // Does nothing once the view is gone. A failed first load on an empty list unchecks the
        // pregnancy switch and shows the empty page (with or without record permission) or, when
        // offline, the offline page. With rows present, the list stays and the page shows success.
        // A failed load-more marks the footer as failed.
        doOnUiThead(false) {
            if (view?.findViewById<ImageView>(R.id.refreshLoading) == null) return@doOnUiThead
            stopRefreshAnimation()
            if (state == STATE_ONE) {
                // 当前列表如果为空 那么加载失败也显示空记录页面
                val adapter = babyCircleAdapter
                if (adapter != null) {
                    val adapterData = adapter.data

                    if (adapterData != null && adapterData.size == 0) {
                        setPregnancyChecked(false)
                        if (NetworkUtils.isConnected(AppContext.getContext())) {
                            if (hasRecordPermission) {
                                loadService?.showCallback(BabyCircleEmptyCallback::class.java)
                            } else {
                                loadService?.showCallback(
                                    BabyCircleEmptyNoPermissionCallback::class.java
                                )
                            }
                        } else {
                            loadService?.showCallback(BabyCircleOfflineCallback::class.java)
                        }
                        return@doOnUiThead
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
        // Handles only the first load. The list is cleared and the switch unchecked. With record
        // permission and pending uploads for this baby, the page shows success; logged-in users
        // also get metadata built if missing (marked born) and the saving rows merged in.
        // Otherwise the matching empty page shows.
        doOnUiThead(false) {
            if (view?.findViewById<ImageView>(R.id.refreshLoading) == null) return@doOnUiThead
            if (state == STATE_ONE) {
                stopRefreshAnimation()
                val adapter = babyCircleAdapter
                if (adapter != null) {
                    adapter.data?.clear()
                }
                babyCircleAdapter?.notifyDataSetChanged()

                setPregnancyChecked(false)

                if (hasRecordPermission) {
                    val uploadTasks = UploadTaskManager.getPendingTasks().filter { it.baby_id == babyId }
                    if (uploadTasks.isNotEmpty()) {
                        // 上传中不出现缺省页
                        loadService?.showSuccess()
                        if (BizHelper.getInstance().isLogin()) {
                            val pendingTasks = UploadTaskManager.getPendingTasks().filter { it.baby_id == babyId }
                            if (pendingTasks.isNotEmpty()) {
                                if (babyCircleAdapter?.recordMetadata == null) {
                                    babyCircleAdapter?.let { newAdapter ->
                                        val metaData = RecordMetadata().apply {
                                            this.babyId = this@BabyCircleFragment.babyId
                                            this.babyAvatar = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyAvatar
                                            this.babyName = this@BabyCircleFragment.babyName
                                            this.isBirth = true
                                        }
                                        newAdapter.recordMetadata = metaData
                                    }
                                }
                                babyCircleAdapter?.let {
                                    mergeAndShowRecords(it, null) {
                                        setBottomBarVisible()
                                    }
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
        // Stores the target; null clears it. Replies get a reply hint with the reply name.
        // EditCommentFragment then opens with the type's ordinal (PUBLIC without a target) and
        // this fragment as target with code -1.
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
        EditCommentFragment.FACTORY.create(type.ordinal, hint).run {
            setTargetFragment(this@BabyCircleFragment, -1)
            show(fragmentManager, "com.oblatia.baby.circle.tag.EDIT_COMMENT")
        }
    }

    private fun refreshAiGuideState() {
        // The invite guide shows only when every condition holds: the follower count allows it,
        // invite data exists, can_invite is set, the list has rows (a missing adapter counts as
        // empty), BabyCirclePrefs allows it for inviteIntervalDays, and the AI tips are not marked
        // shown for this baby.
        val show = canShowInviteGuide && invite != null && canInviteFlag &&
                !(babyCircleAdapter?.getData()?.isEmpty() ?: true) &&
                BabyCirclePrefs.getInstance(context).shouldShowInvite(babyId, inviteIntervalDays) &&
                (aiGuideShownByBaby[babyId] == false || aiGuideShownByBaby[babyId] == null)
        setGuideVisible(show)
    }

    private fun setGuideVisible(show: Boolean) {
        aiGuideView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Example: listViewHeight 2000, childHeight 400, footerHeight 800, offsetY 0 and 56 dp at
     * density 3 (168) give 632; replies add replyOffset. A null config gives 0.
     */
    private fun computeCommentOffset(it: CommentConfig?): Int {
        it ?: return 0
        var commentDataOffset =
            listViewHeight - childHeight - footerHeight - offsetY - DensityUtil.dip2px(context, 56f)
        if (it.commentType == CommentConfig.Type.REPLY) {
            commentDataOffset += replyOffset
        }
        Log.i(TAG, "listviewOffset : $commentDataOffset")
        return commentDataOffset
    }

    private fun scrollToComment(config: CommentConfig?) {
        config ?: return
        // The child index is the row's adapter position minus the first visible one:
        // circlePosition 4 with one header and first visible 2 gives child 3. The row's height
        // goes to childHeight, and for replies the row must be laid out.
        val childAt = layoutManager!!.getChildAt(
            config.circlePosition + headerCount - layoutManager!!.findFirstVisibleItemPosition()
        )
        childAt?.let {
            childHeight = it.height
        }
        if (config.commentType == CommentConfig.Type.REPLY) {
            val commentListView =
                childAt!!.findViewById<CommentListView>(R.id.commentList)
            commentListView?.let {
                val childAt2 = it.getChildAt(config.commentPosition)
                childAt2?.let {
                    var tempView: View? = it
                    replyOffset = 0
                    // 逐级累加父布局底部到自身底部的距离，直到列表项
                    while (true) {
                        val bottom = tempView!!.bottom
                        tempView = tempView.parent as View
                        // Example: a comment ending at 200 in a list 300 high adds 100; that list
                        // ending at 500 in a 600 row adds another 100, giving 200.
                        replyOffset += tempView.height - bottom
                        if (tempView == null || tempView == childAt) {
                            break
                        }
                    }
                }
            }
        }
    }

    fun onEventMainThread(event: ShowAllMediaEvent) {
        if (this.activity == null) return
        ServiceManager.getInstance().imagePickerService.showAllMedia4BabyHome(
            this.activity,
            BabyCircleFragment.pageSize
        )
    }

    /**
     * Any ImageItem event reloads the home.
     */
    fun onEventMainThread(event: ImageItem) {
        (presenter as CircleHomePresenter).refreshCircleHome()
    }

    fun onEventMainThread(event: ImagePickerResultEvent) {
        // The sticky event is removed first, so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(event)
        val recordTransfers = event.pictureList
        ProgressDialogManager.showLoading(this.activity, "", null)
        // Filtering and grouping run off the main thread behind the loading dialog. AI results are
        // saved as upload tasks (except in restricted mode), and the thread ends. Otherwise,
        // selections with long videos open the video editor with from 1, and all others open the
        // record editor with the grouped items.
        thread {
            val transmitList = MediaCompressor.filterValidPictures(recordTransfers)
            val recordTransferObject = SelectedItem.from(transmitList)
            if (event.isFromAi()) {
                if (!CommonConfig.isRestrictedMode()) {
                    saveMediaRecords(recordTransferObject)
                }
                ProgressDialogManager.dismiss2(this.activity)
                return@thread
            }
            ProgressDialogManager.dismiss2(this.activity)
            val videoList = MediaCompressor.filterLongVideos(transmitList)
            if ((videoList?.size ?: 0) > 0) {
                val videoEditTransferObject = VideoEditTransferObject().apply {
                    from = 1
                    this.videoList = videoList!!
                    this.recordTransferObject = recordTransferObject
                }
                UiInterpreter.getInstance().open(
                    "oblatia",
                    "/video/edit",
                    hashMapOf("video_edit_params" to videoEditTransferObject)
                )
                return@thread
            }
            ServiceManager.getInstance().circleService.gotoRecordEdit(recordTransferObject)
        }
    }

    @WorkerThread
    private fun saveMediaRecords(result: Map<String, ArrayList<SelectedItem>>) {
        // Records go to the baby visited last as kept in BabyCirclePrefs, not to this fragment's
        // babyId.
        val babyId = BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).lastVisitedBabyId
        val transfers = ArrayList<UploadRecordTransfer>(result.size)
        // One upload per date group, with the same fixed fields as uploadSelectedItems but without
        // the identify flag or position.
        result.forEach { (date, items) ->
            transfers.add(UploadRecordTransfer().apply {
                content = ""
                this.baby_id = babyId
                look_limit = 1
                record_date = date
                this.isVideo = false
                this.mLocalPictures = ArrayList<String>(items.size).apply {
                    items.forEach { add(it.path) }
                }

                this.setMediaIdList(ArrayList<String>(items.size).apply {
                    items.forEach { add(it.mediaId.toString()) }
                })
            })
        }
        if (transfers.isNotEmpty()) {
            UploadTaskManager.addTasks(transfers)
        }
    }

    fun onEventMainThread(event: CircleRefreshEvent) {
        // Starts the spinner, then requests; if a request is already running, the spinner keeps
        // running with it.
        startRefreshAnimation()
        requestHomeData()
    }

    fun onEventMainThread(event: ToolHistoryEvent) {
        // Reloads tool history for the current baby and its common baby id.
        viewModel.loadToolHistory(babyId, commonBabyId)
    }

    fun onEventMainThread(event: SdcardPermissionEvent) {
        // pageOffset re-runs the plain media permission request, 1236 re-runs
        // requestPhotoPermission, and other codes are ignored.
        when (event.requestCode) {
            BabyCircleFragment.pageOffset -> {
                requestMediaPermission(false)
            }
            1236 -> {
                requestPhotoPermission()
            }
            else -> {
            }
        }
    }

    fun onEventMainThread(event: CircleDelBabyEvent) {
        // Only for the shown baby. Without the baby list page open, the layout listener is
        // registered again 80 ms later; with it open, the activity finishes.
        if (babyId.toString() == event.baby_id) {
            if (this.view == null) return
            if (!isBabyListShown()) {
                this.view!!.postDelayed({ registerLayoutListener() }, 80)
            } else {
                this.activity?.finish()
            }
        }
    }

    private fun isBabyListShown(): Boolean {
        // Walks the tracked activities' weak references, skipping cleared ones; any simple class
        // name containing PregnancyBabyListActivity counts.
        ActivityWatcherHub.getInstance().sessionWatcher.activities?.forEach {
            val activity = it.get() ?: return@forEach
            if (activity::class.java.simpleName.contains("PregnancyBabyListActivity")) {
                return true
            }
        }
        return false
    }

    fun onEventMainThread(event: RecordUpdateResult) {
        if (!event.success) return
        if (event.babyId != babyId) return
        // Failed results and other babies are ignored. The updated record's id is used when
        // positive, otherwise the event's recordId.
        val targetId: Int =
            if (event.updatedRecord != null && event.updatedRecord?.record_id ?: 0 > 0) event.updatedRecord?.record_id!!
            else event.recordId
        babyCircleAdapter ?: return
        val data = babyCircleAdapter!!.data ?: return
        for ((i, item) in data.withIndex()) {
            if (item.record_id != targetId) continue
            // 记录的日期发生变化时需要重新合并列表
            val needResetShowYear = event.updatedRecord?.run { record_date != item.record_date } ?: false
            // The event writes into the row object in place. A changed record date re-merges the
            // current list with sorting and scrolls to the updated record after the commit.
            event.applyTo(item)
            babyCircleAdapter?.data?.set(i, item)
            babyCircleAdapter?.notifyItemChanged(i + headerLayoutCount)
            if (needResetShowYear) babyCircleAdapter?.let { adapter ->
                mergeAndShowRecords(adapter, null, true, true) {
                    scrollToRecord(event.updatedRecord)
                }
            }
            break
        }
    }

    fun onEventMainThread(event: RecordSaveEvent) {
        LogUtil.log(
            "record_saving_tag",
            "circle fragment event ${event.savingRecord?.generateTime} cancel:${event.cancel} success:${event.success}"
        )
        // On a failed save, the saving row is matched by generateTime. A cancel removes it, shows
        // the empty page when nothing remains, and returns from the whole method; otherwise the
        // row is replaced by the event's saving record.
        if (!event.success) {
            babyCircleAdapter?.data?.forEachIndexed { index, item ->
                if (item.generateTime == event.savingRecord?.generateTime) {
                    if (event.cancel) {
                        LogUtil.log(
                            "record_saving_tag",
                            "circle fragment remove $index"
                        )
                        babyCircleAdapter?.remove(index)
                        if (babyCircleAdapter?.data?.isEmpty() == true) {
                            showEmptyNoPermission()
                            updateTodayBarVisibility()
                        }
                        return
                    } else {
                        babyCircleAdapter?.data?.set(index, event.savingRecord)
                        babyCircleAdapter?.notifyItemChanged(index + headerLayoutCount)
                    }
                }
            }
            return
        }
        val record = event.savingRecord
        // Successful saves for another baby are ignored.
        if (record == null || record.circle_baby_id != babyId) {
            return // 不是当前宝宝
        }
        var replaced = false
        // Each row with the same generateTime becomes the saved record and keeps its
        // showLineRound; a saved video triggers the autoplay check.
        babyCircleAdapter?.data?.forEachIndexed { index, item ->
            if (item.generateTime == record.generateTime) {
                replaced = true
                val savedRecord = event.savedRecord
                savedRecord?.showLineRound = item.showLineRound
                babyCircleAdapter?.data?.set(index, savedRecord)
                babyCircleAdapter?.notifyItemChanged(index + headerLayoutCount)
                if (savedRecord?.isVideo() == true) {
                    scheduleRecordsRefresh()
                }
            }
        }
        // The list that shows the saving row may still be in the differ (its commit runs after this
        // event when the upload is quick): the saved record is merged into the shown list instead.
        val savedRecord = event.savedRecord
        if (!replaced && savedRecord != null) {
            babyCircleAdapter?.let { mergeAndShowRecords(it, listOf(savedRecord), true, true) }
        }
        refreshAiGuideState()
    }

    fun onEventMainThread(event: EditRecordEvent) {
        if (activity == null) return
        // The request code must equal this activity's hashCode, so only edits raised from this
        // activity's rows pass. The position is an adapter position and loses the header count,
        // and the record id must still match before the editor opens.
        val targetId = activity.hashCode()
        if (targetId != event.requestCode || event.position < 0) return
        val adapter = babyCircleAdapter ?: return
        if (babyId != event.babyId) return
        val dataIndex = event.position - adapter.headerLayoutCount
        val theRecord = adapter.data.getOrNull(dataIndex) ?: return
        if (event.recordId != theRecord.record_id) return
        CircleUtils.openEditorWithTagsAndGeo(theRecord)
    }

    fun onEventMainThread(event: CircleDelFollowEvent) {
        // Only for the shown baby with a cached home. Decrements the cached count (3 followers
        // become 2) and updates both follower texts. A count below max_followers re-evaluates the
        // invite guide, while canShowInviteGuide keeps the value set by updateCircleHomeEntity.
        if (babyId.toString() != event.baby_id) {
            return
        }
        val rootView = view ?: return
        val homeEntity =
            (presenter as CircleHomePresenter).cachedHomeEntity ?: return
        homeEntity.followers--
        val text = "${homeEntity.followers}位亲友可见"
        rootView.findViewById<TextView>(R.id.tv_circle_header_follows)!!.text = text
        commentCountText?.text = text
        val maxGuideFollowers = homeEntity.invite_guide?.max_followers ?: 0
        if (homeEntity.followers < maxGuideFollowers) {
            refreshAiGuideState()
        }
    }

    fun onEventMainThread(event: CircleFollowerCountEvent) {
        // Same as the follow deletion handler, but sets the absolute count from the event.
        if (babyId.toString() != event.babyId) return
        val rootView = view ?: return
        val homeEntity =
            (presenter as CircleHomePresenter).cachedHomeEntity ?: return
        homeEntity.followers = event.followers
        val text = "${homeEntity.followers}位亲友可见"
        rootView.findViewById<TextView>(R.id.tv_circle_header_follows)!!.text = text
        commentCountText?.text = text
        val maxGuideFollowers = homeEntity.invite_guide?.max_followers ?: 0
        if (homeEntity.followers < maxGuideFollowers) {
            refreshAiGuideState()
        }
    }

    fun onEventMainThread(event: RefreshEvent) {
        // Acts only when saving rows exist: they are dropped and the rest applied unsorted. After
        // the commit, the list scrolls by 1 px, which dispatches onScrolled if it can move; the
        // empty page shows when no rows remain.
        val arrayList = ArrayList<BabyCircleHomeRecord>()
        var containsSaving = false
        val data = babyCircleAdapter?.getData()
        if (data != null) {
            for (record in data) {
                if (record.isSaving) {
                    containsSaving = true
                } else {
                    arrayList.add(record)
                }
            }
        }
        if (containsSaving) {
            babyCircleAdapter?.let {
                applyRecords(it, arrayList, false) {
                    view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.let {
                        it.scrollBy(0, 1)
                    }

                    val adapter2 = babyCircleAdapter
                    if (adapter2 != null) {
                        val data2 = adapter2.getData()
                        if (data2 != null && data2.isNotEmpty()) {
                            return@applyRecords
                        }
                    }
                    showEmptyNoPermission()
                }
            }
        }
    }

    private fun showEmptyNoPermission() {
        // Hides the bottom bar and the invite guide, then picks the empty page according to record
        // permission.
        setBottomBarVisible(false)
        setGuideVisible(false)
        if (hasRecordPermission) {
            loadService?.showCallback(
                BabyCircleEmptyCallback::class.java
            )
        } else {
            loadService?.showCallback(
                BabyCircleEmptyNoPermissionCallback::class.java
            )
        }
    }

    fun onEventMainThread(event: CurrentRecordHolder) {
        // Re-merges the current rows with pending uploads and sorts them. After the commit, it
        // shows the page and scrolls to the event's record.
        babyCircleAdapter?.let {
            mergeAndShowRecords(it, it.data, false, true) {
                val service2 = loadService
                service2?.showSuccess()
                setBottomBarVisible()
                scrollToRecord(event.record)
                updateTodayBarVisibility()
            }
        }
    }

    private fun scrollToRecord(circleRecord: BabyCircleHomeRecord?) {
        if (circleRecord == null) {
            return
        }
        // Finds the record with indexOf; a record not in the data gives -1, which scrolls to the
        // header row.
        val adapter2 = babyCircleAdapter!!
        val index = adapter2.getData().indexOf(circleRecord)
        val rvCircleRecords = view?.findViewById<RecyclerView>(R.id.rv_circle_records)
        rvCircleRecords ?: return
        val layoutManager = rvCircleRecords.layoutManager
        if (layoutManager != null) {
            layoutManager.scrollToPosition(index + headerLayoutCount)
        }
    }

    private fun mergeAndShowRecords(
        adapter: CircleRecordAdapter,
        updateData: List<BabyCircleHomeRecord>?,
        showAddAnimation: Boolean = false,
        showLoadMoreEnd: Boolean = !showAddAnimation,
        action: (() -> Unit)? = null

    ) {
        // With showAddAnimation, the current rows are kept and updateData appended. Without it,
        // pending upload tasks for this baby come first as saving rows; an incoming row with the
        // same record_id gives its user_name and create_at to the saving row and is dropped, so
        // saving 55 and incoming [55, 40] give [saving 55, 40]. The fourth argument reaches
        // applyRecords as handleRound and decides whether the result is sorted.
        try {
            // synchronizedList wraps the given list without copying, so removeAt also removes from
            // the list that was passed in.
            val synchronizedList =
                Collections.synchronizedList(if (updateData != null) updateData else ArrayList())
            val mergeData = ArrayList<BabyCircleHomeRecord>()
            if (showAddAnimation) {
                val data = babyCircleAdapter!!.data
                mergeData.addAll(data)
            } else {
                for (task in UploadTaskManager.getPendingTasks()) {
                    val savingRecord = task.requestBody.savingRecord
                    if (savingRecord != null && savingRecord.circle_baby_id == babyId) {
                        var updateIndex = -1
                        for ((index, item) in synchronizedList.withIndex()) {
                            if (item.record_id == savingRecord.record_id) {
                                savingRecord.user_name = item.user_name
                                savingRecord.create_at = item.create_at
                                updateIndex = index
                            }
                        }
                        if (updateIndex != -1) {
                            synchronizedList.removeAt(updateIndex)
                        }

                        mergeData.add(savingRecord)
                    }
                }
            }
            if (synchronizedList.isNotEmpty()) {
                mergeData.addAll(synchronizedList)
            }
            applyRecords(adapter, mergeData, showLoadMoreEnd, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyRecords(
        adapter: CircleRecordAdapter, updateRound: List<BabyCircleHomeRecord>?,
        handleRound: Boolean = true, action: (() -> Unit)? = null

    ) {
        // Sorts with BabyRecordSorter when asked, marks line rounds against the current rows,
        // dedupes, and submits the result to the differ.
        if (handleRound && updateRound != null) {
            Collections.sort(updateRound, BabyRecordSorter.comparator)
        }

        val currentData = babyCircleAdapter!!.data
        BabyRecordSorter.markLineRoundsByDate(currentData, updateRound)

        val deduped = removeDuplicateRecords(updateRound)


        val differ1 = differManager
        val differ2 = differ1?.differ
        // An empty or null list is submitted as null. The commit callback checks that the activity
        // is alive before touching the adapter.
        differ2?.submitList(deduped) {
            // 提交后刷新
            val currentActivity = getActivity()
            if (currentActivity == null) return@submitList
            if (currentActivity.isFinishing) return@submitList

            // 真的刷新放到回调里
            // The differ's list itself, not its unmodifiable view: a saved or cancelled record is
            // replaced or removed in the adapter's data in place.
            adapter.setNewData(differManager?.differ?.readOnlyList)

            // The end footer is applied before action, so an action that re-enables load more runs
            // after it.
            showLoadMoreEnd()
            updateTodayBarVisibility()
            action?.invoke()
        }


    }

    /**
     * 数组去重
     */
    private fun removeDuplicateRecords(records: List<BabyCircleHomeRecord>?): List<BabyCircleHomeRecord>? {
        // The key is generateTime when non-zero, otherwise record_id, and the first record per key
        // stays, in order. Ids 7, 7, 9 with generateTime 0 keep 7 and 9. Empty or null input gives
        // null.
        if (records == null || records.isEmpty()) {
            return null
        }

        val seen = HashSet<Long>()
        val deduped = ArrayList<BabyCircleHomeRecord>()
        for (record in records) {
            if (record.generateTime != 0L) {
                if (seen.add(record.generateTime)) {
                    deduped.add(record)
                }
            } else {
                if (seen.add(record.record_id.toLong())) {
                    deduped.add(record)
                }
            }
        }
        return deduped
    }

    /**
     * 在早于出生日期的第一条记录前插入出生标记
     */
    private fun insertBirthdayMarker() {

        // Needs hasBirthDate and a cached home, and first notifies any existing marker row. For a
        // born baby with a birthday, it counts rows dated on or after the birth; if all are, no
        // marker is added. Otherwise a marker with the date of the row at that count is inserted
        // there: 5 rows with 3 on or after the birth give index 3. That index is the first earlier
        // row only when all later rows come first.
        if (!hasBirthDate) return
        val homeEntity =
            (presenter as CircleHomePresenter).cachedHomeEntity ?: return
        val items = differManager?.differ?.currentList
        if (items != null) {
            for (record in items) {
                if (record.isAlert) {
                    babyCircleAdapter?.notifyRecordAlert(record)
                    break
                }
            }
        }
        if (!homeEntity.baby.is_birth || !StringUtils.isNotEmpty(homeEntity.baby.birthday)) {
            return
        }

        val birthDate = DateUtils2.parseDate(homeEntity.baby.birthday, BabyConstants.createDayFormat())

        var birthDatePosition: Int = 0
        val homeItems = differManager?.differ?.currentList
        if (homeItems != null) {
            for (item in homeItems) {
                val dateString = item.record_date
                val recordDate = DateUtils2.parseDate(dateString, BabyConstants.createDayFormat())
                if (recordDate.time >= birthDate.time) {
                    birthDatePosition++
                }
            }
        }
        if (birthDatePosition == (homeItems?.size ?: 0)) {
            return
        }
        val marker = BabyCircleHomeRecord()
        marker.record_date = homeItems?.get(birthDatePosition)?.record_date
        marker.isAlert = true
        babyCircleAdapter?.addData(birthDatePosition, marker)
    }

    /**
     * 更新今日提示栏和指示图标的可见性
     */
    private fun updateTodayBarVisibility() {
        // The sticky bar hides when the first row is today or the list is empty. When
        // CommonConfig.isEnabled() is false, the today icon also goes invisible on an empty list.
        val adapter = babyCircleAdapter ?: return
        val data = adapter.getData() ?: return
        val firstItem = data.getOrNull(0)
        val isToday = if (firstItem != null) firstItem.isToday ?: false else false
        stickyBar?.visibility =
            if (isToday || data.isEmpty()) View.GONE else View.VISIBLE
        if (!CommonConfig.isEnabled()) {
            todayIndicator?.visibility =
                if (data.isEmpty()) View.INVISIBLE else View.VISIBLE
        }

    }

    fun onEventMainThread(event: CircleDelRecordEvent) {
        // Removes the row and marks the deletion for the route opened in onDestroy.
        update2DeleteBabyRecord(event.record_id)
        isAiGuideShowing = true
    }


    fun onEventMainThread(event: ProfileChangedEvent) {
        homePresenter.refreshCircleHome()
    }

    fun onEventMainThread(event: BabyListEvent) {
        LogUtil.log("lgr", "onBabyIdAcquiredEvent")
        // Adopts a baby only while none is set; later events are ignored.
        if (babyId == 0) {
            babyId = event.babyListItem.babyId
            homePresenter.setBabyId(babyId)

            //孩子信息
            refreshBabyInfo()
            viewModel.setBabyId(babyId)
            babyName = event.babyListItem.nickname ?: ""
            likeCountText?.text = babyName
            babyCircleAdapter?.setBabyInfo(babyId, babyName)
            homePresenter.loadCachedCircleHome()
            viewModel.loadData()

            // Saved as last visited, so onViewCreated restores this baby next time.
            ModuleManager.getCircle().saveLastVisitedBaby(event.babyListItem)
            viewModel.selectBaby(babyId, commonBabyId)
        }
    }

    /**
     * 头像更新
     */
    fun onEventMainThread(event: BabyAvatarInfo) {
        //不是当前选中的是，不处理
        if (babyId != event.babyId) {
            return
        }

        // The avatar is saved only when this baby is also the last visited, so showCachedHeader
        // stays in step.
        setHeaderAvatar(event.avatarUrl)
        val info = BabyCirclePrefs.getInstance(AppContext.getContext())
        if (babyId == info.lastVisitedBabyId) {
            info.saveLastVisitedBabyAvatar(event.avatarUrl)
        }
    }

    /**
     * 名字更新
     */
    fun onEventMainThread(event: BabyNicknameInfo) {
        //不是当前选中的是，不处理
        if (babyId != event.babyId) {
            return
        }
        // Updates the header and title names; the name is saved only for the last visited baby.
        headerView!!.findViewById<TextView>(R.id.tv_circle_header_name)?.text = event.nickname
        likeCountText?.text = event.nickname

        val info = BabyCirclePrefs.getInstance(AppContext.getContext())
        if (babyId == info.lastVisitedBabyId) {
            info.saveLastVisitedBabyName(event.nickname)
        }
    }

    /**
     * 头部背景图更新
     */
    fun onEventMainThread(event: CircleChangeBgEvent) {
        // Cover changes apply only when the shown baby is also the last visited one; otherwise the
        // header keeps its cover.
        val info = BabyCirclePrefs.getInstance(AppContext.getContext())
        if (babyId.toString() != event.baby_id) {
            return
        }
        if (babyId == info.lastVisitedBabyId) {
            setHeaderCover(event.url)
            info.saveLastVisitedBabyCover(event.url)
        }
    }

    /**
     * Overwritten by each home entity's is_baby_creator.
     */
    fun setBabyCreator(creator: Boolean) {
        hasBirthInfo = creator
    }

    fun isBabyCreator(): Boolean {
        return hasBirthInfo
    }

    override fun updateCircleHomeEntityFromWeb(homeEntity: BabyCircleHomeEntity) {
        // Web updates only drive the invite popup.
        doOnUiThead(false) { showPopupGuide(homeEntity) }
    }

    //加载/切换数据  homeEntity
    override fun updateCircleHomeEntity(homeEntity: BabyCircleHomeEntity) {
        // Copies the relation flags and guide settings: 2 followers with max_followers 3 allows
        // the guide, and no guide means no guide and an interval of 3. On the UI thread, the
        // record button follows can_record, creators get the list re-merged with pending uploads
        // without sorting, and checkAiGuide runs.
        babyCircleAdapter?.setRecordMetadata(RecordMetadata.from(homeEntity))

        hasRecordPermission = homeEntity.relation.can_record
        canInviteFlag = homeEntity.relation.can_invite
        hasBirthInfo = homeEntity.relation.is_baby_creator
        canShowInviteGuide = if (homeEntity.invite_guide == null) {
            false
        } else {
            homeEntity.followers <= homeEntity.invite_guide.max_followers
        }

        inviteIntervalDays = if (homeEntity.invite_guide != null) {
            homeEntity.invite_guide.interval_days
        } else {
            3
        }
        doOnUiThead(false) {
            (findViewCached(R.id.iv_circle_titlebar_record) as ImageView)
                .visibility = if (!hasRecordPermission) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (isBabyCreator()) {
                babyCircleAdapter?.let { adapter ->
                    mergeAndShowRecords(adapter, adapter.data, false, false)
                }
            }
            checkAiGuide(homeEntity)
        }
    }


    //权限被回收 立即隐藏添加入口
    fun onEventMainThread(event: PermissionRevokedEvent) {
        (findViewCached(R.id.iv_circle_titlebar_record) as ImageView).visibility = View.GONE
        // Later media, long-record and empty-page checks now see no permission; the page itself
        // changes only when the list is empty.
        hasRecordPermission = false

        babyCircleAdapter?.let { adapter ->
            adapter.data?.let {
                if (it.size == 0) {
                    loadService?.showCallback(BabyCircleEmptyNoPermissionCallback::class.java)
                }
            }
        }
    }

    fun onEventMainThread(event: IndexState) {
        updateAchievementRedDot(event.index)
    }

    private fun updateAchievementRedDot(index: Int) {
        // Host builds never show the badge.
        if (CommonConfig.isSeeyouApp()) return
        if (index > 0) {
            (findViewCached(R.id.achievementRedDot) as MsgView).visibility = View.VISIBLE
            MsgViewHelper.updateBadge(findViewCached(R.id.achievementRedDot) as MsgView?, index)
        } else {
            (findViewCached(R.id.achievementRedDot) as MsgView).visibility = View.GONE
        }
    }

    /**
     * An open comment bar is closed first. Host builds then let the adapter handle back; if it
     * does not, a page opened as home finishes the activity and any other opens the baby list, and
     * both count as handled.
     */
    override fun isInterceptingBack(): Boolean {
        if (::commentView.isInitialized
            && commentView.isCommentShowing()) {
            commentView.hideAndReset()
            return true
        }
        return if (CommonConfig.isSeeyouApp()) {
            babyCircleAdapter!!.handleBack().takeIf { it } ?: if (isFromHome) {
                activity?.finish()
                true
            } else {
                handleBabyListClick()
            }
        } else {
            // Outside the host app, back is not intercepted when there is no adapter.
            if (babyCircleAdapter == null) return false
            babyCircleAdapter!!.handleBack()
        }
    }

    fun handleTouchEvent(ev: MotionEvent?): Boolean {
        // commentView is lateinit, so calling this before initViews throws.
        return commentView.handleTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the adapter's share dialog controller.
        babyCircleAdapter?.getShareDialogController()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // ToolSetCache.isInitialized stays true from attach until onDestroy.
        ToolSetCache.isInitialized = true
    }

    override fun onDestroy() {
        // Releases the comment bar, cancels permission requests and pauses sharing. In host builds
        // after a record deletion, it opens the deletion route with is_del. It then clears the
        // ToolSetCache flag and dismisses the invite dialog.
        super.onDestroy()
        commentView.onRelease()
        permissionHelper?.cancel()
        babyCircleAdapter?.getShareDialogController()?.onPause()
        if (isAiGuideShowing && CommonConfig.isSeeyouApp()) {
            DilutionsRouter.getInstance().open("oblatia:///bbj/del_image_success", mapOf("is_del" to true))
        }
        ToolSetCache.isInitialized = false
        //邀请对话框关闭
        inviteDialog?.takeIf { it.isShowing }?.apply {
            dismiss()
        }
        inviteDialog = null
    }

    private fun getIntervalDaysValue(): Int {
        // The first call reads the config; later calls return the stored value.
        return intervalDaysLazy.value
    }

    private fun getMaxDaysValue(): Int {
        return heightLazy.value
    }

    /**
     * Caches found views by id. Without a root view or a match it returns null and caches nothing.
     * A cached view stays until clearFindViewCache, even if the view hierarchy is rebuilt.
     */
    fun findViewCached(id: Int): View? {
        if (cacheMap == null) {
            cacheMap = HashMap()
        }
        if (cacheMap!![id] == null) {
            val view: View = view ?: return null
            cacheMap!![id] = view.findViewById(id) ?: return null
        }
        return cacheMap!![id]
    }

    /**
     * These presenter and comment callbacks do nothing here.
     */
    override fun hideLoading() {}

    override fun onCommentDialogDismiss() {}

    override fun onCommentDialogShow() {}

    override fun onCommentViewShow() {}

    override fun showError(errorMsg: String) {}

    override fun showLoading(msg: String) {}

    /**
     * Cached lookups must be dropped here whenever the view hierarchy changes.
     */
    fun clearFindViewCache() {
        cacheMap?.clear()
    }

}

/**
 * Records a statistic and needs a connection; debug builds also open the route that clears the
 * footprint. The footprint page opens with the baby id and the title bar's name. 1.5 s later the
 * entry hides and follow users reload, which can show it again through renderFootprint.
 */
internal class FootprintClickListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = AppContext.getContext()
        StatisticsUtil.recordEvent(context, "home_qyxzj")
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, R.string.bbj_common_no_network)
            return
        }
        if (CommonConfig.isDebugMode()) {
            LogUtil.d("BabyCircleFragment", "Call clearBBJFootprint")
            DilutionsRouter.getInstance().open("oblatia:///mother/clearBBJFootprint", hashMapOf("babyId" to fragment.babyId))
        }
        FootprintFragment.show(fragment.activity, fragment.babyId, fragment.likeCountText?.text?.toString())
        // hide the footprint entry after the footprint page has been opened
        view?.postDelayed({
            fragment.footprintView?.visibility = View.GONE
            fragment.viewModel.loadFollowUsers()
        }, 1500L)
    }
}

internal class ToolItemClickListener(private val fragment: BabyCircleFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // ignore repeated clicks within 1.2 seconds
        if (Math.abs(System.currentTimeMillis() - fragment.lastClickTime) > 1200) {
            // The time is stored on the fragment and shared by all clicks; abs lets a clock that
            // was set back still pass. Clicks 800 ms apart: the second is ignored; 1500 ms apart:
            // both open.
            fragment.lastClickTime = System.currentTimeMillis()

            // The row is cast to ToolHistory, and the tool menu built from it opens the baby
            // detail with its baby id, birthday and sub tool; debug builds also report the click.
            val item = fragment.toolAdapter.data[position] as ToolHistory
            val toolMenu = ToolMenu(item.toolId, item.toolType, item.name, item.icon, item.icon_history, item.url, item.isEnabled)
            StatisticsUtil.recordEvent(AppContext.getContext(), "home_zjsy")
            BBJBabyDetailActivity.start(fragment.activity!!, item.babyId, item.birthday, toolMenu, item.subToolId)
            if (CommonConfig.isDebugMode()) {
                ToolsStatHelper.reportToolClick(2, toolMenu.url, 29)
                ToolsStatHelper.reportRecord(hashMapOf("item_id" to item.bi_id, "action" to "2", "position" to "9"))
            }
        }
    }
}

internal class ToolsetClickListener(val fragment: BabyCircleFragment) : View.OnClickListener {

    /**
     * With the record AB flag on, opens the toolset page for the baby; otherwise asks for
     * confirmation before hiding recent tools.
     */
    override fun onClick(view: View?) {
        StatisticsUtil.recordEvent(AppContext.getContext(), "zjsy_sc")
        if (isBabyRecordAbEnabled()) {
            val map: MutableMap<String, Any> = HashMap()
            map["baby_id"] = fragment.babyId
            DilutionsRouter.getInstance().open("oblatia://", "/bbj/toolset", map)
        } else {
            BabyDialog.BabyDialogBuilder(fragment.context!!)
                    .setContent("\u6682\u4e0d\u5c55\u793a\u6700\u8fd1\u4f7f\u7528\u7684\u8bb0\u5f55\u9879\u5417\uff1f")
                    .setListener(HideToolHistoryListener(this))
                    .build()
                    .show()
        }
    }
}

/** Hides the recent tool history once the dialog is confirmed. */
class HideToolHistoryListener internal constructor(private val clickListener: ToolsetClickListener) : BabyDialog.BabyDialogListener {

    /**
     * Debug builds delete through deleteToolHistoryByBaby with an empty callback, others through
     * deleteToolHistory; both are keyed by the fragment's baby id.
     */
    override fun onConfirm() {
        if (CommonConfig.isDebugMode()) {
            CircleDao.deleteToolHistoryByBaby(clickListener.fragment.babyId, Callback<Boolean> {})
        } else {
            CircleDao.deleteToolHistory(clickListener.fragment.babyId)
        }
    }

    override fun onCancel() {
    }
}

/**
 * Inside BabyCircleFragment this name resolves to the nested NoopClickListener, so this top-level
 * object is only reached from outside that class.
 */
internal object NoopClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
    }
}

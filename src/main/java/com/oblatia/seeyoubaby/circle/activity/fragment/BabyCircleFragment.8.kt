package com.oblatia.seeyoubaby.circle.activity.fragment

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.notifications_permission.NotificationPermissionUtil
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.IAccountService
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.AiIdentifyFragmentActivity
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.event.BabyListShowEvent
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.info.ActionCallback
import com.oblatia.seeyoubaby.circle.info.AvatarUtil
import com.oblatia.seeyoubaby.circle.info.CircleSystemInfo
import com.oblatia.seeyoubaby.circle.info.CommentDraftStore
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.circle.info.LoginHelper
import com.oblatia.seeyoubaby.circle.info.PredictActionCallback
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.parseTimeMillis
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.CropTransformation
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlin.jvm.JvmField

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView,
        EditCommentFragment.Callback2, ActivityResultListener, CommentView.CommentViewCallback {
    private var hiddenState = false
    private var babyId = 0
    private var babyName: String = ""
    private var actionText: TextView? = null
    private var emptyView: TextView? = null
    private var babySwitch: BabySwitch? = null
    private var ageTextView: TextView? = null
    private var babyCircleActivity: RecordDiffer? = null
    private var contentView: View? = null
    private var coverImage: ImageView? = null
    private var commentIcon: ImageView? = null
    private var likeCountText: TextView? = null
    private var commentCountText: TextView? = null
    private var shareLayout: View? = null
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0
    private var isRefreshEnabled = false
    private var titleView: TextView? = null
    private var aiGuideView: View? = null
    private var bottomBar: View? = null
    private var headerView: View? = null
    private var dateView: TextView? = null
    private var avatarImage: ImageView? = null
    private var divider: View? = null
    private var aiGuideLayout: RelativeLayout? = null
    private lateinit var commentView: CommentView
    private var aiGuide: BabyCircleHomeAiGuide? = null
    private var arrowIcon: ImageView? = null
    private var hasNotificationPermission = false
    /** 是否已跳转至 AI 识别页面 */
    var aiIdentifyLaunched = false
    private var hasRecordPermission = false
    private var extraFlag = false
    private var extraValue = 0
    private lateinit var viewModel: BabyCircleViewModel

    companion object {
        @JvmField
        var sharedStatus = 0
        @JvmField
        var sharedType = 0
    }

    override fun updateHeaderView(homeBaby: BabyCircleHomeBaby?, relationCount: Int) {
        CommonUtils.doOnUiThread(this, false, object : ActionCallback {
            override fun perform() {
                // A null baby leaves every header and title view untouched. Whatever was shown
                // before, such as the cached cover from showCachedHeader, stays on screen.
                if (homeBaby == null) return

                setHeaderCover(homeBaby.cover)
                setHeaderAvatar(homeBaby.header)

                // The overlay view is force-unwrapped. This callback must only run while the
                // overlay exists, or it throws.
                val nameView = getOverlayView()!!.findViewById<TextView>(R.id.tv_circle_header_name)
                val relationCountView = getOverlayView()!!.findViewById<TextView>(R.id.tv_circle_header_follows)

                // header info
                nameView?.text = homeBaby.nickname
                // title info
                likeCountText?.text = homeBaby.nickname
                // The relation count text is built once. The same string goes to both the overlay
                // header and the title bar so the two always match.
                val countStr = "${relationCount}位亲友可见"
                relationCountView?.text = countStr
                commentCountText?.text = countStr


                if (homeBaby.is_birth) {
                    dateView?.text = homeBaby.ageText
                } else {
                    // An unborn baby without a due date keeps the previous date text, because no
                    // branch clears it.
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
                    headerView?.visibility = View.GONE
                } else {
                    // 孕期状态
                    homeBaby.due?.let {
                        val date = DateUtils2.parseDate(it, BabyConstants.createDayFormat())
                        // 84 days is 12 weeks. A due date 84 days away or nearer counts as close
                        // to birth. A due date already past gives a non-positive count and also
                        // qualifies.
                        val isCloseToBirth = BabyCalendarUtil.daysUntil(date) <= 84
                        // 距预产期不超过 12 周
                        if (isCloseToBirth) {
                            // Every header update that lands in the close-to-birth window shows
                            // the guide and requests home data again. Repeated header updates
                            // therefore repeat the request.
                            setGuideVisible(true)
                            requestHomeData()
                        }
                    }
                }
            }
        })
    }

    private fun showCachedHeader() {
        val prefs = BabyCirclePrefs.getInstance(QuavolixFramework.getContext())
        setHeaderCover(prefs.lastVisitedBabyCover)
        val avatar = prefs.lastVisitedBabyAvatar
        // An empty cached avatar is skipped, so a blank avatar never replaces one that is already
        // shown. The cover is always applied, because an empty cover falls back to a placeholder.
        if (!avatar.isNullOrEmpty()) {
            setHeaderAvatar(avatar)
        }
    }

    private fun setHeaderCover(cover: String?) {
        headerView ?: return
        val coverView = headerView!!.findViewById<View>(R.id.iv_circle_header_cover) as ImageView
        // With no cover URL, the baby background shows as the placeholder. With a URL, no
        // placeholder is used, so the previous image is not flashed while loading.
        val placeHolder = if (cover.isNullOrEmpty()) {
            R.drawable.bbj_img_bg_baby
        } else {
            0
        }
        val url = PictureUrlHelper.resizeFillUrlScaled15(cover, interval_days_value, max_days_value)
        LogUtil.d("BabyCircleFragment", "getBackground url: $url")
        // The context is force-unwrapped. The cover must only be loaded while the fragment is
        // attached.
        com.bumptech.glide.f.c(context!!).b(url)
                .a(placeHolder)
                .c(R.drawable.bbj_img_bg_baby)
                .a(com.bumptech.glide.d.h.c(CropTransformation(interval_days_value, max_days_value,
                        CropTransformation.CropType.BOTTOM)))
                .a(com.bumptech.glide.load.engine.j.a)
                .a(coverView)
    }

    private fun setHeaderAvatar(avatar: String?) {
        headerView ?: return
        val avatarView = headerView!!.findViewById<View>(R.id.iv_circle_header_avatar) as ImageView
        AvatarUtil.loadBabyAvatar(context, avatarView, avatar, 0, R.drawable.bbj_baby)
    }

    private fun updateInviteGuide(entity: BabyCircleHomeEntity) {
        // Outside compact mode, the invite title and tips fill the empty view and the date line.
        // In compact mode only the title bar text changes. A missing invite guide clears these
        // fields to empty strings.
        if (!CommonConfig.isCompactMode()) {
            emptyView?.text = entity.invite_guide?.getTitle() ?: ""
            dateView?.text = entity.invite_guide?.getTips() ?: ""
        } else {
            titleView?.text = entity.invite_guide?.getTitle() ?: ""
        }
    }

    private fun initTitleBar() {
        shareLayout = view?.findViewById(R.id.titleBarBabyInfo)
        shareLayout?.setOnClickListener(BabyCircleFragmentHandlerU(this))
        // The share area has a click handler but starts unclickable. It only reacts once something
        // else enables it.
        shareLayout?.isClickable = false
        avatarImage = view?.findViewById(R.id.calendarIcon)
        avatarImage?.setOnClickListener(BabyCircleFragmentHandlerV(this))
        commentCountText = view?.findViewById(R.id.titleBarRelationCountText)
        likeCountText = view?.findViewById(R.id.tv_circle_titlebar_babyname)
        coverImage = view?.findViewById(R.id.iv_circle_titlebar_back)
        commentIcon = view?.findViewById(R.id.iv_circle_titlebar_record)
        contentView = view?.findViewById(R.id.fl_circle_titlebar)
        likeCountText?.text = babyName
        coverImage?.setOnClickListener(BabyCircleFragmentHandlerW(this))
        commentIcon?.setOnClickListener(BabyCircleFragmentHandlerX(this))
        // A long press is always consumed, returning true, so it never falls through to the
        // short-click handler on the same icon.
        commentIcon?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                // When login is required, the long record action only runs after the login or
                // permission callback succeeds. Otherwise it runs directly.
                if (CommonConfig.isLoginRequired()) {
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
        // This holds the title bar height in pixels, taken from resources.
        firstVisiblePosition = QuavolixFramework.getContext().resources.getDimensionPixelSize(R.dimen.bbj_common_title_bar_height)
    }

    private val isFromHome: Boolean
        get() {
            val uri = arguments?.getString("uri-call-path")
            LogUtil.d("BabyCircleFragment", "isFromHome, uri: $uri")
            return uri == "/seeyoubaby/record/home"
        }

    private fun requestRecordPermissionThen(action: Runnable) {
        // Without a positive baby id there is nothing to check permission against. The action is
        // dropped and only an error is logged.
        if (babyId <= 0) {
            LogUtil.e("BabyCircleFragment", "Invalid babyId")
            return
        }
        activity?.let { act ->
            LoginHelper.login(act, false, object : PredictActionCallback() {
                override fun onAction() {
                    action.run()
                }

                // A true flag resets both last visited baby ids to -1 and rebuilds the views. A
                // false flag leaves the screen through back navigation.
                override fun onActionWithFlag(boolean: Boolean) {
                    if (boolean) {
                        BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).saveLastVisitedBabyId(-1)
                        BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).saveLastVisitedCommonBabyId(-1)
                        initViews()
                    } else {
                        activity?.onBackPressed()
                    }
                }

                override fun onActionWithMessage(message: String?) {}
            })
        }
    }

    private fun trackFeedbackEvent() {
        val map = hashMapOf("event" to "bbj_fb", "action" to 2)
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/event", map)
    }

    /**
     * check record permission
     */
    private fun checkRecordPermission(): Boolean {
        if (!hasRecordPermission) {
            ToastUtils.show(QuavolixFramework.getContext(), getString(R.string.bbj_circle_no_record_permission))
        }
        // A toast is shown only when permission is missing. The caller still has to act on the
        // returned flag.
        return hasRecordPermission
    }

    /**
     * 跳转到AI识别页面
     */
    private fun openAiIdentify() {
        val presenter = presenter as CircleHomePresenter?
        val babyBirthday = presenter?.cachedHomeEntity?.baby?.birthday
        AiIdentifyFragmentActivity.start(
            context,
            babyId,
            babyBirthday?.parseTimeMillis() ?: 0L
        )
        // This flag makes onStop close the AI identify tips once the user has been sent to that
        // page.
        aiIdentifyLaunched = true
    }

    private fun gotoLongRecord() {
        if (!hasRecordPermission) {
            ToastUtils.show(QuavolixFramework.getContext(), "您没有记录权限，请联系管理员")
            return
        }
        ModuleManager.getApp().postTaskAction("use_long_record")
        // An empty selection map opens the record editor with no preselected items.
        val extraParam = HashMap<String, ArrayList<SelectedItem>>()
        ModuleManager.getCircle().gotoRecordEdit(extraParam)
    }


    private fun trackLongPressRecord() {
        val params = mapOf("type" to "长按")
        StatisticsUtil.recordEvent(QuavolixFramework.getContext(), "home_jl", params)
    }

    private fun handleBabyListClick(): Boolean {
        StatisticsUtil.recordEvent(QuavolixFramework.getContext(), "home_bblb")
        DensityUtil.hideSoftKeyboard(activity)
        postRefreshEvent()
        return true
    }

    private fun postRefreshEvent() {
        val event = BabyListShowEvent()
        de.greenrobot.event.c.a().e(event)
    }

    override fun onPause() {
        super.onPause()
        // Any open comment input is hidden and reset before the draft store is saved below.
        commentView.hideAndReset()
        // Setting this flag while paused makes the next onResume schedule a records refresh.
        // onResume clears it after use.
        isRefreshEnabled = true
        // API 16 renamed the listener removal method. The older name is only used below that
        // level. The listener is removed here and registered again in onResume, so it is never
        // attached twice.
        if (Build.VERSION.SDK_INT >= 16) {
            (requireView().findViewById<View>(R.id.bodyLayout) as FrameLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            (requireView().findViewById<View>(R.id.bodyLayout) as FrameLayout).viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        LogUtil.d("enable:" + coverImage?.isEnabled + ", isClickable:" + coverImage?.isClickable)
        CommentDraftStore.getInstance(QuavolixFramework.getContext()).persist()
    }

    override fun onStop() {
        super.onStop()
        if (aiIdentifyLaunched) {
            closeAiIdentifyTips()
        }
    }

    override fun onResume() {
        super.onResume()
        // Any failure during resume is only printed. Steps after the failing one are skipped for
        // that resume, including the layout listener registration.
        try {
            refreshBabyInfo()
            viewModel.clearToolHistory()
            clearExpiredVisitLog()
            val isNoticeEnabled = NotificationPermissionUtil.isNotificationEnabled(QuavolixFramework.getContext())
            // Push is turned on only when notifications just changed from disabled to enabled and
            // push is not already on. An unchanged state leaves the user's push setting alone.
            if (hasNotificationPermission != isNoticeEnabled && isNoticeEnabled) {
                val service: IAccountService = CircleSystemInfo.getInstance().accountService
                if (!service.isOpenPush()) {
                    setOpenPushEnabled(true)
                }
            }
            if (isRefreshEnabled) {
                scheduleRecordsRefresh()
            }
            isRefreshEnabled = false
            registerLayoutListener()
            if (CommonConfig.isLoginRequired()) {
                viewModel.syncToolHistory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshBabyInfo() {
        // Zero means no baby is selected yet, so no follow request is sent.
        if (babyId != 0) {
            (presenter as CircleHomePresenter).followBaby(babyId)
        }
    }
}

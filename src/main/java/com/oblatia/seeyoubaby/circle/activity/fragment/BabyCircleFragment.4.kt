package com.oblatia.seeyoubaby.circle.activity.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.notifications_permission.NotificationPermissionUtil
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.event.EmptyEvent
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoUserInfo
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.info.CircleSystemInfo
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.controller.BabyDoorHelper
import com.oblatia.seeyoubaby.common.model.ThemeSwitchEvent
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.PermissionConfigs
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.StatusBarUtils
import com.oblatia.seeyoubaby.common.helper.UiHelper
import com.oblatia.seeyoubaby.common.helper.parseTimeMillis
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.seeyoubaby.common.widget.layoutmanager.OffsetLinearLayoutManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.NetworkUtils
import de.greenrobot.event.EventBus
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date
import kotlin.math.abs

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView, EditCommentFragment.Callback, ActivityResultListener, CommentView.CommentViewCallback {
    private var totalHeaderHeight = 0
    private var scrollDistance = 0
    private var commentConfig: CommentConfig? = null
    private var commentView: CommentView? = null
    private var layoutManager: OffsetLinearLayoutManager? = null
    private var bannerHeight = 0
    private var titleBarHeight = 0
    private var likeCountText: TextView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var tipView: TextView? = null
    private var mLayoutBanner: View? = null
    private var babySwitch: BabySwitch? = null
    private var isHeaderVisible = false
    private var isCommentEnabled = false
    private var hasRecordPermission = false
    private var permissionHelper: PermissionRequester? = null
    private var popupDialog: BabyPermissionDialog? = null
    private var isLoading = false
    private lateinit var footprint: View
    private lateinit var footprintAvatars: FrameLayout
    private lateinit var viewModel: BabyCircleViewModel
    private var babyId = 0
    private var adapter: CircleRecordAdapter? = null
    private var firstVisibleItem = 0
    private var lastVisibleItem = 0
    private val headerCount: Int
    private var sourcePage: String
    private var hasNotificationPermission = false
    private val uiHelper: UiHelper

    private fun initViewModel() {
        // The factory builds the view model with the baby id current on first creation. Later
        // babies are set through setBabyId, not by making a new instance.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return BabyCircleViewModel(currentBabyId()) as T
            }
        }).get(BabyCircleViewModel::class.java)

        viewModel.footprintUsers().observe(this, Observer {
            it?.let { list ->
                renderFootprint(list)
            }
        })

        viewModel.updatedRecord().observe(this, Observer {
            it?.let { record ->
                try {
                    /**
                     * Adapter data holds records only. Headers come before them, so the adapter
                     * position is index + headerCount. Every entry with a matching record_id is
                     * replaced.
                     */
                    adapter?.data?.forEachIndexed { index, babyCircleHomeRecord ->
                        if (babyCircleHomeRecord.record_id == record.record_id) {
                            adapter?.data?.set(index, record)
                            adapter?.notifyItemChanged(index + headerCount)
                        }
                    }
                } catch (e: Exception) {

                }
            }
        })
        if (!CommonUtils.shouldHideToolHistory()) {
            viewModel.toolHistories().observe(this, Observer {
                // Null and empty both hide the history row, but the adapter still gets the value.
                if (it != null && !it.isEmpty()) {
                    mHistoryRoot.visibility = View.VISIBLE
                } else {
                    mHistoryRoot.visibility = View.GONE
                }
                recentHistoryAdapter.setNewData(it)
            })
        }
    }

    private fun showBannerIfReady() {
        // The banner needs both flags. This only ever makes it visible and never hides it.
        if (isHeaderVisible) {
            if (isCommentEnabled) {
                mLayoutBanner?.visibility = View.VISIBLE
            }
        }
    }

    fun onEventMainThread(event: ThemeSwitchEvent) {
        // Only events carrying this fragment's babyId switch the view model. The event's data is
        // the new baby id.
        if (event.babyId != babyId) return
        viewModel.setBabyId(event.data)
    }

    private fun renderFootprint(list: List<BabyFollowInfoUserInfo>?) {
        // An empty or null list hides the block even when the activity is gone. A non-empty list
        // is dropped silently if the activity is missing or finishing.
        if (list == null || list.isEmpty()) {
            footprint.visibility = View.GONE
            return
        }
        val safeActivity = activity ?: return
        if (safeActivity.isFinishing) return
        // Cleared before adding, so repeated emissions replace the avatars instead of stacking
        // them.
        footprintAvatars.removeAllViews()
        val size = DensityUtil.dp2px(safeActivity, 24f)
        val spacing = DensityUtil.dp2px(safeActivity, 20f)
        // Reversed so the first list entry gets index size-1, the largest end margin, which puts
        // it leftmost. Avatars are 24dp wide but only 20dp apart, so each one overlaps its
        // neighbour by 4dp.
        list.reversed().forEachIndexed { index, babyFollowInfoUserInfo ->
            val avatarView = CircleImageView(safeActivity)
            avatarView.a(Color.WHITE)
            avatarView.d(1)
            val layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                marginEnd = spacing * index
            }
            footprintAvatars.addView(avatarView, layoutParams)
            Glide.with(safeActivity)
                .load(PictureUrlHelper.appendAvatarTimestampUrl(babyFollowInfoUserInfo.header))
                .diskCacheStrategy(DiskCacheStrategy.a)
                .a(R.drawable.bbj_person)
                .c(R.drawable.bbj_person)
                .into(avatarView)
        }
        footprint.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapter?.getShareDialogController()?.onConfigurationChanged()
    }

    private fun remindOpenPush() {
        // 通知权限和推送都已开启时不再提醒
        if (NotificationPermissionUtil.isNotificationEnabled(activity!!) && CircleSystemInfo.getInstance().getAccountService().isOpenPush()) {
            return
        }
        val babyCirclePrefs = BabyCirclePrefs.getInstance(context)
        // After three presses of the close button the reminder is never offered again.
        val times = babyCirclePrefs.getInt("open_push_remind_close_times", 0)
        if (times >= 3) {
            return
        }
        // Negative value in "open_push_remind_time" marks the deferred first-visit state, holding
        // the minus of when it was set. Zero means never recorded. Positive is the time the dialog
        // was last shown.
        var openPushRemindTime = babyCirclePrefs.getLong("open_push_remind_time", 0)
        if (openPushRemindTime == 0L) {
            // 首次：受限开关打开时记下取负的当前时间，本次不提醒
            if (BabyDoorHelper.getInstance().isOpen("is_open_dialog_restricted", true)) {
                // The minus sign lets the next call tell this deferred start apart from a real
                // show time. Its abs() is the moment the 48-hour wait began.
                babyCirclePrefs.putLong("open_push_remind_time", -System.currentTimeMillis())
                return
            }
        } else if (openPushRemindTime < 0) {
            // 两天时间间隔(48小时)
            if (System.currentTimeMillis() - abs(openPushRemindTime) < 48 * 60 * 60 * 1000L) {
                return
            }
            // Resetting to zero makes the period check below pass for any non-negative period, so
            // the first reminder follows straight after the 48-hour wait.
            openPushRemindTime = 0
        }
        // 按 appService 配置的间隔天数提醒
        val serivce = CircleSystemInfo.getInstance().getAppService()
        // Days from the app service converted to milliseconds. For example, 7 days gives 7 *
        // 86,400,000 = 604,800,000. The Long factor keeps the product from overflowing Int.
        var remindPeriodYear = serivce.getOpenPushRemindPeriod() * 24L * 60 * 60 * 1000
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - openPushRemindTime < remindPeriodYear) {
            return
        }
        // Shown one second later and posted on a view of this fragment. showPushRemindDialog
        // checks the activity again because it may have finished in the meantime.
        likeCountText?.postDelayed(Runnable { showPushRemindDialog() }, 1000)
    }

    private fun showPushRemindDialog() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val context = AppContext.getContext()
        // Captured when the dialog is built. If notifications were already allowed, OK only
        // switches the account's push flag. Otherwise it sends the user to system settings and
        // leaves the flag alone.
        hasNotificationPermission = NotificationPermissionUtil.isNotificationEnabled(context)
        popupDialog =
            BabyPermissionDialog.Builder(activity!!).setTitle("通知被关闭了哦~").setButtonText("开启通知").setIconRes(com.oblatia.seeyoubaby.common.R.drawable.bbj_img_nomessage)
                .setContent("开启通知，不错过宝宝记录和亲友互动消息").setCallback(object : BabyPermissionDialog.Callback {
                    override fun onOkClick() {
                        if (hasNotificationPermission) {
                            setOpenPushEnabled(true)
                        } else {
                            NotificationPermissionUtil.openNotificationSettings(context, "宝宝记")
                        }
                    }

                    override fun onCloseClick() {
                        val babyCirclePrefs = BabyCirclePrefs.getInstance(context)
                        // Only an explicit close counts toward the limit of three. Cancel leaves
                        // the counter as it is.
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
        CircleSystemInfo.getInstance().getAccountService().setOpenPush(enable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let{
            StatusBarUtils.setStatusBarStyle(it,false)
        }
    }

    private fun requestHomeData() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(context, R.string.not_network)
            return
        }
        // The flag is set here and not cleared in this file. A second request is dropped while it
        // stays true. No network returns before the flag is touched.
        if (isLoading) return
        isLoading = true
        // Baby id 0 means no baby. Only debug builds post EmptyEvent, and no data is requested
        // either way.
        if (babyId == 0) {
            if (CommonConfig.isDebug()) {
                EventBus.getDefault().e(EmptyEvent())
            }
        } else {
            (presenter as CircleHomePresenter).refreshCircleHome()
            viewModel.refreshRecords()
        }
    }


    /**
     * @param isTip 为 true 时可进入 AI 识别入口
     *
     */
    private fun pickMedia(isTip: Boolean) {
        // Checked before the debug bypass, so debug builds also need record permission.
        if (!hasRecordPermission) {
            ToastUtils.showToast(AppContext.getContext(), "您没有记录权限，请联系管理员")
            return
        }
        // 开发模式下不判断宝宝出生天数
        if (CommonConfig.isDebug()) {
            requestMediaPermission(isTip)
            return
        }
            try {
                val currentDate = Date()
                val birthday = (presenter as CircleHomePresenter?)?.getCachedHomeEntity()?.baby?.birthday
                val birthdayDate = if (birthday != null) parseTimeMillis(birthday) else 0L
                val date = Date(birthdayDate)
                // Whole days since birth, using integer division. If the birthday is missing,
                // birthdayDate is 0, so diff is the days since the epoch and the AI entry opens. A
                // parse failure lands in the catch, and nothing opens.
                val diff = (currentDate.time - date.time) / (24 * 60 * 60 * 1000) // 一天的毫秒数
                // diff 表示的是相差的天数
                if (isTip && diff > 20) {
                    openAiIdentify()
                } else {
                    requestMediaPermission(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

    }

    private fun reportHomeClick() {
        val map = mapOf("type" to "点击")
        StatisticsUtil.recordEvent(AppContext.getContext(), "home_jl", map)
    }

    private fun requestPhotoPermission() {
        // Unlike pickMedia, this path checks canStartRecord and, on grant, goes straight to the AI
        // entry without the age check.
        if (!canStartRecord()) return
        ensurePermissionHelper()
        permissionHelper?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                openAiIdentify()
            }

            override fun onDenied() {

            }
        }, 1236, PermissionConfigs.getSaveRecordConfig())
    }

    private fun requestMediaPermission(isTip: Boolean) {
        ensurePermissionHelper()
        permissionHelper?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                if (isTip) {
                    // isTip chooses the camera picker with AI identification. Both pickers are
                    // capped at selectPictureCount.
                    CircleSystemInfo.getInstance().getImagePickerService().gotoMediaPickerWithCameraWithAiIdentify(activity, selectPictureCount, currentBabyId())
                } else {
                    CircleSystemInfo.getInstance().getImagePickerService().showAllMedia4BabyHome(activity, selectPictureCount)
                }
            }

            override fun onDenied() {

            }
        }, mediaPermissionRequestCode, PermissionConfigs.getSaveRecordConfig())
    }

    private fun ensurePermissionHelper() {
        // Created lazily once an activity exists. Without one, the helper stays null and the
        // request calls above do nothing.
        if (permissionHelper == null && activity != null) {
            permissionHelper = PermissionRequester(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var selectPictureCount = 0
        @JvmField
        var mediaPermissionRequestCode = 0
    }

}

package com.oblatia.seeyoubaby.circle.activity.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.event.RecognizeDoneEvent
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.controller.AiIdentifyService
import com.oblatia.seeyoubaby.circle.remote.AiGuidePrefs
import com.oblatia.seeyoubaby.circle.remote.CirclePreference
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.parseTimeMillis
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyInviteDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import kotlinx.android.synthetic.main.bbj_fragment_baby_circle.*

class BabyCircleFragment :
        BabyMvpFragment<CircleHomeView, CircleHomePresenter>(),
        ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView,
        EditCommentFragment.CommentCallback,
        ActivityResultListener, CommentView.CommentViewCallback {
    var hiddenState: Boolean = false
    var needRefresh: Boolean = false
    private var src: Int = 0
    @ActivityProtocolExtra("common_baby_id")
    var commonBabyId: Int = 0
    var babyId: Int = 0
    var birthday: String = ""
    var babyName: String = ""
    var pendingFlag: Boolean? = null
    private var aiGuideLayout: RelativeLayout? = null
    private var hasRecordPermission: Boolean = false
    private var babyCircleAdapter: CircleRecordAdapter? = null
    private var bottomBar: View? = null
    private var contentView: View? = null
    private var listViewHeight: Int = 0
    private var headerHeight: Int = 0
    private var footerHeight: Int = 0
    private var scrollDistance: Int = 0
    private var isLoading: Boolean = false
    private var babySwitch: BabySwitch? = null
    private var loadService: LoadService<Any>? = null
    private lateinit var babyCircleLoading: View
    private lateinit var viewModel: BabyCircleViewModel
    private var loadingAnimation: AnimationDrawable? = null
    var headerView: View? = null

    /*弹框*/
    var inviteDialog: BabyInviteDialog? = null

    override fun createPresenter(): CircleHomePresenter {
        return providePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_baby_circle
    }

    // Derives the keyboard height from the visible window frame. With a 2000 px root view, a 60 px
    // status bar and a visible bottom of 1200, the height is 2000 - (1200 - 60) = 860.
    override fun onGlobalLayout() {
        val r = Rect()
        bodyLayout.getWindowVisibleDisplayFrame(r)
        val statusBarLayout = DensityUtil.getStatusBarHeight(activity)
        val nUsableHeight = bodyLayout.rootView.height
        // When the frame top differs from the reported status bar height, the reported height is
        // used instead.
        val statusBarHeight = if (r.top != statusBarLayout) statusBarLayout else r.top
        val keyboardHeight = nUsableHeight - (r.bottom - statusBarHeight)
        // Layout callbacks fire often, so an unchanged height skips the rest of the work.
        if (keyboardHeight == footerHeight) {
            return
        }
        footerHeight = keyboardHeight
        listViewHeight = nUsableHeight
        // Heights under 150 px are treated as no keyboard showing.
        if (keyboardHeight < 150) {
            return
        }
    }

    // Gives 0 while the adapter has not been created yet.
    private val headerLayoutCount: Int
        get() = babyCircleAdapter?.headerLayoutCount ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading state is shown before the base class sets up the view.
        setLoadingVisible(true)
        super.onViewCreated(view, savedInstanceState)
        hasRecordPermission = false
        babyId = CirclePreference.getInstance(AppContext.getContext()).lastVisitedBabyId
        // A babyId of 0 means no baby was visited before, so the other stored fields are not read
        // and the presenter gets no baby id.
        if (babyId == 0) {
            babyName = ""
        } else {
            commonBabyId = CirclePreference.getInstance(AppContext.getContext()).lastVisitedCommonBabyId
            LogUtil.log("dev", "onViewCreated, commonBabyId: $commonBabyId")
            babyName = CirclePreference.getInstance(AppContext.getContext()).lastVisitedBabyName
            birthday = CirclePreference.getInstance(AppContext.getContext()).lastVisitedBirthday
            presenter.setBabyId(babyId)
        }


        initViews()
        initViewModel()


        // Cached data and baby info are loaded only when a baby exists. Common data is loaded
        // either way.
        if (babyId != 0) {//如果已有宝宝
            presenter.loadCachedCircleHome()//加载宝宝圈信息
            viewModel.loadCache()
            viewModel.loadBabyInfo(babyId, commonBabyId)
        }
        viewModel.loadCommonData()
        //提醒开启通知
        if (!CommonConfig.isPermissionCheckEnabled()) {
            remindOpenPush()
        }
        loadingAnimation = refreshLoading?.drawable as AnimationDrawable?
        babyCircleLoading = headerView!!.findViewById<View>(R.id.v_baby_circle_loading) as View

        if (babyCircleLoading != null) {
            // One reload listener serves two views. The empty view reloads records and can first
            // ask for the record permission. The offline view runs the offline reload.
            loadService = LoadSir.getDefault().register(babyCircleLoading, Callback.OnReloadListener { v ->
                if (v.id == R.id.ll_circle_loading_empty) {
                    if (CommonConfig.isPermissionCheckEnabled()) {
                        requestRecordPermissionThen(Runnable {
                            canInvite = true
                            reloadRecord()
                        })
                    } else {
                        canInvite = true
                        reloadRecord()
                    }
                } else if (v.id == R.id.ll_circle_loading_offline) {
                    reloadOffline()
                }
            })
        }

        //暂存一个页面访问统计
        StatisticsUtil.recordEvent(activity!!, "home")
    }

    private fun showPopupGuide(entity: BabyCircleHomeEntity) {
        // Nothing is shown when the entity has no popup_guide.
        val popupGuide = entity.popup_guide ?: return
        //是否允许展示弹窗
        val shouldShowPopup = (entity.followers <= 1
                && !entity.records.isNullOrEmpty()
                && entity.relation.can_invite
                && CirclePreference.getInstance(context)
                .shouldShowInvitePopup(
                        babyId,
                        popupGuide.interval_days,
                        popupGuide.max_close_num))
        if (!shouldShowPopup) {
            return
        }

        //保存邀请成员弹窗的弹出次数
        CirclePreference.getInstance(context).recordInvitePopupShown(babyId, true)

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

    private fun checkAiGuide(entity: BabyCircleHomeEntity) {
        try {
            LogUtil.log("AiGuide", entity.ai_guide.toString())
            val key = babyId.toString()
            // A true entry means the tips were already shown for this baby in this process, so
            // they are shown again without another check.
            if (aiGuideShownByBaby[babyId] != null && aiGuideShownByBaby[babyId] != false) {
                showAiIdentifyTips(entity.ai_guide)
            } else if (entity.relation.can_record) {
                val uploadTime = entity.latest_upload_time
                val serverTime = entity.server_time
                // A missing time becomes 0, and an upload time of 0 fails the check below, so no
                // identify run starts.
                val uploadTimeMillis = if (uploadTime != null) uploadTime.parseTimeMillis() else 0L
                val serverTimeMillis = if (serverTime != null) serverTime.parseTimeMillis() else 0L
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
            e.printStackTrace()
        }

    }

    private var aiGuide: BabyCircleHomeAiGuide? = null
    private fun startAiIdentify(entity: BabyCircleHomeEntity) {
        LogUtil.log("AiGuide", "startAiIdentify")
        // Kept so the tips can be shown when the result event arrives.
        aiGuide = entity.ai_guide
        var startTimeMillis = entity.baby.birthday.parseTimeMillis()
        //近两周
        if (startTimeMillis < System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L) {
            startTimeMillis = System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L
        }
        AiIdentifyService.launcher.start(getActivity() as Context?, babyId, startTimeMillis)
    }

    fun onEventMainThread(event: RecognizeDoneEvent) {
        // Zero photos and any positive count both stop the service and save the identify time. The
        // tips appear only when photos were found. A negative count does nothing.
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

    private fun stopAiIdentify() {
        LogUtil.log("AiGuide", "stopAiIdentify")
        // Skipped when the fragment is not attached to an activity.
        if (activity != null) {
            activity!!.stopService(Intent(context, AiIdentifyService::class.java))
        }
    }

    private fun showAiIdentifyTips(aiGuide: BabyCircleHomeAiGuide?) {
        if (activity != null) {
            // The view changes are posted to the UI thread and skipped when the fragment is
            // detached.
            activity!!.runOnUiThread {
                LogUtil.log("AiGuide", "showAiIdentifyTips")
                isAiGuideShowing = false
                if (aiGuideLayout != null) {
                    aiGuideLayout!!.visibility = View.VISIBLE
                }
                if (titleText != null) {
                    titleText!!.text = aiGuide?.title
                }

                if (subtitleText != null) {
                    subtitleText!!.text = aiGuide?.button
                }

                aiGuideShownByBaby[babyId] = true
            }
        }
    }

    private fun closeAiIdentifyTips() {
        LogUtil.log("AiGuide", "closeAiIdentifyTips")
        // A false entry stops the tips from being shown again right away for this baby. The close
        // count saved below counts toward max_close_num.
        aiGuideShownByBaby[babyId] = false
        if (aiGuideLayout != null) {
            aiGuideLayout!!.visibility = View.GONE
        }

        AiGuidePrefs.getInstance().incrementCloseAiGuideCount(babyId.toString())
        refreshAiGuideState()
    }

    companion object {
        @JvmField
        var pageSize = 0
        @JvmField
        var pageOffset = 6


        /**
         * Kept in the companion object, so it is shared by all instances of this fragment and
         * lasts for the whole process. It is keyed by babyId. A missing entry or false means the
         * tips are not showing.
         */
        private var aiGuideShownByBaby: HashMap<Int, Boolean> = HashMap()
    }

}

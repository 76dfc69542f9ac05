package com.oblatia.seeyoubaby.circle.activity.fragment

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.kingja.loadsir.core.LoadService
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleChangeBgEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelRecordEvent
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.activity.event.BabyAvatarInfo
import com.oblatia.seeyoubaby.circle.activity.event.BabyListEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyNicknameInfo
import com.oblatia.seeyoubaby.circle.activity.event.PermissionRevokedEvent
import com.oblatia.seeyoubaby.circle.activity.event.ProfileChangedEvent
import com.oblatia.seeyoubaby.circle.activity.tool.ToolSetCache
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.dd_component.CircleServiceImpl
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.model.IndexState
import com.oblatia.seeyoubaby.common.tablayout.MsgView
import com.oblatia.seeyoubaby.common.tablayout.MsgViewHelper
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback
import com.oblatia.seeyoubaby.common.widget.BabyInviteDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.sdk.core.LogUtil
import org.litepal.LitePal
import java.util.ArrayList
import java.util.HashMap
import kotlin.Lazy

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView, EditCommentFragment.Callback2,
    ActivityResultListener, CommentView.CommentViewCallback {
    /**
     * Both values come from remote config with a default of 3 and are read once, on first use.
     */
    private val intervalDaysLazy: Lazy<Int> = lazy { BabyRemoteConfig.getInstance(context).getInt("circle", "invite_guide_interval_days", Integer.valueOf(3)) }
    private val heightLazy: Lazy<Int> = lazy { BabyRemoteConfig.getInstance(context).getInt("circle", "invite_guide_max_days", Integer.valueOf(3)) }

    private lateinit var commentView: CommentView

    //页面缺省图
    private var loadService: LoadService<Any>? = null

    private var likeCountText: TextView? = null
    private var actionText: TextView? = null
    private var arrowIcon: ImageView? = null

    //邀请对话框
    private var inviteDialog: BabyInviteDialog? = null
    private var canShowInviteGuide = false

    private var headerView: View? = null

    private var hasBirthInfo = false

    private var cacheMap: HashMap<Int, View>? = null

    private var aiGuide: BabyCircleHomeAiGuide? = null

    //切换
    private var babySwitch: BabySwitch? = null
    //添加记录
    private var hasRecordPermission = false
    private var canInvite = false
    private var canInviteFlag = false

    private var isAiGuideShowing = false

    private var permissionHelper: PermissionRequester? = null
    private lateinit var viewModel: BabyCircleViewModel
    private var babyId = 0
    private var babyCircleAdapter: CircleRecordAdapter? = null
    private var babyCircleActivity: RecordDiffer? = null

    @ActivityProtocolExtra("common_baby_id")
    private var commonBabyId = 0

    //孩子昵称
    private var babyName = ""

    private val datePickerUtil = DatePickerUtil()

    fun onEventMainThread(event: CircleDelRecordEvent) {
        update2DeleteBabyRecord(event.record_id)
        isAiGuideShowing = true
    }


    fun onEventMainThread(event: ProfileChangedEvent) {
        mPresenter.onProfileChanged()
    }

    fun onEventMainThread(event: BabyListEvent) {
        LogUtil.log("lgr", "onBabyIdAcquiredEvent")
        // Only the first BabyListEvent is applied. Once babyId is non-zero, later events are
        // ignored, so switching babies has to go through another path.
        if (babyId == 0) {
            babyId = event.babyListItem.babyId
            // Presenter and view model each keep their own babyId, so both must be set before
            // loadHomeData and loadData run.
            mPresenter.babyId = babyId

            //孩子信息
            refreshBabyInfo()
            viewModel.babyId = babyId
            babyName = event.babyListItem.nickname ?: ""
            likeCountText?.text = babyName
            babyCircleAdapter?.setBabyInfo(babyId, babyName)
            mPresenter.loadHomeData()
            viewModel.loadData()

            // The baby is persisted as last visited. The avatar, nickname and cover handlers below
            // compare against it before writing to prefs.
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

        setHeaderAvatar(event.avatarUrl)
        val info = BabyCirclePrefs.getInstance(AppContext.getContext())
        // Prefs are updated only for the last visited baby, so the cached header never shows
        // another baby's avatar.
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
        // headerView must already be inflated when this event arrives, because it is dereferenced
        // without a check.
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
        val info = BabyCirclePrefs.getInstance(AppContext.getContext())
        // The event carries the id as a string, so the int id is converted before comparing.
        if (babyId.toString() != event.baby_id) {
            return
        }
        // The cover is changed and saved only when this baby is also the last visited one.
        // Otherwise the event is dropped even though the ids match.
        if (babyId == info.lastVisitedBabyId) {
            setHeaderCover(event.url)
            info.saveLastVisitedBabyCover(event.url)
        }
    }

    fun setBabyCreator(creator: Boolean) {
        hasBirthInfo = creator
    }

    fun isBabyCreator(): Boolean {
        return hasBirthInfo
    }

    override fun updateCircleHomeEntityFromWeb(homeEntity: BabyCircleHomeEntity) {
        CommonUtils.doOnUiThread(this, false) { showPopupGuide(homeEntity) }
    }

    //加载/切换数据  homeEntity
    override fun updateCircleHomeEntity(homeEntity: BabyCircleHomeEntity) {
        babyCircleAdapter?.let { adapter ->
            val metadata = RecordMetadata().apply {
                babyId = homeEntity.baby.home_baby_id
                babyAvatar = homeEntity.baby.header
                babyBirthday = homeEntity.baby.birthday
                babyName = homeEntity.baby.nickname
                relationName = homeEntity.relation.relation_name
                serverTime = homeEntity.server_time
                due = homeEntity.baby.due
                birth = homeEntity.baby.is_birth
            }
            adapter.setMetadata(metadata)
        }

        hasRecordPermission = homeEntity.relation.can_record
        canInviteFlag = homeEntity.relation.can_invite
        hasBirthInfo = homeEntity.relation.is_baby_creator
        // The invite guide is allowed only when the server sent one and the follower count is at
        // most its max_followers. For example, 3 followers with max 3 shows it, and 4 does not.
        canShowInviteGuide = if (homeEntity.invite_guide == null) {
            false
        } else {
            homeEntity.followers <= homeEntity.invite_guide.max_followers
        }

        // Falls back to 3 days when the server gives no guide, matching the remote config default.
        inviteIntervalDays = if (homeEntity.invite_guide != null) {
            homeEntity.invite_guide.interval_days
        } else {
            3
        }
        // View updates are posted to the UI thread because this callback may arrive off it.
        CommonUtils.doOnUiThread(this, false) {
            (findViewCached(R.id.iv_circle_titlebar_record) as ImageView)
                .visibility = if (!isLoadingMore()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Records are re-merged here only for the baby's creator.
            if (isBabyCreator()) {
                babyCircleAdapter?.let { adapter ->
                    mergeAndShowRecords(adapter, adapter.data, emptyList = false, noPermission = false)
                }
            }
            checkAiGuide(homeEntity)
            startAiIdentify(homeEntity)
        }
    }


    //权限被回收 立即隐藏添加入口
    fun onEventMainThread(event: PermissionRevokedEvent) {
        (findViewCached(R.id.iv_circle_titlebar_record) as ImageView).visibility = View.GONE
        hasRecordPermission = false

        babyCircleAdapter?.let { adapter ->
            adapter.data?.let {
                // The no-permission placeholder replaces the list only when nothing is loaded.
                // Loaded records stay visible.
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
        // The host app shows no achievement badge.
        if (CommonConfig.isHostApp()) return
        // A positive index is shown as the badge count. Zero or a negative index hides the dot.
        if (index > 0) {
            (findViewCached(R.id.achievementRedDot) as MsgView).visibility = View.VISIBLE
            MsgViewHelper.updateBadge(findViewCached(R.id.achievementRedDot) as MsgView?, index)
        } else {
            (findViewCached(R.id.achievementRedDot) as MsgView).visibility = View.GONE
        }
    }

    override fun isInterceptingBack(): Boolean {
        // Back can be pressed before commentView is assigned, so the lateinit check guards the
        // access. An open comment box consumes back first.
        if (::commentView.isInitialized
            && commentView.isCommentShowing()) {
            commentView.hideAndReset()
            return true
        }
        return if (CommonConfig.isHostApp()) {
            // In the host app, the adapter's back handler gets the first chance. If it declines,
            // the activity is finished when opened from home, and otherwise handling falls to the
            // baby list.
            babyCircleAdapter!!.backHandler.handleBack().takeIf { it } ?: if (isFromHome()) {
                activity?.finish()
                true
            } else {
                handleBabyListClick()
            }
        } else {
            // Outside the host app, back is not intercepted when the adapter has no handler.
            if (babyCircleAdapter?.backHandler == null) return false
            babyCircleAdapter!!.backHandler.handleBack()
        }
    }

    fun handleTouchEvent(ev: MotionEvent?): Boolean {
        return commentView.handleTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        babyCircleAdapter?.getShareDialogController()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // This flag is set on attach and cleared in onDestroy, so it reflects whether the fragment
        // is alive.
        ToolSetCache.setInitialized(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        commentView.onRelease()
        permissionHelper?.cancel()
        babyCircleAdapter?.getShareDialogController()?.onPause()
        // In the host app, a deletion result is sent through the route when a record was deleted
        // during this page's life.
        if (isAiGuideShowing && CommonConfig.isHostApp()) {
            com.oblatia.dilutions.j.a().a("oblatia:///bbj/del_image_success", null, mapOf("is_del" to true))
        }
        ToolSetCache.setInitialized(false)
        //邀请对话框关闭
        inviteDialog?.takeIf { it.isShowing }?.apply {
            dismiss()
        }
        // The reference is dropped so the destroyed fragment does not hold the dialog.
        inviteDialog = null
    }

    /**
     * 设置邀请间隔天数
     */
    private var inviteIntervalDays = 0

    private fun getIntervalDaysValue(): Int {
        return intervalDaysLazy.value
    }

    private fun getMaxDaysValue(): Int {
        return heightLazy.value
    }

    /**
     * Found views are cached by id. Before the view exists, this returns null and caches nothing.
     * A missing view is looked up again on each call, because null entries count as not cached.
     */
    fun findViewCached(id: Int): View? {
        if (cacheMap == null) {
            cacheMap = HashMap()
        }
        if (cacheMap!![id] == null) {
            val view: View = view ?: return null
            cacheMap!![id] = view.findViewById(id)
        }
        return cacheMap!![id]
    }

    override fun hideLoading() {}

    override fun onCommentDialogDismiss() {}

    override fun onCommentDialogShow() {}

    override fun onCommentViewShow() {}

    override fun showError(errorMsg: String) {}

    override fun showLoading(msg: String) {}

    /**
     * This must be called when the fragment's view is recreated, or the cache returns views from
     * the old layout.
     */
    fun clearFindViewCache() {
        cacheMap?.clear()
    }

    companion object {
        @JvmField
        var pageOffset = 0

        @JvmField
        var pageSize = 0

        /*
         * 获取页面的TAG
         */
        protected fun getTagName(): String {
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
            // A null or empty selection creates no tasks.
            if (list != null && !list.isEmpty()) {
                // Valid pictures are grouped by key, and each key becomes the record_date of one
                // upload task. For example, five pictures over two dates give two tasks.
                val allMap: HashMap<String, ArrayList<SelectedItem>> = SelectedItem.from(MediaCompressor.filterValidPictures(list))
                val uploadTasks: ArrayList<UploadRecordTransfer> = ArrayList(allMap.size)
                var task:UploadRecordTransfer
                for (entry in allMap.entries) {
                    task = UploadRecordTransfer()
                    task.content = ""
                    task.baby_id = babyBeingFrom
                    task.look_limit = 1
                    task.record_date = entry.key
                    // Every task is built as a picture record. Videos are not handled here.
                    task.isVideo = false
                    val thumMediaIdList = ArrayList<String?>(entry.value.size)
                    val thumPathList = ArrayList<String?>(entry.value.size)
                    for (item in entry.value) {
                        thumPathList.add(item.path)
                        // Path and media id lists are filled in the same order, so index i refers
                        // to the same item in both.
                        thumMediaIdList.add(item.mediaId.toString())
                    }
                    task.mLocalPictures = thumPathList
                    task.setMediaIdList(thumMediaIdList)
                    task.setIsIdentify(1)
                    task.setPosition(babyType)
                    uploadTasks.add(task)
                }
                // Filtering can drop every item, leaving nothing to upload.
                if (!uploadTasks.isEmpty()) {
                    if (CommonConfig.isHostApp()) {
                        //切换数据库
                        val uid = ModuleManager.getAccount().getRealUserId(AppContext.getContext())
                        val database = LitePal.getDatabase()
                        // In the host app, the upload database must belong to the current user. It
                        // is switched when its path lacks the user id, and this must happen before
                        // tasks are queued.
                        if (!database.path.contains(uid.toString())) {
                            CircleServiceImpl().switchDB()
                        }
                    }
                    UploadTaskManager.addTasks(uploadTasks)
                }
            }
        }
    }
}

/*
 * Shows a bottom sheet with the progress of records being saved, driven by the shared SavingState
 * held in RecordSavingLiveData. The fragment observes that state, switches the header icon, text
 * and progress bar for each stage, and lists the records through an adapter with a header delegate
 * and an item delegate. Companion functions open and close the sheet by tag and run retry and
 * cancel against UploadRecordDb, UploadTaskManager and RecordSavingLiveData. They can run with no
 * sheet showing. Each click handler passes through WovenClick.run, and its work is in a static
 * onClickAroundBody function.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailModel
import com.oblatia.seeyoubaby.circle.activity.detail.BabyInfoModel
import com.oblatia.seeyoubaby.circle.activity.event.PermissionRevokedEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordContentEvent
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.bean.toSavingRecord
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.circle.controller.upload.UploadRecordDb
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.helper.SpeedSampler
import com.oblatia.seeyoubaby.common.helper.Refreshable
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.BaseBottomSheetDialogFragment
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.adapter.BaseDividerAdapter
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem
import com.oblatia.seeyoubaby.ui.WovenClick
import de.greenrobot.event.EventBus
import org.aspectj.lang.JoinPoint

/**
 * Holds only view references and the adapter. All saving progress lives in RecordSavingLiveData,
 * so closing and reopening the sheet shows the same tasks.
 */
class RecordSavingFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    private var adapter: RecordSavingAdapter? = null

    private lateinit var listView: RecyclerView
    private lateinit var arrowIcon: ImageView
    private lateinit var stateIcon: ImageView
    private lateinit var stateText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var recommendText: TextView
    /**
     * Taken from stateIcon's drawable in the layout and kept, so renderState can put the animation
     * back after a stage has swapped in a static icon.
     */
    private var loadingAnimation: AnimationDrawable? = null

    /**
     * Set while a discard question is on screen and cleared on dismiss. This lets
     * showDiscardDialog refuse a second dialog.
     */
    private var confirmDialog: BabyDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.bbj_fragment_circle_record_saving2)
        // The sheet takes 94% of the available height.
        setHeightRatio(0.94f)
        StatisticsUtil.recordEvent(AppContext.getContext(), "home_bcjd")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeSavingState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared data only when every task succeeded: state 4, nothing still saving,
        // and at least one completed item. In any other case the list survives for the next time
        // the sheet opens.
        if (RecordSavingLiveData.state.state == 4 && RecordSavingLiveData.state.savingItems.isEmpty() && RecordSavingLiveData.state.completedItems.isNotEmpty()) {
            RecordSavingLiveData.resetData()
        }
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread for registered
     * subscribers. The branches are checked in order, so deletedRecordId takes precedence over
     * recordId.
     */
    fun onEventMainThread(event: RecordContentEvent) {
        if (event.deletedRecordId > 0) {
            RecordSavingLiveData.deleteFinishedTask(event.deletedRecordId)
            // The size is read from the adapter straight after the delete is requested. A list of
            // 2 entries or fewer closes the sheet instead of showing an almost empty list.
            val size = adapter?.data?.size ?: 0
            if (size <= 2) {
                dismissAllowingStateLoss()
            }
        } else if (!TextUtils.isEmpty(event.changeText) && event.recordId > 0) {
            RecordSavingLiveData.changeFinishedTaskContent(event.changeText!!, event.recordId)
        } else if (event.recordId > 0) {
            RecordSavingLiveData.deleteFinishedTask(event.recordId)
        }
    }

    private fun initViews() {
        // Runs after super.onViewCreated, so view is set. A missing id makes the cast throw rather
        // than return null.
        listView = view?.findViewById<View>(R.id.list) as RecyclerView
        listView.layoutManager = LinearLayoutManager(context)
        adapter = RecordSavingAdapter()
        listView.adapter = adapter

        arrowIcon = view?.findViewById<View>(R.id.arrowIcon) as ImageView
        arrowIcon.setOnClickListener(this)
        stateIcon = view?.findViewById<View>(R.id.stateIcon) as ImageView
        stateText = view?.findViewById<View>(R.id.stateText) as TextView
        recommendText = view?.findViewById<View>(R.id.recommend) as TextView
        recommendText.setOnClickListener(this)
        progressBar = view?.findViewById<View>(R.id.progress) as ProgressBar

        // Renders the current shared state right away, so the header is correct before the
        // observer delivers its first value.
        loadingAnimation = stateIcon.drawable as AnimationDrawable?
        renderState(RecordSavingLiveData.state)
    }

    private fun observeSavingState() {
        // Seeds the list once when tasks already exist and the adapter is still empty, as on a
        // freshly opened sheet.
        if (RecordSavingLiveData.state.savingItems.isNotEmpty() && adapter?.data?.isEmpty() == true) {
            adapter?.setNewData(RecordSavingLiveData.getAllData())
        }
        // Bound to this fragment's lifecycle, so updates stop when the fragment is destroyed.
        RecordSavingLiveData.observe(this, Observer<SavingState> {
            if (it == null) return@Observer
            renderState(it)
            // isUploading works as a one-shot flag on the shared state. It is consumed here and
            // the whole list is rebuilt. Any other update refreshes only the position held in
            // errorCode.
            if (it.isUploading) {
                it.isUploading = false
                LogUtil.log("record_saving_tag", "notify all")
                adapter?.setNewData(RecordSavingLiveData.getAllData())
            } else {
                adapter?.notifyItemChanged(it.errorCode)
            }
        })
    }

    /**
     * Each stage value sets icon, text, progress and help link together. A value outside 1 to 5
     * leaves the header as it was.
     */
    private fun renderState(it: SavingState) {
        val context = AppContext.getContext()
        if (it.state == 1) {
            // 准备阶段
            if (stateIcon.drawable != loadingAnimation) {
                stateIcon.setImageDrawable(loadingAnimation)
            }
            loadingAnimation?.let { anim ->
                if (!anim.isRunning) {
                    anim.start()
                }
            }
            // Shows which item of the total is being processed, such as 2 of 5, with the same
            // template the compressing step of stage 3 uses.
            stateText.text = context.getString(R.string.bbj_circle_record_zip_count_template, it.index, it.total)
            progressBar.progress = it.progress
            progressBar.visibility = View.VISIBLE
            recommendText.visibility = View.GONE
        } else if (it.state == 2) {
            // 失败，无网络
            stateIcon.setImageResource(R.drawable.bbj_baby_icon_nowifi1)
            loadingAnimation?.let { anim ->
                if (anim.isRunning) {
                    anim.stop()
                }
            }
            // The count of records still waiting fills the no-network template. The animation is
            // stopped so the static icon stays still.
            stateText.text = context.getString(R.string.bbj_circle_record_saving_error_no_network_template, it.remaining.toString())
            progressBar.visibility = View.VISIBLE
            recommendText.visibility = View.GONE
        } else if (it.state == 3) {
            // 上传阶段
            loadingAnimation?.let { anim ->
                if (!anim.isRunning) {
                    anim.start()
                }
            }
            if (stateIcon.drawable != loadingAnimation) {
                stateIcon.setImageDrawable(loadingAnimation)
            }
            // finishedCount 1 or 2 shows the compressing text. 3 or 4 shows the saving text with
            // the current network speed from SpeedSampler. Any other value keeps the previous text
            // while the progress bar still moves.
            if (it.finishedCount == 1 || it.finishedCount == 2) { // 压缩中
                stateText.text = context.getString(R.string.bbj_circle_record_zip_count_template, it.index, it.total)
            } else if (it.finishedCount == 3 || it.finishedCount == 4) { // 保存中，显示网速
                stateText.text = context.getString(R.string.bbj_circle_record_saving_count_template, it.index, it.total, SpeedSampler.getInstance().speedText)
            }
            progressBar.progress = it.progress
            progressBar.visibility = View.VISIBLE
            recommendText.visibility = View.GONE
        } else if (it.state == 4) {
            // 全部上传成功
            loadingAnimation?.let { anim ->
                if (anim.isRunning) {
                    anim.stop()
                }
            }
            stateIcon.setImageResource(R.drawable.bbj_baby_icon_ok1)
            stateText.text = context.getString(R.string.bbj_saving_success)
            // Nothing is left to measure, so the progress bar is hidden.
            progressBar.visibility = View.GONE
            recommendText.visibility = View.GONE
        } else if (it.state == 5) {
            // 失败
            loadingAnimation?.let { anim ->
                if (anim.isRunning) {
                    anim.stop()
                }
            }
            stateIcon.setImageResource(R.drawable.bbj_baby_icon_failure1)
            stateText.text = context.getString(R.string.bbj_circle_record_saving_error_template, it.remaining.toString())
            progressBar.visibility = View.VISIBLE
            // Only the failure stage shows the help link, which opens RecordSavingHelpActivity
            // through onClickBody.
            recommendText.visibility = View.VISIBLE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replaces the window animations with the sheet's own style. The window can be null, in
        // which case the default is kept.
        dialog.window?.setWindowAnimations(R.style.RecordSavingBottomSheetStyle)
        return dialog
    }

    companion object {
        /**
         * The one tag used to show, find and dismiss the sheet, so each activity holds at most
         * one.
         */
        private val TAG = RecordSavingFragment::class.java.name

        @JvmStatic
        fun onClickAroundBody(fragment: RecordSavingFragment, v: View, joinPoint: JoinPoint) {
            fragment.onClickBody(v)
        }

        /**
         * Shows the sheet only when the activity is alive, no sheet with TAG exists, the manager
         * has not saved state, and something is saving. show commits a transaction, and a commit
         * after state is saved throws IllegalStateException.
         */
        fun show2(activity: FragmentActivity?) {
            if(activity==null||activity.isFinishing){
                return
            }
            val fm = activity.supportFragmentManager ?: return
            if (fm.findFragmentByTag(TAG) != null) {
                return
            }
            if (fm.isStateSaved) {
                return
            }
            if (!RecordSavingLiveData.isSaving) return
            val fragment = RecordSavingFragment()
            fragment.show(fm, TAG)
        }

        fun dismiss(activity: FragmentActivity?) {
            if(activity==null||activity.isFinishing){
                return
            }
            val fm = activity.supportFragmentManager ?: return
            val prevFragment = fm.findFragmentByTag(TAG)
            if (prevFragment is DialogFragment) {
                (prevFragment as DialogFragment?)!!.dismissAllowingStateLoss()
            }
        }

        /**
         * Reports presence by tag in the fragment manager, not whether the dialog window is
         * visible. A finishing or null activity counts as not showing.
         */
        fun isShowing(activity: FragmentActivity?): Boolean {
            if(activity==null||activity.isFinishing){
                return false
            }
            val fm = activity.supportFragmentManager
            val prevFragment = fm.findFragmentByTag(TAG)
            return prevFragment != null
        }


        /**
         * Used when no activity is at hand. It walks the tracked activities, skips references
         * already cleared, and closes the sheet in every FragmentActivity whose class name
         * contains "HomeActivity".
         */
        fun dismissOnHome() {
            val activityWatcher = ActivityWatcherHub.getInstance()
            val sessionWatcher = activityWatcher.sessionWatcher
            val activities = sessionWatcher.activities
            if (activities != null) {
                for (reference in activities) {
                    val activity = reference.get()
                    if (activity != null && activity.javaClass.simpleName.contains("HomeActivity") && activity is FragmentActivity){
                        dismiss(activity)
                    }
                }
            }
        }


        /**
         * Refuses to start without a network and only shows a toast.
         */
        fun retryAll() {
            LogUtil.log("record_saving_tag", "allRetryTask")
            val context = AppContext.getContext()
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, "咦？网络不见了，请检查网络")
                return
            }
            var isChanged = false
            var isPermissionChanged = false
            val list = UploadRecordDb.findAllUploadTasks()
            if (list != null) {
                for (uploadRecordDb in list) {
                    // Tasks whose user lost the relation or the record permission cannot succeed,
                    // so they are cancelled instead of retried. Each such cancel can also close
                    // the sheet once the shared lists are empty.
                    if (uploadRecordDb.isNotPermission || uploadRecordDb.isNotRelation) {
                        if (uploadRecordDb.isNotRelation) {
                            isChanged = true
                        } else {
                            isPermissionChanged = true
                        }
                        cancelTask(uploadRecordDb.generateTime, null)
                    }
                }
            }
            // A lost relation wins over a lost permission when both occur, so one toast is shown.
            // Only the permission case posts PermissionRevokedEvent.
            if (isChanged) {
                val prefs = BabyCirclePrefs.getInstance(context)
                ToastUtils.show(context, "你已被移出" + prefs.lastVisitedBabyName + "的亲友列表")
            } else if (isPermissionChanged) {
                ToastUtils.show(context, "你的记录权限已被关闭，请联系管理员")
                EventBus.getDefault().post(PermissionRevokedEvent())
            }

            // The order is: clear the shared display state, pass -1 to UploadTaskManager.retryTask
            // (the same -1 cancelAll passes to cancelTask), then clear errors and restart the
            // remaining tasks.
            RecordSavingLiveData.resetData()
            UploadTaskManager.retryTask(-1)
            UploadTaskManager.cleanErrorAndRestartTasks()
        }

        /**
         * Returns -1 with no network, -2 when the task's user lost relation or permission, and 0
         * when the task was resubmitted.
         */
        fun retryTask(taskId: Long): Int {
            LogUtil.log("record_saving_tag", "retryTask $taskId")
            val context = AppContext.getContext()
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, "咦？网络不见了，请检查网络")
                return -1
            }
            var uploadRecordDb: UploadRecordReuqestBodyDb? = UploadRecordDb.findUploadTask(taskId)
            // One rejected task leads to cancelling every task carrying either flag, since they
            // would all fail the same way. The toast and event then follow this task's own flag.
            if (uploadRecordDb != null && (uploadRecordDb!!.isNotRelation || uploadRecordDb!!.isNotPermission)) {
                val list = UploadRecordDb.findAllUploadTasks()
                if (list != null) {
                    for (uploadTaskDb in list) {
                        if (uploadTaskDb.isNotPermission || uploadTaskDb.isNotRelation) {
                            cancelTask(uploadTaskDb.generateTime, null)
                        }
                    }
                }
                if (uploadRecordDb!!.isNotRelation) {
                    val prefs = BabyCirclePrefs.getInstance(context)
                    ToastUtils.show(
                        context,
                        "你已被移出" + prefs.lastVisitedBabyName + "的亲友列表"
                    )
                } else if (uploadRecordDb!!.isNotPermission) {
                    ToastUtils.show(context, "你的记录权限已被关闭，请联系管理员")
                    EventBus.getDefault().post(PermissionRevokedEvent())
                }

                return -2
            }

            // The order is: drop the task from the shared list, mark it for retry, update its
            // stored row, then ask the manager to start work.
            RecordSavingLiveData.cancelTask(taskId)
            UploadTaskManager.retryTask(taskId)
            UploadRecordDb.updateTaskById(taskId)
            UploadTaskManager.submitStartTask()
            return 0
        }

        /**
         * -1 is passed to UploadTaskManager and RecordSavingLiveData alike. onAllFinished then
         * runs before the empty check, so the header can settle before a possible dismiss.
         */
        fun cancelAll(activity: FragmentActivity?) {
            LogUtil.log("record_saving_tag", "allCancelTask")
            UploadTaskManager.cancelTask(-1)
            RecordSavingLiveData.cancelTask(-1)
            RecordSavingLiveData.onAllFinished()
            // The sheet closes only when both the saving and completed lists are empty. With no
            // activity it falls back to the home-screen search.
            if (RecordSavingLiveData.state.savingItems.isEmpty() && RecordSavingLiveData.state.completedItems.isEmpty()) {
                if (activity!=null) dismiss(activity)
                else dismissOnHome()
            }
        }

        /**
         * Same close rule as cancelAll, for one task keyed by its generateTime-based id.
         */
        fun cancelTask(taskId: Long, activity: FragmentActivity?) {
            LogUtil.log("record_saving_tag", "cancelTask taskId $taskId")
            UploadTaskManager.cancelTask(taskId)
            RecordSavingLiveData.cancelTask(taskId)
            if (RecordSavingLiveData.state.savingItems.isEmpty() && RecordSavingLiveData.state.completedItems.isEmpty()) {
                if (activity!=null){
                    dismiss(activity)
                } else {
                    dismissOnHome()
                }
            }
        }
    }

    inner class RecordSavingAdapter : BaseDividerAdapter() {
        override fun addDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?) {
            // Item and header rows are told apart by the item type each delegate returns.
            delegates?.add(RecordSavingItemDelegate(this))
            delegates?.add(RecordSavingHeaderDelegate(this))
        }

        /**
         * Divider items that are RecordSavingData are drawn with the same header holder as the
         * header delegate uses. Any other divider item is left unbound.
         */
        override fun convertDividerItem(view: View?, item: DividerItem) {
            if (item !is RecordSavingData) return
            RecordSavingHeaderHolder(view).refresh(this@RecordSavingFragment, item)
        }
    }

    inner class RecordSavingHeaderDelegate(adapter: RecyclerView.Adapter<BaseViewHolder>) :
        AMultiAdapterDelegate<MultiItemEntity>(adapter) {
        /**
         * Uses the layout resource id as the view type, so one value identifies both the type and
         * the layout to inflate.
         */
        override fun getItemType(): Int {
            return R.layout.bbj_fragment_circle_record_saving_header
        }

        override fun getLayoutId(): Int {
            return R.layout.bbj_fragment_circle_record_saving_header
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            if (helper == null || item == null) return
            if (item !is RecordSavingData) return
            // Section headers are RecordSavingData. Other entity types reaching this delegate are
            // ignored.
            RecordSavingHeaderHolder(helper).refresh(this@RecordSavingFragment, item)
        }

    }

    inner class RecordSavingItemDelegate(adapter: RecyclerView.Adapter<BaseViewHolder>) :
        AMultiAdapterDelegate<MultiItemEntity>(adapter) {
        override fun getItemType(): Int {
            return R.layout.bbj_fragment_circle_record_saving_item
        }

        override fun getLayoutId(): Int {
            return R.layout.bbj_fragment_circle_record_saving_item
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            if (helper == null || item == null) return
            if (item !is ItemSavingState) return
            // A fresh holder wraps the recycled view on every bind, and all listeners below are
            // bound again with the current item.
            val recordSavingItemHolder = RecordSavingItemHolder(helper.itemView.context, helper)
            // Type 1 loads a cover and uses videoLineVisible. Type 2 loads an image and uses
            // imageLineVisible. Type 3 shows the record text. sourcePath must be set for types 1
            // and 2, or the !! throws.
            when (item!!.type) {
                1 -> {
                    recordSavingItemHolder.loadCover(item!!.sourcePath!!)
                    recordSavingItemHolder.setLineVisible(item!!.videoLineVisible)
                }
                2 -> {
                    recordSavingItemHolder.loadImage(item!!.sourcePath!!)
                    recordSavingItemHolder.setLineVisible(item!!.imageLineVisible)
                }
                3 -> recordSavingItemHolder.showText(item!!.record!!)
            }
            recordSavingItemHolder.showRecordDate(item!!.recordDate!!)
            recordSavingItemHolder.showUploadStatus(
                item!!.state,
                item!!.uploadedDuration,
                item!!.duration
            )
            recordSavingItemHolder.showFailLayout(item!!.state)
            // Overrides the type-specific line. It shows only under the last saving item, when
            // that item is not in state 4 and completed items exist. Example: 3 saving items, this
            // one at index 2 in state 1, one completed item gives true.
            recordSavingItemHolder.setLineVisible(
                RecordSavingLiveData.state.savingItems.indexOf(item) == RecordSavingLiveData.state.savingItems.size - 1
                        && item!!.state != 4 && RecordSavingLiveData.state.completedItems.isNotEmpty()
            )
            recordSavingItemHolder.retry.setOnClickListener(RetryClickListener(item!!))
            recordSavingItemHolder.cancel.setOnClickListener(CancelClickListener(this@RecordSavingFragment, item!!))
            recordSavingItemHolder.container.setOnClickListener(DetailClickListener(this, item!!))
        }

        /**
         * Scans every stored task, and the last one whose generateTime equals taskId wins. Returns
         * an empty string when none match, which DetailClickListener treats as nothing to open.
         */
        fun buildDetailJson(taskId: Long, uploadErr: Boolean): String {
            var uploadRecordDb: UploadRecordReuqestBodyDb? = null
            val list = UploadRecordDb.findAllUploadTasks()
            if (list != null) {
                for (uploadTaskDb in list) {
                    if (uploadTaskDb.generateTime == taskId) {
                        uploadRecordDb = uploadTaskDb
                    }
                }
            }
            if (uploadRecordDb == null) return ""

            val record = uploadRecordDb.toSavingRecord()
            // Marks the record as still saving and carries the failure flag, so the detail page
            // can show both.
            record?.isSaving = true
            record?.uploadError = uploadErr
            // Adds each local picture path in mExistPictures as a BabyCircleHomePic tagged with
            // the task's baby id.
            uploadRecordDb.mExistPictures?.forEach { str ->
                val pic = BabyCircleHomePic()
                pic.circle_baby_id = uploadRecordDb!!.baby_id
                pic.setLocalImage(str)
                record?.record_detail?.add(pic)
            }
            val babyInfoModel = BabyInfoModel()
            val prefs = BabyCirclePrefs.getInstance(AppContext.getContext())
            // Baby fields come from the stored home baby, not from the task.
            val baby = prefs.homeBaby
            babyInfoModel.birthday = baby.birthday
            babyInfoModel.due = baby.due
            babyInfoModel.header = baby.header
            babyInfoModel.id = baby.circle_baby_id
            babyInfoModel.is_birth = baby.is_birth
            babyInfoModel.nickname = baby.nickname
            val model = BabyCircleDetailModel()
            model.baby = babyInfoModel
            model.record = record

            // Serialized with the shared gson from UploadConstants.
            return UploadConstants.gson.toJson(model)
        }
    }

    /** A failed record's retry in the sheet (RecordSavingFragmentClickAAspect runs its body). */
    class RetryClickListener(private val item: ItemSavingState) : View.OnClickListener {
        /**
         * Only hands the click to WovenClick.run together with an aspect instance.
         */
        override fun onClick(v: View) {
            WovenClick.run(this, v) { RecordSavingFragmentClickAAspect(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: RetryClickListener, v: View, joinPoint: JoinPoint) {
                LogUtil.log("record_saving_tag", "onClick retry ${listener.item.taskId}")
                // Runs retryTask on the item's task id. Its -1 or -2 result is not used here,
                // because retryTask already showed the toast.
                retryTask(listener.item.taskId)
            }
        }
    }

    /** A record's cancel in the sheet, after the discard question (RecordSavingFragmentClickBAspect). */
    class CancelClickListener(private val fragment: RecordSavingFragment, private val item: ItemSavingState) :
        View.OnClickListener {
        override fun onClick(v: View) {
            WovenClick.run(this, v) { RecordSavingFragmentClickBAspect(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: CancelClickListener, v: View, joinPoint: JoinPoint) {
                // Cancelling goes through the discard question first. The callback runs only when
                // the user confirms.
                val fragment = listener.fragment
                val item = listener.item
                fragment.showDiscardDialog(object : Refreshable {
                    override fun refresh() {
                        LogUtil.log("record_saving_tag", "onClick cancel ${item.taskId}")
                        // fragment.activity can be null once the fragment is detached. cancelTask
                        // then closes the sheet through dismissOnHome.
                        cancelTask(item.taskId, fragment.activity)
                    }
                })
            }
        }
    }

    /** A record's row in the sheet opens its detail (RecordSavingFragmentClickCAspect runs its body). */
    class DetailClickListener(private val delegate: RecordSavingItemDelegate, private val item: ItemSavingState) :
        View.OnClickListener {
        override fun onClick(v: View) {
            WovenClick.run(this, v) { RecordSavingFragmentClickCAspect(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: DetailClickListener, v: View, joinPoint: JoinPoint) {
                val item = listener.item
                // A finished record with a server id opens the detail page by baby id, record id
                // and baby name from prefs.
                if (item.state == 4 && item.recordId != 0L) {
                    val paramsMap = HashMap<String, Any>()
                    val context = AppContext.getContext()
                    val prefs = BabyCirclePrefs.getInstance(context)
                    val babyId = prefs.lastVisitedBabyId
                    val prefs2 = BabyCirclePrefs.getInstance(context)
                    val babyName = prefs2.lastVisitedBabyName
                    paramsMap["baby_id"] = babyId
                    paramsMap["record_id"] = item.recordId
                    paramsMap["baby_name"] = babyName

                    UiInterpreter
                        .getInstance()
                        .open("oblatia", "/seeyoubaby/record/detail", paramsMap)
                } else {
                    // Any other record opens from a JSON model built from the local task. State 5
                    // is passed as an upload error.
                    val modelJson =
                        listener.delegate.buildDetailJson(item.taskId, item.state == 5)
                    // An empty string means the task was not found, so nothing is opened.
                    if (!TextUtils.isEmpty(modelJson)) {
                        val paramsMap = HashMap<String, Any>()
                        paramsMap["mode_json"] = modelJson
                        UiInterpreter
                            .getInstance()
                            .open("oblatia", "/seeyoubaby/record/detail", paramsMap)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        WovenClick.run(this, v) { RecordSavingFragmentAspect(it) }
    }

    private fun onClickBody(v: View) {
        // Compared by identity against the two views that registered this listener in initViews.
        if (v === arrowIcon) {
            dismissAllowingStateLoss()
        } else if (v === recommendText) {
            RecordSavingHelpActivity.start(context)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row when the sheet returns, so rows reflect state that changed while it
        // was paused.
        adapter?.notifyDataSetChanged()
    }

    /**
     * The dialog is non-cancelable and cannot be closed by touching outside, so only its two
     * buttons end it. context!! requires the fragment to be attached.
     */
    fun showDiscardDialog(callback: Refreshable){
        if (confirmDialog?.isShowing == true) return
        confirmDialog = BabyDialog.BabyDialogBuilder(context!!)
                .setContent("记录还未保存成功，确定放弃吗？")
                .setCancelText("取消")
                .setOkText("确定")
                .setListener(ConfirmDialogListenerImpl(callback))
                .build()
        confirmDialog?.setCancelable(false)
        confirmDialog?.setCanceledOnTouchOutside(false)
        // Clearing the reference on dismiss lets the next cancel build a new dialog.
        confirmDialog?.setOnDismissListener { confirmDialog = null }
        confirmDialog?.show()
    }

    /**
     * Confirm runs the callback, and cancel does nothing.
     */
    class ConfirmDialogListenerImpl(private val callback: Refreshable): BabyDialog.BabyDialogListener {
        override fun onConfirm() {
            callback.refresh()
        }

        override fun onCancel() {
        }
    }
}

/*
 * Shows the user's babies in a paged RecyclerView fed by BabyListViewModel, and stores the chosen
 * baby in BabyCirclePrefs before posting BabyAddedEvent. onViewCreated obtains the view model,
 * subscribes to its three LiveData streams and refreshes when the adapter is empty; onStart and
 * several EventBus handlers reload page 1, while the load-more listener requests later pages that
 * are appended. Avatar and nickname events patch matching rows in place. When CommonConfig is
 * enabled the fragment also registers a push listener, shows a loading dialog until data merging
 * is done, and on view destruction tells the host if the first born baby changed.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelBabyEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelFollowEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.AddBabyActivity
import com.oblatia.seeyoubaby.circle.activity.AiIdentifyFragmentActivity
import com.oblatia.seeyoubaby.circle.activity.LoadingDialogHelper
import com.oblatia.seeyoubaby.circle.activity.isMergeDataDone
import com.oblatia.seeyoubaby.circle.activity.event.AddBabyResultEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyAddedEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyAvatarInfo
import com.oblatia.seeyoubaby.circle.activity.event.BabyNicknameInfo
import com.oblatia.seeyoubaby.circle.activity.event.BabySelectedEvent
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyListViewModel
import com.oblatia.seeyoubaby.circle.info.CircleMessageListener
import com.oblatia.seeyoubaby.circle.protocol.BBJCallSeeyouInterfaceStub
import com.oblatia.seeyoubaby.circle.protocol.MessageToBaobaojiImp
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.model.DateRange
import com.oblatia.seeyoubaby.common.model.Range2
import com.oblatia.seeyoubaby.common.ui.BabyCanEmptyFragment
import com.oblatia.seeyoubaby.common.widget.BabyListEmptyCallback
import com.oblatia.seeyoubaby.ui.WovenClick
import de.greenrobot.event.EventBus
import java.util.Date
import org.aspectj.lang.JoinPoint

open class BabyListFragment : BabyCanEmptyFragment() {
    private var adapter: BabyListAdapter? = null
    private var viewModel: BabyListViewModel? = null
    private var hasData = true
    private val logTag = "CircleModuleLog"
    /**
     * One-based page counter: every full reload resets it to 1, and the load-more listener
     * increments it before requesting the next page.
     */
    private var pageIndex = 1
    /**
     * A page with at least 99 items is taken to mean more may follow; a shorter page turns
     * load-more off.
     */
    private val pageSize = 99
    /**
     * Shown by loadBabyList while data merging is pending, and dismissed when the main list stream
     * delivers.
     */
    private val helper = LoadingDialogHelper()
    /**
     * Set together with selectedBaby by BabySelectedEvent and consumed once by the next onResume.
     */
    var hasPendingBaby = false
    var selectedBaby: BabyListItem? = null
    /**
     * Zero means no born baby was in the last list shown.
     */
    private var firstBornedBabyId = 0
    /**
     * Created only when CommonConfig is enabled; isInitialized guards registration so it is added
     * once per fragment instance.
     */
    private lateinit var messageUpdateListener: CircleMessageListener


    /**
     * The !! throws if this is called while the fragment has no view.
     */
    override fun getLoadTargetView(): View {
        return view!!.findViewById<View>(R.id.loadingview)
    }

    /**
     * Tapping the load or empty state view opens the add-baby flow, recorded as a manual entry.
     */
    override fun onLoadStateClick() {
        onAddBabyClick()
    }

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_babylist
    }

    /**
     * 展示宝宝列表
     */
    private fun showBabyList(list: MutableList<BabyListItem>) {
        // Unread counters are reset and recomputed from this list first, so they stay current even
        // when the method returns early below.
        BabyListUtils.clearUnreadCount()
        BabyListUtils.refreshUnreadBabies(list)

        LogUtil.d("BabyListFragment", "showBabyList, size: ${list.size}, rv: ${view?.findViewById<RecyclerView>(R.id.rv_babylist)}")

        if (CommonConfig.isEnabled()) {
            // Remembered so onDestroyView can tell whether the first born baby changed while
            // this screen was open.
            firstBornedBabyId = list.firstOrNull { item -> item.is_birth }?.babyId ?: 0
            LogUtil.log("BabyListFragment", "showBabyList, firstBornedBabyId: $firstBornedBabyId")
        }

        // firstBornedBabyId is still updated when the list cannot be drawn because the
        // RecyclerView is missing.
        if (view?.findViewById<RecyclerView>(R.id.rv_babylist) == null) {
            return
        }

        // For example, 99 items enables load-more and 98 disables it.
        val hasMore = list.size >= pageSize

        // Once an adapter exists, only its load-more state and data are replaced; the touch
        // helper, click listener and scroll to the first unread baby run only when the adapter is
        // first built.
        adapter?.let {
            enableLoadMore(hasMore)
            it.setNewData(list)
            return
        }

        // The !! throws if the fragment is detached from its context.
        val ctx = context!!
        adapter = BabyListAdapter(ctx, list)
        val babyadapter = adapter!!
        
        enableLoadMore(hasMore)

        val linearLayoutManager = LinearLayoutManager(ctx)
        val rvBabylist = view!!.findViewById<RecyclerView>(R.id.rv_babylist)
        rvBabylist.layoutManager = linearLayoutManager
        rvBabylist.adapter = babyadapter

        // The touch helper is built on the same adapter so drag gestures act on the rows it shows.
        val itemTouchHelper = ItemTouchHelper(
            BabyOrderTouchCallback(adapter!!)
        )
        val helper = itemTouchHelper

        val finalList=list
        
        helper.attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv_babylist))
        babyadapter.setOnItemClickListener(ItemClickListener(this))
        // Scrolls to the index BabyListUtils.findFirstUnreadIndex returns for the list just shown.
        view!!.findViewById<RecyclerView>(R.id.rv_babylist).scrollToPosition(BabyListUtils.findFirstUnreadIndex(finalList))
    }

    /**
     * 记录待选中的宝宝，在 onResume 时选中
     */

    fun onEventMainThread(event: BabySelectedEvent) {
        // Selection is deferred: the event only stores the baby, and onResume applies it.
        hasPendingBaby = true
        selectedBaby = event.babyItem
    }

    override fun onResume() {
        super.onResume()
        if (hasPendingBaby) {
            // The flag is cleared before posting, so one event causes at most one delayed
            // selection, run 500 ms later on the RecyclerView.
            hasPendingBaby = false
            view!!.findViewById<RecyclerView>(R.id.rv_babylist).postDelayed(
                {
                    selectBaby(selectedBaby)
                }, 500L
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (CommonConfig.isEnabled()) {
            // Removes the listener added in onViewCreated under the same CommonConfig condition.
            ProtocolInterpreter.getDefault().create(
                MessageToBaobaojiImp::class.java
            ).removePushPushReceiverListener(messageUpdateListener)
        }
    }

    fun selectBaby(item: BabyListItem?) {
        // A null item yields babyId and common_baby_id of -1 and an empty name, so it fails the
        // check below and nothing is saved.
        val babyId = item?.babyId ?: -1
        val babyName = item?.nickname ?: ""
        val common_baby_id=item?.common_baby_id ?: -1
        LogUtil.log(logTag,"babyid:${babyId}, babyname:${babyName}")
        // Requires a real babyId, a non-blank nickname and, in CommonConfig mode, a common_baby_id
        // other than -1; for example babyId 5, nickname "A", common_baby_id -1 is ignored when
        // CommonConfig is enabled.
        if (babyId != -1 && !(CommonConfig.isEnabled()&&common_baby_id==-1) && !StringUtils.isBlank(babyName)) {
            // A call within 100 ms of the last accepted selection is dropped.
            if (System.currentTimeMillis() - lastClickTime < 100) {
                return
            }
            // An item whose come_number is 0 lowers the unread count kept by BabyListUtils by one.
            if (item?.come_number == 0) {
                BabyListUtils.decrementUnreadCount()
            }
            // Stores the last visited baby; a null cover or avatar is saved as an empty string.
            val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
            instance.saveLastVisitedBabyId(babyId)
            instance.saveLastVisitedCommonBabyId(common_baby_id)
            instance.saveLastVisitedBabyName(babyName)
            instance.saveLastVisitedBirthday(item?.birthday)
            instance.saveLastVisitedBabyCover(item?.cover ?: "")
            instance.saveLastVisitedBabyAvatar(item?.header ?: "")

            // Only accepted selections restart the 100 ms window.
            lastClickTime = System.currentTimeMillis()
            //主动发出选中宝宝事件
            val babyAddedEvent = BabyAddedEvent()
            // Unlike handleAddBabyResult, this event is posted without setting isFirstBaby.
            EventBus.getDefault().post(babyAddedEvent)
        }
    }

    private var lastClickTime = 0L

    private fun enableLoadMore(enabled: Boolean) {
        // The !! requires showBabyList to have built the adapter; disabling turns load-more off
        // without replacing the listener.
        adapter!!.setEnableLoadMore(enabled)
        if (enabled) {
            adapter!!.setOnLoadMoreListener(
                {
                    // The next page is requested through loadBabyListAlt, and its result comes
                    // back through the getBabyListAltData observer.
                    pageIndex++
                    viewModel?.loadBabyListAlt(pageIndex)
                },
                view?.findViewById<RecyclerView>(R.id.rv_babylist)
            )
        }
    }

    private fun appendBabyList(list: List<BabyListItem>) {
        val adapterLocal = adapter ?: return
        val allData = adapterLocal.data

        // New items are added to the adapter's own data list, then that list is set again so the
        // adapter redraws the whole list.
        allData.addAll(list)

        adapterLocal.setNewData(allData)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view always starts from page 1.
        pageIndex = 1

        // Keeps the root's top padding equal to the status bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsPaddingListener)
        ViewCompat.requestApplyInsets(view)

        // The view model and its observers are set up once per fragment instance, so recreating
        // the view does not register observers twice.
        if (viewModel== null) {
                viewModel = ViewModelProviders.of(this).get(BabyListViewModel::class.java)
                observeViewModel()
            }

        view.findViewById<TextView>(R.id.tv_common_titlebar_title)?.text = "宝宝记"
        if (CommonConfig.isEnabled()) {
            // In this mode the back icon triggers the host's back press and the right title icon
            // is hidden.
            view.findViewById<View>(R.id.iv_common_titlebar_cancel)?.setOnClickListener(BackClickListener(this))
            view.findViewById<View>(R.id.iv_common_titlebar_right)?.visibility = View.GONE
        }

        initViews()

        // 列表无数据时，主动触发一次刷新
        if ((adapter?.data?.size ?: 0) == 0) {
            viewModel?.refreshBabyList()
        }

        if(CommonConfig.isEnabled() && !::messageUpdateListener.isInitialized){
            messageUpdateListener = CircleMessageListener()
            ProtocolInterpreter.getDefault().create(
                MessageToBaobaojiImp::class.java
            ).addPushPushReceiverListener(messageUpdateListener)
        }
    }

    private fun initViews() {
    }
    /**
     * 添加宝宝入口
     */
    private fun onAddBabyClick() {
        // Event tjbb_bg with type 手动 marks a manual entry, and the automatic jump in
        // observeViewModel sends 自动.
        val varifyMap= mapOf("type" to "手动")
        StatisticsUtil.recordEvent(AppContext.getContext(), "tjbb_bg", varifyMap)
        startAddBabyActivity()
    }

    /**
     * 观察 viewModel 数据
     */
    private fun observeViewModel() {
        // The refresh stream draws the list only when it is non-empty and never changes the empty
        // state.
        viewModel?.getBabyListRefreshData()?.observe(this, Observer { babyListList ->
            val size = babyListList?.size ?: 0
            hasData = size != 0
            if (hasData) {
                // hasData is true only for a non-null, non-empty list, so the !! holds here.
                showBabyList((babyListList as MutableList<BabyListItem>?)!!)
            }
        })
        viewModel?.getBabyListData()?.observe(this, Observer { babyListList ->
            if (CommonConfig.isEnabled()) {
                // Dismisses the dialog opened in loadBabyList, even when the list is null.
                activity?.let { helper.dismissLoading(it) }
            }
            if (babyListList != null) {
                val size = babyListList .size
                showBabyList(babyListList as MutableList<BabyListItem>)
                // The list is persisted through CircleDao.replaceBabyList after it is drawn.
                CircleDao.replaceBabyList(babyListList )

                val prefs = BabyCirclePrefs.getInstance(activity)
                val hasTipAddBaby = prefs.isTipAddBaby()

                // With no babies, CommonConfig mode only marks the tip as shown; otherwise the
                // first empty result opens the add-baby screen once, because the flag is saved
                // before navigating.
                if (size == 0) {
                    showEmptyCallback()
                    if(CommonConfig.isEnabled()){
                        BabyCirclePrefs.getInstance(activity).saveTipAddBaby(true)
                    }else{
                        // 第一次打开宝宝记，没有宝宝自动跳转到添加宝宝
                        if (!hasTipAddBaby) {
                            BabyCirclePrefs.getInstance(activity).saveTipAddBaby(true)

                            val varifyMap1 = mapOf("type" to "自动")
                            StatisticsUtil.recordEvent(activity, "tjbb_bg", varifyMap1)
                            startAddBabyActivity()
                        }
                    }
                } else {
                    showSuccess()
                    // 已有宝宝时保存标记，后面不再提醒添加
                    if (!hasTipAddBaby) {
                        BabyCirclePrefs.getInstance(activity).saveTipAddBaby(true)
                    }
                }
            }
        })
        viewModel?.getBabyListAltData()?.observe(this, Observer { babyListList ->
            if (babyListList != null)
                appendBabyList(babyListList)
            // A null page counts as 0 items; for example, 99 appended items keep load-more on and
            // 40 turn it off.
            val listSize = if (babyListList == null) 0 else babyListList.size

            // The current load-more request is finished before deciding whether another may start.
            adapter?.loadMoreComplete()

            enableLoadMore(listSize >= pageSize)
        })
    }

    protected fun showEmptyCallback() {
        this.showCallback(
            BabyListEmptyCallback::class.java
        )
    }
    /**
     * 页面销毁
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(CommonConfig.isEnabled()){
            // 首个已出生宝宝变化时通知
            adapter?.let {
                // Compared against the first born baby seen in showBabyList; a difference,
                // including going from some baby to none, notifies the host.
                val baobaojiEntity = it.data.firstOrNull { item -> item.is_birth }
                // This comparison must run before the adapter is nulled below.
                if ((baobaojiEntity?.babyId ?: 0) != firstBornedBabyId) {
                    LogUtil.log("BabyListFragment", "FirstBornedBabyId changed")
                    ProtocolInterpreter.getDefault().create(BBJCallSeeyouInterfaceStub::class.java).firstBabyChanged()
                }
            }
        }
        // Dropped so the next showBabyList builds a fresh adapter for the new RecyclerView.
        adapter =null
    }

    override fun onStart() {
        super.onStart()
        // A hidden fragment skips the reload.
        if (!isHidden) {
            loadBabyList()
        }
    }

    /**
     * 添加宝宝
     */
    private fun startAddBabyActivity() {
        val intent = Intent(context, AddBabyActivity::class.java)
         // When the fragment has no context, no activity is started.
         context?.startActivity(intent)
    }







    /**
     * 百宝集协议,更换头像
     */
    fun onEventMainThread(event: BabyAvatarInfo) {
        // Every row with a matching babyId gets the new avatar, and only those rows are refreshed.
        adapter?.data?.forEachIndexed{index,it->
            if (it != null && event.babyId == it.babyId) {
                it.header = event.avatarUrl
                adapter?.refreshNotifyItemChanged(index)
            }
        }
    }

    /**
     * 百宝集协议,更换昵称
     */
    fun onEventMainThread(event: BabyNicknameInfo) {
        // Every row with a matching babyId gets the new nickname, and only those rows are
        // refreshed.
        adapter?.data?.forEachIndexed{index,it->
            if (it != null && event.babyId == it.babyId) {
                it.nickname = event.nickname
                adapter?.refreshNotifyItemChanged(index)
            }
        }
    }

    /**
     * 添加宝宝后，刷新列表
     */
    fun onEventMainThread(event: AddBabyResultEvent) {
        // The new baby is stored as last visited before the list reloads from page 1.
        handleAddBabyResult(activity, event)
        pageIndex=1
        adapter?.setEnableLoadMore(true)
        viewModel?.loadBabyList(pageIndex,false)
         val list=arrayListOf<BabyListItem>()
        adapter?.data?.let {
            if(it.isNotEmpty()){
                list.addAll(it)
            }
        }
        // The visit records get the current rows plus a placeholder item that carries only the new
        // baby_id.
        val babyListItem = BabyListItem()
        babyListItem.babyId = event.resultEntity!!.baby_id
        list.add(babyListItem)
        BabyCirclePrefs.getInstance(AppContext.getContext()).saveBabyVisitRecords(list,event.resultEntity!!.baby_id)
    }

    fun onEventMainThread(event:CircleDelFollowEvent) {
        // Reloads page 1 without the loading dialog.
        pageIndex=1
        adapter?.setEnableLoadMore(true)
        viewModel?.loadBabyList(pageIndex,false)
    }

    fun onEventMainThread(event: CircleDelBabyEvent) {
        pageIndex=1
        adapter?.setEnableLoadMore(true)
        viewModel?.loadBabyList(pageIndex,false)
    }

    fun onEventMainThread(event: DateRange) {
        loadBabyList()
    }

    fun onEventMainThread(event: Range2) {
        // Only a Range2 whose start is 2 triggers a reload, while any DateRange does.
        if (event.start == 2) {
            loadBabyList()
        }
    }

    private fun loadBabyList() {
        // Resets paging and re-enables load-more before the request.
        pageIndex=1
        adapter?.setEnableLoadMore(true)
        if (CommonConfig.isEnabled()) {
            // 数据未合并完成时显示加载
            if (!isMergeDataDone()) {
                activity?.let { helper.showLoading(it) }
                viewModel?.loadBabyList(pageIndex, true)
            } else {
                viewModel?.loadBabyList(pageIndex, false)
            }
        } else {
            viewModel?.loadBabyList(pageIndex, false)
        }
    }

    /**
     * Holds the fragment so the static click handler can reach its adapter and navigation.
     */
    internal class ItemClickListener(
        private val fragment: BabyListFragment
    ) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The tap goes through the adapter item-click aspect, which runs handleItemClick.
            WovenClick.runItemClick(this, adapter, view, position) { BabyListFragmentIItemClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun handleItemClick(
                listener: ItemClickListener,
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
                joinPoint: JoinPoint
            ) {
                val fragment = listener.fragment
                // 添加宝宝按钮被点击时
                if (position == 0) {
                    fragment.startAddBabyActivity()
                } else {
                    // Other positions require the adapter and save visit records keyed by the
                    // tapped babyId, or 0 if there is no item. They are saved even when selectBaby
                    // rejected the item or dropped it within 100 ms.
                    val listAdapter = fragment.adapter!!
                    fragment.selectBaby(listAdapter.getBabyItem(position))
                    val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
                    instance.saveBabyVisitRecords(fragment.adapter?.data,fragment.adapter!!.getBabyItem(position)?.babyId?:0)
                }
            }
        }
    }

    companion object {
        /**
         * 处理 AddBabyResultEvent，更新本地存储
         */
        @JvmStatic
        fun handleAddBabyResult(activity: Activity?, event: AddBabyResultEvent) {
            // Nothing is stored or posted without an activity, without a result, or with a
            // negative baby_id.
            if (activity == null) return
            if (event.resultEntity == null) return
            if (event.resultEntity.baby_id < 0) return
            val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
            instance.saveLastVisitedBabyId(event.resultEntity.baby_id)
            instance.saveLastVisitedCommonBabyId(event.resultEntity.common_baby_id)
            instance.saveLastVisitedBabyName(event.resultEntity.baby_name)
            instance.saveLastVisitedBirthday(
                DateUtils2.formatDate(
                    event.resultEntity.birthday,
                    BabyConstants.createDayFormat()
                )
            )
            // A newly added baby has no cover or avatar yet, so both are cleared.
            instance.saveLastVisitedBabyCover("")
            instance.saveLastVisitedBabyAvatar("")
            //主动发出选中宝宝事件
            val babyAddedEvent = BabyAddedEvent()
            babyAddedEvent.isFirstBaby = event.resultEntity.isFirstBaby
            EventBus.getDefault().post(babyAddedEvent)
            // 添加智能识别AI
            if (!CommonConfig.isEnabled()) {
                try {
                    val now = Date()
                    // For example, a birthday 30 days ago gives days 30 and opens AI identify; a
                    // first baby born 5 days ago qualifies because the difference is positive, and
                    // a future birthday never does.
                    val difference = now.time - Date(event.resultEntity.birthday).time
                    val days: Long = difference / 86400000
                    val isFirstBaby = event.resultEntity.isFirstBaby

                    if ((isFirstBaby && difference > 0L) || days > 20) {
                        // 获取实验状态
                        val alias = ABTestManager2.getAlias(activity, "bbj_intelligent_identify")
                        // A missing experiment alias or key counts as enabled.
                        val isable = alias?.getBoolean("isable", true) ?: true
                        if (isable) {
                            AiIdentifyFragmentActivity.startFromBbj(
                                activity,
                                event.resultEntity.baby_id,
                                event.resultEntity.birthday,
                            )
                        }
                    }
                } catch (e: Exception) {
                    // A failure is only printed, so the add flow still finishes without AI
                    // identify.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Clicks pass through WovenClick.run to handleBackClick, which does nothing once the fragment
     * is detached.
     */
    internal class BackClickListener(
        private val fragment: BabyListFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyListFragmentHClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun handleBackClick(listener: BackClickListener, view: View, joinPoint: JoinPoint) {
                // 返回
                listener.fragment.activity?.onBackPressed()
            }
        }
    }
}

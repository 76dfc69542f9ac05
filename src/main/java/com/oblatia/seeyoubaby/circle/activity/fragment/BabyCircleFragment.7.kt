package com.oblatia.seeyoubaby.circle.activity.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.skin.SkinManager
import com.oblatia.seeyoubaby.baseservice.BabyListLiveData
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.adapter.ToolAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.event.NoopEvent
import com.oblatia.seeyoubaby.circle.activity.tool.ToolSetCache
import com.oblatia.seeyoubaby.circle.activity.tool.ToolSetPresenter
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyDateDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import java.util.Calendar

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView, EditCommentFragment.Callback2, ActivityResultListener, CommentView.CommentViewCallback {
    private var headerView: View? = null
    private var bannerView: View? = null
    private var babySwitch: BabySwitch? = null
    private var statusText: TextView? = null
    private var footprintView: View? = null
    private var footprintAvatars: FrameLayout? = null
    private var todayBar: View? = null
    private var dateText: TextView? = null
    private var toolHistoryLayout: View? = null
    private var recyclerView: RecyclerView? = null
    private var toolAdapter: ToolAdapter? = null
    private var likeCountText: TextView? = null
    private var commentCountText: TextView? = null
    private var coverImage: ImageView? = null
    private var shareLayout: View? = null
    private var aiGuideView: View? = null
    /** ---------- 评论 ---------- */
    private var contentView: View? = null
    private var commentIcon: ImageView? = null
    /** ---------- 视图模型类 ---------- */
    private var viewModel: BabyCircleViewModel? = null
    /** ----------  视图， 参数 及工具方法 ----------  */
    private var babyId: Int = 0
    private var babyCircleAdapter: CircleRecordAdapter? = null
    private var babyCircleActivity: RecordDiffer? = null
    @ActivityProtocolExtra("common_baby_id")
    private var commonBabyId: Int = 0
    private var birthday: String = ""
    /**
     * 初始化头部视图
     */
    private fun initHeaderView() {
        headerView = View.inflate(context, R.layout.bbj_circle_home_header, null)
        todayBar = headerView?.findViewById(R.id.todayTimeline)
        dateText = headerView?.findViewById(R.id.todayTimelineAgeText)
        footprintView = headerView?.findViewById(R.id.footprint)
        footprintView?.setOnClickListener(FootprintClickListener(this))
        footprintAvatars = footprintView?.findViewById(R.id.footprintAvatars)
        toolHistoryLayout = headerView?.findViewById(R.id.layout_tool_history)
        recyclerView = headerView?.findViewById(R.id.rv_tool_history)
        val layoutHistoryDelete = headerView?.findViewById<ImageButton>(R.id.btn_delete_tool_history)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        toolAdapter = ToolAdapter(activity, null)
        // 拉取最新的添加过的小工具
        if (CommonUtils.isBabyRecordAbEnabled()) {
            layoutHistoryDelete?.setImageResource(R.drawable.icon_bbj_all_btn_more_gray)
            if (CommonConfig.isEmbeddedApp()) {
                // In the embedded app no tool set is requested; the refresh event is posted
                // straight away.
                onEventMainThread(NoopEvent())
            } else {
                // The cache gets the baby id and birthday before the request, so the tool set that
                // comes back is matched to this baby.
                ToolSetCache.INSTANCE.setBabyId(babyId)
                ToolSetCache.INSTANCE.setBirthday(birthday)
                LogUtil.d("BabyCircleFragment", "babyId:$babyId birthday:$birthday")
                // This call sits in the non-embedded branch, so the first argument is always "1"
                // here.
                ToolSetPresenter().requestToolSet(if (CommonConfig.isEmbeddedApp()) "3" else "1", babyId.toString()) {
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
        view?.findViewById<FrameLayout>(R.id.fl_circle_titlebar)?.setOnClickListener(NoopClickListener)
        // 更新展示数据
        BabyListLiveData.observe(this, Observer { list ->
            if (CommonConfig.isEmbeddedApp()) {
                // A null list counts as zero babies, so zero or one baby shows "添加宝宝" and two or
                // more shows "切换宝宝".
                val canAdd = (list?.size ?: 0) < 2
                statusText?.text = if (canAdd) "添加宝宝" else "切换宝宝"
                val navIcon = if (canAdd) R.drawable.bbj_nav_btn_add else R.drawable.bbj_nav_btn_switch
            } else {
                // Outside the embedded app, two or more babies leave the label empty rather than
                // showing a switch label.
                statusText?.text = if ((list?.size ?: 0) < 2) "添加宝宝" else ""
            }
        })
        // 添加头部
        babyCircleAdapter!!.addHeaderView(headerView)
        loadHeaderFromPrefs()
        initInviteViews(headerView!!)
        bindPregnancySwitch(headerView!!)
        // The label is hidden in the embedded app even though its listener and text are still set
        // above.
        if (CommonConfig.isEmbeddedApp()) {
            statusText?.visibility = View.GONE
        }
    }
    private fun bindPregnancySwitch(header: View) {
        // With pregnancy disabled, bannerView and babySwitch stay null, and later calls on them do
        // nothing because of ?. access.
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
    private fun showDefaultBirthdayPicker() {
        showBirthdayPicker("宝宝出生日", "", "", "2000-1-1", "", "")
    }
    fun showBirthdayPicker(title: String?, leftText: String?, rightText: String?, start: String, end: String, currentDate: String) {
        try {
            val current = Calendar.getInstance()
            // An empty currentDate opens the picker on today.
            if (StringUtils.isNotEmpty(currentDate)) {
                // Calendar months are zero-based, so "2019-3-5" sets MONTH to 2.
                current.set(Calendar.YEAR, (currentDate.split("-")[0]).toInt())
                current.set(Calendar.MONTH, (currentDate.split("-")[1]).toInt() - 1)
                current.set(Calendar.DAY_OF_MONTH, (currentDate.split("-")[2]).toInt())
            }
            val startDate = Calendar.getInstance()
            // An empty start falls back to 2000-1-1 as the earliest date.
            val calendarStartDate = if (StringUtils.isEmpty(start)) "2000-1-1" else start
            startDate.set(Calendar.YEAR, (calendarStartDate.split("-")[0]).toInt())
            startDate.set(Calendar.MONTH, (calendarStartDate.split("-")[1]).toInt() - 1)
            startDate.set(Calendar.DAY_OF_MONTH, (calendarStartDate.split("-")[2]).toInt())
            val endDate = Calendar.getInstance()
            // An empty end leaves the end date at the current time, so today is the upper bound.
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
                        // The date is joined without zero padding, for example 2019, 3, 5 gives
                        // "2019-3-5".
                        val selectedTime = StringBuffer().append(year)
                            .append('-')
                            .append(month)
                            .append('-')
                            .append(day)
                        // The baby id is built from the adapter metadata, so a missing adapter or
                        // metadata turns into the text "null".
                        activity?.let { saveBabyBirthday(selectedTime.toString(), "${babyCircleAdapter?.getRecordMetadata()?.getBabyId()}", it) }
                    } else {
                        // Cancelling the dialog calls setOpenPushEnabled(true) instead of saving.
                        setOpenPushEnabled(true)
                    }
                }
            }
            dialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    fun saveBabyBirthday(birthday: String, babyId: String, activity: Activity) {
        val params = hashMapOf<String, Any>().apply {
            put("baby_id", babyId)
            // A midnight time is appended, so "2019-3-5" is sent as "2019-3-5 00:00:00".
            put("birthday", "$birthday 00:00:00")
        }
        BabyCircleController.getInstance().loadEditBaby(params, object : Callback {
            override fun onCall(o: Any?) {
                // Only a Boolean true counts as success; null, false or any other type is ignored
                // without feedback.
                val success = o as? Boolean
                if (success == true) {
                    // The callback thread is not fixed, so view changes and the refresh are posted
                    // to the UI thread.
                    activity.runOnUiThread {
                        // After a successful save the header is hidden before the home data
                        // reloads.
                        headerView?.visibility = View.GONE
                        present.refreshCircleHome()
                    }
                }
            }
        })
    }
    /**
     * 去宝宝主页
     */
    private fun openBabyDetail() {
        StatisticsUtil.recordEvent(AppContext.getContext(), "home_bbqjl")
        // The embedded app also passes commonBabyId to the detail page; otherwise only the baby id
        // is sent.
        if (CommonConfig.isEmbeddedApp()) {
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
     * Swallows clicks on the title bar so they do nothing and do not reach views underneath.
     */
    private object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }
    companion object {
        @JvmField
        var pageSize: Int = 0
        @JvmField
        var pageOffset: Int = 0
    }
}

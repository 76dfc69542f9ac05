/*
 * Shows the pregnancy knowledge for one gestation day in a RecyclerView. It reads the day, the
 * "today" value and a Calendar from its arguments, then asks TodayKnowledgeManager2 to load that
 * day, registering itself as the Callback2. The same fragment serves as the ModuleContext that
 * HomeDayContentAdapter hands to its view holders, exposing the gestation day as position, the
 * "today" value as offset, and the argument Calendar. In initView the adapter is built before
 * loading starts, so a result that arrives can always be handed to it.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home

import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.period.base.activity.PeriodBaseFragment
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleContext
import com.oblatia.seeyoubaby.ui.pregnancy.home.tab.HomeDayContentAdapter
import java.util.Calendar

class PregnancyKnowledgeEachDayFragment : PeriodBaseFragment(),TodayKnowledgeManager2.Callback2<TodayKnowledge>,ModuleContext {

    override val fragment: Fragment
        get() =this

    private lateinit var recyclerView: RecyclerView
    private lateinit var homeDayContentAdapter: HomeDayContentAdapter

    override val position: Int
        get() = gestationDay
    override val offset: Int
        get() = today

    private var gestationDay : Int = 0
    private var today : Int = 0
    private lateinit var mYCQ: Calendar

    companion object{
        const val gestationDayKey = "gestationDay"
        const val todayKey = "today"
        const val ycqKey = "ycq"
    }

    override fun initView(view: View?) {
        super.initView(view)
        titleBarCommon.setCustomTitleBar(-1)
        initRecyclerView()
        readArguments()
        loadKnowledge()
    }

    private fun initRecyclerView(){
        recyclerView = baseLayout.findViewById(R.id.rv_home_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        homeDayContentAdapter = HomeDayContentAdapter(this)
        // Seeding the adapter with an empty TodayKnowledge gives knowledge a non-null value before
        // any cached or network result arrives.
        homeDayContentAdapter.setKnowledge(TodayKnowledge())
        recyclerView.adapter = homeDayContentAdapter
    }

    override fun getLayout(): Int {
        return R.layout.fragment_pregnancy_home
    }

    override val calendar: Calendar
        get() = mYCQ

    /**
     * Without arguments, gestationDay and today stay 0 and mYCQ is not assigned, so calendar must
     * not be read in that case.
     */
    private fun readArguments(){
        val args = arguments
        if (args!=null){
            gestationDay = args.getInt(gestationDayKey)
            today = args.getInt(todayKey)
            mYCQ = args.getSerializable(ycqKey) as Calendar
        }
    }

    private fun loadKnowledge(){
        // Being offline only shows a toast; the load still runs because the cache-read task can
        // deliver saved data without a connection.
        if(!NetworkUtils.isNetworkConnected(context)){
            ToastUtils.showToast(context,R.string.no_internet)
        }
        TodayKnowledgeManager2.loadTodayKnowledge(position,this)
    }

    /**
     * Lets every holder the adapter created run its onRelease cleanup when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        homeDayContentAdapter.releaseHolders()
    }

    /**
     * This may be called twice for one load: first from the cache-read worker thread, then from
     * the network callback. The adapter update is therefore posted with runOnUiThread, and it is
     * skipped when the activity is gone, is finishing, or the result is null.
     */
    override fun onSuccess(result: TodayKnowledge?) {
        activity?.apply {
            if (!isFinishing && result!=null){
                runOnUiThread ({
                    homeDayContentAdapter.setKnowledge(result)
                })
            }
        }
    }

    /**
     * Errors are ignored, so the list keeps whatever was last set: the empty placeholder or an
     * earlier cached or network result.
     */
    override fun onError() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a bottom sheet that lists a baby's footprint records, loaded and paged by
 * FootprintViewModel. show() adds at most one instance under TAG and passes baby_id and baby_name
 * as arguments. onViewCreated wires the views first and then gets the view model, whose creation
 * starts the first load. The footprints LiveData either replaces the adapter's data or, when null,
 * shows an error or no-network state. loadMoreCount tells the adapter how many rows were appended,
 * that paging ended, or that it failed, and tapping an avatar or name opens a follower detail page
 * through UiInterpreter.
 */
package com.oblatia.seeyoubaby.circle.footprint

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BaseBottomSheetDialogFragment
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class FootprintFragment : BaseBottomSheetDialogFragment() {

    private lateinit var viewModel: FootprintViewModel
    private lateinit var loading:BabyLoadingView
    private lateinit var list:RecyclerView
    private lateinit var adapter:FootprintAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.bbj_fragment_circle_footprint)
        setHeightRatio(0.618f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because the observers registered in observeViewModel use the
        // lateinit loading and adapter fields. The retry and load-more listeners only read
        // viewModel when they fire, so it can still be unassigned here.
        initView()
        observeViewModel()
    }

    private fun initView() {
        (view?.findViewById<ImageView>(R.id.arrowIcon) as ImageView).setOnClickListener(DismissClickListener(this))
        loading = view?.findViewById<BabyLoadingView>(R.id.loading) as BabyLoadingView
        // Retry re-runs the first-page load, and its result comes back through the footprints
        // observer, which hides the loading view again.
        loading.setOnRetryListener(object:BabyLoadingView.OnRetryListener{
            override fun onRetry() {
                loading.showLoading()
                viewModel.loadFootprints()
            }
        })
        list = view?.findViewById<RecyclerView>(R.id.list) as RecyclerView
        adapter = FootprintAdapter()
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(context)
        // The adapter calls this when the list scrolls near its end, and the outcome arrives
        // through the loadMoreCount observer.
        adapter.setOnLoadMoreListener({
            viewModel.loadMore()
        },list)

        // Only avatar and name taps react, and the lambda's adapter and view parameters shadow the
        // fields of the same names.
        adapter.setOnItemChildClickListener{ adapter, view, position ->
            if(view.id == R.id.avatar || view.id == R.id.name) {
                adapter.data[position].let {
                    if(it is Footprint) {
                        // Every value passed to the detail page is a string, so the ids are
                        // converted, and baby_name comes from the view model rather than from the
                        // tapped row.
                        val params = HashMap<String,String>()
                        params["baby_id"] = it.babyId.toString()
                        params["user_id"] = it.userId.toString()
                        params["relation_name"] = it.relationName
                        params["baby_name"] = viewModel.babyName
                        UiInterpreter.getInstance().open("oblatia","/baby/follower_detail",params)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // A missing argument falls back to 0 for the id and to an empty name.
        val babyId = arguments?.getInt("baby_id",0) ?: 0
        // The factory runs only when no view model is stored for this fragment yet, so the load in
        // init happens once rather than on every view recreation.
        viewModel = ViewModelProviders.of(this,FootprintViewModelFactory(babyId)).get(FootprintViewModel::class.java)
        val babyName = arguments?.getString("baby_name") ?: ""
        viewModel.babyName = babyName
        // A non-null list replaces the adapter's data, while null, which the view model sets on
        // error, selects the failure view instead.
        viewModel.footprints.observe(this@FootprintFragment, Observer { footprints ->
            footprints?.let {
                loading.hide()
                adapter.setNewData(it)
            } ?: updateLoadingState()
        })

        // A null or negative count means the request failed, zero means no more pages, and a
        // positive count is the number of rows appended.
        viewModel.loadMoreCount.observe(this@FootprintFragment, Observer {
            if(it != null && it >= 0) {
                if(it == 0) {
                    adapter.loadMoreEnd(true)
                } else {
                    // The computation assumes adapter.data already holds the appended rows,
                    // because the view model adds them to the same list. For example, with 30 rows
                    // after adding 10 and no header, position is 30 - 10 + 0 = 20.
                    val position = adapter.data.size - it + adapter.headerLayoutCount
                    adapter.notifyItemRangeInserted(position, it)
                    adapter.setEnableLoadMore(true)
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.loadMoreFail()
            }
        })
    }

    private fun updateLoadingState() {
        // The first page failed: with a network the status is 1002 with the load-failed text and
        // the retry listener, and without one the no-network view is shown.
        if(NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            loading.setStatus(1002,getString(R.string.brvah_load_failed))
        } else {
            loading.showNoNetwork()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "FootprintFragment"
        fun show(
            activity:FragmentActivity?,
            babyId:Int,
            babyName: String?
        ) {
            // A null or finishing activity gets no dialog.
            if(activity == null || activity.isFinishing)
                return
            val fm = activity.supportFragmentManager

            if(fm.findFragmentByTag(TAG) != null) {
                //防止重复弹出
                return
            }

            val footprintFragment = FootprintFragment()
            // The capacity matches the two arguments read back in observeViewModel.
            val bundle = Bundle(2)
            bundle.putInt("baby_id",babyId)
            bundle.putString("baby_name",babyName)
            footprintFragment.arguments = bundle

            footprintFragment.show(
                fm,TAG
            )
        }
    }

    /** The sheet's arrow: closes it, through the click aspect (FootprintClickInvoker runs the body). */
    class DismissClickListener(private val fragment: FootprintFragment) : View.OnClickListener {
        /**
         * dismissOnClick below is the body that closes the sheet.
         */
        override fun onClick(view: View) {
            WovenClick.run(this, view) { FootprintClickInvoker(it) }
        }

        companion object {
            /**
             * JvmStatic exposes this as a static method of DismissClickListener, and it uses only
             * the listener's fragment, ignoring the view and the join point.
             */
            @JvmStatic
            fun dismissOnClick(listener: DismissClickListener, view: View?, clickJoinPoint: JoinPoint) {
                listener.fragment.dismiss()
            }
        }
    }

    /**
     * create ignores modelClass and always returns a FootprintViewModel cast to T, which matches
     * the only class requested in observeViewModel.
     */
    class FootprintViewModelFactory(private val babyId: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FootprintViewModel(babyId) as T
        }
    }
}

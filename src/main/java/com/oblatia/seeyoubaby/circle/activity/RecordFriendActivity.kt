/*
 * Lists the relatives allowed to see one record and opens a relative's page on tap. The activity
 * builds its own EditRecordFriendViewModel by acting as its ViewModelProvider.Factory. start puts
 * the baby and record ids into the intent, and create reads them back into RecordShareParams. The
 * view model's followers LiveData drives both the loading view and the adapter. Back and row
 * clicks go through WovenClick to the static around-body functions, which call back into the
 * activity through the handler's reference.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * Who may see a record that only some relatives see (the lock on a record row): the baby's relatives
 * whose can-view flag the record's followers request gives (the request the who-can-see editor makes).
 * A tap on one opens that relative's page; the title bar's back closes the screen.
 */
class RecordFriendActivity : BabyBaseActivity(), ViewModelProvider.Factory, View.OnClickListener {

    /**
     * Assigned near the end of onCreate; the retry listener reads it only when it is called later,
     * after that assignment.
     */
    private lateinit var viewModel: EditRecordFriendViewModel
    private lateinit var loading: BabyLoadingView
    private val adapter = FollowerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_record_friend)
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = "谁可以看"
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(this)
        val list = findViewById(R.id.followList) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The handler keeps this activity, so its around-body can reach both openFollower and this
        // adapter.
        adapter.setOnItemClickListener(RecordFriendCAdapterClickHandler(this))
        loading = findViewById(R.id.loading) as BabyLoadingView
        loading.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                loading.showLoading()
                viewModel.loadFollowers()
            }
        })
        // The spinner shows from here until the first followers value arrives, which either hides
        // it or turns it into the error view.
        loading.showLoading()
        // The activity passes itself as the factory, so create runs only when no
        // EditRecordFriendViewModel is kept for this activity yet; after a configuration change
        // the kept one, with its params, is reused.
        viewModel = ViewModelProviders.of(this, this).get(EditRecordFriendViewModel::class.java)
        // A null list means the load failed, and the error view offers retry. Otherwise only
        // followers with isCanSee become rows; for example, 5 followers of which 2 can see give 2
        // rows.
        viewModel.getFollowers().observe(this, Observer<List<BabyFollowInfoFollower>?> { followers ->
            if (followers == null) {
                loading.showError()
                return@Observer
            }
            loading.hideLoading()
            adapter.setNewData(followers.filter { it.isCanSee })
        })
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Missing extras read as 0. seeType is passed as 3 as written.
        val params = RecordShareParams(intent.getIntExtra(EXTRA_BABY_ID, 0), intent.getIntExtra(EXTRA_RECORD_ID, 0), seeType = 3)
        @Suppress("UNCHECKED_CAST")
        return EditRecordFriendViewModel(params) as T
    }

    override fun onClick(view: View) {
        // The activity listens only to the title bar's back, set in onCreate; onClickAroundBody
        // still checks the view id.
        WovenClick.run(this, view) { RecordFriendClickInvoker(it) }
    }

    private fun openFollower(follower: BabyFollowInfoFollower?) {
        // A row with no follower behind it opens nothing.
        follower ?: return
        val params = HashMap<String, String>()
        // The keys baby_id and user_id are the extras that the follower_detail page
        // (UserCenterActivity) reads; ids are sent as decimal strings.
        params["baby_id"] = intent.getIntExtra(EXTRA_BABY_ID, 0).toString()
        params["user_id"] = follower.user_info.userId.toString()
        params["relation_name"] = follower.relation_name
        UiInterpreter.getInstance().open("oblatia", "/baby/follower_detail", params)
    }

    /** A relative's row opens that relative's page, through the click aspect (RecordFriendCAdapterClickInvoker). */
    class RecordFriendCAdapterClickHandler(private val activity: RecordFriendActivity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            WovenClick.runItemClick(this, adapter, view, position) { RecordFriendCAdapterClickInvoker(it) }
        }

        companion object {
            @JvmStatic
            fun onItemClickAroundBody(handler: RecordFriendCAdapterClickHandler, adapter: BaseQuickAdapter<*, *>, view: View?, position: Int,
                                      joinPoint: JoinPoint) {
                // The row is looked up in the activity's own adapter, the same one this handler
                // was registered on.
                handler.activity.openFollower(handler.activity.adapter.getItem(position))
            }
        }
    }

    companion object {
        /**
         * The keys are private, so start is the way shown to supply both ids.
         */
        private const val EXTRA_BABY_ID = "com.oblatia.seeyoubaby.circle.extra.BABY_ID"
        private const val EXTRA_RECORD_ID = "com.oblatia.seeyoubaby.circle.extra.RECORD_ID"

        @JvmStatic
        fun start(context: Context, babyId: Int, recordId: Int) {
            val intent = Intent(context, RecordFriendActivity::class.java)
            intent.putExtra(EXTRA_BABY_ID, babyId)
            intent.putExtra(EXTRA_RECORD_ID, recordId)
            context.startActivity(intent)
        }

        /** The click body, run through the click aspect: the title bar's back closes the screen. */
        @JvmStatic
        fun onClickAroundBody(activity: RecordFriendActivity, view: View?, joinPoint: JoinPoint) {
            if (view?.id == R.id.tv_common_titlebar_cancel) {
                activity.finish()
            }
        }
    }
}

/*
 * Lets the user choose who may see a record (everyone as type 1, only me as type 2, or checked
 * followers as type 3) and hands that choice back as an activity result. The activity is its own
 * ViewModelProvider.Factory, so the view model is built from the launching intent's extras and
 * starts loading followers at once. The activity observes the follower LiveData to fill the list,
 * or to show an error with retry when it gets null. Each checkbox change moves the view model's
 * selected count, which enables or disables the save button. Clicks go through WovenClick into the
 * private handleClick, which either returns a result or toggles the list.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoFollower
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.common.widget.divider.DrawableDividerDecoration2
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * 编辑记录可见用户
 */
class EditRecordFriendActivity : BabyBaseActivity(), ViewModelProvider.Factory, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_who_can_see)
        // The view model must exist before updateCanSeeIcons reads its params, and the views must
        // exist before that call. LiveData holds back its value until the activity is started, so
        // the observer never runs before initViews.
        setupViewModel()
        initViews()
        updateCanSeeIcons()
    }

    private fun updateCanSeeIcons() {
        // seeType comes from the intent and defaults to 1; any value outside 1 to 3 leaves every
        // icon in its layout state.
        when (viewModel.params.seeType) {
            1 -> allCanSeeIcon.visibility = View.VISIBLE
            2 -> meCanSeeIcon.visibility = View.VISIBLE
            // An existing type 3 opens the follower list straight away, which also shows the save
            // button.
            3 -> showSomeCanSeeList()
        }
    }

    /**
     * The exit animation is applied after super.finish so that it pairs with the bottom-enter
     * animation used in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    private lateinit var cancelText: TextView
    private lateinit var saveText: TextView
    private lateinit var loading: BabyLoadingView
    private lateinit var followerList: RecyclerView
    private lateinit var followerListAdapter: FollowerSelectAdapter
    private lateinit var allCanSee: View
    private lateinit var allCanSeeIcon: ImageView
    private lateinit var meCanSee: View
    private lateinit var meCanSeeIcon: ImageView
    private lateinit var someCanSee: View
    private lateinit var someCanSeeIcon: ImageView
    private lateinit var someExpandIcon: ImageView

    private fun initViews() {
        cancelText = findViewById(R.id.tv_common_titlebar_cancel) as TextView
        cancelText.setOnClickListener(this)
        saveText = findViewById(R.id.btn_common_titlebar_save) as TextView
        saveText.setOnClickListener(this)
        saveText.text = "完成"
        // Save stays hidden until the "some" row is opened, and disabled until at least one
        // follower is checked.
        saveText.visibility = View.INVISIBLE
        saveText.isEnabled = false
        loading = findViewById(R.id.loading) as BabyLoadingView
        loading.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                loading.showLoading()
                // loadFollowers ignores this call if a load is still running.
                viewModel.loadFollowers()
            }
        })
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = "谁可以看"
        allCanSee = findViewById(R.id.allCanSee)
        meCanSee = findViewById(R.id.meCanSee)
        someCanSee = findViewById(R.id.someCanSee)
        allCanSee.setOnClickListener(this)
        meCanSee.setOnClickListener(this)
        someCanSee.setOnClickListener(this)
        allCanSeeIcon = findViewById(R.id.allCanSeeIcon) as ImageView
        meCanSeeIcon = findViewById(R.id.meCanSeeIcon) as ImageView
        someCanSeeIcon = findViewById(R.id.someCanSeeIcon) as ImageView
        someExpandIcon = findViewById(R.id.someExpandIcon) as ImageView
        followerList = findViewById(R.id.followList) as RecyclerView
        followerList.isNestedScrollingEnabled = false
        followerList.layoutManager = LinearLayoutManager(this)
        followerListAdapter = FollowerSelectAdapter()
        // Each toggle moves the count by one from the number that applyFollowers counted for
        // followers already checked.
        followerListAdapter.checkListener = (object : CheckableView.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                if (checked) {
                    viewModel.incrementCount()
                } else {
                    viewModel.decrementCount()
                }
                updateSaveButton()
            }

        })
        followerList.adapter = followerListAdapter
        val divider = DrawableDividerDecoration2(ContextCompat.getDrawable(this, R.drawable.bbj_layer_divider_left_16dp))
        followerList.addItemDecoration(divider)
    }

    private fun updateSaveButton() {
        // Example: two followers start checked, so the count is 2; unchecking both brings it to 0
        // and disables save.
        saveText.isEnabled = viewModel.selectedCount > 0
    }

    private lateinit var viewModel: EditRecordFriendViewModel

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, this).get(EditRecordFriendViewModel::class.java)
        // A null value means the request failed, because the view model sets null only in onError.
        viewModel.getFollowers().observe(this, Observer<List<BabyFollowInfoFollower>?> { list: List<BabyFollowInfoFollower>? ->
            if (list != null) {
                loading.hideLoading()
                if (list.isEmpty()) {
                    // With no followers there is no one to pick, so the "some can see" row is
                    // hidden.
                    someCanSee.visibility = View.GONE
                }
                // selectedCount was set by applyFollowers before it published the list, so this
                // reflects any followers that start out checked.
                updateSaveButton()
                followerListAdapter.setNewData(list)
            } else {
                showLoadResult()
            }
        })
    }

    private fun showLoadResult() {
        if (NetworkUtils.isNoNetwork(AppContext.getContext())) {
            loading.showError(1002, getString(R.string.brvah_load_failed))
        } else {
            loading.showError()
        }
    }

    override fun onClick(v: View) {
        WovenClick.run(this, v) { EditRecordFriendClickInvoker(it) }
    }

    private fun handleClick(view: View?) {
        // Views are matched by reference against the stored fields; other views do nothing.
        if (view == this.cancelText) {
            onBackPressed()
        } else if (view == saveText) {
            returnResult(3)
        } else if (view == allCanSee) {
            returnResult(1)
        } else if (view == meCanSee) {
            returnResult(2)
        } else if (view == someCanSee) {
            // A second tap collapses the list, but the icons and the save button stay as
            // showSomeCanSeeList left them.
            if (followerList.visibility == View.VISIBLE) {
                followerList.visibility = View.GONE
            } else {
                showSomeCanSeeList()
            }
        }
    }

    /**
     * All choices finish with RESULT_OK; only type 3 adds the follower extras.
     */
    private fun returnResult(type: Int) {
        val intent = Intent()
        intent.putExtra(EXTRA_TYPE, type)
        if (type == 3) {

            val selectedIds = ArrayList<String>()
            val selectedNames = ArrayList<String>()
            // Followers are read in adapter order, so ids and names stay paired by position; for
            // example, ids 7 and 12 with names A and B give "7,12" and "A;B".
            for (follower in followerListAdapter.data) {
                if (follower.isCanSee)  {
                    selectedIds.add(follower.user_info.userId.toString())
                    selectedNames.add(follower.relation_name)
                } else {
                    continue
                }
            }
            intent.putExtra(EXTRA_USER_IDS, selectedIds.joinToString(","))
            intent.putExtra(EXTRA_USER_NAMES, selectedNames.joinToString(";"))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showSomeCanSeeList() {
        allCanSeeIcon.visibility = View.GONE
        meCanSeeIcon.visibility = View.GONE
        someCanSeeIcon.visibility = View.VISIBLE
        someExpandIcon.visibility = View.GONE
        saveText.visibility = View.VISIBLE
        followerList.visibility = View.VISIBLE
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A missing intent or extra falls back to 0 for the ids, 1 for the type and an empty
        // string for user ids, which means no follower starts out selected.
        val babyId = intent?.getIntExtra("com.oblatia.seeyoubaby.circle.extra.BABY_ID", 0) ?: 0
        val recordId = intent?.getIntExtra("com.oblatia.seeyoubaby.circle.extra.RECORD_ID", 0) ?: 0
        val seeType = intent?.getIntExtra(EXTRA_TYPE, 1) ?: 1
        val userIds = intent?.getStringExtra(EXTRA_USER_IDS) ?: ""
        // Whatever class is asked for, this builds an EditRecordFriendViewModel; setupViewModel
        // asks for only that class.
        @Suppress("UNCHECKED_CAST")
        return EditRecordFriendViewModel(RecordShareParams(babyId, recordId, userIds, seeType)) as T
    }

    companion object {
        /**
         * EXTRA_TYPE and EXTRA_USER_IDS are read in create and written in returnResult, so a
         * caller can pass a previous result back in to restore the choice.
         */
        const val EXTRA_TYPE = "com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_TYPE"
        const val EXTRA_USER_IDS = "com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_USER_IDS"
        const val EXTRA_USER_NAMES = "com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_USER_NAMES"

        /** The click body, run through the click aspect (EditRecordFriendClickInvoker). */
        @JvmStatic
        fun handleClick(activity: EditRecordFriendActivity, view: View?, joinPoint: JoinPoint) {
            activity.handleClick(view)
        }
    }

}

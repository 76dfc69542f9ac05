/*
 * Lists every relative of the baby whose detail entity BBJBabyDetailActivity shares, puts their
 * count in the title, and lets a relative be poked. The adapter gets the baby id, invite,
 * permission and current user id from that entity. Its poke callback calls followBaby on the view
 * model. Each non-null operationResult event goes back to the adapter's onPokeSuccess to update
 * that row.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleDetailViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyDetailFollower
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * 全部亲友：宝宝详情页交来的宝宝的所有亲友，可以戳一戳
 */
class BabyFriendsActivity : BabyBaseActivity() {

    private var viewModel: BabyCircleDetailViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_baby_friends)
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(BabyFriendsClickHandler(this))
        // With no shared entity the list is empty, the title shows 0 and the adapter gets an empty
        // baby id.
        val entity = BBJBabyDetailActivity.getSharedEntity()
        val followers: List<BabyDetailFollower> = entity?.followers ?: emptyList<BabyDetailFollower>()
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = getString(R.string.bbj_babyfriends_title, followers.size)
        val model = ViewModelProviders.of(this).get(BabyCircleDetailViewModel::class.java)
        viewModel = model
        val adapter = BabyDetailFollowAdapter(this, entity?.babyInfo?.id?.toString() ?: "", followers)
        adapter.invite = entity?.invite
        // Only an invite_follow of exactly true gives permission; a null role or flag counts as
        // false.
        adapter.hasPermission = entity?.role?.invite_follow == true
        // Missing relation or user id gives 0.
        adapter.currentUserId = entity?.relation?.user_id?.toLong() ?: 0L
        // A tap on a relative's poke button pokes that relative; the row turns to "poked" once the server takes it.
        adapter.onVisitListener = { babyId, userId -> model.followBaby(babyId, userId) }
        // The observer is tied to this activity's lifecycle. Null events are skipped.
        model.operationResult.observe(this, Observer { event ->
            if (event != null) {
                adapter.onPokeSuccess(event)
            }
        })
        val list = findViewById(R.id.rv_babyfriends_list) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    /** The title bar's back button. */
    class BabyFriendsClickHandler(private val activity: BabyFriendsActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            // 点击事件交给切面处理，切面再回调 onClickAroundBody
            WovenClick.run(this, view) { BabyFriendsClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyFriendsClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.finish()
            }
        }
    }
}

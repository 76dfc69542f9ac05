/*
 * Shows one relative's page for a baby and lets the viewer poke that relative. onCreate loads the
 * follow info through BabyCircleController and hands it to HeaderHolder, which owns the header
 * views and the poke button. A poke goes through BabyCircleDetailViewModel.followBaby. Its result
 * comes back on operationResult, and HeaderHolder then disables the button if the poke succeeded
 * for this user. baby_id and user_id come from the route extras and serve both the load and the
 * poke.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.CirclePokeResultEvent
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleDetailViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfo
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoResult
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.formatCount
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint
import java.util.Date

/**
 * 亲友详情 (/baby/follower_detail with baby_id and user_id, from the record rows' likers, the baby detail's relatives,
 * the footprints, a record's lock list and the message pages): the relative's avatar, name, relation to the baby, its
 * visits and last visit, from the backend's follow info; the poke for a relative that may be poked.
 */
class UserCenterActivity : BabyBaseActivity() {

    /**
     * Filled from the route; it stays empty when the route does not give it.
     */
    @ActivityProtocolExtra("baby_id")
    var baby_id: String = ""

    @ActivityProtocolExtra("user_id")
    var user_id: String = ""

    /**
     * Created before the observer and the load callback are set up, since both of them use it.
     */
    private lateinit var header: HeaderHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_user_center)
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(BackClickListener(this))
        // Scoped to this activity, so the poke and its result event share one view model instance.
        val viewModel = ViewModelProviders.of(this).get(BabyCircleDetailViewModel::class.java)
        header = HeaderHolder(this, viewModel)
        // Null events are skipped; onPoked then checks success and the user itself.
        viewModel.operationResult.observe(this, Observer { event ->
            if (event != null) {
                header.onPoked(event)
            }
        })
        // The result is moved to the UI thread before any view is touched, and it is dropped once
        // the page is finishing. A null result, or a result without a follower, shows the missing
        // text.
        BabyCircleController.getInstance().loadBabyFollowInfo(baby_id, user_id, Callback<BabyFollowInfoResult> { result ->
            runOnUiThread {
                if (!isFinishing) {
                    header.bind(result?.info)
                }
            }
        })
    }

    /** The relative's header: who it is, its visits, and the poke. */
    class HeaderHolder(val activity: UserCenterActivity, private val viewModel: BabyCircleDetailViewModel) {

        /**
         * Views are found in the activity's layout, so the holder must be built after
         * setContentView.
         */
        private val avatar = activity.findViewById(R.id.iv_user_center_avatar) as ImageView
        private val name = activity.findViewById(R.id.tv_user_center_name) as TextView
        private val relation = activity.findViewById(R.id.tv_user_center_relation) as TextView
        private val visits = activity.findViewById(R.id.tv_user_center_visits) as TextView
        val poke = activity.findViewById(R.id.tv_user_center_poke) as TextView

        init {
            poke.setOnClickListener(FollowClickListener(this))
        }

        /** Shows the relative; without an answer (an unknown relative) the page says it can't be found. */
        fun bind(info: BabyFollowInfo?) {
            val follower = info?.follower
            if (follower == null) {
                name.setText(R.string.bbj_user_center_missing)
                return
            }
            name.text = follower.user_info?.nickname ?: ""
            relation.text = follower.relation_name
            // come_time is parsed with the date-time format; if it can't be parsed, the last-visit
            // part of the text is empty.
            val lastVisit = DateUtils2.parseDate(follower.come_time, BabyConstants.createDateTimeFormat())
            // The string gets the formatted visit count and the time elapsed from the last visit
            // until now.
            visits.text = activity.getString(R.string.bbj_user_center_visits, formatCount(follower.come_number),
                    if (lastVisit == null) "" else BabyCalendarUtil.formatElapsed(lastVisit, Date()))
            // Without a header URL an empty string is passed, and the person drawable is used as
            // placeholder and error image.
            GlideUtil.loadUrlWithPlaceholderAndError(activity, avatar, follower.user_info?.header ?: "",
                    R.drawable.bbj_person, R.drawable.bbj_person)
            // One's own page has no poke.
            poke.visibility = if (info.is_owner) View.GONE else View.VISIBLE
            // The poke starts enabled or not from the follower's canPoke; this may later be
            // switched off only by onPoked.
            setPokeEnabled(follower.canPoke)
        }

        fun onPoked(event: CirclePokeResultEvent) {
            // The event's user id is compared as a string with this page's user_id. Failed pokes,
            // and pokes for other relatives, leave the button as it is.
            if (event.isSuccess && event.userId == activity.user_id) {
                ToastUtils.showToastRes(AppContext.getContext(), R.string.bbj_poked_success_message)
                // After a successful poke the button is disabled and labelled as poked, so no
                // second poke is offered.
                setPokeEnabled(false)
            }
        }

        /**
         * Keeps the enabled state and the label together: enabled shows the poke text, disabled
         * shows the poked text.
         */
        private fun setPokeEnabled(enabled: Boolean) {
            poke.isEnabled = enabled
            poke.setText(if (enabled) R.string.bbj_poke else R.string.bbj_poked)
        }

        /** The poke button: pokes the relative through the baby detail's view model. */
        class FollowClickListener(val holder: HeaderHolder) : View.OnClickListener {

            override fun onClick(view: View) {
                WovenClick.run(this, view) { UserCenterFollowClickClosure(it) }
            }

            companion object {
                @JvmStatic
                fun handleClick(listener: FollowClickListener, view: View, joinPoint: JoinPoint) {
                    val activity = listener.holder.activity
                    // Uses the activity's route ids; the outcome arrives on operationResult,
                    // observed in onCreate.
                    listener.holder.viewModel.followBaby(activity.baby_id, activity.user_id)
                }
            }
        }
    }

    /** The title bar's back button. */
    class BackClickListener(private val activity: UserCenterActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { UserCenterBackClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: BackClickListener, view: View, joinPoint: JoinPoint) {
                // Closes the page and does nothing else.
                listener.activity.finish()
            }
        }
    }
}

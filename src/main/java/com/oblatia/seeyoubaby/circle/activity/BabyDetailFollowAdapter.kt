/*
 * Shows the people who follow one baby on its detail screen, plus invite rows. getDefItemViewType
 * makes any item without user_info an invite row, onCreateDefViewHolder inflates the matching
 * layout, and convert hands binding to convertFollower. A follower row shows the relation name,
 * visit count, time since the last visit, the avatar and a poke button whose click goes to
 * onVisitListener. An invite row leads through login, when needed, to a WeChat share built from
 * invite. The owner sets invite, hasPermission, currentUserId and onVisitListener, and forwards
 * relation and poke events to onRelationChanged and onPokeSuccess, which patch one matching row.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.controller.ShareListener
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.util.AppVersionUtil
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyDetailFollower
import com.oblatia.seeyoubaby.circle.bean.BabyDetailInvite
import com.oblatia.seeyoubaby.circle.activity.event.BabyListShowEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyRelationInfo2
import com.oblatia.seeyoubaby.circle.activity.event.CirclePokeResultEvent
import com.oblatia.seeyoubaby.circle.activity.event.ReservedEvent
import com.oblatia.seeyoubaby.circle.info.LoginHelper
import com.oblatia.seeyoubaby.circle.info.PredictActionCallback
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.formatCount
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.share.IntentRouter
import com.oblatia.seeyoubaby.common.share.ShareParams
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter
import de.greenrobot.event.EventBus
import java.util.Date

/**
 * 宝宝详情 - 关注列表
 */
class BabyDetailFollowAdapter(
    val context: Activity,
    val baby_id: String,
    val followers: List<BabyDetailFollower>?
) :
    BabyBaseAdapter<BabyDetailFollower>(followers) {

    private var normalViewType: Int = 0 // 普通项
    private val inviteViewType: Int = 1 // 邀请它人
    /**
     * Holds the share title, text, picture and URL; shareBabyInvite stops with a toast while this
     * is null.
     */
    var invite: BabyDetailInvite? = null
    /**
     * Checked together with invite; when false the invite share is refused even if invite is set.
     */
    var hasPermission: Boolean = false // 拥有邀请权限
    private val spanSize = 7
    /**
     * Computed from this Activity on first read and then reused.
     */
    val avatarSize: Int by lazy {
        DensityUtil.dp2px(context, 56f)
    }
    /**
     * Compared with each row's user id. A row whose user_id is null maps to 0L, so it hides the
     * poke button while this keeps its default 0.
     */
    var currentUserId: Long = 0L
    /**
     * Receives the baby id and the row's user id as strings when a poke button is clicked; if
     * null, the click only records statistics.
     */
    var onVisitListener: ((babyId: String, userId: String) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, bean: BabyDetailFollower) {
        convertFollower(helper, bean)
    }

    /**
     * Scans the rows in order and updates only the first whose user id, as a string, equals
     * event.userId; rows after it are left unchanged.
     */
    fun onRelationChanged(event: BabyRelationInfo2) {
        this.getData()?.let {
            // On an empty list the range is 0..-1, so nothing runs.
            for (i in 0..it.size - 1) {
                val item = it[i]
                val uid = item.user_id?.let { it.toString() } ?: ""
                if (uid == event.userId) {
                    item.relation_name = event.relationName
                    this@BabyDetailFollowAdapter.refreshNotifyItemChanged(i)
                    break;
                }
            }
        }
    }


    /**
     * 只处理当前宝宝的戳成功事件
     */
    fun onPokeSuccess(event: CirclePokeResultEvent, identityAuthenticated: Boolean = true) {
        // Events for other babies are ignored, so one shared event stream can feed several
        // adapters.
        if (baby_id != event.babyId) {
            return
        }
        if (event.isSuccess) {
            this.getData()?.let {
                for (i in 0..it.size - 1) {
                    val item = it[i]
                    val uid = item.user_id?.let { it.toString() } ?: ""
                    // The toast appears only when a row matches, so a success for an unlisted user
                    // is silent.
                    if (uid == event.userId) {
                        ToastUtils.showToastRes(AppContext.getContext(), R.string.bbj_poked_success_message)
                        // With the default true the row becomes un-pokable and shows bbj_poked
                        // after the refresh; passing false keeps the button usable.
                        item.canPoke = !identityAuthenticated
                        this@BabyDetailFollowAdapter.refreshNotifyItemChanged(i)
                        break;
                    }
                }
            }
        }
    }

    /**
     * The branch follows getDefItemViewType: rows with user_info get the follower layout, all
     * others the invite layout.
     */
    fun convertFollower(helper: BaseViewHolder, item: BabyDetailFollower) {
        if (helper.itemViewType == normalViewType) {
            // The listener keeps this row's item, so a recycled view always opens the follower it
            // is bound to.
            helper.getView<View>(R.id.iv_babydetails_follower_avatar).setOnClickListener(FollowerAvatarClickListener(item))
            helper.getView<TextView>(R.id.tv_babydetails_follower_name).text = item.relation_name

            // When come_number is null, visitNum falls back to "0" so a count sits between the
            // two words.
            val visitNum = item.come_number?.let { formatCount(it) } ?: "0"
            helper.getView<TextView>(R.id.tv_babydetails_follower_visits).text =
                "${"来过" + visitNum}" + "次"

            // The visit time is read in the server's date-time format and shown as the time since.
            val visitTime = DateUtils2.parseDate(item.come_time, BabyConstants.createDateTimeFormat())
            helper.getView<TextView>(R.id.tv_babydetails_follower_time).text =
                "${BabyCalendarUtil.formatElapsed(visitTime, Date())}"

            val avatar: String? = item.user_info?.header
            val poke = helper.getView<TextView>(R.id.poke)
            // Enabled state, visibility and the click listener go on the button's parent, which is
            // the touch target; the nullable cast keeps a parentless button from crashing.
            val pokeParent = poke.parent as View?

            poke.isEnabled = item.canPoke
            pokeParent?.isEnabled = item.canPoke
            poke.setText(if (item.canPoke) R.string.bbj_poke else R.string.bbj_poked)

            val userId = item.user_id?.toLong() ?: 0L

            // isOtherUser is true when the row belongs to someone other than
            // the current user, so the poke button is shown only for other users.
            val isOtherUser = currentUserId != userId
            // The button appears only inside
            // BabyFriendsActivity and only when CommonConfig.isManager() is true.
            pokeParent?.visibility = if (isOtherUser && context is BabyFriendsActivity && CommonConfig.isManager()) View.VISIBLE else View.GONE
            // Set whether or not the container is visible; it can only fire when the checks above
            // show it.
            pokeParent?.setOnClickListener(AllFriendsClickListener(userId))


            // The same bbj_person drawable is used while loading and when loading fails, e.g. for
            // a null header.
            GlideUtil.loadUrlWithPlaceholderAndError(
                context, helper.getView<ImageView>(R.id.iv_babydetails_follower_avatar),
                PictureUrlHelper.appendAvatarTimestampUrl(avatar),
                R.drawable.bbj_person, R.drawable.bbj_person
            )
        } else {
            // The whole invite row is clickable, not just one view.
            helper.itemView.setOnClickListener(InviteClickListener())
            // The hint is shown only to users who are not logged in.
            if (!ModuleManager.getAccount().isLogin(context)) { // 游客态下
                helper.getView<TextView>(R.id.tv_babydetails_follower_tips).visibility = View.VISIBLE
            }

        }
    }


    /**
     * The WeChat install check comes first, so a user without permission who lacks WeChat still
     * sees the copy-number dialog instead of the permission toast.
     */
    private fun shareBabyInvite() {
        val isWechatInstalled = AppVersionUtil.isAppInstalled(context, "com.tencent.mm")
        if (!isWechatInstalled) {
            // The cancel button copies the baby number through CopyBabyNumberDialogListener;
            // confirm only closes the dialog.
            BabyDialog.BabyDialogBuilder(context)
                .setTitle("请先安装微信")
                .setCancelText("复制宝宝号")
                .setContent("亲友也可以输入宝宝号" + BBJBabyDetailActivity.getBabyNumber() + "申请加入" + BBJBabyDetailActivity.getBabyName() + "的宝宝记")
                .setListener(CopyBabyNumberDialogListener())
                .build().show()
            return
        }
        // Copied to a local so the null check below lets the compiler treat it as non-null, since
        // invite is a mutable property.
        val currentInvite = invite
        if (!hasPermission || currentInvite == null) {
            ToastUtils.showToast(
                AppContext.getContext(),
                "您没有权限发起申请，请联系管理员！"
            )
            return
        }
        // Recorded only once both checks pass, so refused attempts are not counted.
        StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_yqqy")
        val shareContent = ShareParams.ShareContentBuilder.newBuilder()
            .setTitle(currentInvite.share_title)
            .setContent(currentInvite.share_content)
            .setThumbOrImageUrl(currentInvite.share_pic)
            .setUrl(currentInvite.share_url)
            .build()
        // Always shares to WeChat friends; the result callbacks are ignored.
        IntentRouter.share(context, ShareType.WX_FRIENDS, shareContent, EmptyShareListener())
    }

    /**
     * Implements every ShareListener callback as a no-op.
     */
    class EmptyShareListener : ShareListener {
        override fun onSuccess(shareType: ShareType?) {
        }

        override fun onFailed(shareType: ShareType?, code: Int, error: String?) {
        }

        override fun onEditViewDisappear(shareType: ShareType?) {
        }

        override fun onStart(shareType: ShareType?) {
        }
    }

    /**
     * Any view type other than normalViewType inflates the invite layout; views are inflated
     * without a parent.
     */
    override fun onCreateDefViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (viewType == normalViewType) {
            val view = View.inflate(context, R.layout.bbj_babydetails_item_normal, null)
            BaseViewHolder(view)
        } else {
            val view = View.inflate(context, R.layout.bbj_babydetails_item_invite, null)
            BaseViewHolder(
                view
            )
        }
    }

    /**
     * A null item from getItem is also treated as an invite row.
     */
    override fun getDefItemViewType(position: Int): Int {
        val data = getItem(position)
        return if (data?.user_info == null) {
            inviteViewType
        } else {
            normalViewType
        }
    }

    inner class FollowerAvatarClickListener(val follower: BabyDetailFollower) : View.OnClickListener {
        override fun onClick(v: View?) {
            val data = HashMap<String, String>()
            data["baby_id"] = baby_id
            data["user_id"] = follower.user_id.toString()
            // Opens the follower detail route with this adapter's baby id and the clicked row's
            // user id.
            UiInterpreter.getInstance().open("oblatia", "/baby/follower_detail", data)
        }
    }


    inner class CopyBabyNumberDialogListener : BabyDialog.BabyDialogListener {
        override fun onCancel() {
            // Puts the baby number on the clipboard from the dialog's cancel button.
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            cmb.text = BBJBabyDetailActivity.getBabyNumber()
        }

        override fun onConfirm() {
        }
    }

    inner class InviteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Guests must log in first and continue through InviteVerifyCallback; logged-in users
            // share right away.
            if (!ModuleManager.getAccount().isLogin(context)) { // 游客态下
                LoginHelper.login(context, false, InviteVerifyCallback())
            } else {
                shareBabyInvite()
            }
        }

        /**
         * onAction and onActionWithText go on to the share; onActionWithFlag closes the Activity
         * and posts BabyListShowEvent when the flag is true, otherwise ReservedEvent.
         */
        inner class InviteVerifyCallback : PredictActionCallback {
            override fun onAction() {
                shareBabyInvite()
            }

            override fun onActionWithFlag(isNetProtocol: Boolean) {
                if (isNetProtocol) {
                    context.finish()
                    EventBus.getDefault().post(BabyListShowEvent())
                } else {
                    context.finish()
                    EventBus.getDefault().post(ReservedEvent())
                }
            }

            override fun onActionWithText(message: String?) {
                shareBabyInvite()
            }

        }
    }

    inner class AllFriendsClickListener(val userId: Long) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Records the statistics event with its source before handing the click to
            // onVisitListener.
            val map = mapOf("source" to "全部亲友")
            StatisticsUtil.recordEvent(AppContext.getContext(), "cyx_dj", map)
            onVisitListener?.invoke(baby_id, userId.toString())
        }
    }
}

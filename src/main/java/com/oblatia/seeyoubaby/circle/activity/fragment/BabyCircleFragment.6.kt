package com.oblatia.seeyoubaby.circle.activity.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.controller.ShareListener
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.util.AppVersionUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleDetailViewModel
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyDetailInvite
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.info.CommentDraftStore
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.share.IntentRouter
import com.oblatia.seeyoubaby.common.helper.share.ShareContent
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.BabyVideoView
import com.oblatia.seeyoubaby.common.widget.CommentView
import kotlinx.android.synthetic.main.fragment_baby_circle.*

/**
 * Circle home timeline fragment for a baby.
 */
class BabyCircleFragment : BabyMvpFragment<CircleHomePresenter>(),
    ViewTreeObserver.OnGlobalLayoutListener, CircleHomeView, EditCommentFragment.Callback, ActivityResultListener,
    CommentView.OnSendCommentListener {

    private var replyOffset: Int = 0

    private var hasNewData = false
    private var coverImage: ImageView? = null
    private var aiGuideView: View? = null
    private var aiGuideLayout: RelativeLayout? = null
    private var arrowIcon: ImageView? = null
    private var actionIcon: ImageView? = null
    private var actionText: TextView? = null

    var invite: BabyDetailInvite? = null
    private var babyId: Int = 0
    private var commentConfig: CommentConfig? = null
    private var commentView: CommentView? = null
    private var commentIcon: ImageView? = null
    private var likeCountText: TextView? = null
    private var titleView : TextView? = null
    private var emptyView : TextView? = null
    private var dateView : TextView? = null
    private var ageTextView : TextView? = null
    private var btnAiInvite : TextView? = null
    var headerView: View? = null
    private var divider : View? = null
    var lastClickTime : Long = 0
    var babyAccount : String = ""
    private var babyName : String = ""
    private var babySwitch: BabySwitch? = null

    private var babyCircleAdapter: CircleRecordAdapter? = null

    private var viewModel : BabyCircleViewModel? = null

    companion object {
        @JvmField
        var pageSize = 20

        @JvmField
        var pageOffset = 0
    }
    private fun initInviteViews(view: View) {
        aiGuideView = view.findViewById(R.id.rv_invite)
        actionText = view.findViewById(R.id.btn_invite)
        actionIcon = view.findViewById(R.id.iv_invite_close)
        titleView = view.findViewById(R.id.tv_invite)
        divider = view.findViewById(R.id.ll_invite_oblatia)
        emptyView = view.findViewById(R.id.tv_invite_oblatia)
        dateView = view.findViewById(R.id.tv_popup_oblatia)
        aiGuideLayout = view.findViewById(R.id.rv_ai_invite)
        arrowIcon = view.findViewById(R.id.iv_ai_invite_close)
        ageTextView = view.findViewById(R.id.tv_ai_invite)
        btnAiInvite = view.findViewById(R.id.btn_ai_invite)
        arrowIcon?.setOnClickListener { setGuideVisible(false) }
        btnAiInvite?.setOnClickListener { shareInvite() }
        // Oblatia builds show the title and hide the divider row, and other builds do the reverse.
        if (CommonConfig.isOblatiaBuild()) {
            titleView?.visibility = View.VISIBLE
            divider?.visibility = View.GONE
        } else {
            titleView?.visibility = View.GONE
            divider?.visibility = View.VISIBLE
        }
        // The guide starts hidden. Both close icons also hide it again.
        setGuideVisible(false)
        actionIcon?.setOnClickListener {
            setGuideVisible(false)
        }
        actionText?.text = "微信邀请"
        // Loading the detail here lets invite and babyAccount be filled before either invite
        // button is tapped.
        loadBabyDetail()
        actionText?.setOnClickListener {
            shareInvite()
        }
    }

    private fun shareInvite() {
        // Sharing needs the invite returned with the baby detail. Until that arrives, or when the
        // detail has no invite, a no-permission toast is shown instead.
        if(null != invite) {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_yqqy")
            // Without WeChat installed, a dialog offers copying the baby account instead, and the
            // WeChat share is not attempted.
            if (!AppVersionUtil.isAppInstalled(context, "com.tencent.mm")) {
                BabyDialog.BabyDialogBuilder(context!!)
                    .setTitle("请先安装微信")
                    .setCancelText("复制宝宝号")
                    .setContent("也可以联系亲友输入宝宝号${babyAccount}申请加入${babyName}的宝宝记")
                    .setListener(CopyClipboardAction(this))
                    .build().show()
                // This return prevents the WeChat share from being launched when WeChat is
                // missing.
                return
            }
            val shareContent = ShareContent.ShareContentBuilder.create().setTitle(invite!!.share_title).setContent(invite!!.share_content).setPicUrl(invite!!.share_pic).setShareUrl(invite!!.share_url).setSupportEdit(false).build()
            IntentRouter.share(context as Activity, ShareType.WX_FRIENDS, shareContent, object : ShareListener {
                override fun onStart(shareType: ShareType?) {

                }

                override fun onSuccess(shareType: ShareType?) {
                    // A successful share closes the popup dialog if it is showing. Failure and
                    // cancel leave it open.
                    if (popupDialog != null && popupDialog?.isShowing == true) {
                        popupDialog?.dismiss()
                    }
               }

                override fun onFailed(shareType: ShareType?, code: Int, msg: String?) {}
                override fun onEditViewDisappear(shareType: ShareType?) {}
            })
        }else{
            ToastUtils.showToast(
                AppContext.getContext(),
                "您没有权限发起申请，请联系管理员！"
            )
        }


    }
    private fun loadBabyDetail() {
        val babyCircleDetailViewModel   = ViewModelProviders.of(this).get(BabyCircleDetailViewModel::class.java)
        babyCircleDetailViewModel.loadBabyDetail(false, babyId.toString())
        // Every emission refreshes invite, babyAccount and the invite views. A null detail leaves
        // the previous values unchanged.
        babyCircleDetailViewModel.detailData.observe(this, Observer<BabyCircleDetailEntity> { detail ->
            if (null != detail) {
                invite = detail.invite
                babyAccount = detail.babyInfo?.baby_account ?: ""
                bindInviteInfo()
                val relaiton = detail.relation
                // Role 100 sets isBabyDead and reloads the age. This happens only after the detail
                // data has arrived.
                if (null != relaiton && relaiton.role == 100) {
                    isBabyDead = true
                    loadAge()
                }

            }
        })
    }

    /**
     * 获取当前显示出来的记录，进行阅读上报
     */
    private fun reportVisibleItems(recyclerView: RecyclerView) {
        // Any failure while reporting is printed and swallowed, so it never reaches the caller.
        try {
            val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
            layoutManager?:return
            val firstPos = layoutManager.m()
            val lastPos: Int =layoutManager.o()
            // A first position greater than the last means there is no usable visible range, so
            // nothing is reported.
            if (firstPos > lastPos) {
                return
            }
            for(position in firstPos..lastPos) {
                val v: View? = layoutManager.findViewByPosition(position)
                if (v != null) {
                    val timeUser = v.findViewById<View>(R.id.timeUser)
                    // A record is reported only while its timeUser view has some on-screen area.
                    // Rows whose view is not laid out are skipped.
                    if (timeUser != null && timeUser.getLocalVisibleRect(Rect())) {
                        //区域可见
                        //获取当前显示的item
                        val homeRecord: BabyCircleHomeRecord? = babyCircleAdapter?.getItem(position - 1)
                        homeRecord?.run {
                            //阅读上报
                            presenter?.hideRecord(this)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理baby视频的播放逻辑
     */
    private fun handleVideoPlayback(recyclerView: RecyclerView) {
        try {
            // With no network no player is started or paused, so current playback is left as it
            // is.
            if (!NetworkUtils.isNetworkAvailable(recyclerView.context)) {
                return
            }
            //获取区域
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val firstPos = layoutManager!!.m()
            val lastPos = layoutManager.o()
            var firstView: BabyVideoView? = null
            var secondView: BabyVideoView? = null
            // This collects the first two rows that have a laid-out view and then stops. A row
            // with no player still fills a slot with null, so at most two candidates are ever
            // compared.
            for (position in firstPos..lastPos) {
                val v = layoutManager.findViewByPosition(position)
                if (v == null) continue
                val myView = v.findViewById<BabyVideoView>(R.id.circle_item_video)
                if (firstView == null) {
                    firstView = myView
                } else if (secondView == null) {
                    secondView = myView
                } else {
                    break
                }
            }
            val rect0 = Rect()
            val rect1 = Rect()
            val visible0 = (if (null != firstView) firstView.getLocalVisibleRect(rect0) else false) as Boolean
            val visible1 = (if (null != secondView) secondView.getLocalVisibleRect(rect1) else false) as Boolean
            val height0: Int = if (visible0) rect0.bottom - rect0.top else 0 // 上一个view可见高度
            val height1: Int = if (visible1) rect1.bottom - rect1.top else 0 // 下一个view可见高度
            //如果没有可见的或者都不可见
            if (height0 == 0 && height1 == 0) {
                return
            }
            if (height0 == 0) {
                //第一个不可见,第二个可见的
                if (height1 >= (if (null != secondView) secondView.measuredHeight else 0) / 3) {
                    //大于1/3，播放第二个
                    secondView?.startPlay()
                } else {
                    // 否则停掉第二个
                    secondView?.pausePlay()
                }
                return
            }
            if (height1 == 0) {
                // 第一个可见，第二个不可见
                val y = fl_circle_titlebar.bottom
                // Only the first player is visible. Its visible height minus the title bar bottom
                // must reach a third of its measured height before it plays. For example, 600
                // visible, a 150 bar and a 900 tall view give 450 >= 300, so it plays.
                if (height0 - y >= (if (null != firstView) firstView.measuredHeight else 0) / 3) {
                    firstView?.startPlay()
                } else {
                    //否则停掉第一个
                    firstView?.pausePlay()
                }
                return
            }
            // 两个都可见
            val y = fl_circle_titlebar.bottom
            // Both players are visible here, so the one showing more is started. The first one's
            // visible height is reduced by the title bar bottom so the overlapped part does not
            // count. Nothing here pauses the other player.
            if (height0 - y >= height1) {
                firstView?.startPlay()
            } else {
                secondView?.startPlay()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindSendButton() {
        iv_circle_send.setOnClickListener(CommentSendClickListener(this))
    }

    /**
     * @param comment user input comment into edit text.
     */
    override fun onSendCommentClick(comment: String) {
        // Without a comment config the send is ignored and the draft is kept.
        if(null == commentConfig) return
        // Public comments and replies go to different presenter calls. Any other type sends
        // nothing, but its draft is still removed.
        if (commentConfig!!.commentType === CommentConfig.Type.PUBLIC) {
            presenter.addComment(comment, commentConfig!!.record_id, commentConfig!!.circlePosition)
        } else if (commentConfig!!.commentType === CommentConfig.Type.REPLY) {
            presenter.addReply(comment, commentConfig!!.record_id, commentConfig!!)
        }
        // The draft is removed right after the send is dispatched, whatever the send's outcome.
        CommentDraftStore.getInstance(AppContext.getContext()).removeEntry(commentConfig)
    }

}

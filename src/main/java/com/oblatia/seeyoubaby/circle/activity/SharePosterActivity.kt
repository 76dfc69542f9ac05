/*
 * Shows a poster image, given as a file path or URL in the intent, with a row of share targets
 * below it. Tapping a target shares the poster as an image and then finishes the screen. start
 * puts the path in the intent and onCreate reads it into filePath. setupViews then loads the
 * background and the poster with Glide and asks ShareController which targets to offer, and
 * setupShareItems builds one tappable view per target. Clicks are handed to WovenClick together
 * with an invoker for the click aspect. The close and share bodies themselves sit in the companion
 * onClickAroundBody methods.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.share.controller.ShareController
import com.oblatia.framework.share.controller.ShareListener
import com.oblatia.framework.share.data.BaseShareInfo
import com.oblatia.framework.share.data.ShareImage
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.widgets.largeimage.LargeImageView
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.setStatusBarStyle
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.glide.ObjectDrawableViewTarget
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.BackgroundTransformation
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.app.aspectj.AspectjUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class SharePosterActivity: BabyBaseActivity() {

    /**
     * Set in onCreate before setupViews runs. A missing extra becomes the empty string, and share
     * treats that as a failure.
     */
    private lateinit var filePath:String
    /**
     * Result of filterShareTypes over the five candidate types. It is assigned before
     * setupShareItems, which dereferences it with !!.
     */
    private var shareTypes:Array<ShareType>?=null
    private var shareController: ShareController?=null



    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        super.onCreate(savedInstanceState)
        setStatusBarStyle(this,false)
        filePath = intent.getStringExtra(EXTRA_FILE_PATH) ?: ""
        setupViews()
    }

    private fun setupViews() {
        setContentView(R.layout.bbj_activity_poster)
        // Draws the background image onto the root LinearLayout through ObjectDrawableViewTarget
        // rather than an ImageView. The cast is there to satisfy the Target type that into
        // expects.
        Glide.with(this).load(R.drawable.bbj_top_img_nanianjinri).transform(
            BackgroundTransformation(
                1,100
            )
        ).into(ObjectDrawableViewTarget(findViewById(R.id.root) as LinearLayout) as Target<Drawable>)
        shareController = ShareController.getInstance()
        shareController!!.setActivityName(localClassName)
        // Candidate targets, listed in the order they are added to the row. filterShareTypes
        // decides which of them are kept for this activity.
        shareTypes = shareController!!.filterShareTypes(this, arrayOf(
            ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE,
            ShareType.SINA)
        )
        setupShareItems()
        // Memory and disk caching are both off, so a file rewritten at the same path is read fresh
        // each time. The custom target passes the drawable to LargeImageView.setImage, because
        // LargeImageView is not loaded like a plain ImageView.
        Glide.with(this).load(filePath).skipMemoryCache(true).diskCacheStrategy(
            DiskCacheStrategy.NONE).into(object : CustomViewTarget<LargeImageView, Drawable>(findViewById(R.id.image_poster) as LargeImageView) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                view.setImage(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {

            }

            override fun onResourceCleared(placeholder: Drawable?) {

            }
        })
        (findViewById(R.id.image_poster) as LargeImageView).setScaleEnabled(false)
    }

    private fun setupShareItems() {
        // With no targets, the scroll row is hidden and only the cancel button is wired.
        if (shareTypes!!.isEmpty()) {
            (findViewById(R.id.hsViewTop) as HorizontalScrollView).visibility = View.GONE
            (findViewById(R.id.btn_cancel) as Button).setOnClickListener(CloseClickListener(this))
        } else {
            (findViewById(R.id.hsViewTop) as HorizontalScrollView).visibility = View.VISIBLE
            // Each target gets an inflated item whose tag is its ShareType.
            // ShareClickListener.share reads that tag back to know which target was tapped.
            shareTypes!!.forEach {
                val view =
                    android.view.View.inflate(this, R.layout.bbj_view_share_item, null)
                val ivShare = view.findViewById<View>(R.id.ivShare) as ImageView
                SkinManager.getInstance().setImageDrawable(ivShare, it.iconId)
                (view.findViewById<View>(R.id.tvShare) as TextView).setText(it.titleId)
                view.setTag(it)
                view.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (findViewById(R.id.ll_top_share) as LinearLayout).addView(view)
                (findViewById(R.id.btn_cancel) as Button).setOnClickListener(CloseClickListener(this))
                view.setOnClickListener(ShareClickListener(this))
            }
        }
    }

    /** The close button, through the click aspect (SharePosterBClickInvoker). */
    class CloseClickListener(val activity:SharePosterActivity):View.OnClickListener{
        override fun onClick(v: View) {
            WovenClick.run(this, v) { SharePosterBClickInvoker(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: CloseClickListener, v: View?, joinPoint: JoinPoint) {
                listener.activity.finish()
            }
        }
    }

    /** A share item, through the click aspect (SharePosterCClickInvoker). */
    class ShareClickListener(val activity: SharePosterActivity):View.OnClickListener{

        override fun onClick(v: View) {
            WovenClick.run(this, v) { SharePosterCClickInvoker(it) }
        }

        companion object {
            /**
             * Static join point describing the call SocialService.prepare(Activity). It is built
             * once, and share uses it to make the runtime join point passed to the SDK-init
             * aspect.
             */
            private val prepareCall: JoinPoint.StaticPart = Factory("SharePosterActivity.kt", ShareClickListener::class.java).let {
                it.makeSJP("method-call", it.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService",
                        "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 0)
            }

            @JvmStatic
            fun onClickAroundBody(listener: ShareClickListener, v: View?, joinPoint: JoinPoint) {
                listener.share(v)
            }

            /** SocialService.prepare, which the app's SDK-init aspect runs (SharePosterCShareInvoker). */
            @JvmStatic
            fun socialServiceCallAroundBody(listener: ShareClickListener, service: SocialService, activity: Activity, joinPoint: JoinPoint): SocialService =
                    service.prepare(activity)
        }

        /**
         * Records the share event and prepares SocialService through the aspect. It then shares
         * the poster as an image when filePath is set, and otherwise shows a failure toast and
         * dismisses the dialog.
         */
        fun share(v: View?) {
            StatisticsUtil.recordEvent(activity,"nnjr_fx")
            val shareType = v?.tag as ShareType
            val service = SocialService.getInstance()
            // The invoker's argument array carries the listener, service, activity and join point
            // in the same order as the parameters of socialServiceCallAroundBody.
            val socialService = AspectjUtil.aspectOf().handleSDKInit(SharePosterCShareInvoker(arrayOf(this, service, activity,
                    Factory.makeJP(prepareCall, this, service, activity))).linkClosureAndJoinPoint(4112))
            val baseShareInfo = BaseShareInfo()
            baseShareInfo.title = "分享到"
            baseShareInfo.setPatchTextFrom(false)
            baseShareInfo.setShareWXImgSource(true)
            baseShareInfo.setShareMediaType(1)
            if (activity.filePath.isNotBlank()){
                val imageInfo = ShareImage()
                if (activity.filePath.startsWith("http")){
                    imageInfo.setImageUrl(activity.filePath)
                } else if (activity.filePath.startsWith("/")){
                    imageInfo.setImageUrl("file://"+activity.filePath)
                }
                baseShareInfo.shareMediaInfo = imageInfo
                ShareController.share(activity, shareType,baseShareInfo,
                    object : ShareListener {
                        // The progress dialog is dismissed when sharing starts, and again on
                        // success or failure. Success and failure also finish the activity, while
                        // closing the edit view does nothing.
                        override fun onStart(shareType: ShareType) {
                            ProgressDialogManager.dismiss2(activity)
                        }

                        override fun onSuccess(shareType: ShareType) {
                            activity.finish()
                            ProgressDialogManager.dismiss2(activity)
                        }

                        override fun onFailed(shareType: ShareType, errorCode: Int, message: String) {
                            activity.finish()
                            ProgressDialogManager.dismiss2(activity)
                        }
                        override fun onEditViewDisappear(shareType: ShareType) {

                        }
                    })
            }else{
                ToastUtils.show(activity,"分享失败！")
                ProgressDialogManager.dismiss2(activity)
            }

        }

    }

    companion object {
        const val EXTRA_FILE_PATH = "filePath"
        /**
         * The context must be an Activity, because the bare cast throws ClassCastException for any
         * other Context. The started screen reads the path back from EXTRA_FILE_PATH.
         */
        fun start(context: Context,filePath:String){
            context as Activity
            val intent = Intent(context,SharePosterActivity::class.java)
            intent.putExtra(EXTRA_FILE_PATH,filePath)
            context.startActivity(intent)
        }
    }
}

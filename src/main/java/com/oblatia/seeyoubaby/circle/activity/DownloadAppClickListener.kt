/*
 * Opens the app download page inside WebViewActivity when its footer item is clicked. The click
 * first passes through AspectJFixAspect's aroundOnClick, in a closure that holds this listener,
 * the view and a join point built from the static part the companion prepares once.
 * onDownloadAppClicked then builds the web view parameters and starts the activity from the detail
 * screen.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.framework.ui.webview.WebViewParams
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.showFooter]方法中的点击事件 */
internal class DownloadAppClickListener(private val activity: BBJBabyDetailActivity, private val entity: BabyCircleDetailEntity, private val index: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onDownloadAppClicked
        AspectJFixAspect.aspectOf().aroundOnClick(DownloadAppClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", DownloadAppClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$1", "android.view.View", "it", "", "void"), 522)
        }

        @JvmStatic
        fun onDownloadAppClicked(thisObject: DownloadAppClickListener, view: View?, joinPoint: JoinPoint) {
            // An empty title is paired with withUseWebTitle(true), refresh is off and night mode
            // is not ignored. build() turns these builder settings into the params that
            // enterActivity receives below, with the detail activity as the starting context.
            val params = WebViewParams.newBuilder().withUrl("https://app.example/download/app?auto=1")
                    .withTitle("")
                    .withUseWebTitle(true)
                    .withIgnoreNight(false)
                    .withRefresh(false)
                    .build()
            WebViewActivity.enterActivity(thisObject.activity,params)
        }
    }
}

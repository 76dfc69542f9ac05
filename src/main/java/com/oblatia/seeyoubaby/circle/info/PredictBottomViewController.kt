/*
 * Drives the bottom area of a predict screen by swapping one of four pre-inflated layouts
 * (loading, retry, share, error) into a container. Construction inflates all four views and gives
 * the shared ShareController the host Activity's class name as its page name. It then asks the
 * controller which of five share channels are available, wires the buttons and builds one share
 * item per channel. Each button click records a statistics event before forwarding to
 * OnBottomClickListener. showState empties the container and adds the chosen view.
 */
package com.oblatia.seeyoubaby.circle.info

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.controller.ShareController
import com.oblatia.framework.skin.SkinManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil

/**
 * context must be an Activity, because init casts it and would throw a ClassCastException
 * otherwise.
 */
class PredictBottomViewController(
    var context: Context,
    var containerView: ViewGroup,
    var onBottomClickListener: OnBottomClickListener,
) {
    /**
     * Holds the last value passed to showState; nothing is shown until showState is first called.
     */
    var state: Int = stateLoading

    /**
     * Inflated with a null parent, so each view stays detached until showState adds it, and the
     * XML root's layout params are not applied.
     */
    private val loadingView: View? = LayoutInflater.from(context).inflate(
        R.layout.layout_predict_bottom_loading,
        null
    )

    private val retryView: View? = LayoutInflater.from(context).inflate(
        R.layout.layout_predict_bottom_retry,
        null
    )

    private val shareView: View? = LayoutInflater.from(context).inflate(
        R.layout.layout_predict_bottom_share,
        null
    )

    private val errorView: View? = LayoutInflater.from(context).inflate(
        R.layout.layout_predict_bottom_error,
        null
    )

    private val shareController: ShareController? = ShareController.getInstance()


    /**
     * Filled in init; initShareView dereferences it with !!, so getAvailableShareTypes must not
     * return null.
     */
    private var shareTypes: Array<ShareType>? = null

    /**
     * showState matches on the literals 1 to 4, not on these fields, so reassigning them does not
     * change which view appears.
     */
    companion object {
        var stateLoading = 1
        var stateRetry = 2
        var stateShare = 3
        var stateError = 4
    }

    init {
        shareController!!.setPageName((context as Activity).localClassName)
        shareTypes = shareController?.getAvailableShareTypes(
            context as Activity, arrayOf(
                ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS,
                ShareType.QQ_ZONE, ShareType.SINA
            )
        )
        // Must run after shareTypes is assigned, because initShareView reads it.
        initClickListeners()

    }

    private fun initClickListeners() {
        retryView?.findViewById<View>(R.id.btn_predict_retry)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View?) {
                StatisticsUtil.recordEvent(context , "bbzxyc_cs")
                onBottomClickListener.onRetry()
            }
        })

        errorView?.findViewById<View>(R.id.btn_predict_reselect)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View?) {
                StatisticsUtil.recordEvent(context , "bbzxyc_hzzpss")
                onBottomClickListener.onReSelect()
            }
        })

        shareView?.findViewById<View>(R.id.container_save)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View?) {
                StatisticsUtil.recordEvent(context , "bbzxyc_bcdsj")
                onBottomClickListener.onSaveClick()
            }
        })

        initShareView()
    }

    private fun initShareView() {
        // With no available channels the share row stays empty, while the save button is still
        // wired.
        if (shareTypes!!.isEmpty()) return
        val container = shareView?.findViewById<LinearLayout>(R.id.container_share)
        shareTypes!!.forEach {
            val shareItemView = View.inflate(context, R.layout.bbj_view_share_item, null)
            val icon = shareItemView.findViewById<View>(R.id.ivShare) as ImageView
            SkinManager.getInstance().setImageDrawable(icon, it.getIconId())
            val title = shareItemView.findViewById<View>(R.id.tvShare) as TextView
            title.setText(it.getTitleId())
            // The ShareType is kept in the tag so onShareClick can tell the channel from the
            // clicked view.
            shareItemView.tag = it
            shareItemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container?.addView(shareItemView)
            shareItemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    onBottomClickListener.onShareClick(v!!)
                }
            })
        }
    }

    fun showState(state: Int) {
        this.state = state
        // A view can have only one parent, so clearing first lets the same view be re-added on
        // later calls without an IllegalStateException.
        containerView.removeAllViews()
        when (state) {
            1 -> containerView.addView(loadingView)
            2 -> containerView.addView(retryView)
            3 -> containerView.addView(shareView)
            // Any other value leaves the container empty while state still records it.
            4 -> containerView.addView(errorView)
        }
    }

    interface OnBottomClickListener {
        fun onRetry()
        fun onReSelect()
        fun onSaveClick()
        fun onShareClick(v: View)
    }
}

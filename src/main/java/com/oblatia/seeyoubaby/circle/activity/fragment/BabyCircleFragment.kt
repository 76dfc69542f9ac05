package com.oblatia.seeyoubaby.circle.activity.fragment

import android.content.Context
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.dilutions.DilutionsRouter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.footprint.FootprintFragment
import com.oblatia.seeyoubaby.circle.info.CommonUtils
import com.oblatia.seeyoubaby.circle.info.ToolsStatHelper
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.tool.ToolMenu
import com.oblatia.seeyoubaby.common.widget.BabyDialog

/** Copies the baby account to the clipboard from the account dialog. */
class CopyClipboardAction internal constructor(private val fragment: BabyCircleFragment) : BabyDialog.BabyDialogListener {

    /**
     * Copying happens in onCancel, not onConfirm, so the dialog's cancel button is the one that
     * copies the account; onConfirm does nothing.
     */
    override fun onCancel() {
        // context!! throws if the fragment is already detached when the dialog button is pressed.
        val clipboard = fragment.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = fragment.babyAccount
    }

    override fun onConfirm() {
    }
}

internal class FootprintClickListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = AppContext.getContext()
        StatisticsUtil.recordEvent(context, "home_qyxzj")
        // Without a network connection nothing is opened and the entry stays visible.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, R.string.bbj_common_no_network)
            return
        }
        if (CommonConfig.isDebugMode()) {
            LogUtil.d("BabyCircleFragment", "Call clearBBJFootprint")
            DilutionsRouter.getInstance().open("oblatia:///mother/clearBBJFootprint", hashMapOf("babyId" to fragment.babyId))
        }
        FootprintFragment.start(fragment.activity, fragment.headerHelper.footprintType(), fragment.babyNameView?.text?.toString())
        // hide the footprint entry after the footprint page has been opened
        view?.postDelayed({
            fragment.footprintView.visibility = View.GONE
            fragment.headerHelper.refreshHeader()
        }, 1500L)
    }
}

internal class ToolItemClickListener(private val fragment: BabyCircleFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // ignore repeated clicks within 1.2 seconds
        if (Math.abs(System.currentTimeMillis() - fragment.timestamp) > 1200) {
            // The timestamp is updated only when a click is accepted, so a steady stream of taps
            // still lets one through every 1.2 seconds.
            fragment.timestamp = System.currentTimeMillis()

            // The cast assumes every entry in the tool adapter is a ToolHistory; any other item
            // type throws ClassCastException here.
            val item = fragment.toolAdapter.data[position] as ToolHistory
            val toolMenu = ToolMenu(item.toolId, item.toolType, item.name, item.icon, item.icon_history, item.url, item.isEnabled)
            StatisticsUtil.recordEvent(AppContext.getContext(), "home_zjsy")
            BBJBabyDetailActivity.start(fragment.activity!!, item.babyId, item.birthday, toolMenu, item.subToolId)
            if (CommonConfig.isDebugMode()) {
                ToolsStatHelper.reportToolClick(2, toolMenu.url, 29)
                ToolsStatHelper.reportRecord(hashMapOf("item_id" to item.bi_id, "action" to "2", "position" to "9"))
            }
        }
    }
}

internal class ToolsetClickListener(val fragment: BabyCircleFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        StatisticsUtil.recordEvent(AppContext.getContext(), "zjsy_sc")
        if (CommonUtils.canOpenToolset()) {
            val map: MutableMap<String, Any> = HashMap()
            map["baby_id"] = fragment.babyId
            DilutionsRouter.getInstance().open("oblatia://", "/bbj/toolset", map)
        } else {
            BabyDialog.Builder(fragment.context!!)
                    .setMessage("\u6682\u4e0d\u5c55\u793a\u6700\u8fd1\u4f7f\u7528\u7684\u8bb0\u5f55\u9879\u5417\uff1f")
                    .setListener(HideToolHistoryListener(this))
                    .build()
                    .show()
        }
    }
}

/** Hides the recent tool history once the dialog is confirmed. */
class HideToolHistoryListener internal constructor(private val clickListener: ToolsetClickListener) : BabyDialog.BabyDialogListener {

    override fun onConfirm() {
        if (CommonConfig.isDebugMode()) {
            // In debug mode the header's tool history is refreshed only after the server call
            // reports back; the other branch hides the history without a callback or refresh.
            CircleDao.hideToolHistory(clickListener.fragment.babyId, Callback<Boolean> {
                clickListener.fragment.headerHelper.refreshToolHistory()
            })
        } else {
            CircleDao.hideToolHistoryDirectly(clickListener.fragment.babyId)
        }
    }

    override fun onCancel() {
    }
}

internal class HeaderActionListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.onHeaderAction()
    }
}

internal class SecondHeaderActionListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.onSecondHeaderAction()
    }
}

/**
 * A shared listener that swallows clicks, for views that must consume a tap without acting on it.
 */
internal object NoopClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
    }
}

internal class CommentSendClickListener(private val fragment: BabyCircleFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // With no comment target there is nothing to send and the input bar is left as it is.
        if (fragment.commentConfig == null) {
            return
        }
        if (fragment.presenter != null) {
            val editText = fragment.findCachedViewById(R.id.et_circle_input) as EditText
            val content = editText.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(fragment.activity, "\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a...", Toast.LENGTH_SHORT).show()
                return
            }
            // commentConfig is read again after the input has been checked, so a null set in the
            // meantime stops the send before the !! accesses below.
            if (fragment.commentConfig == null) {
                return
            }
            // Only PUBLIC and REPLY types send anything; any other type falls through, and the
            // input bar is hidden without sending.
            if (fragment.commentConfig!!.commentType == CommentConfig.Type.PUBLIC) {
                fragment.presenter!!.addComment(content, fragment.commentConfig!!.record_id, fragment.commentConfig!!.circlePosition)
            } else if (fragment.commentConfig!!.commentType == CommentConfig.Type.REPLY) {
                fragment.presenter!!.addReply(content, fragment.commentConfig!!.record_id, fragment.commentConfig!!)
            }
        }
        // Reached when a presenter is missing or after a send was attempted; an empty comment
        // returns earlier and keeps the input open.
        fragment.updateEditTextBodyVisible(View.GONE, null)
    }
}

/*
 * Binds the header row of the record-saving list and picks between a saving and a saved display
 * from a RecordSavingData. It looks up four views from either a BaseViewHolder or a plain View.
 * While saving, it shows the failure bar and attaches retry-all and cancel-all listeners. Each
 * listener's companion onClickAroundBody holds the action: retry calls
 * RecordSavingFragment.retryAll, and cancel asks the fragment for confirmation first.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.helper.Refreshable
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * itemView is Any? so both holder kinds fit. Any other type, or null, leaves all four views null,
 * and later calls then do nothing through their safe calls.
 */
internal class RecordSavingHeaderHolder(itemView: Any?) {

    var headerStatus: TextView? = null
    var failLayout: LinearLayout? = null
    var retry: TextView? = null
    var cancel: TextView? = null

    init {
        if (itemView is BaseViewHolder) {
            headerStatus = itemView.getView(R.id.header_status)
            failLayout = itemView.getView(R.id.fail_layout)
            retry = itemView.getView(R.id.all_retry)
            cancel = itemView.getView(R.id.all_cancel)
        } else if (itemView is View) {
            headerStatus = itemView.findViewById(R.id.header_status)
            failLayout = itemView.findViewById(R.id.fail_layout)
            retry = itemView.findViewById(R.id.all_retry)
            cancel = itemView.findViewById(R.id.all_cancel)
        }
    }

    fun showSaving(count: Int) {
        headerStatus?.let {
            it.text = String.format("正在保存（%d）", count)
        }
    }

    fun showSaved(count: Int) {
        headerStatus?.let {
            it.text = String.format("已保存（%d）", count)
        }
    }


    fun refresh(fragment: RecordSavingFragment?, data: RecordSavingData) {
        // -1 marks a count as absent. savingCount is checked first, so it wins when both are set;
        // when both are -1 nothing changes.
        if (data.savingCount != -1){
            showSaving(data.savingCount)
            failLayout?.visibility = View.VISIBLE
            // "retry all" is offered when every saving item failed, or in state 2
            if (data.savingCount == data.failCount && data.savingCount != 0 || data.state == 2){
                retry?.visibility = View.VISIBLE
            }else{
                retry?.visibility = View.GONE
            }
            // New listener objects are attached on every saving refresh. The saved branch leaves
            // earlier listeners in place.
            retry?.setOnClickListener(AllRetryClickListener())

            cancel?.setOnClickListener(AllCancelClickListener(fragment))
        }else if (data.savedCount != -1){
            showSaved(data.savedCount)
            failLayout?.visibility = View.GONE
        }
    }

    /** "Retry all" (RecordSavingClickAAspect runs its body). */
    class AllRetryClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { RecordSavingClickAAspect(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: AllRetryClickListener, view: View, joinPoint: JoinPoint) {
                LogUtil.log("record_saving_tag","onClick allRetry")
                RecordSavingFragment.retryAll()
            }
        }
    }

    /** "Cancel all" (RecordSavingClickBAspect runs its body). */
    class AllCancelClickListener(private val fragment: RecordSavingFragment?) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { RecordSavingClickBAspect(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: AllCancelClickListener, view: View, joinPoint: JoinPoint) {
                val fragment = listener.fragment
                fragment?.let {
                    it.showDiscardDialog(object :Refreshable{
                        override fun refresh() {
                            LogUtil.log("record_saving_tag","onClick allRetry")
                            // cancelAll runs only once showDiscardDialog calls refresh on this
                            // callback. It receives the fragment's activity, which is nullable.
                            RecordSavingFragment.cancelAll(fragment.activity)
                        }
                    })
                }
            }
        }
    }
}

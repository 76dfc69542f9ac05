/*
 * Binds a save/upload status banner to RecordSavingLiveData, turning each emitted SavingState into
 * an icon, a text, a progress value and which panels are visible. The constructor looks up views
 * lazily, sets the first visibility from UploadTaskManager's pending count, schedules a one-time
 * blur and starts observing. A finished state shows its own panel, then one second later hides
 * everything and may reset the shared data and notify savingListener. release() dismisses the
 * dialog and clears the owner.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.graphics.drawable.AnimationDrawable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import blur.lib.view.BlurBuilder
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.callback.ViewCallback
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.common.helper.SpeedSampler
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.BabyDialog

class RecordSavingViewHolder(
    private val rootView: View,
    private var lifecycleOwner: LifecycleOwner?
) {
    private var loadingDialog : BabyDialog? = null
    var savingListener : ViewCallback? =null

    private val container: View by lazy { rootView.findViewById<View>(R.id.fl_circle_upload_container) }
    private val blurLayout: ViewGroup by lazy { rootView.findViewById<ViewGroup>(R.id.blurLayout) }
    private val progressContainer: View by lazy { rootView.findViewById<View>(R.id.rl_circle_upload_progress) }
    private val stateIcon: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_circle_upload_icon) }
    private val stateText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_circle_upload_num) }
    private val progress: ProgressBar by lazy { rootView.findViewById<ProgressBar>(R.id.pb_circle_upload) }
    private val finishedContainer : View by lazy { rootView.findViewById<View>(R.id.btn_upload_finished) }
    private val clickView : View by lazy { rootView.findViewById<View>(R.id.click) }
    /**
     * Set to true only after BlurBuilder returns without throwing, so the blur is applied at most
     * once. A failure leaves it false.
     */
    private var blurApplied : Boolean = false
    private var stateAnimation : AnimationDrawable? = null
    /**
     * This is the failure text for state 5. useAlternateErrorTemplate changes it, and the change
     * only affects later failure updates.
     */
    private var errorTemplateRes = R.string.bbj_circle_record_saving_error_template

    init {
        // The icon's drawable must be an AnimationDrawable, or construction throws. Keeping a
        // reference lets states 1 and 3 put the animation back after states 2 or 5 replace it with
        // a static image.
        stateAnimation = stateIcon.drawable as AnimationDrawable
        initVisibility()
        // Runs after the initial visibility is set, so any delivered state overrides it.
        observeState()
    }

    fun release() {
        loadingDialog?.dismiss()
        lifecycleOwner = null
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickView.setOnClickListener(listener)
    }

    fun useAlternateErrorTemplate() {
        errorTemplateRes = R.string.bbj_circle_record_saving_error_template2
    }

    private fun initVisibility() {
        // For example, a pending count of 0 hides the banner until a state arrives. Any other
        // count shows it.
        container.visibility = if (UploadTaskManager.getPendingCount() == 0) View.GONE else View.VISIBLE
        // Posting runs the blur later on the UI thread instead of inside the constructor.
        container.post { applyBlur() }
    }

    private fun observeState() {
        val owner = lifecycleOwner ?: return
        RecordSavingLiveData.observe(owner, Observer { state ->
            state?.let { updateState(it) }
        })
    }

    /**
     * state.state chooses the branch; values outside 1 to 5 change nothing here. The total check
     * at the end runs for every state.
     */
    private fun updateState(state: SavingState) {
        val context = AppContext.getContext()
        when (state.state) {
            // zipping
            1 -> {
                showProgress()
                // The drawable is only reassigned when it differs, so a running animation is not
                // replaced on every update.
                if (stateIcon.drawable != stateAnimation) {
                    stateIcon.setImageDrawable(stateAnimation)
                }
                stateAnimation?.let {
                    if (!it.isRunning) {
                        it.start()
                    }
                }
                // For example, index 2 and total 5 fill the zip template with 2 and 5.
                stateText.text = context.getString(R.string.bbj_circle_record_zip_count_template, state.index, state.total)
                progress.progress = state.progress
                progress.visibility = View.VISIBLE
            }
            // no network
            2 -> {
                showProgress()
                stateIcon.setImageResource(R.drawable.bbj_baby_icon_nowifi1)
                stateAnimation?.let {
                    if (it.isRunning) it.stop()
                }
                // remaining is total - index + 1, so total 5 and index 2 show 4.
                stateText.text = context.getString(R.string.bbj_circle_record_saving_error_no_network_template, state.remaining.toString())
                progress.visibility = View.VISIBLE

            }
            // zipping or saving, depending on the item type
            3 -> {
                showProgress()
                stateAnimation?.let {
                    if (!it.isRunning) {
                        it.start()
                    }
                }
                if (stateIcon.drawable != stateAnimation) {
                    stateIcon.setImageDrawable(stateAnimation)
                }
                // In this branch finishedCount only picks the text. Values 1 and 2 use the zip
                // template, and 3 and 4 use the saving template with the sampled speed. Any other
                // value keeps the previous text.
                when (state.finishedCount) {
                    1 -> {
                        stateText.text = context.getString(R.string.bbj_circle_record_zip_count_template, state.index, state.total)
                    }
                    2 -> {
                        stateText.text = context.getString(R.string.bbj_circle_record_zip_count_template, state.index, state.total)
                    }
                    3 -> {
                        stateText.text = context.getString(R.string.bbj_circle_record_saving_count_template, state.index, state.total, SpeedSampler.getInstance().speedText)
                    }
                    4 -> {
                        stateText.text = context.getString(R.string.bbj_circle_record_saving_count_template, state.index, state.total, SpeedSampler.getInstance().speedText)
                    }
                }
                // The progress bar keeps the same 0 to max scale as in state 1.
                progress.progress = state.progress
                progress.visibility = View.VISIBLE
            }
            // finished
            4 -> {
                showFinished()
                stateAnimation?.let {
                    if (it.isRunning) it.stop()
                }
                // The finished panel stays for 1000 ms before everything is hidden. It is posted
                // on finishedContainer, so it runs on the UI thread even if a later state has
                // arrived.
                finishedContainer.postDelayed({
                    hideAll()
                    try {
                        // BabyBaseFragment and an activity owner (the day page's) are matched before
                        // the general Fragment case, so the more specific branch wins.
                        when (lifecycleOwner) {
                            is BabyBaseFragment -> {
                                // The shared data is reset only when RecordSavingFragment is not
                                // showing in the owner's activity. If release() has cleared the
                                // owner, no branch matches and nothing is reset.
                                if (!RecordSavingFragment.isShowing((lifecycleOwner as BabyBaseFragment).activity)) {
                                    RecordSavingLiveData.resetData()
                                }
                            }
                            is FragmentActivity -> {
                                if (!RecordSavingFragment.isShowing(lifecycleOwner as FragmentActivity)) {
                                    RecordSavingLiveData.resetData()
                                }
                            }
                            is Fragment -> {
                                if (!RecordSavingFragment.isShowing((lifecycleOwner as Fragment).activity)) {
                                    RecordSavingLiveData.resetData()
                                }
                            }
                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        // The exception is logged and swallowed, so the refresh below still runs.
                        e.printStackTrace()
                    }
                    // Listener callbacks are made only when CommonConfig is enabled.
                    if (CommonConfig.isEnabled()) {
                        savingListener?.onRefresh()
                    }
                }, 1000)
            }
            // failed
            5 -> {
                showProgress()
                stateAnimation?.let {
                    if (it.isRunning) it.stop()
                }
                stateIcon.setImageResource(R.drawable.bbj_baby_icon_failure1)
                // For example, with total 3 and index 3, remaining is 1, so the template receives
                // "1".
                stateText.text = context.getString(errorTemplateRes, state.remaining.toString())
                progress.visibility = View.VISIBLE
                if(CommonConfig.isEnabled()) {
                    // The container is handed to the listener so it can react to the failure.
                    savingListener?.onViewSelected(container)
                }
            }
        }
        // An empty total overrides any panel that the branch above just showed. A delayed finished
        // callback that is already posted still runs.
        if (state.total == 0) {
            hideAll()
        }
    }

    private fun showFinished() {
        container.visibility = View.VISIBLE
        progressContainer.visibility = View.GONE
        finishedContainer.visibility = View.VISIBLE
    }

    private fun hideAll() {
        container.visibility = View.GONE
        progressContainer.visibility = View.GONE
        finishedContainer.visibility = View.GONE
    }

    private fun showProgress() {
        container.visibility = View.VISIBLE
        progressContainer.visibility = View.VISIBLE
        finishedContainer.visibility = View.GONE
    }

    private fun applyBlur() {
        // The try is an expression. The early return skips the assignment, so an applied blur
        // stays true.
        blurApplied = try {
            if (blurApplied) return
            BlurBuilder.with(container.context)
                .radius(16).async()
                .onto(blurLayout)
            true
        } catch (e: Exception) {
            false
        }
    }
}

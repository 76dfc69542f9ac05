/*
 * Builds the recording screen's control panel from a layout and turns its five buttons' taps into
 * PanelListener calls. The host drives the panel through startRecording, pauseRecording and
 * resetToIdle, which set the record button's status and fade the other buttons in or out. All
 * fades share two animation objects, whose end listeners (ShowOnEndListener and HideOnEndListener)
 * set the final visibility. Taps go to small listener classes that hold the panel, and their
 * static handlers forward to whatever listener the panel has at that moment.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * 拍摄页控制面板
 */
class BbjRecordPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read at each tap, so it can be set or swapped at any time; while it is null, taps reach no
     * host code beyond the record button's own handling.
     */
    var listener: PanelListener? = null

    /**
     * One instance per direction is shared by every fade, and each fade call replaces its
     * listener, so the views of the latest call are the ones whose visibility is set when it ends.
     */
    private val fadeOutAnimation = AlphaAnimation(1f, 0f).apply { duration = 150L }
    private val fadeInAnimation = AlphaAnimation(0f, 1f).apply { duration = 150L }

    private val btn_record: BbjRecordButton
    private val btn_delete: View
    private val btn_next: View
    private val btn_close: View
    private val btn_switch_camera: View

    init {
        // The layout must be inflated before the lookups; each lookup ends with !!, so a layout
        // lacking any of these ids throws here.
        inflate(context, R.layout.bbj_view_record_pannel, this)
        btn_record = findViewById(R.id.btn_record)!!
        btn_delete = findViewById(R.id.btn_delete)!!
        btn_next = findViewById(R.id.btn_next)!!
        btn_close = findViewById(R.id.btn_close)!!
        btn_switch_camera = findViewById(R.id.btn_switch_camera)!!
        // Runs after all five lookups, since each click listener captures its button or the
        // panel's fields.
        initView()
    }

    private fun initView() {
        btn_record.setOnClickListener(`BbjRecordPanelView$RecordClickListener`(this, btn_record))
        btn_record.setRecordStateListener(object : BbjRecordButton.RecordStateListener {
            override fun onRecordEnd() {
                listener?.onRecordEnd()
            }
        })
        btn_delete.setOnClickListener(`BbjRecordPanelView$DeleteClickListener`(this))
        btn_next.setOnClickListener(`BbjRecordPanelView$NextClickListener`(this))
        btn_close.setOnClickListener(`BbjRecordPanelView$CloseClickListener`(this))
        btn_switch_camera.setOnClickListener(`BbjRecordPanelView$SwitchCameraClickListener`(this))
    }

    /**
     * Views that are already visible are not animated but are still set VISIBLE at the end; if
     * every view is already visible, nothing starts and they simply stay as they are.
     */
    private fun fadeInViews(vararg views: View) {
        for (view in views) {
            if (view.visibility != View.VISIBLE) {
                view.startAnimation(fadeInAnimation)
            }
        }
        fadeInAnimation.setAnimationListener(
            ShowOnEndListener(
                views
            )
        )
    }

    private fun fadeOutViews(vararg views: View) {
        for (view in views) {
            // Both GONE and INVISIBLE count as hidden, but an INVISIBLE view passed alongside
            // views that do animate ends up GONE through HideOnEndListener.
            if (view.visibility != View.GONE && view.visibility != View.INVISIBLE) {
                view.startAnimation(fadeOutAnimation)
            }
        }
        fadeOutAnimation.setAnimationListener(
            HideOnEndListener(
                views
            )
        )
    }

    /**
     * For example, after a pause all four side buttons show; this call shows close, hides delete
     * and next, and leaves switch camera as it was.
     */
    fun resetToIdle() {
        btn_record.setStatus(BbjRecordButton.Status.IDLE)
        fadeInViews(btn_close)
        fadeOutViews(btn_delete, btn_next)
    }

    fun cancelRecord(){
        btn_record.cancelRecord()
    }

    fun pauseRecording() {
        // Once the record button reports it is finished, pausing keeps its status and leaves the
        // side buttons as they are.
        if (btn_record.isRecordFinished()) {
            return
        }
        btn_record.setStatus(BbjRecordButton.Status.PAUSE)
        fadeInViews(btn_close, btn_delete, btn_next, btn_switch_camera)
    }

    fun startRecording() {
        btn_record.setStatus(BbjRecordButton.Status.RECORDING)
        // Hides all four side buttons, so only the record button stays on screen while recording.
        fadeOutViews(btn_close, btn_delete, btn_next, btn_switch_camera)
    }

    fun setRecordEnabled(enabled: Boolean) {
        btn_record.isEnabled = enabled
    }

    fun setRecordProgress(progress: Float) {
        btn_record.setProgress(progress)
    }

    /**
     * Forwards the value to the button's setDuration, while setRecordProgress goes to setProgress.
     */
    fun setRecordDuration(progress: Float) {
        btn_record.setDuration(progress)
    }

    fun setNextEnabled(enabled: Boolean) {
        btn_next.isEnabled = enabled
    }

    /**
     * onRecordEnd comes from the record button's state listener; every other callback comes from a
     * tap.
     */
    interface PanelListener {
        fun onRecordClick()
        fun onRecordEnd()
        fun onDeleteClick()
        fun onNextClick()
        fun onCloseClick()
        fun onSwitchCameraClick()
    }
}

/*
 * The panel's buttons. Each tap runs through the click aspect (the RecordPanel*ClickInvoker closures,
 * which name the listeners by these binary names) and tells the panel's listener.
 */

class `BbjRecordPanelView$RecordClickListener`(private val panel: BbjRecordPanelView, private val button: BbjRecordButton) :
        View.OnClickListener {
    /**
     * Hands itself, the tapped view and a factory for its invoker to WovenClick.run; the tap's
     * effect is in handleRecordClick below.
     */
    override fun onClick(v: View) = WovenClick.run(this, v) { RecordPanelRecordClickInvoker(it) }

    companion object {
        @JvmStatic
        fun handleRecordClick(listener: `BbjRecordPanelView$RecordClickListener`, v: View, joinPoint: JoinPoint) {
            // The host hears of a record tap only when the button's handleClick returns true.
            if (listener.button.handleClick()) {
                listener.panel.listener?.onRecordClick()
            }
        }
    }
}

/**
 * Same pattern as the record listener but without the button check, so a delete tap always reaches
 * the panel's listener when one is set.
 */
class `BbjRecordPanelView$DeleteClickListener`(private val panel: BbjRecordPanelView) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { RecordPanelDeleteClickInvoker(it) }

    companion object {
        @JvmStatic
        fun handleDeleteClick(listener: `BbjRecordPanelView$DeleteClickListener`, v: View, joinPoint: JoinPoint) {
            listener.panel.listener?.onDeleteClick()
        }
    }
}

class `BbjRecordPanelView$NextClickListener`(private val panel: BbjRecordPanelView) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { RecordPanelNextClickInvoker(it) }

    companion object {
        @JvmStatic
        fun handleNextClick(listener: `BbjRecordPanelView$NextClickListener`, v: View, joinPoint: JoinPoint) {
            listener.panel.listener?.onNextClick()
        }
    }
}

class `BbjRecordPanelView$CloseClickListener`(private val panel: BbjRecordPanelView) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { RecordPanelCloseClickInvoker(it) }

    companion object {
        @JvmStatic
        fun handleCloseClick(listener: `BbjRecordPanelView$CloseClickListener`, v: View, joinPoint: JoinPoint) {
            listener.panel.listener?.onCloseClick()
        }
    }
}

/**
 * Forwards a switch-camera tap straight to the panel's listener, if there is one.
 */
class `BbjRecordPanelView$SwitchCameraClickListener`(private val panel: BbjRecordPanelView) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { RecordPanelSwitchCameraClickInvoker(it) }

    companion object {
        @JvmStatic
        fun handleSwitchCameraClick(listener: `BbjRecordPanelView$SwitchCameraClickListener`, v: View, joinPoint: JoinPoint) {
            listener.panel.listener?.onSwitchCameraClick()
        }
    }
}

/*
 * Runs a pulsing scale animation on the bind button only while the empty view is visible and the
 * fragment is resumed. Each load-state callback and lifecycle step sets the empty view's
 * visibility first, then calls initViews, which reads that visibility and isResumed to start or
 * cancel the one shared animator. Bind and back clicks go through WovenClick, and each listener's
 * onClickBody holds the click's effect.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.support.constraint.ConstraintLayout
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class BabyListFragmentForOblatia : BabyListFragment() {

    /**
     * Created on first use, and the stop path reads it too, so it exists even if it never runs.
     * Each 960 ms cycle scales from 0.9 up to 1 and back to 0.9, repeating until cancelled.
     */
    private val animatorLazy: Lazy<ValueAnimator> = lazy {
        ValueAnimator.ofFloat(0.9f, 1f, 0.9f).apply {
            duration = 960L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // Frames can still arrive when the fragment is not added, so updates are skipped
                // unless it is added and the bind view is found.
                if (isAdded) {
                    val value = it.animatedValue as Float
                    view?.findViewById<LinearLayout>(R.id.llBind)?.let {
                        it.scaleX = value
                        it.scaleY = value
                    }
                }
            }
        }
    }

    /**
     * Unlike the other callbacks it does not call super; it only reveals the empty view before the
     * animation is re-evaluated.
     */
    override fun showCallback(clazz: Class<*>?) {
        view!!.findViewById<ConstraintLayout>(R.id.flEmptyView).visibility = View.VISIBLE
        initViews()
    }

    override fun showCallbackType(clazz: Class<*>?) {
        super.showCallbackType(clazz)
        view!!.findViewById<ConstraintLayout>(R.id.flEmptyView).visibility = View.GONE
        initViews()
    }

    override fun showSuccess() {
        super.showSuccess()
        view!!.findViewById<ConstraintLayout>(R.id.flEmptyView).visibility = View.GONE
        initViews()
    }

    override fun onResume() {
        super.onResume()
        initViews()
    }

    /**
     * initViews re-checks isResumed here, so the pulse can stop when the fragment leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        initViews()
    }


    // 空视图可见且页面在前台时播放绑定按钮动画，否则停止
    private fun initViews() {

        val flEmptyViewIsVisible =
            view!!.findViewById<ConstraintLayout>(R.id.flEmptyView).visibility == View.VISIBLE
        val fragmentIsResumed = isResumed
        if (flEmptyViewIsVisible && fragmentIsResumed) {
            observeViewModel()
        } else {
            startAddBabyActivity()
        }
    }


    // 启动绑定按钮缩放动画
    private fun observeViewModel() {
        // Skips start while already started, so repeated initViews calls do not restart the pulse
        // partway through a cycle.
        if (!animatorLazy.value.isStarted) {
            animatorLazy.value.start()
        }
    }

    // 停止绑定按钮缩放动画
    private fun startAddBabyActivity() {
        if (animatorLazy.value.isRunning) animatorLazy.value.cancel()
    }

    override fun getLayout(): Int = R.layout.bbj_fragment_babylist_for_oblatia

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.llBind).setOnClickListener(BindClickListener(this))
        view.findViewById<View>(R.id.back).setOnClickListener(BackClickListener(this))
    }

    internal class BindClickListener(private val fragment: BabyListFragmentForOblatia) : View.OnClickListener {
        override fun onClick(v: View) {
            // onClick does not call onClickBody itself; it passes this listener, the view and an
            // advice factory to WovenClick.run.
            WovenClick.run(this, v) { BabyListFragmentForOblatiaAClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: BindClickListener, v: View, joinPoint: JoinPoint) {
                listener.fragment.onLoadStateClick()
            }
        }
    }

    internal class BackClickListener(private val fragment: BabyListFragmentForOblatia) : View.OnClickListener {
        override fun onClick(v: View) {
            WovenClick.run(this, v) { BabyListFragmentForOblatiaBClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun onClickBody(listener: BackClickListener, v: View, joinPoint: JoinPoint) {
                // Finishes the hosting activity if there is one; with no activity the tap does
                // nothing.
                listener.fragment.activity?.finish()
            }
        }
    }
}

/*
 * Abstract immersive home page that owns the header background. When the header container is
 * ready, it inflates a skinned background layout into the container and keeps the image view. Each
 * page refresh reapplies the skin drawable to that view, and scroll offsets move the whole
 * container.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.ui.home.BaseHomePageFragment
import com.oblatia.sdk.core.DensityUtil

/**
 * 首页沉浸式样式Fragment基类
 * Header背景由首页控制
 */
abstract class BaseImmersiveHomePageFragment : BaseHomePageFragment() {

    private var headerBgView: View? = null

    /**
     * Inflating with attach set returns the container, so the image view is looked up anywhere in
     * the container.
     */
    override fun onHeaderContainerReady(container: ViewGroup?) {
        if (container == null) return
        //首页皮肤特殊处理
        headerBgView = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater(container.context).inflate(R.layout.ybb_cp_home_recyclerview_header_bg, container, true).findViewById(R.id.ivHomeBg)
    }

    override fun onPageRefresh() {
        // Does nothing until the header container has been supplied.
        headerBgView?.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.home_bg))
    }

    override fun getHeaderOffset(): Int {
        val context = context ?: return 0
        val activity = activity ?: return 0
        // Example: a 72px status bar at density 3 gives 72 + 132 = 204, and the result is 0 while
        // the fragment is detached.
        return DensityUtil.getStatusBarHeight(activity) + DensityUtil.dip2px(context, 44.0f)
    }

    override fun onScrollPositionChanged(offset: Int) {
        if (headerContainer == null) return
        //滚动时,顶部背景图跟进.
        headerContainer?.translationY = offset.toFloat()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        rootView?.findViewById<ImageView>(R.id.ivCircle)?.setImageResource(R.drawable.rotate)
        //调整下拉刷新动画的左边距
        rootView?.findViewById<View>(R.id.circleRefreshView)?.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams){
                // Only margin-capable params take the left margin, and any other kind is left
                // unchanged.
                it.leftMargin = resources.getDimensionPixelSize(R.dimen.home_immersive_refresh_circle_margin_left)
            }
        }
    }
}

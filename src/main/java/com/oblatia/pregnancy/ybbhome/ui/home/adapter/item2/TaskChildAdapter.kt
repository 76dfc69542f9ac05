/*
 * Binds the rows of a task list in one of two layouts chosen at construction: the old style draws
 * rounded corners and a top gap by row position, the new style gives the last row a bottom margin.
 * Both styles then attach the item to the task button, label it finished or to-do, and style it
 * through SkinManager. The style flag also picks the layout resource passed to the superclass, so
 * it is fixed for the adapter's lifetime.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item2

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.skin.SkinManager
import com.oblatia.pregnancy.data.HomeDataTaskDO
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController
import com.oblatia.sdk.core.DensityUtil

class TaskChildAdapter(useNewStyle:Boolean, private val controller: HomeFragmentController, dataList: MutableList<HomeDataTaskDO>?)
    : HomeItemAdapter<HomeDataTaskDO>(if(useNewStyle) R.layout.ybb_cp_home_lv_item_task_child_new else R.layout.ybb_cp_home_lv_item_task_child , dataList) {

    // 是否使用新样式
    private val useNewStyle: Boolean

    init {
        this.useNewStyle = useNewStyle
    }
    fun isUseNewStyle(): Boolean {
        return useNewStyle
    }

    override fun bindItem(helper: BaseViewHolder, data: HomeDataTaskDO) {
        bindTask(helper, data)
    }

    fun getController(): HomeFragmentController {
        return controller
    }

    fun bindTask(helper: BaseViewHolder, item: HomeDataTaskDO) {

        if(!useNewStyle) {
            val topSpace = helper.getView<View>(R.id.top_blank)
            // First row shows the top gap with top corners, last row bottom corners, others none;
            // a one-row list takes the first branch and gets only top corners.
            if (helper.adapterPosition == 0) {
                topSpace.visibility = View.VISIBLE
                setCornerStyle(1, helper)
            } else if (helper.adapterPosition == itemCount - 1) {
                setCornerStyle(3, helper)
                topSpace.visibility = View.GONE
            } else {
                setCornerStyle(2, helper)
                topSpace.visibility = View.GONE
            }

        } else{
            // 新样式下，最后一项在内容底部留出间距
            val content = helper.getView<View>(R.id.content)
            val layoutParams = content.layoutParams as FrameLayout.LayoutParams?;
            // 10dp on the last row and 0 on the others, so a recycled holder loses a stale margin.
            val bottomPx:Int = if (helper.adapterPosition == itemCount - 1) DensityUtil.dp2px(mContext, 10F) else 0

            layoutParams?.setMargins(0, 0, 0, bottomPx)
            content.layoutParams = layoutParams
        }

        // Attaches the bound item to the button under tag_position, replacing any item from an
        // earlier binding of this recycled view.
        helper.getView<View>(R.id.ivTask).setTag(R.id.tag_position, item)
        val btnTask = helper.getView<TextView>(R.id.ivTask)
        // Only is_finish equal to 1 counts as finished; any other value shows the to-do state.
        if (item.is_finish == 1) {
            helper.setText(R.id.ivTask, "已完成")
            // 根据是否使用新样式，来设置相应的UI状态
            if(!useNewStyle){
                helper.getView<TextView>(R.id.ivTask).setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ic_task_complete, 0, 0, 0)
                SkinManager.getInstance().setDrawable(btnTask, R.drawable.trans) // 完成图标，背景透明
            } else {
                helper.setAlpha(R.id.ivTask, 0.4f)
            }
        } else{
            // 根据是否使用新样式，来设置相应的UI状态
            var skinId = R.drawable.btn_red_b_bg
            if(useNewStyle) {
                skinId = R.drawable.shape_btn_white_corners_14
                // Reset to 1 because a recycled holder may keep the 0.4 alpha set for a finished
                // item.
                helper.setAlpha(R.id.ivTask, 1f)
            }
            // Clears the complete icon an old-style finished row may have left on this view.
            helper.getView<TextView>(R.id.ivTask).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            helper.setText(R.id.ivTask, "去完成")
            SkinManager.getInstance().setDrawable(btnTask, skinId) // 去完成按钮背景
        }

        helper.setText(R.id.tvTask, item.title)
    }

    /**
     * Type 1 shows the top corner views with a top-rounded background, 3 the bottom ones with a
     * bottom-rounded background, 2 hides all four and uses a flat color; other values change
     * nothing.
     */
    private fun setCornerStyle(type: Int, helper: BaseViewHolder) {
        when (type) {
            1 -> {
                helper.setGone(R.id.leftTopCorner, true)
                helper.setGone(R.id.rightTopCorner, true)
                helper.setGone(R.id.leftBottomCorner, false)
                helper.setGone(R.id.rightBottomCorner, false)
                SkinManager.getInstance().setDrawable(helper.getView(R.id.taskItemBg), R.drawable.top_left_right_corner_reybg)
            }
            2 -> {
                helper.setGone(R.id.leftTopCorner, false)
                helper.setGone(R.id.rightTopCorner, false)
                helper.setGone(R.id.leftBottomCorner, false)
                helper.setGone(R.id.rightBottomCorner, false)
                helper.getView<View>(R.id.taskItemBg).setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h))
            }
            3 -> {
                helper.setGone(R.id.leftTopCorner, false)
                helper.setGone(R.id.rightTopCorner, false)
                helper.setGone(R.id.leftBottomCorner, true)
                helper.setGone(R.id.rightBottomCorner, true)
                SkinManager.getInstance().setDrawable(helper.getView(R.id.taskItemBg), R.drawable.bottom_left_right_corner_greybg)
            }
        }
    }
}

/*
 * Shows a tool-set list where each ToolBean becomes a group title, a normal tool row or a closing
 * "more" footer. getItemViewType returns the layout resource id itself, and onCreateViewHolder
 * inflates that id directly. Every row uses the same ToolSetViewHolder, so binding touches only
 * the views that its layout contains. Tapping the add or delete icon sends the bean's uni to the
 * action callback, with true for add and false for delete.
 */
package com.oblatia.seeyoubaby.circle.activity.tool

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.constraint.ConstraintLayout
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.ToolBean
import com.oblatia.seeyoubaby.circle.info.dpTopx
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class ToolSetAdapter(
        datas: List<ToolBean>,
        var action: (String, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Despite its name, this holds the ImageOptions passed to every loadImage call for the left
     * icon.
     */
    var imageLoader: ImageOptions = ImageOptions()
    var tools = datas

    /**
     * This is 56 dp converted to pixels. It is the bottom layout height for every bound row except
     * a hidden footer, which gets 0.
     */
    var itemMargin = 56.dpTopx()

    override fun getItemCount() = tools.size

    override fun getItemViewType(position: Int): Int {
        val bean = tools[position]
        // Order matters: a bean flagged both isTitle and isMoreType is treated as a title.
        return when {
            bean.isTitle -> R.layout.bbj_item_tool_set_tab// 分组标题类型的 tab
            bean.isMoreType -> R.layout.bbj_item_tool_set_bottom// 更多的 底部提示框，如果是隐藏的，那么靠底部控制高度
            else -> R.layout.bbj_item_tool_set_top// 普通的 item
        }
    }

    /**
     * Here i is the layout id that getItemViewType returned, not a position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder = ToolSetViewHolder(LayoutInflater.from(parent.context).inflate(i, parent, false))
        return holder
    }

    // 设置 view 的高度
    private fun setViewHeight(view: View, height: Int) {
        val layoutParams1 = view.layoutParams
        layoutParams1.height = height
        view.layoutParams = layoutParams1
    }

    /**
     * 绑定 item 数据，隐藏的更多底部提示框只设置高度
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val bean = tools[i]
        val srHolder = (holder as ToolSetViewHolder)
        srHolder.dividerView?.let {
            // This local value shadows the itemMargin field. The divider is flush (0) on the last
            // row, on the second-to-last row when the last is hidden, and before a title;
            // otherwise it is indented 56 dp. Example: with 5 items, i = 3 and tools[4].isHide
            // gives 0. Because the last-row test comes first, tools[i + 1] is only read when it
            // exists.
            val itemMargin = if (i == itemCount - 1 // 如果是倒数第一个
                    || i == itemCount - 2 && tools[i + 1].isHide  // 如果是倒数第二个且最后一个隐藏时
                    || tools[i + 1].isTitle) { // 如果下一个元素是标题
                0
            } else {
                56.dpTopx()
            }
            (it.layoutParams as ConstraintLayout.LayoutParams).leftMargin = itemMargin
            // Assigning the params back makes the view request a new layout, so the changed margin
            // takes effect.
            it.layoutParams = it.layoutParams
        }
        srHolder.bottomLayout?.let {
            if (bean.isMoreType) {
                if (bean.isHide) {
                    setViewHeight(it, 0)
                    // Returning here skips all later binding for a hidden footer, so only its zero
                    // height is applied.
                    return
                } else {
                    setViewHeight(it, itemMargin)
                }
            } else {
                setViewHeight(it, itemMargin)
            }
        }
        // Both text views get the title; a layout lacking one of them leaves it null, and the call
        // is skipped.
        srHolder.typeNameView?.text = bean.title
        srHolder.toolNameView?.text = bean.title
        // 分组名称底部线的显示控制
        if (bean.isTitle) {
            // The title underline shows only when count is above zero. Non-title rows never change
            // its visibility.
            srHolder.titleDivider?.visibility = if (bean.count > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        srHolder.leftIcon?.let { icon ->
            ImageLoader.getInstance().loadImage(AppContext.getContext(), icon, bean.img_history_url, imageLoader, null)
        }
        // Listeners are replaced on every bind, so a recycled view always reports the bean it
        // currently shows.
        // A tool hidden from the home page (not in the set) can be added, a shown one deleted.
        srHolder.addIcon?.visibility = if (bean.isHide) View.VISIBLE else View.GONE
        srHolder.deleteIcon?.visibility = if (bean.isHide) View.GONE else View.VISIBLE
        srHolder.addIcon?.setOnClickListener(object : AddClickListener(this@ToolSetAdapter, bean) {})
        srHolder.deleteIcon?.setOnClickListener(object : DeleteClickListener(this@ToolSetAdapter, bean) {})
        holder.itemView?.apply {
            // 普通 item 标记为 1，标题和更多类型标记为 0
            val isEnable = !(bean.isMoreType || bean.isTitle)
            // Tag 1 marks a tool row, and 0 marks a title or footer.
            tag = if (isEnable) 1 else 0
        }
    }

    /**
     * Holds the adapter and the bean captured at bind time. onClick hands itself to
     * WovenClick.run, and handleClick passes the bean's uni to action with true.
     */
    internal open class AddClickListener internal constructor(
            private val adapter: ToolSetAdapter,
            private val bean: ToolBean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { ToolDialogAClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: AddClickListener, view: View?, joinPoint: JoinPoint) {
                listener.adapter.action.invoke(listener.bean.uni, true)
            }
        }
    }

    /**
     * This mirrors AddClickListener, but handleClick passes false, so the same action callback can
     * tell a delete from an add.
     */
    internal open class DeleteClickListener internal constructor(
            private val adapter: ToolSetAdapter,
            private val bean: ToolBean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { ToolDialogBClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: DeleteClickListener, view: View?, joinPoint: JoinPoint) {
                listener.adapter.action.invoke(listener.bean.uni, false)
            }
        }
    }
}

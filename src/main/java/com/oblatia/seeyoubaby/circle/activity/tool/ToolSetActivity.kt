/*
 * Edits which tools a baby has and in what order. Two lists, `chosen` and `others`, are the model,
 * and `showRows` rebuilds every adapter row from them after a load or an add or delete. A drag
 * reorders both the model and the rows in place. The presenter loads the set into the lists at
 * creation and, on done, sends the chosen tools' `uni` in order. A successful save posts
 * `NoopEvent` and closes the page. The title bar's back and done clicks are routed through
 * `WovenClick` to the static `handleClick` functions.
 */
package com.oblatia.seeyoubaby.circle.activity.tool

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.NoopEvent
import com.oblatia.seeyoubaby.circle.bean.ToolBean
import com.oblatia.seeyoubaby.circle.bean.ToolBeanInfo
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import de.greenrobot.event.EventBus
import org.aspectj.lang.JoinPoint
import java.util.Collections

/**
 * 工具集：宝宝首页的工具（路由 /bbj/toolset，带 baby_id：记录页头部的"更多"、宝宝详情的工具入口打开）。
 * 上面是宝宝已选的工具（可删、可拖动排序），下面是其余的工具（可加）；完成时把新的工具集交给后端，
 * 记录页头部随后读的就是它（`ToolSetCache` 与 `NoopEvent`）。
 */
class ToolSetActivity : BabyBaseActivity(), View.OnClickListener {

    @ActivityProtocolExtra("baby_id")
    var babyId = 0

    /**
     * The tools in the order they will be saved; drags and adds change this order.
     */
    private val chosen = mutableListOf<ToolBean>()
    /**
     * Not saved; this list only feeds the lower half of the rows.
     */
    private val others = mutableListOf<ToolBean>()
    private val presenter = ToolSetPresenter()
    /**
     * The rows start empty. The row callback passes the tool's `uni` and whether it is being added
     * (true) or deleted (false).
     */
    private val adapter = ToolSetAdapter(mutableListOf()) { uni, add -> onToolAction(uni, add) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_tool_set)
        lifecycle.addObserver(presenter)
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener(this)
        findViewById(R.id.tv_tool_set_done).setOnClickListener(ToolSetActivityHandlerC(this))
        val list = findViewById(R.id.rv_tool_set) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Moves reported by the drag helper go to `onItemMove`, which accepts only the chosen
        // rows.
        ItemTouchHelper(DragItemTouchCallback(DragItemTouchCallback.ItemMoveListener { from, to -> onItemMove(from, to) },
                R.layout.bbj_item_tool_set_top)).attachToRecyclerView(list)
        // A failed load gives null and shows nothing. Results that arrive after the page started
        // finishing are ignored.
        presenter.loadToolSets(showType(), babyId.toString()) { info ->
            if (info is ToolBeanInfo && !isFinishing) {
                // Appended, so the lists hold exactly what the one load in `onCreate` returned.
                chosen.addAll(info.set_list)
                others.addAll(info.more_list)
                showRows()
            }
        }
    }

    /**
     * The show type sent with both the load and the save.
     */
    private fun showType() = if (CommonConfig.isSeeyouApp()) "3" else "1"

    /** The rows: the chosen tools under their title, then the others, and the footer when all are chosen. */
    private fun showRows() {
        val rows = mutableListOf<ToolBean>()
        // Row layout: index 0 is this title, 1..chosen.size are the chosen tools, then the second
        // title, then the others, then the footer. For example, 2 chosen and 3 others give the
        // title at 0, chosen at 1–2, a title at 3, others at 4–6 and the footer at 7.
        rows.add(ToolBean().apply { isTitle = true; title = getString(R.string.bbj_tool_set_chosen); count = chosen.size })
        // `isHide` is reset on every rebuild, because a tool moved between the lists keeps its old
        // flag otherwise.
        chosen.forEach { it.isHide = false; rows.add(it) }
        rows.add(ToolBean().apply { isTitle = true; title = getString(R.string.bbj_tool_set_more); count = others.size })
        others.forEach { it.isHide = true; rows.add(it) }
        // The footer's `isHide` is true while any tool is left to add, so it is false only when
        // every tool is chosen.
        rows.add(ToolBean().apply { isMoreType = true; isHide = others.isNotEmpty(); title = getString(R.string.bbj_tool_set_all_chosen) })
        adapter.tools = rows
        adapter.notifyDataSetChanged()
    }

    /** A tool's add (it goes last among the chosen) or delete (it goes back among the others). */
    private fun onToolAction(uni: String, add: Boolean) {
        val from = if (add) others else chosen
        // An unknown `uni`, or a tool that is already in the other list, leaves everything
        // unchanged.
        val tool = from.firstOrNull { it.uni == uni } ?: return
        from.remove(tool)
        (if (add) chosen else others).add(tool)
        showRows()
    }

    /** A chosen tool dragged onto another chosen one takes its place; the chosen rows follow the first title. */
    private fun onItemMove(from: Int, to: Int) {
        // Only rows 1..chosen.size are chosen tools. With 2 chosen, a move from 2 to 3 (onto the
        // second title) is ignored.
        if (from < 1 || to < 1 || from > chosen.size || to > chosen.size) {
            return
        }
        // The data index is the row index minus 1 because of the title at row 0. Swapping both
        // keeps the saved order equal to the shown order.
        Collections.swap(chosen, from - 1, to - 1)
        Collections.swap(adapter.tools, from, to)
        adapter.notifyItemMoved(from, to)
    }

    /** Done: the chosen tools go to the backend; the record page's header shows them, and the page closes. */
    private fun save() {
        // Sends only the ids, in the current `chosen` order.
        presenter.saveToolSets(showType(), babyId.toString(), chosen.map { it.uni }) { info ->
            if (info == null) {
                // On failure the page stays open with its lists untouched, so done can be pressed
                // again.
                ToastUtils.showToast(this, getString(R.string.bbj_tool_set_save_failed))
            } else {
                EventBus.getDefault().post(NoopEvent())
                finish()
            }
        }
    }

    override fun onClick(view: View) {
        // Back clicks go through `WovenClick` with this activity's advice; the companion's
        // `handleClick` finishes the page.
        WovenClick.run(this, view) { ToolSetActivityClickAdvice(it) }
    }

    /** The title bar's done. */
    class ToolSetActivityHandlerC(private val activity: ToolSetActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { ToolSetActivityCClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(handler: ToolSetActivityHandlerC, view: View?, joinPoint: JoinPoint) {
                // Reaches the activity's private `save` through the handler's reference.
                handler.activity.save()
            }
        }
    }

    companion object {
        /** The title bar's back: the page closes, the set unchanged. */
        @JvmStatic
        fun handleClick(activity: ToolSetActivity, view: View?, joinPoint: JoinPoint) {
            activity.finish()
        }
    }
}

/*
 * Shows one day's pregnancy-home content in a RecyclerView where each row is a module that is also
 * its own view holder. updateData stores the day's items, and each item's module type becomes the
 * view type that onCreateViewHolder turns into a module class and layout. Every module created is
 * remembered so that releaseModules can cancel its pending tasks.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.EmptyItemModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.HeadMetaModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleBase
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.KnowledgeItemModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleContext
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.MotherChangeModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.PregnancyHomeModule

class HomeDayContentAdapter(private val moduleContext: ModuleContext) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One entry per row: its size is the item count, and each entry's module type picks the row's
     * view type.
     */
    private val moduleList = mutableListOf<IModuleBase>()
    /**
     * Null until the first updateData call, and the list is empty until then too, so no row is
     * bound with a null value.
     */
    private var todayKnowledge: TodayKnowledge? = null

    fun updateData(data: TodayKnowledge) {
        todayKnowledge = data
        moduleList.clear()
        moduleList.addAll(data.adapterDataList)
        // The whole list is replaced at once, so a full refresh is the only change signal sent.
        notifyDataSetChanged()
    }

    /**
     * Keeps each module built here until releaseModules clears the list.
     */
    private val createdModules = ArrayList<PregnancyHomeModule>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = ViewFactory.from(moduleContext.getFragment().getContext()).getLayoutInflater()
        // Each known type maps to one module class and layout. The title, divider and no-more rows
        // all reuse EmptyItemModule with a static layout. Any type that matches nothing falls back
        // to the empty layout rather than failing.
        var module: PregnancyHomeModule =
                if (viewType == IModuleEnum.HeadMetaModuleItem.getType()) HeadMetaModule(moduleContext, layoutInflater.inflate(R.layout.layout_pregnancy_header, viewGroup, false))
                else if (viewType == IModuleEnum.MotherChangeModuleItem.getType()) MotherChangeModule(moduleContext, layoutInflater.inflate(R.layout.layout_mother_change, viewGroup, false))
                else if (viewType == IModuleEnum.KnowledgeModuleItem.getType()) KnowledgeItemModule(moduleContext, layoutInflater.inflate(R.layout.layout_pregnancy_adapter_item_knowledge, viewGroup, false))
                else if (viewType == IModuleEnum.KnowledgeTitleItem.getType()) EmptyItemModule(moduleContext, layoutInflater.inflate(R.layout.layout_pregnancy_adapter_item_knowledge_title, viewGroup, false))
                else if (viewType == IModuleEnum.DividerLineItem.getType()) EmptyItemModule(moduleContext, layoutInflater.inflate(R.layout.layout_pregnancy_adapter_item_divder, viewGroup, false))
                else if (viewType == IModuleEnum.NoMoreItem.getType()) EmptyItemModule(moduleContext, layoutInflater.inflate(R.layout.layout_pregnancy_adapter_item_nomore, viewGroup, false))
                else EmptyItemModule(moduleContext, layoutInflater.inflate(R.layout.layout_pregnancy_adapter_item_empty, viewGroup, false))
        if (!createdModules.contains(module)) {
            createdModules.add(module)
        }
        return module
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created above is a PregnancyHomeModule, so each row from this adapter is
        // bound with the whole day's data, its position and its item.
        if (holder is PregnancyHomeModule)
            holder.updateModule(todayKnowledge, position, moduleList[position])
    }

    override fun getItemViewType(position: Int): Int {
        return moduleList[position].getModuleType().getType()
    }

    override fun getItemCount(): Int {
        return moduleList.size
    }

    /**
     * Cancels the pending work of every module tracked so far, then forgets them; modules created
     * later are tracked again.
     */
    fun releaseModules() {
        for (module in createdModules) {
            module.cancelPendingTasks()
        }
        createdModules.clear()
    }

}

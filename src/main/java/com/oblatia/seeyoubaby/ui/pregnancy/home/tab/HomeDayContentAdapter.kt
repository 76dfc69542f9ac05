/*
 * Turns one TodayKnowledge into a list of ModuleData rows and renders each row with a module view
 * holder. Each row's moduleType gives the view type, and onCreateViewHolder maps that type to a
 * layout and a holder class. Every bind receives the whole knowledge object together with the row
 * and its position. setKnowledge replaces all rows at once, and every holder created is tracked so
 * releaseHolders can clean them up.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.tab

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.BaseTipViewHolder
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.DividerLineModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.HeadMetaModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.KnowledgeItemModule
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleContext
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.MotherChangeModule

class HomeDayContentAdapter(private val moduleContext: ModuleContext) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Null until the first setKnowledge; it is passed as-is to every bind.
     */
    private var knowledge: TodayKnowledge?= null
    private val items: MutableList<ModuleData> = ArrayList()
    /**
     * Keeps every holder ever created, including recycled ones, until releaseHolders clears it.
     */
    private var holders = ArrayList<BaseTipViewHolder>()

    /**
     * Replaces the whole row list and triggers a full refresh.
     */
    fun setKnowledge(data: TodayKnowledge){
        this.knowledge = data
        items.clear()
        items.addAll(data.getAdapterDataList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        /**
         * 全局换肤
         */
        val viewFactory : ViewFactory =ViewFactory.from(moduleContext.fragment.context)
        val inflater : LayoutInflater = viewFactory.layoutInflater
        // Title, divider, no-more and any unknown type all use DividerLineModule and differ only
        // by layout; an unmatched view type falls back to the empty layout.
        val holder = when(i){
            IModuleEnum.HeadMetaModuleItem.type ->{
                HeadMetaModule(moduleContext,inflater.inflate(R.layout.layout_pregnancy_header,viewGroup,false))
            }
            IModuleEnum.MotherChangeModuleItem.type ->{
                MotherChangeModule(moduleContext,inflater.inflate(R.layout.layout_mother_change,viewGroup,false))
            }
            IModuleEnum.KnowledgeModuleItem.type ->{
                KnowledgeItemModule(moduleContext,inflater.inflate(R.layout.layout_pregnancy_adapter_item_knowledge,viewGroup,false))
            }
            IModuleEnum.KnowledgeTitleItem.type ->{
                DividerLineModule(moduleContext,inflater.inflate(R.layout.layout_pregnancy_adapter_item_knowledge_title,viewGroup,false))
            }
            IModuleEnum.DividerLineItem.type ->{
                DividerLineModule(moduleContext,inflater.inflate(R.layout.layout_pregnancy_adapter_item_divder,viewGroup,false))
            }
            IModuleEnum.NoMoreItem.type ->{
                DividerLineModule(moduleContext,inflater.inflate(R.layout.layout_pregnancy_adapter_item_nomore,viewGroup,false))
            }
            else ->{
                DividerLineModule(moduleContext,inflater.inflate(R.layout.layout_pregnancy_adapter_item_empty,viewGroup,false))
            }
        }
        // Each holder built above is a new object, so this check only prevents listing the same
        // instance twice.
        if (!holders.contains(holder)) {
            holders.add(holder)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is BaseTipViewHolder) {
            // Holders that are not BaseTipViewHolder are left unbound.
            holder.bind(knowledge,i,items[i])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This must return the same type values matched in onCreateViewHolder, or rows fall into
        // the empty-layout branch.
        return items.get(position).moduleType.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Calls onRelease on each tracked holder and clears the list, so a second call does nothing.
     */
    fun releaseHolders(){
        for (holder in holders) {
            holder.onRelease()
        }
        holders.clear()
    }
}

/*
 * Header list item holding nullable text fields. Its module type is assigned at runtime rather
 * than fixed, and it can be serialized or cloned.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData

import java.io.Serializable

class HeadModel : ModuleData, Serializable, Cloneable {

    /**
     * Reading moduleType before setModuleType has been called throws
     * UninitializedPropertyAccessException, because this is lateinit.
     */
    lateinit var dataModuleType: IModuleEnum

    var weight: String? = null
    var height: String? = null
    var article: String? = null

    var index_title: String? = null
    var video_image: String? = null

    var mom_article: String? = null

    override val moduleType: IModuleEnum
        get() = dataModuleType

    fun setModuleType(moduleType: IModuleEnum) {
        this.dataModuleType = moduleType
    }
    /**
     * Made public to expose Object.clone. Implementing Cloneable keeps it from throwing. The copy
     * is shallow.
     */
    public override fun clone(): Any {
        return super.clone()
    }

}

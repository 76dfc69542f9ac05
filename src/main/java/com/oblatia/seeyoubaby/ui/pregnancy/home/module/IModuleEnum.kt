/*
 * Lists the home-page module kinds, each tied to a fixed integer type from 1 to 6.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

enum class IModuleEnum(val type: Int) {
    HeadMetaModuleItem(1),
    MotherChangeModuleItem(2),
    KnowledgeModuleItem(3),
    KnowledgeTitleItem(4),
    DividerLineItem(5),
    NoMoreItem(6),

}

package com.oblatia.seeyoubaby.circle.bean

/** The `data` of the tool set request: the baby's chosen tools in their order, and the app's other tools. */
class ToolBeanInfo {
    var set_list: MutableList<ToolBean> = mutableListOf()
    var more_list: MutableList<ToolBean> = mutableListOf()
}

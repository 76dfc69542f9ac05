package com.oblatia.seeyoubaby.circle.bean

/**
 * One row of a baby's tool set as the server's tool set request (`/v2/app/tools/set/`) lists it: the
 * tool (id, sub-tool, type, report id, unique key), its title, history icon and link. The tool set
 * page's list also holds its group titles (`isTitle`, `count` tools under it) and the "more" footer
 * (`isMoreType`, `isHide` when folded) in the same list.
 */
class ToolBean {
    var id: Int = 0
    var sub_id: Int = 0
    var tool_type: Int = 0
    var bi_id: Int = 0
    var uni: String = ""
    var title: String = ""
    var img_history_url: String = ""
    var uri: String = ""
    /** Its setter has its own JVM name: `setTitle` is the title's, which the JSON parser fills. */
    @set:JvmName("setTitleRow")
    var isTitle: Boolean = false
    var isMoreType: Boolean = false
    var isHide: Boolean = false
    var count: Int = 0
}

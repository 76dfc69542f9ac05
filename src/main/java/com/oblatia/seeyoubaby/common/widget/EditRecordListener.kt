/*
 * Single-method callback fired when an edit-record action is clicked.
 */
package com.oblatia.seeyoubaby.common.widget

/**
 * 修改记录接口
 */
interface EditRecordListener {

    fun onEditRecordClick()
}

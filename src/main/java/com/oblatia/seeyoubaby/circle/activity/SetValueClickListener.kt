/*
 * Shared click listener that only logs a statistics event; it changes no view or data.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil

/**
 * 描述：设置数据时的点击事件监听器
 */
internal object SetValueClickListener :View.OnClickListener{
    override fun onClick(it: View?) {
        StatisticsUtil.recordEvent(AppContext.getContext(),"bbjl_bj_dsj")
    }
}

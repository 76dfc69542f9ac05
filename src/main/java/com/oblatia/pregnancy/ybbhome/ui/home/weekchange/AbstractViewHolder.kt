/*
 * Holder base whose setUp runs initViews at most once.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 周数变化的RecyclerView的ViewHolder基类
 */
abstract class AbstractViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    /**
     * Public, so resetting it to false makes the next setUp rerun initViews.
     */
    var ifInitialized = false

    fun setUp(){
        if (ifInitialized){
            return
        }
        initViews()
        ifInitialized = true
    }

    abstract fun initViews()
}

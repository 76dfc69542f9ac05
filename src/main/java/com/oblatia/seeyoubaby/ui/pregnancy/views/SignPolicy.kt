/*
 * Base for rendering a title and description into a TextView; bindAttrs must run before attrs is
 * read.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.widget.TextView

internal abstract class SignPolicy {
    lateinit var attrs: SignAttrs

    open fun bindAttrs(attrs: SignAttrs) {
        this.attrs = attrs
    }

    abstract fun renderSign(view: TextView, title: String, desc: String)
}

/*
 * Base for renderers that draw sign and content into a TextView.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.widget.TextView

internal abstract class SignedTextRenderer {

    /**
     * Reading before bindAttrs throws.
     */
    lateinit var attrs: SignTextAttrs

    open fun bindAttrs(attrs: SignTextAttrs) {
        this.attrs = attrs
    }

    abstract fun renderText(contentView: TextView, sign: String, content: String)
}

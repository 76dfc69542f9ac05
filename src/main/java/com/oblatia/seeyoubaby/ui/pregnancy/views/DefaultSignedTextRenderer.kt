/*
 * Draws the sign and content as expandable text, capped at the bound maxLines.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.widget.TextView
import com.oblatia.seeyoubaby.ui.pregnancy.utils.ExpandTextHelper

internal class DefaultSignedTextRenderer: SignedTextRenderer() {

    /**
     * bindAttrs must run first, or reading attrs throws.
     */
    override fun renderText(contentView: TextView, sign: String, content: String) {
        ExpandTextHelper.setExpandableText(
                contentView,
                sign,
                content,
                attrs.maxLines
        )
    }
}

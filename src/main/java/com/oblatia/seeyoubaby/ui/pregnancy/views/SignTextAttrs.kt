/*
 * Holds the text size, colors and line limit that SignTextView reads from XML and passes to its
 * sign renderer.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

data class SignTextAttrs(var textSize: Float,
                         var textColor: Int,
                         var endTagColor: Int,
                         var maxLines: Int) {

    override fun toString(): String {
        return "Attrs(textSize=$textSize, textColor=$textColor, endTagColor=$endTagColor, maxLines=$maxLines)"
    }

}

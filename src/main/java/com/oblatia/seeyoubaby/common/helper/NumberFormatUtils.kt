/*
 * Formats counts for display: null as "0", up to 9999 in full, and larger counts in units of
 * 10,000 with one decimal, so 12345 gives "1.2万".
 */
@file:JvmName("NumberFormatUtils")

package com.oblatia.seeyoubaby.common.helper

import java.text.DecimalFormat

private val tenThousandFormat = DecimalFormat("###.0万")

fun formatCount(count: Int?): String {
    if (count == null) return "0"
    if (count <= 9999) {
        return count.toString()
    }
    return tenThousandFormat.format(count / 10000f)
}

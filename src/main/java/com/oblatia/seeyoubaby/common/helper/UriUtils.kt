/*
 * Two string helpers: resolving content URIs to file paths, and detecting characters outside the
 * XML character ranges.
 */
package com.oblatia.seeyoubaby.common.helper

import android.content.ContentResolver
import android.net.Uri
import com.oblatia.framework.app.AppContext

fun resolveContentUriPath(uri: String?): String? {
    if (uri == null) return null
    val sourceUri = Uri.parse(uri)
    if (sourceUri.scheme != null && ContentResolver.SCHEME_CONTENT == sourceUri.scheme) {
        return ContentPathResolver.getPath(AppContext.getContext(), sourceUri)
    }
    return uri
}

fun containsInvalidXmlChar(str: String?): Boolean {
    if (str == null) {
        return false
    }
    for (ch in str) {
        if (isInvalidXmlChar(ch)) {
            return true
        }
    }
    return false
}

private fun isInvalidXmlChar(ch: Char): Boolean {
    // U+0001 and U+FFFE count as invalid; tab, 'A' and U+0000 do not.
    return ch != 0x0.toChar() && ch != '\t' && ch != '\n' && ch != '\r' &&
            (ch < 0x20.toChar() || ch > 0xD7FF.toChar()) && (ch < 0xE000.toChar() || ch > 0xFFFD.toChar()) && (ch.code < 0x10000 || ch.code > 0x10FFFF)
}

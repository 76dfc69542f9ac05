package com.oblatia.seeyoubaby.circle.controller.upload

import java.io.File
import java.util.Locale

/** The size of a record's local media, as the upload sheet shows it: megabytes with two decimals. */
object PictureSizeFormatter {

    /** The files' total size in MB ("12.50"); a missing file counts nothing. */
    @JvmStatic
    fun formatPicturesSize(paths: List<String>?): String {
        var bytes = 0L
        paths?.forEach { bytes += File(it).length() }
        return String.format(Locale.US, "%.2f", bytes / 1024f / 1024f)
    }
}

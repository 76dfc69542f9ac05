package com.oblatia.seeyoubaby.ui.pregnancy.record

import android.content.Context
import com.oblatia.framework.app.AppContext

/**
 * Which knowledge articles the user has read, by article id, kept on the device. A mark once set
 * stays: an article the server lists as unread is still shown read once it was opened here.
 */
object KnowledgeReadRecord {

    private const val PREFS = "pregnancy_knowledge_read"
    private const val KEY_IDS = "read_ids"

    private fun prefs() = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun readIds(): Set<String> = prefs().getStringSet(KEY_IDS, null) ?: emptySet()

    @JvmStatic
    @Synchronized
    fun setRead(id: Int, read: Boolean) {
        val ids = readIds()
        if (read && !ids.contains(id.toString())) {
            prefs().edit().putStringSet(KEY_IDS, HashSet(ids).apply { add(id.toString()) }).apply()
        }
    }

    @JvmStatic
    fun isRead(id: Int): Boolean = readIds().contains(id.toString())
}

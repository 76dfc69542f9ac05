/*
 * Holds one relation record; unlike BabyDetailFollower, every field is non-null and open_dynamic
 * is added.
 */
package com.oblatia.seeyoubaby.circle.bean

data class BabyDetailRelation(
        val come_number: Int,
        val come_time: String,
        val relation: Int,
        val relation_name: String,
        val role: Int,
        val user_id: Int,
        val open_dynamic: Boolean)

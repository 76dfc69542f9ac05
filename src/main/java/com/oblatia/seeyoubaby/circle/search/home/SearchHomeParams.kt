package com.oblatia.seeyoubaby.circle.search.home

import java.io.Serializable

/**
 * A search of a baby's records as the search results page is handed it: the baby, the paging
 * keys (create_at, record_date, page_size, that_day; empty for none) and what the records are
 * found by (from_type 1 a tag of the record, 2 its place; from_id the tag's or the place's id).
 */
data class SearchHomeParams(
        val baby_id: Int,
        val create_at: String,
        val record_date: String,
        val page_size: String,
        val that_day: String,
        val from_type: Int,
        val from_id: Int
) : Serializable

package com.oblatia.seeyoubaby.circle.activity.event

/**
 * The background AI recognition has found another photo to show; posted again when the scan ends.
 */
class AiIdentifyCountEvent(
    /** How many photos the scan has found so far. */
    val count: Int,
)

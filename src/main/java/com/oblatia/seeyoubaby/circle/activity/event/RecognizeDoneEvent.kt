package com.oblatia.seeyoubaby.circle.activity.event

/**
 * The AI recognition of the baby's photos has finished; the record home closes its recognition tips.
 */
class RecognizeDoneEvent(
    /** How many photos were picked for recognition; 0 closes the tips without showing them. */
    val photoCount: Int,
)

package com.oblatia.seeyoubaby.circle.activity.event

/**
 * The number of relatives who see the baby's records changed.
 */
class CircleFollowerCountEvent(val babyId: String, val followers: Int)

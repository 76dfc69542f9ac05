package com.oblatia.seeyoubaby.circle.activity.event

/**
 * Shows (action 1) or hides (action 2) the floating ball of the baby records.
 */
class HideFloatBallEvent(val action: Int)

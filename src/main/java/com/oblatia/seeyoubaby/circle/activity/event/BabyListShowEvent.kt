package com.oblatia.seeyoubaby.circle.activity.event

/**
 * Asks for the list of the user's babies to be shown.
 */
class BabyListShowEvent

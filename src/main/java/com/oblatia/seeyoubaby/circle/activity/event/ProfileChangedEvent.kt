package com.oblatia.seeyoubaby.circle.activity.event

/**
 * A finished upload changed the baby's profile (its cover or records); the record home reloads it.
 */
class ProfileChangedEvent

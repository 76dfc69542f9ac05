package com.oblatia.seeyoubaby.circle.activity.event

/**
 * The user lost the right to post records for the baby (an upload was refused); the record home
 * shows its no-permission state.
 */
class PermissionRevokedEvent

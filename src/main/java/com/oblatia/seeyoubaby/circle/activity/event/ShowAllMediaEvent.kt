package com.oblatia.seeyoubaby.circle.activity.event

/**
 * Asks the record home to open the media picker on all of the phone's photos and videos.
 */
class ShowAllMediaEvent

package com.oblatia.seeyoubaby.circle.cloudalbum

/** Asks an open cloud album viewer to show its photos again (AlbumViewerActivity's handler). */
class AlbumRefreshEvent

package com.oblatia.seeyoubaby.circle.activity.event

/** The photo recognition screen sends the user on to the phone's album. */
class GotoAlbumEvent

package com.oblatia.seeyoubaby.circle.widgets.input

/** The text or the pictures of a rich edit view changed: its screen checks again whether it can be saved. */
class RichEditChangedEvent

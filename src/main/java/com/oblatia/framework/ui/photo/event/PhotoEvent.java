package com.oblatia.framework.ui.photo.event;

/**
 * The photo picker's bus event: the tool docks (pregnancy plugin and tools) hide their floating
 * layer when it arrives. Written from those handlers; nothing in the tree posts it yet.
 */
public class PhotoEvent {
}

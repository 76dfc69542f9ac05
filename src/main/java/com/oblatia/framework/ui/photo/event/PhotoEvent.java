package com.oblatia.framework.ui.photo.event;

/**
 * The photo picker's bus event: the tool docks (pregnancy plugin and tools) hide their floating
 * layer when it arrives. Nothing posts it yet.
 */
public class PhotoEvent {
}

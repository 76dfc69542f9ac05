package com.oblatia.pregnancy.event.chunyu;

/**
 * Asks the open doctor chat to load its messages again (ChunYuChatActivity listens for it).
 */
public class ChunYuReloadEvent {
}

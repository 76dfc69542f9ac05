package com.oblatia.pregnancy.event.chunyu;

/**
 * Asks the online doctor's question history to load again (ChunYuMainActivity listens for it).
 */
public class ChunYuRefreshEvent {
}

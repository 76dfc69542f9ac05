/*
 * Stand-in for the maker's long-connection socket client's listener (com.rtc, a native library,
 * not served): hears pushed messages and key-value sync events.
 */
package com.rtc;

public interface RTCListener {
    void handleMessage(String message);

    void onKvsEvent(int type, String key, byte[] value);
}

/*
 * Stand-in for the Vivo push SDK's IPushActionListener (com.vivo.push, not served): told the
 * state code of a push action (0 means success).
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

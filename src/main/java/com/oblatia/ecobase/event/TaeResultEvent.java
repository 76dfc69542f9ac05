package com.oblatia.ecobase.event;

/**
 * The answer of a Taobao sign-in that a trade page asked for (TaeLoginManager.login): 1 when signed
 * in, else the sign-in's error code.
 */
public class TaeResultEvent {

    public final int resultCode;

    public TaeResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}

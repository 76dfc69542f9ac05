package com.oblatia.pushsdk.model;

import java.io.Serializable;

/**
 * A message handed from a push channel or the socket to the app's receivers, inside an intent:
 * its message type and how the app opens it (leap type).
 */
public abstract class BaseBizMsgModel implements Serializable {
    protected int type;
    protected int leapType;

    public int getType() {
        return type;
    }

    public int getLeapType() {
        return leapType;
    }
}

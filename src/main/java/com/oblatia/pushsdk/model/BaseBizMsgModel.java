package com.oblatia.pushsdk.model;

import java.io.Serializable;

/**
 * A message handed from a push channel or the socket to the app's receivers, inside an intent.
 */
public abstract class BaseBizMsgModel implements Serializable {
}

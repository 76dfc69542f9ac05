package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The notification an ad may carry; nothing in the app reads it yet.
 */
public class PushMsg implements Serializable {
}

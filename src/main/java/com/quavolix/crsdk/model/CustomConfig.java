package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * Settings of an ad's custom template; nothing in the app reads them yet.
 */
public class CustomConfig implements Serializable {
}

package com.oblatia.framework.bean;

/**
 * A framework notice on the EventBus; the ad layer closes its open dialog when it arrives. Nothing
 * in this version posts it.
 */
public class FrameworkEvent {
}

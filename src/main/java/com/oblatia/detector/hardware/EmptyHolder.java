/*
 * An empty public class that declares no fields or methods.
 */
package com.oblatia.detector.hardware;

public class EmptyHolder {
}

/*
 * A named monitor listener that inherits every no-op callback unchanged.
 */
package com.oblatia.monitor.view;

public class DefaultMonitorListener extends EmptyMonitorListener {
}

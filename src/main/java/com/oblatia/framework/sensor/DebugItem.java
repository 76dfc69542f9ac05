/*
 * The action run when its entry is picked in DebugMenuDialog.
 */
package com.oblatia.framework.sensor;

public interface DebugItem {

    /**
     * 调试回调
     */
    public void execute();

}

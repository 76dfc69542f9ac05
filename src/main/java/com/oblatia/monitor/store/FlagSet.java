/*
 * Declares a mutable set of integer flags that can be added, tested, removed and cleared.
 */
package com.oblatia.monitor.store;

public interface FlagSet {
    void addFlag(int flag);
    boolean hasFlag(int flag);
    void removeFlag(int flag);
    void clear();
}

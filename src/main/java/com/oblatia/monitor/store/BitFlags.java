/*
 * Keeps a set of flags in one int: adding ORs the mask in, and removing ANDs its complement out.
 */
package com.oblatia.monitor.store;

public class BitFlags implements FlagSet {
    protected int flags = 0;

    @Override
    public void addFlag(int flag) {
        flags = flags | flag;
    }

    @Override
    public boolean hasFlag(int flag) {
        // A multi-bit mask counts as present only when every one of its bits is set, and a zero
        // mask always tests true.
        return (flags & flag) == flag;
    }

    @Override
    public void removeFlag(int flag) {
        flags = flags & ~flag;
    }

    @Override
    public void clear() {
        this.flags = 0;
    }

    public int getFlags() {
        return flags;
    }
}

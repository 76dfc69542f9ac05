package com.oblatia.framework.summer;

/**
 * A result handed back across a protocol call; the meaning of the arguments is the protocol's.
 */
public interface Callback {
    Object call(Object... args);
}

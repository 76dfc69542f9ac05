package com.oblatia.framework.summer;

/**
 * Base of the generated caller-side stubs in com.oblatia.framework.summer.data.impl.
 */
public class BaseImpl {

    /**
     * The name of the protocol the stub forwards to.
     */
    public String getValue() {
        return "";
    }
}

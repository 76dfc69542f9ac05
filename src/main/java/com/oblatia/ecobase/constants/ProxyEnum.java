package com.oblatia.ecobase.constants;

/**
 * The places that ask for the star comment dialog, by the title each gives it.
 */
public enum ProxyEnum {
    YOUBI("youbi");

    private final String proxy;

    ProxyEnum(String proxy) {
        this.proxy = proxy;
    }

    public String getProxy() {
        return proxy;
    }
}

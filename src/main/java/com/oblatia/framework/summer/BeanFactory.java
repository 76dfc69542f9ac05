package com.oblatia.framework.summer;

/**
 * Supplies the instance of a protocol's implementation class, for modules that build their
 * implementations themselves (for example through Dagger). Returns null for classes it does not
 * serve.
 */
public interface BeanFactory {
    <T> Object getBean(Class<T> protocolClass);
}

/*
 * Looks up keyed data through the installed KeyedProvider, passing on only part of the mark, and
 * returns the fallback's value when no provider is installed.
 */
package com.oblatia.atom.facade;

import com.oblatia.atom.AtomRegistry;
import com.oblatia.atom.Fallback;
import com.oblatia.atom.spi.KeyedProvider;

public class KeyedDataFacade {

    public static KeyedDataFacade getInstance() {
        return KeyedDataHolder.instance;
    }

    public Object fetchByKey(String mark, Fallback fallback, Class clz) {
        KeyedProvider provider = AtomRegistry.getInstance().getKeyedProvider();
        if (provider != null) {
            try {
                // Keeps the second ';' token, so "k;home_banner" becomes "home_banner"; a mark
                // with no ';' throws, the stack trace is printed, and the whole mark is passed on
                // unchanged.
                mark = mark.split(";")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return provider.fetchByKey(mark, fallback, clz);
        }
        // Without a provider the mark is never read and the fallback alone supplies the result.
        return fallback.provide();
    }

    //静态内部类
    static class KeyedDataHolder {
        static KeyedDataFacade instance = new KeyedDataFacade();
    }
}

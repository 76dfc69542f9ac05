/*
 * Returns the installed InflaterProvider's inflater for a context, and falls back to
 * LayoutInflater.from only when no provider is installed.
 */
package com.oblatia.atom.facade;

import android.content.Context;
import android.view.LayoutInflater;

import com.oblatia.atom.AtomRegistry;
import com.oblatia.atom.spi.InflaterProvider;

public class InflaterFacade {

    public static InflaterFacade getInstance() {
        return InflaterHolder.instance;
    }

    public LayoutInflater createInflater(Context context) {
        InflaterProvider provider = AtomRegistry.getInstance().getInflaterProvider();
        if (provider != null) {
            // The provider's result is returned as-is, even if it is null.
            return provider.createInflater(context);
        }
        return LayoutInflater.from(context);
    }

    //静态内部类
    static class InflaterHolder {
        static InflaterFacade instance = new InflaterFacade();
    }
}

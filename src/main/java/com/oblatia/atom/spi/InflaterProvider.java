/*
 * Creates the inflater that InflaterFacade returns whenever this provider is installed.
 */
package com.oblatia.atom.spi;

import android.content.Context;
import android.view.LayoutInflater;

public interface InflaterProvider {
    LayoutInflater createInflater(Context context);
}

package com.oblatia.pregnancy.plugin.widget.cachefragment;

import android.support.v4.app.Fragment;

/**
 * A page of a cached pager, typed by the data model its pager hands it.
 */
public abstract class CacheFragment<T extends CacheFragmentDataModel> extends Fragment {
}

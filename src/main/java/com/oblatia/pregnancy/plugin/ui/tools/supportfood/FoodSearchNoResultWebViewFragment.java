/*
 * Search web fragment that, when hosted in FoodSearchActivity, turns keyword events into new
 * result requests; newInstance builds its arguments with the base class's createArguments.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.text.TextUtils;

import com.oblatia.pregnancy.base.ToolBaseGlobalSearchWebViewFragment;
import com.oblatia.pregnancy.event.KeyCountEvent;

public class FoodSearchNoResultWebViewFragment extends ToolBaseGlobalSearchWebViewFragment {

    @Override
    public void onEventMainThread(KeyCountEvent event) {
        if (getActivity() instanceof FoodSearchActivity) {
            count = event.count;
            // count is always updated, but a type 4 request is sent only for a non-empty key that
            // differs from the last one, and that key is recorded first.
            if (!TextUtils.isEmpty(event.key) && !TextUtils.equals(keyword, event.key)) {
                keyword = event.key;
                ((FoodSearchActivity) getActivity()).requestResult("4", event.key);
            }
        }
    }

    public static FoodSearchNoResultWebViewFragment newInstance(String uri, int layout, String url, int action) {
        FoodSearchNoResultWebViewFragment fragment = new FoodSearchNoResultWebViewFragment();
        fragment.setArguments(createArguments(uri, layout, url, action));
        return fragment;
    }
}

/*
 * Home list entry wrapping one suggestion record. It always reports the suggestion item type and
 * hands view type zero to the base, so the inherited display settings start at their defaults.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item;

import com.oblatia.pregnancy.data.HomeDataSuggestionDO;

public class SuggestionHomeItem extends BaseHomeItem {
    private HomeDataSuggestionDO suggestion;

    public SuggestionHomeItem(HomeDataSuggestionDO suggestion) {
        super(0);
        this.suggestion = suggestion;
    }

    @Override
    public int getItemType() {
        return TYPE_SUGGESTION;
    }

    public HomeDataSuggestionDO getSuggestion() {
        return suggestion;
    }
}

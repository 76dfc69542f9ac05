package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.FoodSearchItems;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: food search items
 */
public class FoodSearchHolder {

    /**
     * Public field. The items may be null.
     */
    public FoodSearchItems items;
    public FoodSearchHolder(FoodSearchItems items) {
        this.items = items;
    }
}

/*
 * Wraps one FoodSearchItems value, passed to the constructor and kept as a public field.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.FoodSearchItems;

public class FoodSearchEvent {
    public FoodSearchItems searchItems = null;

    public FoodSearchEvent(FoodSearchItems foodSearchItems) {
        this.searchItems = foodSearchItems;
    }
}

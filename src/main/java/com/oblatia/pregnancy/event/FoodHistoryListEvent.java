/*
 * Holds a list of food history records, kept by reference exactly as the constructor receives it.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.FoodHistoryDO;

import java.util.List;

public class FoodHistoryListEvent {
    public List<FoodHistoryDO> foodHistories = null;

    public FoodHistoryListEvent(List<FoodHistoryDO> foodHistories) {
        this.foodHistories = foodHistories;
    }
}

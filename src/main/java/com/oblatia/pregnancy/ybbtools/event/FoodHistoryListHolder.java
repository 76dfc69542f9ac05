package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.FoodHistoryDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of history for food search
 */
public class FoodHistoryListHolder {
    /**
     * Public list, stored by reference. It may be null or empty.
     */
    public List<FoodHistoryDO> foods;
    public FoodHistoryListHolder(List<FoodHistoryDO> foods) {
        this.foods = foods;
    }
}

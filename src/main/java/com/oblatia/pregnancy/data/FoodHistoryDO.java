package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class FoodHistoryDO implements Serializable {
    public String keyword;

    public FoodHistoryDO() {
    }

    /** A searched word, as the food search keeps it in its history. */
    public FoodHistoryDO(String keyword) {
        this.keyword = keyword;
    }
}

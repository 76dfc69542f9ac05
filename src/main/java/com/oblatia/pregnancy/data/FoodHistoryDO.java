package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class FoodHistoryDO implements Serializable {
    public String keyword;
}

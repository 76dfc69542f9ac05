/*
 * Exposes id and type through getters, while is_buy and is_reservation_join can only be written
 * here. The four names and types match those in HomeExpertClassroomItemDO.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeRecommendDOItemsColumnExpertList implements Serializable {
    private long id;
    private int type;
    private int is_buy;
    private int is_reservation_join;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_reservation_join(int is_reservation_join) {
        this.is_reservation_join = is_reservation_join;
    }
}

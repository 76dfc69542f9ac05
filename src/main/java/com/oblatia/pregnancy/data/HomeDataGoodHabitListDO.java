/*
 * A home feed item with a read-only list of HomeDataHabitDO habits and an int gestation_info;
 * neither has a setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class HomeDataGoodHabitListDO extends IHomeData implements Serializable {
    private List<HomeDataHabitDO> list;
    private int gestation_info;

    public int getGestation_info() {
        return gestation_info;
    }

    public List<HomeDataHabitDO> getList() {
        return list;
    }
}

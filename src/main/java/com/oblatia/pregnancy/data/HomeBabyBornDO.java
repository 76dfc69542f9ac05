package com.oblatia.pregnancy.data;

/** The home's baby-born item (a row with its title); its hiding time was kept under this key and the user id. */
public class HomeBabyBornDO extends IHomeData {
    public static final String KEY_HIDE_BABY_BORN_ITEM_TIME = "hide_baby_born_item_time";
}

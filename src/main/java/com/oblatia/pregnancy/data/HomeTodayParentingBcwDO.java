package com.oblatia.pregnancy.data;

/** Today's parenting words of the mother home. */
public class HomeTodayParentingBcwDO extends IHomeData {
}

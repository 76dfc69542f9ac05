package com.quavolix.crsdk.protocol;

import com.quavolix.crsdk.CRController;
import com.oblatia.framework.summer.Protocol;

/**
 * The ad SDK's "ICRLocationFunction" protocol: the home city the user picks (the account's city
 * picker, through the bus) is the city the following ad requests carry.
 */
@Protocol("ICRLocationFunction")
public class ICRLocationFunction {

    public void setCityID(String cityId) {
        CRController.getInstance().setCityID(cityId);
    }
}

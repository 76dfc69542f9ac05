/*
 * Event payload pairing a vaccine item with an int position, held in public fields that receivers
 * may read or change.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.HomeVacccineDO;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: vaccine model
 */
public class VaccineHolder {
    public HomeVacccineDO vaccine;
    public int position;
    public VaccineHolder(HomeVacccineDO vaccine, int position) {
        this.vaccine = vaccine;
        this.position = position;
    }
}

/*
 * Carries a position with either one vaccine or a list of vaccines; each constructor sets one and
 * leaves the other null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.VaccineDO;

import java.util.List;

public class VaccineWrapper {
    public List<VaccineDO> vaccineList;
    public VaccineDO vaccine;
    public int position = 0;
    public VaccineWrapper(VaccineDO vaccine, int position) {
        this.vaccine = vaccine;
        this.position = position;
    }
    public VaccineWrapper(List<VaccineDO> vaccineList, int position) {
        this.vaccineList = vaccineList;
        this.position = position;
    }
}

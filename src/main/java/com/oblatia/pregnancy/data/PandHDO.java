/*
 * A read-only record for a week, holding hcg and progesterone values as strings.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class PandHDO implements Serializable {
    private String hcg;
    private String progesterone;
    private int week;

    public String getHcg() {
        return hcg;
    }

    public String getProgesterone() {
        return progesterone;
    }

    public int getWeek() {
        return week;
    }
}

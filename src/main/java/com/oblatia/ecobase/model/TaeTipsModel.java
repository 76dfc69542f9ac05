package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The texts the shop's server gives a list's pull-to-refresh head (the refreshing label).
 */
public class TaeTipsModel implements Serializable {
    public String refreshing_label;

    public String getRefreshingLabel() {
        return refreshing_label;
    }
}

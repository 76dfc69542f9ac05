package com.oblatia.ecobase.data;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in data a sign dialog is built from (OnUcoinDataListener.onSignDataLoaded): the days signed in a
 * row, the days of a round, and the coins each day of the round earns.
 */
public class CheckDataModel implements Serializable {
    public int continuous;
    public int continuous_check;
    public List<Integer> earn_coin;
}

/*
 * Callback contract that receives a DilutionsData instance to act upon.
 */
package com.oblatia.dilutions;

import com.oblatia.dilutions.data.DilutionsData;

public interface DilutionsFunction {

    void apply(DilutionsData dilutionsData);
}

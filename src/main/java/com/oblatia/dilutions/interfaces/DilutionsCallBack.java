/*
 * Callback that receives a typed DilutionsData result.
 */
package com.oblatia.dilutions.interfaces;

import com.oblatia.dilutions.data.DilutionsData;

public interface DilutionsCallBack<T> {

    void onResult(DilutionsData<T> data);
}

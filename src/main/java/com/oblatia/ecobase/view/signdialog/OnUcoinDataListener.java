/*
 * Callbacks for coin data: a refresh request, a parsed sign result and loaded check data.
 */
package com.oblatia.ecobase.view.signdialog;

import com.oblatia.app.common.model.SignResultModel;
import com.oblatia.ecobase.data.CheckDataModel;

public interface OnUcoinDataListener {

    void onUcoinRefresh();

    void onUcoinLoaded(SignResultModel resultModel);

    void onSignDataLoaded(CheckDataModel checkDataModel);
}

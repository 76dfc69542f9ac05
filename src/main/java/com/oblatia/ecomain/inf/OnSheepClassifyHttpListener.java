/*
 * Callbacks for two separate loads, market data and the classify list, each with its own success
 * callback taking a BaseModel and its own failure callback taking no arguments.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.entitys.ClassifyMarketModel;
import com.oblatia.ecomain.entitys.ClassifyModel;

import java.util.List;

public interface OnSheepClassifyHttpListener {

    void onMarketLoaded(BaseModel<ClassifyMarketModel> tabRoot);

    void onClassifyLoaded(BaseModel<List<ClassifyModel>> tabRoot);

    void onClassifyFailed();

    void onMarketFailed();
}

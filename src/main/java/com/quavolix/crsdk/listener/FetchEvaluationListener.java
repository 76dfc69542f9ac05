package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.EvaluationCoreModel;

/**
 * Answer of a "try feeds" (passive recommendation) request.
 */
public interface FetchEvaluationListener {
    void onFetch(EvaluationCoreModel coreData, boolean isNoMore);

    void onFailure();
}

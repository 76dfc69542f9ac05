package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * Handed the ads that a request brought, by ad position id, or told that it failed (nothing
 * happens on a failure unless overridden).
 */
public abstract class OnCrListener {
    public abstract void onComplete(HashMap<Integer, List<CRModel>> adModels);

    public void onFail(String message) {
    }
}

package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * A try-feeds answer: its data and whether more pages follow.
 */
public class EvaluationModel implements Serializable {
    public EvaluationCoreModel data;
    public boolean has_more;

    public EvaluationCoreModel getCoreData() {
        return data;
    }

    public boolean hasMoreData() {
        return has_more;
    }
}

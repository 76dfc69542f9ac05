package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.FetchEvaluationListener;

/**
 * A try-feeds answer and its listener, carried to the main thread in one message.
 */
public class EvaluationLocalModel {
    public EvaluationModel mModel;
    public FetchEvaluationListener mListener;
}

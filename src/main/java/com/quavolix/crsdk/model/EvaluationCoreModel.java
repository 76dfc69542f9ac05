package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The "data" of a try-feeds answer, handed to the requester as it is.
 */
public class EvaluationCoreModel implements Serializable {
}

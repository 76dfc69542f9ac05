/*
 * Stand-in for the one-key-login SDK's carrier kinds (com.ixrenix.jiyansdk, not served; see
 * AuthHelper).
 */
package com.ixrenix.jiyansdk.utils;

public enum OperatorType {
    CMCC, CUCC, CTCC, UNKNOWN
}

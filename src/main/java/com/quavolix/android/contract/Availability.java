/*
 * Declares one boolean check that implementers answer to report availability.
 */
package com.quavolix.android.contract;

public interface Availability {
    boolean isAvailable();
}

/*
 * Holds a single shared string constant used as a plan source key.
 */
package com.oblatia.period.base.plans;

public class PlanConstants {

    public static final String PLAN_SOURCE_KEY = "SYQDDH";
}

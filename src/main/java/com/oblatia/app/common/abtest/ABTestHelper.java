package com.oblatia.app.common.abtest;

/**
 * The A/B test lookups of {@link ABTestManager2}, under the name some callers use.
 */
public class ABTestHelper extends ABTestManager2 {
}

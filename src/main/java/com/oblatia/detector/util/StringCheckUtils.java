package com.oblatia.detector.util;

/**
 * The text checks of {@link com.oblatia.app.common.util.StringCheckUtils} under the package name
 * some callers import.
 */
public class StringCheckUtils extends com.oblatia.app.common.util.StringCheckUtils {
}

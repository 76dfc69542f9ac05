package com.oblatia.app.common.util;

/**
 * The string helpers of {@link StringUtil} under the name some callers use.
 */
public class TextUtil extends StringUtil {
}

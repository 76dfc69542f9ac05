package com.oblatia.app.common.util;

/**
 * The JSON reads of {@link StringUtil} (getString, getInt ...) under the name some callers use.
 */
public class JsonUtils extends StringUtil {
}

package com.oblatia.app.common.util;

/**
 * URL encoding ({@link UrlUtil2}) under the name some callers use.
 */
public class UrlEncodeUtil extends UrlUtil2 {
}

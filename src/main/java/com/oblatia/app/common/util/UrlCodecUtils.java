package com.oblatia.app.common.util;

/**
 * URL encoding ({@link UrlUtil2}) under the name some callers use.
 */
public class UrlCodecUtils extends UrlUtil2 {
}

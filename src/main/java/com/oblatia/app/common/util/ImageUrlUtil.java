package com.oblatia.app.common.util;

/**
 * The image URL helpers of {@link UrlParamUtils} under the name some callers use.
 */
public class ImageUrlUtil extends UrlParamUtils {
}

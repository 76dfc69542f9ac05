package com.oblatia.app.common.util;

/**
 * The long-image check of {@link LongImageUtil} under the name some callers use.
 */
public class ImageUtil extends LongImageUtil {
}

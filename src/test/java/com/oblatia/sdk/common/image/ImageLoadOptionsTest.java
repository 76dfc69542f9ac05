/*
 * Checks which placeholder and error resource ids ImageLoadOptions.toImageOptions picks when
 * several of its fields are set.
 */
package com.oblatia.sdk.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadOptionsTest {

    @Test
    public void holderNamesFillThePlaceholderAndErrorImagesInOrder() {
        // With two sources set for each image, the expected picks are loadingHolder's 11 for the
        // placeholder and failureRes's 22 for the error image, and isGif maps to animated.
        ImageLoadOptions options = new ImageLoadOptions();
        options.loadingHolder = 11;
        options.placeholderRes = 12;
        options.errorHolder = 21;
        options.failureRes = 22;
        options.isGif = true;
        ImageOptions resolved = options.toImageOptions();
        assertEquals(11, resolved.placeholderResId);
        assertEquals(22, resolved.errorResId);
        assertTrue(resolved.animated);
    }

    @Test
    public void explicitImageOptionsValuesWin() {
        ImageLoadOptions options = new ImageLoadOptions();
        // placeholderResId, set directly, is expected to win over defaultHolder (5 over 6). With
        // no direct error id, failHolder's 7 is used.
        options.placeholderResId = 5;
        options.defaultHolder = 6;
        options.failHolder = 7;
        ImageOptions resolved = options.toImageOptions();
        assertEquals(5, resolved.placeholderResId);
        assertEquals(7, resolved.errorResId);
    }
}

/*
 * Pins the lenient rules of StringUtils: what counts as missing text, how numbers and booleans
 * parse without throwing, how pieces are joined, and that splitting uses a literal separator.
 */
package com.oblatia.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void nullCheckTreatsBlankAndTheWordNullAsMissing() {
        // isNull trims and compares case-insensitively with the word null, so " NULL " counts as
        // missing but "nullable" does not. isEmpty accepts only zero length, while isBlank also
        // accepts tabs.
        assertTrue(StringUtils.isNull(null));
        assertTrue(StringUtils.isNull("  "));
        assertTrue(StringUtils.isNull(" NULL "));
        assertFalse(StringUtils.isNull("nullable"));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
    }

    @Test
    public void numbersParseLenientlyAndBadTextReadsAsZero() {
        assertEquals(42, StringUtils.toInt(" 42 "));
        // "3.7" yields 3, so a decimal is cut to its integer part. Unparsable or null text gives
        // 0.
        assertEquals(3, StringUtils.parseInt("3.7"));
        assertEquals(0, StringUtils.parseInt("abc"));
        assertEquals(0L, StringUtils.parseLong(null));
        assertEquals(7, StringUtils.getInt(7L));
        // Of these two inputs only "1" reads as true; "yes" does not.
        assertTrue(StringUtils.getBoolean("1"));
        assertFalse(StringUtils.getBoolean("yes"));
    }

    @Test
    public void joinsConcatenateOrSeparateByForm() {
        // concat renders null as the text null, and joinPath keeps a single slash between
        // "/cache/" and "media".
        assertEquals("a-1-null", StringUtils.concat("a", "-", 1, "-", null));
        assertEquals("1,2,3", StringUtils.join(new Object[]{1, 2, 3}, ","));
        assertEquals("x-y", StringUtils.join("x", "-", "y"));
        assertEquals("/cache/media", StringUtils.joinPath("/cache/", "media"));
    }

    @Test
    public void splitIsLiteralNotRegex() {
        // As regexes, ? would be invalid and . would match every character; here both split
        // literally. The empty piece between two dots is kept, giving three parts.
        assertArrayEquals(new String[]{"page", "a=1"}, StringUtils.split("page?a=1", "?"));
        assertArrayEquals(new String[]{"a", "", "b"}, StringUtils.split("a..b", "."));
    }

    @Test
    public void passwordNeedsLettersAndDigitsWithoutSpaces() {
        assertTrue(StringUtils.isLetterAndDigit("abc123"));
        assertFalse(StringUtils.isLetterAndDigit("abcdef"));
        // "ab1" has letters and a digit yet is refused, so the password rule asks for more than
        // that mix.
        assertFalse(StringUtils.isValidPassword("ab1"));
        assertTrue(StringUtils.containsBlank("ab 12"));
    }
}

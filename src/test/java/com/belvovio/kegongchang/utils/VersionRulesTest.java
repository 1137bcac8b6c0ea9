/*
 * Checks that version parts compare numerically, that a version is read out of an APK file name,
 * and that a missing version counts as equal. It also checks StringUtils' version-text helpers and
 * the zero-based answer codes.
 */
package com.belvovio.kegongchang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The update check: Test.compareVersion (also given the path of a downloaded APK), the version
 * text helpers of StringUtils, and the answer letters of the exam review.
 */
public class VersionRulesTest {

    private static int compare(String a, String b) {
        // Fully qualified because the imported JUnit annotation Test has the same simple name.
        return com.belvovio.kegongchang.utils.Test.compareVersion(a, b);
    }

    @Test
    public void partsCompareAsNumbersAndMissingPartsCountAsZero() {
        // As text "1.10" sorts before "1.9", but as numbers 10 > 9, so the result is 1.
        assertEquals(1, compare("1.10", "1.9"));
        assertEquals(-1, compare("1.9", "1.10"));
        assertEquals(0, compare("1.2", "1.2.0"));
    }

    @Test
    public void apkPathComparesTheVersionInItsFileName() {
        assertEquals(0, compare("/sdcard/ykt/apk/ykt_v2.1.3.apk", "2.1.3"));
        assertEquals(1, compare("/sdcard/ykt/apk/ykt_v2.1.3.apk", "2.1.2"));
    }

    @Test
    public void missingVersionComparesEqual() {
        assertEquals(0, compare(null, "1.0"));
        assertEquals(0, compare("1.0", ""));
    }

    @Test
    public void removeZeroDropsOnlyTrailingZeroParts() {
        // Only trailing parts equal to 0 are dropped; in "2.10" the 0 belongs to the part 10 and
        // stays.
        assertEquals("3", StringUtils.removeZero("3.0.0"));
        assertEquals("2.1", StringUtils.removeZero(" 2.1.0 "));
        assertEquals("2.10", StringUtils.removeZero("2.10"));
    }

    @Test
    public void numberStrJoinsTheDigits() {
        // The digits 2, 1 and 3 are kept in order, giving 213; text with no digits gives 0.
        assertEquals(213, StringUtils.getNumberStr("V2.1.3"));
        assertEquals(0, StringUtils.getNumberStr("beta"));
    }

    @Test
    public void answerCodesBecomeLetters() {
        // Codes are zero-based: 0 → A, 2 → C, 4 → E, and the commas are kept.
        assertEquals("A,C,E", StringUtils.replaceString("0,2,4"));
    }
}

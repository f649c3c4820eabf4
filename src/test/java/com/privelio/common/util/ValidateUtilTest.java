/*
 * Tests ValidateUtil's checks by example. A mobile number must be exactly eleven digits with a
 * leading 1. The letter-digit rule allows letters, digits and underscore but not spaces or Chinese
 * characters. The digit rule rejects letters and the empty string. A price must have no leading
 * zero, sign or trailing point, and at most two decimals.
 */
package com.privelio.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(ValidateUtil.isMatchMobileNumber("13800138000"));
        assertFalse(ValidateUtil.isMatchMobileNumber("23800138000"));
        assertFalse(ValidateUtil.isMatchMobileNumber("1380013800"));
        assertFalse(ValidateUtil.isMatchMobileNumber("138001380001"));
        assertFalse(ValidateUtil.isMatchMobileNumber("1380013800a"));
    }

    @Test
    public void passwordAndCodeRules() {
        assertTrue(ValidateUtil.isMatchLetterDigitalLine("abc_123"));
        assertFalse(ValidateUtil.isMatchLetterDigitalLine("abc 123"));
        assertFalse(ValidateUtil.isMatchLetterDigitalLine("密码123"));
        assertTrue(ValidateUtil.isMatchDigital("0421"));
        assertFalse(ValidateUtil.isMatchDigital("04a1"));
        // An empty string fails, so a blank code field is rejected by this check alone.
        assertFalse(ValidateUtil.isMatchDigital(""));
    }

    @Test
    public void priceHasAtMostTwoDecimals() {
        assertTrue(ValidateUtil.isMatchPrice("100"));
        assertTrue(ValidateUtil.isMatchPrice("0.5"));
        assertTrue(ValidateUtil.isMatchPrice("12.34"));
        assertFalse(ValidateUtil.isMatchPrice("12.345"));
        // "012" fails while "0.5" passes, so a zero is allowed only as the whole integer part.
        assertFalse(ValidateUtil.isMatchPrice("012"));
        assertFalse(ValidateUtil.isMatchPrice("1."));
        assertFalse(ValidateUtil.isMatchPrice("-1"));
        assertFalse(ValidateUtil.isMatchPrice("abc"));
    }
}

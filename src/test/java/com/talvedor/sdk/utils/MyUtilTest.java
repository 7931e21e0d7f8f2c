/*
 * Checks MyUtil.isIdCard on fixed strings: an 18-character value ending in X or x and a 15-digit
 * value pass, while an 18th digit 1, 16 digits, a final Y or an empty string fail.
 */
package com.talvedor.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyUtilTest {

    @Test
    public void idCardNeedsFifteenDigitsOrEighteenWithTheRightCheckCode() {
        assertTrue(MyUtil.isIdCard("11010519491231002X"));
        assertTrue(MyUtil.isIdCard("11010519491231002x"));
        assertTrue(MyUtil.isIdCard("110105194912310"));
        assertFalse(MyUtil.isIdCard("110105194912310021"));
        assertFalse(MyUtil.isIdCard("1101051949123100"));
        assertFalse(MyUtil.isIdCard("11010519491231002Y"));
        assertFalse(MyUtil.isIdCard(""));
    }
}

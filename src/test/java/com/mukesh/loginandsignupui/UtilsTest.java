package com.mukesh.loginandsignupui;

import static org.junit.Assert.assertEquals;

import com.mukesh.loginandsignupui.utils.Utils;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void arabicIndicDigitsBecomeLatinAndTheRestStays() {
        assertEquals("123ab4", Utils.ArrabicNumbersProblem("١٢٣ab۴"));
        assertEquals("رقم 09-5 ٪", Utils.ArrabicNumbersProblem("رقم ٠۹-5 ٪"));
    }
}

/*
 * Pins convertErrorKor on known misspellings in Korean meanings: "겁많은," gains a space, 명려 becomes
 * 염려, 뚜렸한 becomes 뚜렷한 and 제촉 becomes 재촉. The bare "겁많은" and an empty string come back unchanged.
 */
package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertErrorTextTest {
    @Test
    public void knownMeaningTyposAreMendedAndOtherTextKept() {
        assertEquals("겁 많은, 소심한", ConvertErrorTextKt.convertErrorKor("겁많은, 소심한"));
        assertEquals("염려하는, 이해가 빠른", ConvertErrorTextKt.convertErrorKor("명려하는, 이해가 빠른"));
        assertEquals("(기억·묘사 등이) 뚜렷한, 선명한", ConvertErrorTextKt.convertErrorKor("(기억·묘사 등이) 뚜렸한, 선명한"));
        assertEquals("충고하다, 재촉하다, 욕구", ConvertErrorTextKt.convertErrorKor("충고하다, 제촉하다, 욕구"));
        assertEquals("겁많은", ConvertErrorTextKt.convertErrorKor("겁많은"));
        assertEquals("", ConvertErrorTextKt.convertErrorKor(""));
    }
}

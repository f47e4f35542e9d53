/*
 * Maps a few exact Korean meaning strings to their corrected spellings.
 */
package com.jalnozo.app.gosivoca4800

fun convertErrorKor(text: String): String {

    // Matching is whole-string, so any other text, even a near miss, comes back unchanged.
    return when(text) {
        "겁많은, 소심한" -> "겁 많은, 소심한"
        "명려하는, 이해가 빠른" ->  "염려하는, 이해가 빠른"
        "방애(물)" ->  "방해(물)"
        "우수운, 어리석은" ->  "우스운, 어리석은"
        "(기억·묘사 등이) 뚜렸한, 선명한" -> "(기억·묘사 등이) 뚜렷한, 선명한"
        "연설하다, 부르다, 다르다, 연설" ->  "연설하다, 부르다, 다루다, 연설"
        "충고하다, 제촉하다, 욕구" -> "충고하다, 재촉하다, 욕구"
        else -> text
    }
}

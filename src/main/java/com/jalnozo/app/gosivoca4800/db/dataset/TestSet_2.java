/*
 * Holds a richer quiz item than TestSet: a word in English and Korean, a correct-answer value, two
 * sound values, an English and Korean example sentence, a class kind, and an English and Korean
 * similar word, all stored as given with no checks. It extends WordControl but, unlike TestSet,
 * does not implement Parcelable.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class TestSet_2 extends WordControl {

    private int correctWord;//정답 단어
    private String wordEng;//문제 영어
    private String wordKor;//문제 한글
    private String soundExam;
    private String soundEng;//예문에 있는 영어 단어
    private String examEng;//예문 영어
    private String examKor;//예문 한글
    private String classKind;//영,한 등 구분

    private String similarEng;//유사단어 영어
    private String similarKor;//유사단어 한글

    public int getCorrectWord() {
        return correctWord;
    }

    public void setCorrectWord(int correctWord) {
        this.correctWord = correctWord;
    }

    public String getWordEng() {
        return wordEng;
    }

    public void setWordEng(String wordEng) {
        this.wordEng = wordEng;
    }

    public String getWordKor() {
        return wordKor;
    }

    public void setWordKor(String wordKor) {
        this.wordKor = wordKor;
    }

    public String getSoundExam() {
        return soundExam;
    }

    public void setSoundExam(String soundExam) {
        this.soundExam = soundExam;
    }

    public String getSoundEng() {
        return soundEng;
    }

    public void setSoundEng(String soundEng) {
        this.soundEng = soundEng;
    }

    public String getExamEng() {
        return examEng;
    }

    public void setExamEng(String examEng) {
        this.examEng = examEng;
    }

    public String getExamKor() {
        return examKor;
    }

    public void setExamKor(String examKor) {
        this.examKor = examKor;
    }

    public String getClassKind() {
        return classKind;
    }

    public void setClassKind(String classKind) {
        this.classKind = classKind;
    }

    public String getSimilarEng() {
        return similarEng;
    }

    public void setSimilarEng(String similarEng) {
        this.similarEng = similarEng;
    }

    public String getSimilarKor() {
        return similarKor;
    }

    public void setSimilarKor(String similarKor) {
        this.similarKor = similarKor;
    }


    /**
     * Prints no from WordControl followed by all ten fields declared here. no goes through %s and
     * correctWord through %d, so correctWord must stay an integer type, or format throws
     * IllegalFormatConversionException.
     */
    public String toString() {

        return String.format("Subject [no=%s, correctWord =%d ,wordEng=%s, wordKor=%s, soundExam=%s, soundEng=%s, examEng=%s, examKor=%s, classKind=%s," +
                        " similarEng=%s, similarKor=%s" +
                        "]", no, correctWord, wordEng, wordKor, soundExam, soundEng, examEng, examKor, classKind, similarEng, similarKor
        );

    }

}

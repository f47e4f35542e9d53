/*
 * Holds one quiz item on top of the idx and no fields from WordControl: a word in English and
 * Korean, a correct-answer value, a day, an example, a sound, a class kind and a pre-shuffle
 * order. It implements Parcelable so an item can travel in a Bundle or Intent. Only day, idx, no,
 * correctWord, wordEng, wordKor, soundEng and classKind cross the parcel.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

import android.os.Parcel;
import android.os.Parcelable;

//퀴즈 생성용 데이터
public class TestSet extends WordControl implements Parcelable {

    protected int day;
    private int correctWord;//정답 단어
    private String wordEng;//문제 영어
    private String wordKor;//문제 한글
    private String wordExamEng;//예문

    private String soundEng;
    private String classKind;//영,한 등 구분

    private int orderWord;// 섞이기 전 랜덤 순서

    public void setWordExamEng(String wordExamEng) {
        this.wordExamEng = wordExamEng;
    }

    public String getWordExamEng() {
        return wordExamEng;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {

        return day;
    }

    public int getCorrectWord() {
        return correctWord;
    }

    public void setOrderWord(int orderWord) {
        this.orderWord = orderWord;
    }

    public int getOrderWord() {
        return orderWord;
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

    public String getSoundEng() {
        return soundEng;
    }

    public void setSoundEng(String soundEng) {
        this.soundEng = soundEng;
    }

    public String getClassKind() {
        return classKind;
    }

    public void setClassKind(String classKind) {
        this.classKind = classKind;
    }

    /**
     * Used by CREATOR to rebuild an item; all state comes from readFromParcel.
     */
    public TestSet(Parcel src) {
        readFromParcel(src);

    }

    /**
     * Builds an empty item for code to fill through setters; ints start at 0 and strings at null.
     */
    public TestSet() {

    }

    private String examEng;

    public String getExamEng() {
        return examEng;
    }

    public void setExamEng(String examEng) {
        this.examEng = examEng;
    }

    /**
     * Lists day, idx, no, correctWord, wordEng, wordKor, soundEng and classKind, the same eight
     * values the parcel carries.
     */
    public String toString() {

        return String.format("Subject [day=%d,idx=%d ,no=%d, correctWord =%d ,wordEng=%s, wordKor=%s, soundEng=%s, classKind=%s" +
                        "]", day, idx, no, correctWord, wordEng, wordKor, soundEng, classKind
        );

    }

    /**
     * Must read in exactly the order writeToParcel writes: four ints, then four strings. Swapping
     * day and idx here, for example, would put a written day of 3 into idx.
     */
    private void readFromParcel(Parcel src) {
        day = src.readInt();
        idx = src.readInt();
        no = src.readInt();
        correctWord = src.readInt();

        wordEng = src.readString();
        wordKor = src.readString();
        soundEng = src.readString();
        classKind = src.readString();

        String.format("readFromParcel 나올까. [day=%d,idx=%d no=%d, correctWord =%d ,wordEng=%s, wordKor=%s, soundEng=%s," +
                        "classKind=%s" +
                        "]", day, idx, no, correctWord, wordEng, wordKor, soundEng, classKind
        );

    }

    /**
     * wordExamEng, orderWord and examEng are not written, so an item rebuilt from this parcel has
     * null for both strings and 0 for orderWord. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(idx);
        dest.writeInt(no);
        dest.writeInt(correctWord);

        dest.writeString(wordEng);
        dest.writeString(wordKor);
        dest.writeString(soundEng);
        dest.writeString(classKind);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field to unparcel TestSet; newArray only allocates an
     * array of nulls.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public TestSet createFromParcel(Parcel in) {
            return new TestSet(in);
        }

        @Override
        public TestSet[] newArray(int size) {
            return new TestSet[size];
        }
    };

}

/*
 * Holds one quiz item on top of idx and no from WordControl: a day, a correct-answer value,
 * English and Korean word text, two example strings, two sound values and a pre-shuffle order.
 * Only day, idx, no, correctWord, wordEng, wordKor, examEng and wordExamEng cross the parcel. So
 * soundEng, soundKor and orderWord come back as null, null and 0 when an item is rebuilt from one.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

import android.os.Parcel;
import android.os.Parcelable;

public class TestSet_Exam extends WordControl implements Parcelable {

    protected int day;
    private int correctWord;//정답 단어
    private String wordEng;//문제 영어
    private String wordKor;//문제 한글
    private String wordExamEng;//예문
    private int orderWord;// 섞이기 전 랜덤 순서
    private String soundKor;
    private String soundEng;
    private String examEng;
    String TAG = "TestSet_Exam";

    /**
     * Empty item for code to fill through setters.
     */
    public TestSet_Exam() {

    }
    /**
     * Used by CREATOR; every field comes from readFromParcel.
     */
    public TestSet_Exam(Parcel src) {
        readFromParcel(src);

    }


    public String getSoundEng() {
        return soundEng;
    }

    public void setSoundEng(String soundEng) {
        this.soundEng = soundEng;
    }

    public void setWordExamEng(String wordExamEng) {
        this.wordExamEng = wordExamEng;
    }

    public String getWordExamEng() {
        return wordExamEng;
    }

    public String getExamEng() {
        return examEng;
    }

    public void setExamEng(String examEng) {
        this.examEng = examEng;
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


    /**
     * Prints examEng first, then day, idx, no, correctWord, wordEng, wordKor and wordExamEng; day
     * and correctWord go through %d, so they must stay int.
     */
    public String toString() {

        return String.format("Subject [exam_eng=%s,day=%d,idx=%d ,no=%d, correctWord =%d ,wordEng=%s, wordKor=%s," +
                        "wordExamEng=%s" +
                        "]", examEng,day, idx, no, correctWord, wordEng, wordKor,
                wordExamEng
        );

    }

    /**
     * Order must mirror writeToParcel: four ints, then wordEng, wordKor, examEng and wordExamEng.
     * Reading wordExamEng before examEng would swap the two example strings.
     */
    private void readFromParcel(Parcel src) {
        day = src.readInt();
        idx = src.readInt();
        no = src.readInt();
        correctWord = src.readInt();

        wordEng = src.readString();
        wordKor = src.readString();
        examEng = src.readString();
        wordExamEng = src.readString();

        
    }

    /**
     * Writes eight values in the order readFromParcel reads them; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(idx);
        dest.writeInt(no);
        dest.writeInt(correctWord);

        dest.writeString(wordEng);
        dest.writeString(wordKor);
        dest.writeString(examEng);
        dest.writeString(wordExamEng);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static CREATOR field to unparcel TestSet_Exam; newArray only allocates an
     * array of nulls.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public TestSet_Exam createFromParcel(Parcel in) {
            return new TestSet_Exam(in);
        }

        @Override
        public TestSet_Exam[] newArray(int size) {
            return new TestSet_Exam[size];
        }
    };

}

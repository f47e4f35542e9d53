/*
 * Adds English and Korean word text and English and Korean sound values to WordControl, each
 * stored as given with plain accessors.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class ListeningWord extends WordControl
{

    private String wordEng;//문제 영어
    private String wordKor;

    private String soundKor;
    private String soundEng;
    private String TAG = "ListeningWord";

    public String getSoundEng()
    {
        return soundEng;
    }
    public void setSoundEng(String soundEng)
    {
        this.soundEng = soundEng;
    }

    public String getSoundKor()
    {
        return soundKor;
    }
    public void setSoundKor(String soundKor)
    {
        this.soundKor = soundKor;
    }

    public String getWordEng()
    {
        return wordEng;
    }
    public void setWordEng(String wordEng)
    {
        this.wordEng = wordEng;
    }

    public String getWordKor()
    {
        return wordKor;
    }
    public void setWordKor(String wordKor)
    {
        this.wordKor = wordKor;
    }


    /**
     * Prints soundEng, soundKor, wordEng and wordKor in that order; a null field prints as "null"
     * through %s.
     */
    public String toString() {

        return String.format("Sound [soundEng=%s, soundKor=%s " +
                ", wordEng=%s " +
                ",wordKor=%s]", soundEng, soundKor, wordEng, wordKor);

    }


}

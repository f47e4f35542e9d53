/*
 * Plain holder that adds an English word, its Korean text and a day number, each with a getter and
 * setter, to what it inherits from WordControl.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class MyWord extends WordControl
{

    private String wordEng;
    private String wordKor;
    private int day;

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

    public int getDay()
    {
        return day;
    }
    public void setDay(int day)
    {
        this.day = day;
    }
}

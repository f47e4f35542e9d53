/*
 * Carries the numbering and progress values for a word record (idx, no, stage, chapter and
 * correctWord) as plain int fields with getters and setters. The fields are protected so Word's
 * toString can read stage, chapter and no directly, and all of them start at 0 until set.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class WordControl {
    protected int idx;
    protected int no;
    protected int stage;
    protected int chapter;

    protected int correctWord;

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }

    public int getCorrectWord() {
        return correctWord;
    }

    public void setCorrectWord(int correctWord) {
        this.correctWord = correctWord;
    }

    public int getNo() {
        return no;
    }


    public void setNo(int no) {
        this.no = no;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

}

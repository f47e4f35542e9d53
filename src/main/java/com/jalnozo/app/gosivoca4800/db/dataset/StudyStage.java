/*
 * Plain holder for a stage number, a chapter number, a title and a status code; the first three
 * have getters and setters, the status only a setter.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class StudyStage
{

    private int stage;
    private int chapter;
    private String title;
    private int status;

    public int getStage()
    {
        return stage;
    }
    public void setStage(int stage)
    {
        this.stage = stage;
    }

    public int getChapter()
    {
        return chapter;
    }
    public void setChapter(int chapter)
    {
        this.chapter = chapter;
    }

    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}

/*
 * Holds one exam row with a number, chapter, stage, Korean and English text and a sound value,
 * each stored as given with no checks.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class Exam {
	
	
	private int no;
	private int chapter;
	private String exam_kor;
	private String exam_eng;
	private String sound;
	private int stage;
	
	/**
	 * stage can be set, but this class has no getter for it.
	 */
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
	
	public int getNo() 
	{
		return no;
	}
	public void setNo(int no) 
	{
		this.no = no;
	}
	
	

	
	public String getExamEng() {
		return exam_eng;
	}
	
	public void setExamEng(String exam_eng) {
		this.exam_eng = exam_eng;
	}
	
	public String getExamKor() {
		return exam_kor;
	}
	
	public void setExamKor(String exam_kor) {
		this.exam_kor = exam_kor;
	}
	
	public String getSound()
	{
		return sound;
	}
	public void setSound(String sound)
	{
		this.sound = sound;
	}
	
}

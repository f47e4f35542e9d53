/*
 * Holds one vocabulary entry. Its text fields are word_eng, word_class, word_kor, exam_eng,
 * exam_kor, sound_eng, sound_kor and question, plus wordbook and day, each read and written
 * through plain getters and setters. The numbering fields idx, no, stage, chapter and correctWord
 * come from WordControl, so one object carries both the entry's text and its position. Nothing is
 * validated or derived: unset strings stay null and unset ints stay 0.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class Word extends WordControl {
    private String TAG = Word.class.getSimpleName();

    private String word_eng;
    private String word_class;
    private String word_kor;
    private String exam_eng;
    private String exam_kor;
    private String sound_eng;
    private String sound_kor;
    private String question;

    private int wordbook;

    /**
     * Protected like the WordControl counters, so subclasses and classes in this package can read
     * it without going through the getter.
     */
    protected  int day;

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }



    public Word() {
	}

	public String getWordEng() {
		return this.word_eng;
	}

	public void setWordEng(String word_eng) {
		this.word_eng = word_eng;
	}

    public String getWordKor() {
        return this.word_kor;
    }

    public void setWordKor(String word_kor) {
        this.word_kor = word_kor;
    }

	public String getExamEng() {
		return this.exam_eng;
	}

	public void setExamEng(String exam_eng) {
		this.exam_eng = exam_eng;
	}

    public String getExamKor() {
        return this.exam_kor;
    }

    public void setExamKor(String exam_kor) {
        this.exam_kor = exam_kor;
    }

    public String getWordClass() {
        return this.word_class;
    }

    public void setWordClass(String word_class) {
        this.word_class = word_class;
    }

    public String getSoundEng() {
        return this.sound_eng;
    }

    public void setSoundEng(String sound_eng) {
        this.sound_eng = sound_eng;
    }

    public String getSoundKor() {
        return this.sound_kor;
    }

    public void setSoundKor(String sound_kor) {
        this.sound_kor = sound_kor;
    }

    public int getWordBook() {
        return this.wordbook;
    }

    public void setWordBook(int wordbook) {
        this.wordbook = wordbook;
    }

    public String getQuestion() {
        return this.question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

	/**
	 * Prints day plus the inherited stage, chapter and no, followed by the text fields.
	 * word_class, question, wordbook, idx and correctWord are left out, and null strings appear as
	 * "null" through String.format.
	 */
	@Override
	public String toString() {
		return String
				.format("Subject [day=%d,stage=%s,chapter=%s,no=%s,word_eng=%s, word_kor=%s, exam_eng=%s, exam_kor=%s, sound_eng=%s, sound_kor=%s]",
						day, stage, chapter, no, word_eng, word_kor, exam_eng,
						exam_kor, sound_eng, sound_kor);
	}
}

/*
 * Parses an exam date in yyyy-MM-dd form and compares it with the current time captured when that
 * date was set. It yields the exam time, a labeled date string and a D-day count. An unparsable
 * date leaves exam_date null, and each exam getter then returns 0 or an empty string.
 */
package com.jalnozo.app.gosivoca4800.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HackersDate {
    Date current_date;
    Date exam_date;
    SimpleDateFormat sdf;
    int i_day;

    public HackersDate(String day) {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        setDate(day);
    }
    /**
     * The current time is captured here too, so getD_day measures from the last setDate call.
     */
    public void setDate( String format_date ) {
        long now = System.currentTimeMillis();
        current_date = new Date(now);

        exam_date=null;
        // 형식이 잘못된 날짜면 exam_date는 null로 남는다.
        try {
            exam_date    = sdf.parse(format_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1970년 1월 1일을 기준으로 하여 시험일의 시간정보(밀리세컨)를 반환한다.
     */
    public long getExam_Time() {
        if( exam_date == null )
            return 0;
        return exam_date.getTime();
    }

    public long getCurrent_Time() {
        return current_date.getTime();
    }

    public String getExam_date() {
        if( exam_date == null )
            return "";
        return "시험일: " + sdf.format(exam_date).toString();
    }
    public int getD_day() {
        if( exam_date == null )
            return 0;
        long diff = exam_date.getTime() - current_date.getTime();

        if( diff > 0 ){
            // Whole days are truncated and then one is added. For example, 30 hours before the
            // exam gives 1 + 1 = 2, and 1 hour before gives 1. At or after exam midnight the
            // result is 0.
            long days = diff / (24 * 60 * 60 * 1000);
            i_day=(int)(1+days);
            return i_day;
        }
        return 0;
    }
}

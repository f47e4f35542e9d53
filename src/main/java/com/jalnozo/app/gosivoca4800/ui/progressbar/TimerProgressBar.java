/*
 * A ProgressBar that moves itself one unit every 10 ms on a java.util.Timer thread, down to 0 or
 * up to its max. A styleable attribute picks the direction at construction. fire resets the bar to
 * its starting end and calls resume, which starts a timer task only if none is running. pause and
 * cancel stop the task and clear it. Listener callbacks are posted to the view's thread: the
 * change listener on every tick, and the complete listener once the end is reached.
 */
package com.jalnozo.app.gosivoca4800.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.ui.timer.OnChangeTimerListener;
import com.jalnozo.app.gosivoca4800.ui.timer.OnCompleteTimerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 시간 진행바 -> 시간이 줄어들고 진행바가 줄어든다.
 * 
 */

@SuppressWarnings("unused")
public class TimerProgressBar extends ProgressBar {
    private enum TIMER_TYPE { INCREASE, DECREASE };
    /**
     * Decreasing is the default unless the attribute selects increasing.
     */
    private TIMER_TYPE timerType 							= TIMER_TYPE.DECREASE;
    private OnCompleteTimerListener completeTimerListener				= null;
    private OnChangeTimerListener   changeTimerListener   = null;

    /**
     * Both runnables are built once and posted from the timer thread. The null check runs at post
     * time, so a listener may be set or cleared at any moment.
     */
    private Runnable changeTimerListenerRunnable = new Runnable() {
        @Override
        public void run() {
            if(changeTimerListener != null)
                changeTimerListener.onChangeTimer(TimerProgressBar.this);
        }
    };

    private Runnable completeTimerListenerRunnable = new Runnable() {
        @Override
        public void run() {
            if(completeTimerListener != null)
                completeTimerListener.onCompleteTimer(TimerProgressBar.this);
        }
    };
    private TimerTask completeTimerTask;
    private Timer completeTimer;

    public TimerProgressBar(final Context context) {
        this(context, null);
    }

    public TimerProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public TimerProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerProgressBar, defStyle, 0);

        TypedValue timerTypeValue = new TypedValue();
        a.getValue(0, timerTypeValue);
        a.recycle();

        // Only the value 1 selects INCREASE. Any other value, including the 0 left in the
        // TypedValue when the attribute is absent, gives DECREASE.
        if(timerTypeValue.data ==  1) {
            timerType   =   TIMER_TYPE.INCREASE;
        } else {
            timerType   =   TIMER_TYPE.DECREASE;
        }
    }

    public void fire() {
        // For example, with max 100 a decreasing bar starts at 100 and reaches 0 after about 100
        // ticks, or roughly one second.
        if(timerType == TIMER_TYPE.INCREASE) setProgress(0); else setProgress(getMax());
        resume();
    }

    /**
     * Moves the bar toward its end by velocity (a negative value moves it back). No completion
     * check is made here; the next tick detects it.
     */
    public void addProgress(int velocity) {
        if(timerType == TIMER_TYPE.INCREASE)    setProgress(getProgress() + velocity); else setProgress(getProgress() - velocity);
    }

    /**
     * Synchronized with cancel, so checking and setting completeTimerTask cannot interleave with
     * clearing it.
     */
    public synchronized void resume() {
        // 기존의 작동중인 타이머가 있다면.

        if(completeTimerTask != null)   return;

        completeTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Progress is re-read on each tick, so changes made by addProgress between ticks
                // are carried forward.
                int curr_progress = getProgress(), compare_progress;
                if(timerType == TIMER_TYPE.INCREASE) {
                    curr_progress += 1;
                    compare_progress = getMax();
                } else {
                    curr_progress -= 1;
                    compare_progress = 0;
                }

                TimerProgressBar.this.setProgress(curr_progress);


                // 이전 변화값에 대한 이벤트 처리
                TimerProgressBar.this.post(changeTimerListenerRunnable);


                // Stops at max when increasing or at 0 when decreasing. The bar's cancel() ends
                // this task and its Timer and clears the task, so fire or resume can start again.
                if( timerType == TIMER_TYPE.INCREASE && curr_progress >= compare_progress ||
                        timerType == TIMER_TYPE.DECREASE &&  curr_progress <= compare_progress) {
                    // 더이상 타이머 동작이 불필요하다면
                    TimerProgressBar.this.cancel();	// 타이머 종료

                    // 이전 변화값에 대한 이벤트 처리
                    TimerProgressBar.this.post(completeTimerListenerRunnable);

                }
            }
        };

        // A new Timer is made on every resume; cancel ends it with its task.
        completeTimer = new Timer();
        // First run after 10 ms, then every 10 ms.
        completeTimer.schedule(completeTimerTask, 10, 10);

    }

    public void pause() {
        cancel();
    }

    public synchronized void cancel() {
        // The task and the Timer are always set together in resume, so a non-null task means
        // completeTimer is non-null as well.
        if(completeTimerTask != null) {
            completeTimerTask.cancel();
            completeTimerTask = null;
            completeTimer.cancel();
        }
    }

    public void setOnCompleteTimerListener(OnCompleteTimerListener listener) {
        this.completeTimerListener = listener;
    }

    public void setOnChangeTimerListener(OnChangeTimerListener listener) {
        this.changeTimerListener = listener;
    }
}

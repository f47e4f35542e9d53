/*
 * Floats text up through an absolute layout like film credits. push wraps the text in a new
 * TextView and posts a runnable to this view. That runnable adds the view at a random horizontal
 * position and animates it from below the bottom edge to above the top edge over five seconds.
 * When the animation ends, the same runnable switches to PULL and is posted again, and its next
 * run removes the view from its parent. Each pushed text gets its own runnable, which holds the
 * view and its current step.
 */
package com.jalnozo.app.gosivoca4800.ui.endingcredit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.Random;

public class EndingCreditViewGroup extends AbsoluteLayout {
    /**
     * Seeded with the current time; supplies the horizontal start position for each credit.
     */
    private Random random = new Random(System.currentTimeMillis());

    public EndingCreditViewGroup(final Context context) {
        this(context, null);
    }

    public EndingCreditViewGroup(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingCreditViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void push(String text) {

        TextView vText = new TextView(getContext());
        vText.setText(text);

        // The view is added later, when the posted runnable runs, not during this call.
        this.post(new PushRunnable(vText, TYPE.PUSH));
    }

    enum TYPE {
        PUSH,
        PULL
    }

    class PushRunnable implements Runnable, Animation.AnimationListener {

        private TextView text;
        private TYPE type;

        public PushRunnable(TextView text, TYPE type) {
            this.text = text;
            this.type = type;
        }

        @Override
        public void run() {
            if(type == TYPE.PUSH) {

                // x lies in [0, 1) of the parent's width, and the start and end X are equal, so
                // the text moves only vertically; for example, 0.5 puts its left edge at the
                // middle.
                float x = random.nextFloat();
                // Y runs from 1.1 to -0.1 of the parent's height, so the text starts 10% below the
                // bottom and ends 10% above the top.
                Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x,
                        Animation.RELATIVE_TO_PARENT, x,
                        Animation.RELATIVE_TO_PARENT, 1.1f,
                        Animation.RELATIVE_TO_PARENT, -0.1f);
                a.setAnimationListener(this);
                a.setDuration(5000);
                text.startAnimation(a);

                EndingCreditViewGroup.this.addView(text);

            } else if(type == TYPE.PULL) {

                ((ViewGroup)text.getParent()).removeView(text);

            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Flipping the type makes the next run of this same runnable take the removal branch.
            type = TYPE.PULL;

            EndingCreditViewGroup.this.post(this);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }
}

/*
 * Shows a whole-second countdown in a text view, driven by an Android CountDownTimer.
 * init(seconds) cancels any earlier timer, builds a new one that runs for seconds*1000 ms with a
 * tick every 1000 ms, and stores the starting count. start() only runs that timer, so init must be
 * called first or there is no timer to start. Each tick shows the count and lowers it by one; when
 * the timer ends, the text is cleared, the view becomes clickable and the finish listener, if set,
 * is called.
 */
package com.jaltalor.cointown.models;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AdCountDownTextView extends AppCompatTextView {
    String mStrFormat;
    MyCountDownTimer mCountDownTimer;
    long mSeconds;

    public AdCountDownTextView(Context context) {
        super(context);

        this.mSeconds = 0;
    }
    public AdCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mSeconds = 0;
    }
    public AdCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mSeconds = 0;
    }

    public void init(long seconds){

        this.mStrFormat = "%s";

        // Cancelling before replacing stops an earlier timer from still ticking and writing into
        // the same counter.
        if(mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new MyCountDownTimer(seconds*1000, 1000);//单位是ms

        this.mSeconds = seconds;
    }

    public void start(){
        mCountDownTimer.start();
    }

    /**
     * Returns the counter after its last decrement, so it is one below the number on screen: after
     * 3 is shown, this returns 2.
     */
    public long getRemainingSeconds()
    {
        return mSeconds;
    }

    /*
    全部清0
     */
    public void cancel(){
        // Zeroing the counter makes getRemainingSeconds report 0. CountDownTimer.cancel does not
        // run onFinish, so the finish listener is not called.
        mSeconds = 0;
        if(mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }
    }

    //Create a Listener
    private OnFinishListener mListener;

    //Create an interface
    public interface OnFinishListener{
        void onFinish();
    }

    //Set onFinishListener
    public void setOnFinishListener(OnFinishListener listener){
        this.mListener = listener;
    }

    private class MyCountDownTimer extends CountDownTimer {

        //millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The value is shown before it is lowered, so a count of 3 displays 3 and leaves 2 for
            // the next tick. At 0 or below, the text is blanked instead.
            if(mSeconds <= 0)
            {
                setText("");
            }
            else
            {
                setText(String.valueOf(mSeconds));
                mSeconds--;
            }
        }

        @Override
        public void onFinish() {
            mSeconds = 0;

            //Change the text here.
            setText("");
            setClickable(true);
            if(mListener != null){
                mListener.onFinish();//接口的回调
            }
        }
    }
}

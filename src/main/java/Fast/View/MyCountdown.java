/*
 * Text view that shows a countdown driven by TimerHelper. It rewrites its text on each tick and
 * forwards ticks and completion to an optional listener. Callers set the length with
 * setCountdownMillisecond, then start and stop the countdown.
 */
package Fast.View;

import Fast.Helper.DateTimeHelper;
import Fast.Helper.TimerHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyCountdown extends TextView
{

    private Context mContext;
    /**
     * Self reference, so the anonymous timer listener can pass this view to the callbacks.
     */
    private MyCountdown mMyCountdown;
    private TimerHelper mTimerHelper;

    private OnCountdownListener mOnCountdownListener;



    public MyCountdown(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initThis(context);
    }

    public MyCountdown(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initThis(context);
    }

    public MyCountdown(Context context)
    {
        super(context);
        initThis(context);
    }

    public void initThis(Context context)
    {
        // In the layout editor no timer is created, so mTimerHelper stays null there.
        if(this.isInEditMode())
            return;

        mContext = context;
        mMyCountdown = this;
        mTimerHelper = new TimerHelper(10);
        mTimerHelper.setOnTimerListener(new TimerHelper.OnTimerListener()
        {
            @Override
            public void OnTick(long current)
            {
                if(mOnCountdownListener != null)
                {
                    mOnCountdownListener.OnTick(mMyCountdown, current);
                }

                // The listener sees each tick before the text is updated. The text is then
                // reformatted from the same value.
                setText(DateTimeHelper.formatLongToHH_MM_SS_FF(current));
            }

            @Override
            public void OnComplete()
            {
                if(mOnCountdownListener != null)
                {
                    mOnCountdownListener.OnComplete(mMyCountdown);
                }
            }
        });
    }



    public void setOnCountdownListener(OnCountdownListener listener)
    {
        this.mOnCountdownListener = listener;
    }

    public void setCountdownMillisecond(long countdown)
    {
        mTimerHelper.setCountdownMillisecond(countdown);
    }

    public long getCurrentMillisecond()
    {
        return mTimerHelper.getCurrentMillisecond();
    }

    public void start()
    {
        mTimerHelper.start();
    }

    public void stop()
    {
        mTimerHelper.stop();
    }



    public interface OnCountdownListener
    {
        void OnTick(MyCountdown countdown, long current);

        /**
         * Called once the timer reports completion. The text keeps whatever the last tick wrote.
         */
        void OnComplete(MyCountdown countdown);
    }


}

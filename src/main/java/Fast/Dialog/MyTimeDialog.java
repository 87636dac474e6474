/*
 * Bottom-sheet hour/minute picker built from two WheelViews listing hours 0–23 and minutes 0–59.
 * _OnInit looks up the views, wires the listeners, binds the adapters with seven visible rows and
 * preselects the current time. On confirm, the values under both wheels are read back from their
 * adapters and passed to OnSelectListener before the dialog hides; cancel only hides.
 */
package Fast.Dialog;

import Fast.Helper.DateTimeHelper;
import Fast.Helper.StrHelper;
import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;
import Fast.View.Wheel.OnWheelChangedListener;
import Fast.View.Wheel.WheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTimeDialog extends BaseDialog implements View.OnClickListener,
        OnWheelChangedListener
{
    private WheelView mViewHour;
    private WheelView mViewMinute;
    private View mBtnConfirm;
    private View mbtnCancel;
    private OnSelectListener mOnSelectListener = null;

    public MyTimeDialog(Context context) {
        super(context, R.layout.fast_dialog_mytimedialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
    }

    @Override
    public void _OnInit() {
        initViews();
        initEvents();
        initData();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        mViewHour = (WheelView) __.get(R.id.id_hour);
        mViewMinute = (WheelView) __.get(R.id.id_minute);
        mBtnConfirm = __.get(R.id.btnOK);
        mbtnCancel = __.get(R.id.btnCancel);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mViewHour.addChangingListener(this);
        mViewMinute.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mbtnCancel.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mViewHour.setViewAdapter(new HourAdapter(currContext));
        mViewHour.setVisibleItems(7);

        mViewMinute.setViewAdapter(new MinuteAdapter(currContext));
        mViewMinute.setVisibleItems(7);

        // Preselects the device's current time each time _OnInit runs, after the adapters are
        // bound.
        setCurrentTime(new Date());
    }

    /**
     * 设置当前的时间
     *
     * @param date
     */
    public void setCurrentTime(Date date) {
        // HH and mm are 24-hour hour and minute patterns, so the parsed numbers line up with wheel
        // indices 0–23 and 0–59.
        int hour = StrHelper.toInt(DateTimeHelper.formatDateToStr(date, "HH"), 1);
        int minute = StrHelper.toInt(DateTimeHelper.formatDateToStr(date, "mm"), 1);
        setCurrentTime(hour, minute);
    }

    /**
     * 设置当前的时间
     *
     * @param hour
     * @param minute
     */
    public void setCurrentTime(int hour, int minute) {
        // Index and value are the same number because both adapters list values from 0 upward in
        // order. A value outside 0–23 or 0–59 matches no index and leaves that wheel where it was;
        // e.g. hour 24 changes nothing.
        for (int i = 0; i < 24; i++) {
            if (i == hour) {
                mViewHour.setCurrentItem(i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i == minute) {
                mViewMinute.setCurrentItem(i);
            }
        }
    }

    /**
     * 显示选中的结果并返回监听
     */
    private void showSelectedResult() {
        int selectedHour = 0;
        int selectedMinute = 0;

        // Each read is guarded on its own; if a wheel lacks an adapter of the expected type, its
        // value stays 0 and the other wheel is still read.
        try {
            HourAdapter curHour = (HourAdapter) mViewHour.getViewAdapter();
            selectedHour = curHour.getValue(mViewHour.getCurrentItem());
        } catch (Exception ex) {
        }
        try {
            MinuteAdapter curMinute = (MinuteAdapter) mViewMinute.getViewAdapter();
            selectedMinute = curMinute.getValue(mViewMinute.getCurrentItem());
        } catch (Exception ex) {

        }

        // Exceptions from the listener are printed and swallowed so hide still runs.
        try {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelected(selectedHour, selectedMinute);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        hide();
    }

    public interface OnSelectListener
    {
        void onSelected(int hour, int minute);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Values are read from the wheels only on confirm, so nothing is tracked while scrolling.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            showSelectedResult();
        }
        if (v.getId() == R.id.btnCancel) {
            hide();
        }
    }

    @Override
    public void show() {
        show(Gravity.BOTTOM);
    }

    public View getViewHour() {
        return mViewHour;
    }

    public View getViewMinute() {
        return this.mViewMinute;
    }

    public class HourAdapter extends AbstractWheelTextAdapter
    {
        /**
         * Holds 0 to 23 in order, so index and hour are the same number.
         */
        private List<Integer> values = new ArrayList<Integer>();

        protected HourAdapter(Context context) {
            super(context);
            for (int i = 0; i < 24; i++) {
                values.add(i);
            }
        }

        public Integer getValue(int index) {
            return values.get(index);
        }

        @Override
        public int getItemsCount() {
            return values.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The label appends a unit suffix to the number, while getValue returns the bare
            // number.
            return String.valueOf(values.get(index)) + " 点";

        }
    }

    public class MinuteAdapter extends AbstractWheelTextAdapter
    {
        /**
         * Holds 0 to 59 in order, mirroring HourAdapter.
         */
        private List<Integer> values = new ArrayList<Integer>();

        protected MinuteAdapter(Context context) {
            super(context);
            for (int i = 0; i < 60; i++) {
                values.add(i);
            }
        }

        public Integer getValue(int index) {
            return values.get(index);
        }

        @Override
        public int getItemsCount() {
            return values.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.valueOf(values.get(index)) + " 分";
        }
    }
}

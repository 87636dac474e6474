/*
 * Shows a bottom-anchored dialog with three wheels for year (1970 to 2099), month and day, and
 * reports the chosen date through OnSelectListener when OK is pressed. _OnInit looks up the wheels
 * and buttons, attaches listeners and adapters, and then preselects today's date. The day wheel
 * depends on the other two: whenever the year or month wheel changes, updateDays replaces the day
 * adapter with one sized by DateTimeHelper.dayCount for that year and month. On confirm, each
 * wheel's current index is mapped back to its value through its adapter before the listener runs
 * and the dialog hides.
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

/// <summary>
/// 选择日期 汉字
/// </summary>
public class MyDateDialog extends BaseDialog implements OnWheelChangedListener,View.OnClickListener {

	private WheelView mViewYear;
	private WheelView mViewMonth;
	private WheelView mViewDay;
	private View mBtnConfirm;
	private View mbtnCancel ;
	// 结果
	public static interface OnSelectListener {
		void onSelected(int year,int month,int day);
	}

	private OnSelectListener mOnSelectListener = null;
	
	public MyDateDialog(Context context) {
		super(context,R.layout.fast_dialog_mydatedialog,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
	}
	
	@Override
	public void _OnInit() {
		// Order matters: initEvents uses the fields that initViews fills, and initData calls
		// setCurrentDate, which reads the year and month adapters and so must come after they are
		// set.
		initViews();
		initEvents();
		initData();
	}
	
	private void initViews(){
		mViewYear=(WheelView) __.get(R.id.id_year);
		mViewMonth=(WheelView) __.get(R.id.id_month);
		mViewDay=(WheelView) __.get(R.id.id_day);
		mBtnConfirm=__.get(R.id.btnOK);
		mbtnCancel=__.get(R.id.btnCancel);
	}
	
	private void initEvents(){
		mViewYear.addChangingListener(this);
		mViewMonth.addChangingListener(this);
		mViewDay.addChangingListener(this);
		mBtnConfirm.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);
	}
	
	private void initData(){
		// Index 0 is 1970, so a year y sits at index y - 1970. The day wheel gets no adapter here;
		// updateDays, called from setCurrentDate, supplies it.
		mViewYear.setViewAdapter(new YearAdapter(currContext,1970,2099));
		mViewYear.setVisibleItems(7);
		mViewMonth.setViewAdapter(new MonthAdapter(currContext));
		mViewMonth.setVisibleItems(7);
		mViewDay.setVisibleItems(7);
		setCurrentDate(new Date());
	}
	
	public void setCurrentDate(Date date) { 
		// Each part is taken by formatting the date with a single-field pattern and parsing the
		// text back to an int, with 1 as the fallback if parsing fails.
		setCurrentDate(StrHelper.toInt(DateTimeHelper.formatDateToStr(date,"yyyy"),1),StrHelper.toInt(DateTimeHelper.formatDateToStr(date,"MM"),1), StrHelper.toInt(DateTimeHelper.formatDateToStr(date,"dd"),1));
	}

	/**
	 * A value outside a wheel's range matches no loop step and leaves that wheel where it was; for
	 * example year 1965 never equals any i in 1970..2099. Month 5 selects index 4.
	 */
	public void setCurrentDate(int year,int month,int day) {
		for (int i = 1970; i <= 2099; i++) {
			if (i == year) {
				mViewYear.setCurrentItem(i - 1970);
			}
		}
		for (int i = 1; i <= 12; i++) {
			if (i == month) {
				mViewMonth.setCurrentItem(i - 1);
			}
		}
		// The day adapter is rebuilt before the day is chosen so its count fits the new year and
		// month; day 31 in a 30-day month matches nothing and is not selected.
		updateDays();
		for (int i = 1; i <= mViewDay.getViewAdapter().getItemsCount(); i++) {
			if (i == day) {
				mViewDay.setCurrentItem(i - 1);
			}
		}
	}

	/**
	 * Holds every year from startyear to endyear inclusive; getValue turns a wheel index back into
	 * the year, and each label ends in "年".
	 */
	public class YearAdapter extends AbstractWheelTextAdapter {
		private List<Integer> years = new ArrayList<Integer>();

		protected YearAdapter(Context context,int startyear, int endyear) {
			super(context);
			for (int i = startyear; i <= endyear; i++)
				years.add(i);
		}

		public Integer getValue(int index) {
			return years.get(index);
		}

		@Override
		public int getItemsCount() {
			return years.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(years.get(index)) + " 年";
		}
	}

	public class MonthAdapter extends AbstractWheelTextAdapter {
		private List<Integer> months = new ArrayList<Integer>();

		protected MonthAdapter(Context context) {
			super(context);
			for (int i = 1; i <= 12; i++)
				months.add(i);
		}

		public Integer getValue(int index) {
			return months.get(index);
		}

		@Override
		public int getItemsCount() {
			return months.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(months.get(index)) + " 月";
		}

	}

	/**
	 * Holds days 1 through DateTimeHelper.dayCount(year, month), so its size follows the selected
	 * year and month.
	 */
	public class DayAdapter extends AbstractWheelTextAdapter {
		private List<Integer> days = new ArrayList<Integer>();

		protected DayAdapter(Context context,int year,int month) {
			super(context);
			int count = DateTimeHelper.dayCount(year,month);
			for (int i = 1; i <= count; i++)
				days.add(i);
		}

		public Integer getValue(int index) {
			return days.get(index);
		}
		
		@Override
		public int getItemsCount() {
			return days.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(days.get(index)) + " 日";
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only year and month changes rebuild the day wheel; turning the day wheel itself changes
		// nothing here.
		if (wheel == mViewYear) {
			this.updateDays();
		} else if (wheel == mViewMonth) {
			this.updateDays();
		}

	}

	/**
	 * If a cast or lookup throws, year or month stays 0 and that 0 is still passed to DayAdapter.
	 */
	private void updateDays() {
		int year = 0;
		try {
			year = ((YearAdapter) mViewYear.getViewAdapter()).getValue(mViewYear.getCurrentItem());
		} catch (Exception ex) {

		}

		int month = 0;
		try {
			month = ((MonthAdapter) mViewMonth.getViewAdapter()).getValue(mViewMonth.getCurrentItem());
		} catch (Exception ex) {

		}
		
		mViewDay.setViewAdapter(new DayAdapter(currContext,year,month));
	}

	/**
	 * Each value stays 0 if its lookup fails; a listener exception is caught and printed, so hide
	 * still runs after confirm.
	 */
	private void showSelectedResult() {
		int year = 0;
		try {
			year = ((YearAdapter) mViewYear.getViewAdapter()).getValue(mViewYear.getCurrentItem());
		} catch (Exception ex) {

		}

		int month = 0;
		try {
			month = ((MonthAdapter) mViewMonth.getViewAdapter()).getValue(mViewMonth.getCurrentItem());
		} catch (Exception ex) {

		}
		
		int day = 0;
		try {
			day = ((DayAdapter) mViewDay.getViewAdapter()).getValue(mViewDay.getCurrentItem());
		} catch (Exception ex) {

		}
		try{
			if(mOnSelectListener!=null)
				mOnSelectListener.onSelected(year, month, day);
		}catch (Exception e) {
			e.printStackTrace();
		}
	    hide();
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnOK)
			showSelectedResult();
		if(v.getId()==R.id.btnCancel)
			hide();
	}
	
	@Override
	public void show() {
		// Plain show() always anchors the dialog at the bottom.
		show(Gravity.BOTTOM);
	}

	public View getViewYear(){
		return mViewYear;
	}
	
	public View getViewMonth(){
		return mViewMonth;
	}
	
	public View getViewDay(){
		return mViewDay;
	}

	public void setOnSelectListener(OnSelectListener l) {
		mOnSelectListener = l;
	}

}

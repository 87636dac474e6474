/*
 * Shows a bottom-anchored dialog with two wheels, height in centimetres (0 to 239) and weight in
 * kilograms (0 to 149), and reports both through OnSelectListener when OK is pressed. _OnInit
 * looks up the views, attaches listeners, installs the adapters and preselects 163 cm and 50 kg.
 * Each adapter lists values from 0 in steps of one, so a wheel index equals its value, which both
 * setCurrentValue and showSelectedResult rely on.
 */
package Fast.Dialog;

import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;
import Fast.View.Wheel.OnWheelChangedListener;
import Fast.View.Wheel.WheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 选择身高体重
/// </summary>
public class MyHeightWeightDialog extends BaseDialog implements OnWheelChangedListener,View.OnClickListener {
	private WheelView mViewHeight;
	private WheelView mViewWeight;
	private View mBtnConfirm;
	private View mbtnCancel ;

	// 结果
	public static interface OnSelectListener {
		void onSelected(int height,int weight);
	}

	private OnSelectListener mOnSelectListener = null;
	
	public MyHeightWeightDialog(Context context) {
		super(context,R.layout.fast_dialog_myheightweightdialog,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
	}
	
	@Override
	public void _OnInit() {
		initViews();
		initEvents();
		initData();
	}
	
	private void initViews(){
		// The height and weight wheels are found under the layout ids id_hour and id_minute.
		mViewHeight=(WheelView) __.get(R.id.id_hour);
		mViewWeight=(WheelView) __.get(R.id.id_minute);
		mBtnConfirm=__.get(R.id.btnOK);
		mbtnCancel=__.get(R.id.btnCancel);
	}
	
	private void initEvents(){
		mViewHeight.addChangingListener(this);
		mViewWeight.addChangingListener(this);
		mBtnConfirm.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);
	}
	
	private void initData(){
		mViewHeight.setViewAdapter(new HeightAdapter(currContext));
		mViewHeight.setVisibleItems(7);
		mViewWeight.setViewAdapter(new WeightAdapter(currContext));
		mViewWeight.setVisibleItems(7);
		setCurrentValue(163, 50);
	}
	
	public void setCurrentValue(int height,int weight) {
		// Because index equals value, height h selects item h; a value outside 0..239 or 0..149,
		// such as weight 200, matches no step and leaves that wheel unchanged.
		for (int i = 0; i < 240; i++) {
			if (i == height) {
				mViewHeight.setCurrentItem(i);
			}
		}
		for (int i = 0; i < 150; i++) {
			if (i == weight) {
				mViewWeight.setCurrentItem(i);
			}
		}
	}

	/**
	 * Values 0 to 239, each labelled with " cm"; the 240 here must match the bound in
	 * setCurrentValue.
	 */
	public class HeightAdapter extends AbstractWheelTextAdapter {
		private List<Integer> values = new ArrayList<Integer>();

		protected HeightAdapter(Context context) {
			super(context);
			for (int i = 0; i < 240; i++)
				values.add(i);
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
			return String.valueOf(values.get(index)) + " cm";
		}
	}

	/**
	 * Values 0 to 149, each labelled with " kg"; the 150 here must match the bound in
	 * setCurrentValue.
	 */
	public class WeightAdapter extends AbstractWheelTextAdapter {
		private List<Integer> values = new ArrayList<Integer>();

		protected WeightAdapter(Context context) {
			super(context);
			for (int i = 0; i < 150; i++)
				values.add(i);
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
			return String.valueOf(values.get(index)) + " kg";
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}
	
	/**
	 * Height or weight stays 0 if its lookup throws; a listener exception is caught and printed,
	 * so the dialog still hides.
	 */
	private void showSelectedResult() {
		int height = 0;
		try {
			height = ((HeightAdapter) mViewHeight.getViewAdapter()).getValue(mViewHeight.getCurrentItem());
		} catch (Exception ex) {

		}

		int weight = 0;
		try {
			weight = ((WeightAdapter) mViewWeight.getViewAdapter()).getValue(mViewWeight.getCurrentItem());
		} catch (Exception ex) {

		}

		try{
			if(mOnSelectListener!=null)
				mOnSelectListener.onSelected(height,weight);
		}catch (Exception e) {
			e.printStackTrace();
		}
		hide();
	}


	@Override
	public void onClick(View v) {
		// The two buttons are told apart by view id; both share this listener.
		if(v.getId()==R.id.btnOK)
			showSelectedResult();
		if(v.getId()==R.id.btnCancel)
			hide();
	}
	
	@Override
	public void show() {
		show(Gravity.BOTTOM);
	}

	public View getViewHeight(){
		return mViewHeight;
	}
	
	public View getViewWeight(){
		return mViewWeight;
	}

	public void setOnSelectListener(OnSelectListener l) {
		mOnSelectListener = l;
	}



}

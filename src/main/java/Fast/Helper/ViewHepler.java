/*
 * Copies values between the fields of a plain model object and the views of a layout, matching
 * each field name to a view name through reflection. set() can inflate a layout into a container;
 * it wraps the view in a BaseView and writes each field into the matching TextView or EditText.
 * get() builds a new model and reads those views back into it. Both store the BaseView in
 * mTemplateView first, because getViewField looks names up there. A field that fails to convert is
 * printed and skipped, so the other fields are still processed.
 */
package Fast.Helper;

import Fast.Activity.BaseView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public class ViewHepler {

	private Context mContext;
    private BaseView mTemplateView;
	private static final String TAG = "ViewHepler";
	private UIListener mUIListener = null;

	public ViewHepler(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the wrapper made by the most recent set or get call, or null before the first one.
	 */
	public BaseView getTemplateView() {
		return mTemplateView;
	}
	
	public BaseView set(View root,int resource,Object modal) {
		LayoutInflater factory=LayoutInflater.from(mContext);
		View view = factory.inflate(resource,null);
		// When the root is a ScrollView, its first child is used as the container; if it has no
		// child, nothing is attached.
		if (root instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) root;
			if (scrollView.getChildCount() > 0)
				root = scrollView.getChildAt(0);
			else
				root = null;
		}
		
		if (root instanceof LinearLayout) {
			LinearLayout linerLayout = (LinearLayout) root;
			linerLayout.addView(view);
		} 
		else if (root instanceof RelativeLayout) {
			RelativeLayout linerLayout = (RelativeLayout) root;
			linerLayout.addView(view);
		}

		// Roots other than LinearLayout or RelativeLayout get nothing added to them, but the
		// inflated view is still bound.
		return set(view, modal);
	}
	
	
	public BaseView set(View root,Object modal) {
		mTemplateView = new BaseView(root);
		if (modal != null)  {
		
			Class demo = modal.getClass();
			// Only fields declared by the model's own class are used, not inherited ones.
			Field fields[] = demo.getDeclaredFields();
	        for(int i =0 ; i<fields.length;i++)
	        {
	        	Field field = fields[i];
	        	
	        	try {
	   	            setViewValue(modal,field);
	   	        } catch (Exception e) {
	   	            e.printStackTrace();
	   	        }
	        }
		}
		
		
		return mTemplateView;
	}
	
	public <T>  T get(Class<T> cls,View root) {
		mTemplateView = new BaseView(root);
	
		T modal = null;
		try {
			// Needs an accessible no-argument constructor; if that fails, null is returned.
			modal = cls.newInstance();
		
			Field fields[] = cls.getDeclaredFields();
	        for(int i =0 ; i<fields.length;i++)
	        {
	        	Field field = fields[i];
	        	
	        	try {
	   	            getViewValue(modal,field);
	   	        } catch (Exception e) {
	   	            e.printStackTrace();
	   	        }
	        }
	
	    } catch (Exception e) {
		        e.printStackTrace();
		}
		return modal;	
	}

	private ViewField getViewField(String fieldName) {
		if (mTemplateView == null) return null;
		
		View view = mTemplateView.get(fieldName);
		if (view == null) {
			return null;
		}
		
		// EditText extends TextView, so it must be tested first, or edit fields would be classed
		// as Text.
		if (view instanceof EditText) {
			return new ViewField(ViewType.Edit,view);
		}
		else if (view instanceof TextView){
			return new ViewField(ViewType.Text,view);
		}
		else if (view instanceof ImageView) {
			return new ViewField(ViewType.Image,view);
		}
		
		// Image and View results are ignored by setViewValue and getViewValue.
		return new ViewField(ViewType.View,view); 
	}

	private void setViewValue(Object modal,Field field) throws Exception {
		
		// Lets private model fields be read and written.
		field.setAccessible(true);
		
		String fieldName = field.getName();
		String value = "";
		if (field.get(modal) == null)
			value = "";
		else
		 value = field.get(modal).toString();
		// Class.toString gives names such as "int", "float", "class java.lang.String" and "class
		// java.util.Date", which are matched below by suffix. Boxed Float, long, double and
		// boolean match none of them and are left alone.
		String typeName  = field.getType().toString();
		
		// A name starting with "__" loses every "__", so "__title" maps to "title". Otherwise each
		// "__" becomes "-", so "user__name" maps to "user-name".
		if (fieldName.indexOf("__") == 0) {
			fieldName = fieldName.replace("__", "");
		}
		else if (fieldName.indexOf("__") > 0){
			fieldName = fieldName.replace("__", "-");
		}
		ViewField viewField = getViewField(fieldName);
		if (viewField == null) return;
 
		switch (viewField.viewType) {
		case Text:
			if (typeName.endsWith("Date")) {
				// Dates are written as yyyy-MM-dd HH:mm:ss.
				value = DateTimeHelper.formatDateToStr((Date)field.get(modal), "yyyy-MM-dd HH:mm:ss");
			    ((TextView) viewField.view).setText(value);
			}
			else if (typeName.endsWith("String")) {
			    ((TextView) viewField.view).setText(value);
			}
			else if (typeName.endsWith("Integer") || typeName.endsWith("int")) {
				 ((TextView) viewField.view).setText(value);
			}
			else if (typeName.endsWith("float")) {
				 ((TextView) viewField.view).setText(value);
			}

			break;
		case Edit:
			if (typeName.endsWith("Date")) {
				value = DateTimeHelper.formatDateToStr((Date)field.get(modal), "yyyy-MM-dd HH:mm:ss");
			    ((EditText) viewField.view).setText(value);
			}
			else if (typeName.endsWith("String")) {
			    ((EditText) viewField.view).setText(value);
			}
			else if (typeName.endsWith("Integer") || typeName.endsWith("int")) {
				 ((EditText) viewField.view).setText(value);
			}
			else if (typeName.endsWith("float")) {
				 ((EditText) viewField.view).setText(value);
			}

			break;
		}
		return ;
	}
	
	private void getViewValue(Object modal,Field field) throws Exception {
		field.setAccessible(true);
		String fieldName = field.getName();
		String typeName  = field.getType().toString();
		if (fieldName.indexOf("__") == 0) {
			fieldName = fieldName.replace("__", "");
		}
		else if (fieldName.indexOf("__") > 0){
			fieldName = fieldName.replace("__", "-");
		}
		ViewField viewField = getViewField(fieldName);
		if (viewField == null) return;
		
		switch (viewField.viewType) {
		case Text:
			{
				String value = ((TextView) viewField.view).getText().toString();
				if (typeName.endsWith("Date")) {

					Date date = DateTimeHelper.formatStrToDate(value);
					field.set(modal,date);
				}
				else if (typeName.endsWith("Integer") || typeName.endsWith("int")) {
					// Empty or non-numeric text throws here, and get leaves the field at its
					// default.
					int i = Integer.parseInt(value);
					field.set(modal,i);
				}
				else if (typeName.endsWith("float")) {
					float f = Float.parseFloat(value);
					field.set(modal,f);
				}
				else if (typeName.endsWith("String")) {
				 field.set(modal,value);
				}
				break;
			}
		case Edit:
			{
				String value = ((EditText) viewField.view).getText().toString();
				if (typeName.endsWith("Date")) {

					Date date = DateTimeHelper.formatStrToDate(value);
					field.set(modal,date);
				} else if (typeName.endsWith("Integer") || typeName.endsWith("int")) {

					int i = Integer.parseInt(value);
					field.set(modal,i);
				} else if (typeName.endsWith("float")) {

					float f = Float.parseFloat(value);
					field.set(modal,f);
				} else if (typeName.endsWith("String")) {

					field.set(modal, value);
				}
				break;
			}
		}
	}

	public void setOnUIListener(UIListener listener) {
		mUIListener = listener;
	}
	
	
	public interface UIListener {
		public void CallbackView(Map<String,View> mUIViewTree);
	}
	
	/**
	 * Pairs a view with its classification so the switches can cast it to the right type.
	 */
	private class ViewField {
		public ViewType viewType;
		public View view;
		public ViewField(ViewType type,View view) {
			this.viewType = type;
			this.view = view;
		}
	}
	
	private enum ViewType {
		Text,
		Edit,
		Image,
		View
	}
}

package Fast.Adapter;

import Fast.Activity.BaseView;

import android.view.View;

/**
 * Defines the <code>ViewHolder</code> to provide the pattern for a ListView adapter.
 */
public class ViewHolder extends BaseView{
	/**
	 * Row root kept for font setup and for passing to listeners.
	 */
	public View convertView; 
	public ViewHolder(View convertView) {
		super(convertView);
		this.convertView = convertView;
	}
}

/*
 * Applies a font loaded from assets to every TextView in a view tree, keeping each view's current
 * style. The Typeface is static, so the first successful load is shared by all instances; later
 * calls skip loading and only walk the tree.
 */
package Fast.Activity;

import Fast.Config.AppConfig;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseFont {
	private final String TAG = "BaseFont";
	private static Typeface face;
	private Context currContext;
	private View currView;

	public BaseFont(Context context, View componentView){
		currView = componentView;
		currContext = context;
	}
	private void changeFont(ViewGroup root){
	    for(int i = 0; i < root.getChildCount(); i++){
	        View v = root.getChildAt(i);
			// With no face loaded, the loop walks the children without changing any of them.
			if(face == null){
				continue;
			}
	        if(v instanceof TextView){
	            TextView tv = ((TextView)v);
	            Typeface typeace = tv.getTypeface();
	            if(typeace != null){
	            	// Passing the old style keeps bold or italic text styled after the face
	            	// changes.
	            	tv.setTypeface(face, typeace.getStyle());  //保持加粗效果
	            }else{
	            	tv.setTypeface(face); 
	            }	            	            
	        }else if(v instanceof ViewGroup){
	            // Nested groups are walked recursively, so TextViews at any depth get the face.
	            changeFont((ViewGroup)v);
	        }
	    }
	}	
	
	/**
	 * 加载系统字体
	 */
	public void initSystemFont(){
		//绑定操作
		if(bindSystemFont()){
			return;
		}		
		//获取定义字体名称
		String fontPath = AppConfig.get(currContext).SystemFont.getFontPath();
		
		if(fontPath == null){
			Log.d(TAG, "系统字体为空,BaseFonts无法加载");
			return;
		}		
		// An empty path skips loading, leaving face null.
		if(!fontPath.isEmpty()){
			//读取设置字体并重设所有控件字体
	         try {
				face = Typeface.createFromAsset(currContext.getAssets(), fontPath);
			} catch (Exception e) {
				// A failed load leaves face null, so the next call tries to load it again.
				face = null;
			}
	         bindSystemFont();
		}		
	}

	/**
	 * 绑定系统字体
	 */
	private boolean bindSystemFont(){
		if(face != null){
	        if(currView instanceof ViewGroup){
		        changeFont((ViewGroup)currView);
		    }
			return true;
		}else{
			return false;
		}
	}
}

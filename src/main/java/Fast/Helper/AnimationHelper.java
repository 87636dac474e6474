/*
 * Thin static wrappers over AnimationUtils that load animations, interpolators and layout
 * animation controllers from resources, or build the platform's standard slide animations; each
 * method only forwards its arguments.
 */
package Fast.Helper;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;

/**
 * 动画类助手类
 *
 */
public class AnimationHelper {

	/**
	 * Uses the animation framework's time base, which can differ from wall-clock time.
	 */
	public static long currentAnimationTimeMillis() {
		return AnimationUtils.currentAnimationTimeMillis();
	}
	
	/**
	 * 加载动画
	 */
	public static Animation loadAnimation(Context context ,int resId) {  
		return AnimationUtils.loadAnimation(context,resId);
	} 
	
	/**
	 * 加载插入器
	 */
	public static Interpolator loadInterpolator(Context context ,int resId) {  
		return AnimationUtils.loadInterpolator(context,resId);
	} 
	
	/**
	 * 加载动画放置控制器
	 */
	public static LayoutAnimationController LayoutAnimation(Context context ,int resId) {  
		// The resource id must point to a layout animation resource, not a plain animation.
		return AnimationUtils.loadLayoutAnimation(context,resId);
	} 
	
	
	/**
	 * 创建滑入动画
	 * @param fromXType 是否从左侧滑入
	 */
	public static Animation makeInAnimation(Context context ,boolean fromXType) {  
		// true slides the view in from the left edge, false from the right.
		return AnimationUtils.makeInAnimation(context, fromXType);
	} 
	
	/**
	 * 创建滑出动画
	 * @param fromYType 是否向右侧滑出
	 */
	public static Animation makeOutAnimation(Context context ,boolean fromYType) {  
		// true slides the view out to the right, false to the left.
		return AnimationUtils.makeOutAnimation(context, fromYType);
	} 

	/**
	 * 从底部至上的动画
	 */
	public static Animation makeInChildBottomAnimation(Context context) {  
		return AnimationUtils.makeInChildBottomAnimation(context);
	} 
	
}

/*
 * Fluent builder for a single-property ObjectAnimator on one view. The caller calls create, then
 * one property method with its values, optionally duration, and then start.
 */
package Fast.Activity;

import android.animation.ObjectAnimator;
import android.view.View;

public class BaseAnimator {
	private ObjectAnimator mObjectAnimator;
	private View mTarget;
	
	/**
	 * The empty animator here is only a placeholder until a property method replaces it.
	 */
	private BaseAnimator(View target){		//通过构造方法创建
		mTarget = target;
		mObjectAnimator = new ObjectAnimator();
	}
	
	public static BaseAnimator create(View target){
		return new BaseAnimator(target);	//创建新的实例
	}
	
	public BaseAnimator X(float ... values){		//横向的动画
		// Each property method replaces the animator, so chaining two of them keeps only the last
		// one. The values are keyframes: X(0f, 100f) moves the view from x=0 to x=100.
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "x", values);
		return this;
	}
	
	public BaseAnimator Y(float ... values){		//纵向的动画
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "y", values);
		return this;
	}
	
	public BaseAnimator alpha(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "alpha", values);
		return this;
	}

	public BaseAnimator rotation(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "rotation", values);
		return this;
	}
	
	public BaseAnimator rotationX(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "rotationX", values);
		return this;
	}
	
	public BaseAnimator rotationY(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "rotationY", values);
		return this;
	}
	
	public BaseAnimator translationX(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "translationX", values);
		return this;
	}
	
	public BaseAnimator translationY(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "translationY", values);
		return this;
	}
	
	public BaseAnimator scaleX(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "scaleX", values);
		return this;
	}
	
	public BaseAnimator scaleY(float ... values){
		mObjectAnimator = ObjectAnimator.ofFloat(mTarget, "scaleY", values);
		return this;
	}
	
	public BaseAnimator duration(long duration){
		// This sets the duration on the current animator only, so it must come after the property
		// method. A duration set earlier is lost when a property method replaces the animator.
		mObjectAnimator.setDuration(duration);
		return this;			//返回方便连接下一条语句
	}
	
	public void start(){
		mObjectAnimator.start();
	}
}

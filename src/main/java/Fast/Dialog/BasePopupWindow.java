/*
 * Shows an inflated layout in a PopupWindow whose content is a panel stacking a full-size mask
 * layer under the layout. setWindowAnimations stores resource ids and showMask a flag, and the
 * show and hide methods read these later, so both should be called before showing. Each show
 * method places the window and then starts the mask fade and the content's entry animation; hide
 * plays exit animations and dismisses once the content's exit ends, while close and a tap on the
 * layout dismiss at once. Every dismissal reports to an optional OnHideListener, and the
 * constructor finishes by calling the _OnInit hook.
 */
package Fast.Dialog;

import Fast.Activity.BaseFont;
import Fast.Activity.BaseView;
import Fast.Helper.AnimationHelper;
import Fast.Helper.MobileHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fastframework.R;

/**
 * 类说明 自定义PopupWindow，确保有实际的View; 支持简单的show方式与动画
 */
public class BasePopupWindow {

    public static final int _MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int _WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseView __;
	public View currView;
	public Context currContext;
	private PopupWindow mWindow = null;
	
	/**
	 * Root content of the window: the mask first, then currView on top, both filling it.
	 */
	private RelativeLayout mPanelView;
	private RelativeLayout mMaskView;
	
	/**
	 * Read by maskInAnim and maskOutAnim; false means the mask layer neither tints nor animates.
	 */
	private boolean isMask = false;
	/**
	 * Animation resource ids chosen by setWindowAnimations; -1 means none, so the > 0 checks in
	 * currInAnim and currOutAnim skip them.
	 */
	private int mAnimIn_Id = -1;
	private int mAnimOut_Id = -1;
	
	public BasePopupWindow(Context context, int layoutId, int width, int height) {
		this.init(context, layoutId, width, height);
	}
	
	public BasePopupWindow(Context context, int layoutId) {
		this(context, layoutId, _WRAP_CONTENT, _WRAP_CONTENT);
	}

	private void init(Context context, int layoutId, int width, int height) {
		this.currContext = context;
		this.mPanelView = new RelativeLayout(this.currContext);
        this.mMaskView = new RelativeLayout(this.currContext);
	    
		this.currView = LayoutInflater.from(currContext).inflate(layoutId,null);
		
		// 点击当前View即关闭
		this.currView.setOnClickListener(new View.OnClickListener() {
			// Tapping the content closes at once through close, with no exit animation, though the
			// hide listener still fires through onDismiss.
			public void onClick(View view) {
				BasePopupWindow.this.close();
			}
		});

        // The order sets stacking: the mask is added first, so it draws beneath currView and shows
        // only where the layout is transparent.
        this.mPanelView.addView(this.mMaskView, _MATCH_PARENT, _MATCH_PARENT);
        this.mPanelView.addView(this.currView, _MATCH_PARENT, _MATCH_PARENT);
        
		this.mWindow = new PopupWindow(this.mPanelView, width, height);
        // 不获取焦点
	    this.mWindow.setFocusable(false);
        // 不允许在外点击使其消失
        this.mWindow.setOutsideTouchable(false);
        // 使对话框背景透明
		this.mWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// 当PopupWindow消失的时候，会触发onDismiss
		this.mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Runs on every dismissal, whether from close, from hide after its animation, or from
			// a tap on the content, and forwards to the listener only if one was set.
			public void onDismiss() {
				if (mHideListener != null) {
					mHideListener.onFinish();
				}
			}
		});

		this.mWindow.update();
		
		this.__ = new BaseView(this.currView);
		// 简单设置系统字体, 可在 _OnInit 方法中再次指定特定字体
		BaseFont baseFont = new BaseFont(this.currContext, currView);
		baseFont.initSystemFont();

		this._OnInit();
	}

    /**
     * 初始化窗口动画
     * @param animation 基础动画值
     */
    public void setWindowAnimations(BaseAnimationStyle animation) {

        // Top_In and Bottom_In clear the out id, so hide dismisses without delay; a value outside
        // these cases keeps the previous ids.
        switch (animation) {
            case Top_In : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_top;
                this.mAnimOut_Id = -1;
            }break;
            case Top_In_Out : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_top;
                this.mAnimOut_Id = R.anim.fast_slide_out_to_top;
            }break;
            case Bottom_In : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_bottom;
                this.mAnimOut_Id = -1;
            }break;
            case Bottom_In_Out : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_bottom;
                this.mAnimOut_Id = R.anim.fast_slide_out_to_bottom;
            }break;
            case Center_In_Out : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_center;
                this.mAnimOut_Id = R.anim.fast_slide_out_to_center;
            }break;
            case Left_In_Out : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_left;
                this.mAnimOut_Id = R.anim.fast_slide_out_to_left;
            }break;
            case Right_In_Out : {
                this.mAnimIn_Id = R.anim.fast_slide_in_from_right;
                this.mAnimOut_Id = R.anim.fast_slide_out_to_right;
            }break;
        }
    }

    /**
     * 获取高度
     * @return int
     */
    public int getHeight(){
        return this.mWindow.getHeight();
    }

    /**
     * 获取宽度
     * @return int
     */
    public int getWidth(){
        return this.mWindow.getWidth();
    }

    /**
     * 是否正在展示
     * @return boolean
     */
    public boolean isShowing() {
        return this.mWindow.isShowing();
    }

    /**
     * 设置是否显示遮罩
     */
    public void showMask(boolean isMask) {

        // Sets the mask color now and stores the flag that later show and hide calls use to decide
        // whether to fade the mask.
        this.isMask = isMask;
        if (this.isMask) {
            // Alpha 100 of 255 gives black at about 39% opacity.
            this.mMaskView.setBackgroundColor(Color.argb(100, 000, 000, 000));
        }
        else {
            this.mMaskView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Mask显示时的动画
     */
    private void maskInAnim() {
        if (isMask) {
            this.mMaskView.clearAnimation();
            this.mMaskView.startAnimation(AnimationUtils.loadAnimation(currContext, R.anim.fast_mask_in));
        }
    }

    /**
     * Mask消失时的动画
     */
    private void maskOutAnim() {
        if (isMask) {
            this.mMaskView.clearAnimation();
            this.mMaskView.startAnimation(AnimationUtils.loadAnimation(currContext, R.anim.fast_mask_out));
        }
    }

    /**
     * 当前View显示时的动画
     */
    private void currInAnim() {
        if (mAnimIn_Id > 0) {
            this.currView.clearAnimation();
            this.currView.startAnimation(AnimationUtils.loadAnimation(currContext, mAnimIn_Id));
        }
    }

    /**
     * 当前View消失时的动画
     */
    private void currOutAnim() {

        if (mAnimOut_Id > 0) {
            this.currView.clearAnimation();
            Animation animation = AnimationHelper.loadAnimation(currContext, mAnimOut_Id);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation anim) {
                }

                public void onAnimationRepeat(Animation anim) {
                }

                // Dismissal waits for the exit animation to end so that it stays visible; the mask
                // fade started by hide runs alongside it.
                public void onAnimationEnd(Animation anim) {
                    mWindow.dismiss();
                }
            });
            this.currView.startAnimation(animation);
        }
        else {
            this.mWindow.dismiss();
        }
    }

	/**
	 * 展示
	 */
	public void show() {
		// Needs currContext to be an Activity; its decor view anchors the window at the bottom of
		// the screen with no offset.
		if (mWindow != null) {
			//将PopupWindow显示在底部
			this.mWindow.showAtLocation(((Activity)this.currContext).getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
            this.maskInAnim();
            this.currInAnim();
		}
	}

    /**
     * 展示 在view对像内部
     * @param v view对像
     * @param gravity 重力设置
     */
    public void show(View v, int gravity) {
        show(v, gravity, 0, 0);
    }

	/**
	 * 展示 在view对像内部
	 * @param v view对像
	 * @param gravity 重力设置
	 * @param offsetX X坐标偏移量
	 * @param offsetY Y坐标偏移量
	 */
	public void show(View v, int gravity, int offsetX, int offsetY) {
		if (mWindow != null && !this.mWindow.isShowing()) {

            int[] location = new int[2];
            v.getLocationOnScreen(location);

            DisplayMetrics displayMetrics = MobileHelper.getDisplayMetrics(currContext);

            // Sizes the window to reach the bottom-right screen edge from the anchor point, e.g.
            // on a 1080x1920 screen with v at (100, 300) and offsets (10, 20): width 1080-100-10 =
            // 970, height 1920-300-20 = 1600, shown at (110, 320).
            this.mWindow.setHeight(displayMetrics.heightPixels - location[1] - offsetY);
            this.mWindow.setWidth(displayMetrics.widthPixels - location[0] - offsetX);
            this.mWindow.update();

			// x and y are measured from the gravity edge, so the placement matches the screen
			// coordinates computed above only with top-left gravity.
			this.mWindow.showAtLocation(v, gravity, location[0] + offsetX, location[1] + offsetY);

            this.maskInAnim();
            this.currInAnim();
		}
	}

    /**
     * 展示 在指定位置
     * @param v 参照View对像
     */
    public void showAtLocation(View v, int gravity, int x, int y) {
        if (mWindow != null && !this.mWindow.isShowing()) {

            this.mWindow.showAtLocation(v, gravity, x, y);

            this.maskInAnim();
            this.currInAnim();
        }
    }
    /**
     * 展示 在参照View对像下方
     * @param v 参照View对像
     */
	public void showAsDropDown(View v) {
		if (mWindow != null && !this.mWindow.isShowing()) {

			this.mWindow.showAsDropDown(v);

            this.maskInAnim();
            this.currInAnim();
		}
	}

    /**
     * 展示 在参照View对像下方
     * @param v 参照View对像
     * @param xoff x轴偏移量
     * @param yoff y轴偏移量
     */
	public void showAsDropDown(View v, int xoff, int yoff) {
		if (mWindow != null && !this.mWindow.isShowing()) {

			this.mWindow.showAsDropDown(v, xoff, yoff);

            this.maskInAnim();
            this.currInAnim();
		}
	}

	/**
	 * Animated close: plays the mask and content exit animations; the window goes away when
	 * currOutAnim dismisses it, right away if no out id is set.
	 */
	public void hide() {
		if (mWindow != null) {
            this.maskOutAnim();
            this.currOutAnim();
		}
	}
	
	/**
	 * Immediate dismiss with no exit animation; it still triggers the hide listener through
	 * onDismiss.
	 */
	public void close() {
		if (mWindow != null) {
		    this.mWindow.dismiss();
		}
	}

	/**
	 * Called at the end of init, inside the constructor, after currView, __ and the system font
	 * are ready; a subclass's own fields are not yet initialized then.
	 */
	public void _OnInit(){}

	/**
	 * Optional; while null, dismissal notifies no one. It can be set at any time before the window
	 * is dismissed.
	 */
	private OnHideListener mHideListener;
    /**
     * 当对话被关闭完成以后触发
     */
    public void setOnHideListener(OnHideListener listener){
        this.mHideListener = listener; 
    }
    /**
     * 当对话被关闭完成以后触发
     */
    public interface OnHideListener {
        void onFinish();
    }
}

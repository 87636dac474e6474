/*
 * Wraps an Android Dialog around a layout inflated from a resource id, with no title bar, zero
 * decor padding and a window sized by the given width and height. Construction inflates the view,
 * configures the Dialog window, exposes the view through __, applies the system font and finally
 * calls the _OnInit hook. The back key, a touch outside and a tap on the inflated view all lead to
 * hide, which dismisses the Dialog. The show variants may first set gravity, position or size on
 * the window attributes, and every one of them does nothing if the dialog is already visible.
 */
package Fast.Dialog;

import Fast.Activity.BaseFont;
import Fast.Activity.BaseView;
import Fast.Helper.MobileHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fastframework.R;

/**
 * 类说明 自定义Dialog，确保有实际的View
 */
public class BaseDialog implements
		DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener {

	/**
	 * Aliases for the ViewGroup size constants, accepted by the constructors and the size setters
	 * in place of a pixel count.
	 */
	public static final int _MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int _WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	public BaseView __;
	public View currView;
	public Context currContext;
	private Dialog mDialog = null;

	/**
	 *  初始化
	 * @param context 上下文
	 * @param layoutId 初始化布局ID
	 * @param width 初始化宽度
	 * @param height 初始化高度
	 */
	public BaseDialog(Context context, int layoutId, int width, int height) {
		this.init(context, layoutId, width, height);
	}

	public BaseDialog(Context context, int layoutId) {
		// Defaults both sizes to wrap content, so the window takes the size of the inflated
		// layout.
		this(context, layoutId, _WRAP_CONTENT, _WRAP_CONTENT);
	}
	
	private void init(Context context, int layoutId, int width, int height) {
		this.currContext = context;
		// Inflated with no parent, so the root layout's own LayoutParams are not applied; the
		// window size comes only from width and height set below.
		this.currView = LayoutInflater.from(currContext).inflate(layoutId,null);

		//点击当前View即隐藏对话框
		this.currView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				BaseDialog.this.hide();
			}
		});
		this.mDialog = new Dialog(context);
		this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mDialog.requestWindowFeature(Window.FEATURE_PROGRESS);
        //按手机返回键也可以隐藏对话框
        this.mDialog.setCancelable(true);
        //点击对话框之外的地方也可以隐藏对话框
        this.mDialog.setCanceledOnTouchOutside(true);

		this.mDialog.setOnCancelListener(this);// dialog 消失引发监听事件
		this.mDialog.setOnDismissListener(this);// dialog 消失引发监听事件
		this.mDialog.setContentView(currView);

        //去除DecorView的内边距
        Rect frame = new Rect();
        this.mDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Zero padding lets the content reach the window edges, so width and height measure the
        // layout itself.
        this.mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // 使对话框背景透明
		this.mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable(null, ""));
		
		// 重置WindowLayoutParams
		WindowManager.LayoutParams mParams = this.mDialog.getWindow().getAttributes();

        // 初始化的高度
        mParams.height = height;
        // 初始化的宽度
		mParams.width = width;
		this.mDialog.getWindow().setAttributes(mParams);
		
		// __ and the system font are ready before _OnInit, which is called last and still inside
		// the constructor, so a subclass override sees currView and __ set up but its own field
		// initializers not yet run.
		this.__ = new BaseView(this.currView);
		// 简单设置系统字体, 可在 _OnInit 方法中再次指定特定字体
		BaseFont baseFont = new BaseFont(this.currContext, currView);
		baseFont.initSystemFont();
		// 完成子类初始化(方便子类控制视图初始化事件)
		this._OnInit();
	}

	/**
	 * 子类初始化方法
	 */
	public void _OnInit(){
	    
	}

    /**
     * 设置窗口背景的变暗程度
     * @param dimAmount 0.0-1.0。 0表示不变暗， 1表示全暗
     */
    public void setWindowDimAmount(float dimAmount) {
        // Reads the current attributes and writes them back, so size and position set earlier
        // survive the change.
        WindowManager.LayoutParams mParams = this.mDialog.getWindow().getAttributes();
        mParams.dimAmount = dimAmount;
        this.mDialog.getWindow().setAttributes(mParams);
    }
    /**
     * 设置窗口动画
     * @param animation 动画样式ID
     */
    public void setWindowAnimations(int animation) {
        this.mDialog.getWindow().setWindowAnimations(animation);
    }
    
    /**
     * 设置窗口动画
     * @param animation 基础动画值
     */
    public void setWindowAnimations(BaseAnimationStyle animation) {
        
        // -1 marks no match: a value outside the seven cases leaves the window's current animation
        // untouched.
        int animationId = -1;
        switch (animation) {
            case Top_In : {
                animationId = R.style.fast_dialog_basedialog_top_in;
            }break;
            case Top_In_Out : {
                animationId = R.style.fast_dialog_basedialog_top_in_out;
            }break;
            case Bottom_In : {
                animationId = R.style.fast_dialog_basedialog_bottom_in;
            }break;
            case Bottom_In_Out : {
                animationId = R.style.fast_dialog_basedialog_bottom_in_out;
            }break;
            case Center_In_Out : {
                animationId = R.style.fast_dialog_basedialog_center_in_out;
            }break;
            case Left_In_Out : {
                animationId = R.style.fast_dialog_basedialog_left_in_out;
            }break;
            case Right_In_Out : {
                animationId = R.style.fast_dialog_basedialog_right_in_out;
            }break;
        }
        if (animationId != -1) {
            this.mDialog.getWindow().setWindowAnimations(animationId);
        }
    }

	/**
	 * 获取高度
	 * @return int
	 */
	public int getHeight(){
		// Returns the stored layout value, which may be _MATCH_PARENT or _WRAP_CONTENT rather than
		// a measured pixel size.
		WindowManager.LayoutParams mParams= this.mDialog.getWindow().getAttributes();
		return mParams.height;
	}
	
	/**
	 * 获取宽度
	 * @return int
	 */
	public int getWidth(){
		WindowManager.LayoutParams mParams= this.mDialog.getWindow().getAttributes();
		return mParams.width;
	}


    /**
     * 设置高度
     * @param height 值
     */
    public void setHeight(int height){
        // Applies to the live window if showing, otherwise it is used at the next show.
        WindowManager.LayoutParams mParams= this.mDialog.getWindow().getAttributes();
        mParams.height = height;
        this.mDialog.getWindow().setAttributes(mParams);
    }

    /**
     * 设置宽度
     * @param width 值
     */
    public void setWidth(int width){
        WindowManager.LayoutParams mParams= this.mDialog.getWindow().getAttributes();
        mParams.width = width;
        this.mDialog.getWindow().setAttributes(mParams);
    }

	/**
	 * 是否正在展示
	 * @return boolean
	 */
	public boolean isShowing() {
		return this.mDialog.isShowing();
	}

	/**
	 * 展示
	 */
	public void show() {
		// Skips when already visible, so a second call neither re-shows nor repositions the
		// window.
		if (mDialog != null && !this.mDialog.isShowing()) {
			this.mDialog.show();
		}
	}

	/**
	 * 展示 设置此对话框窗口的方向。
	 * @param gravity 重力设置。
	 */
	public void show(int gravity) {
		if (mDialog != null && !this.mDialog.isShowing()) {
			this.mDialog.getWindow().setGravity(gravity);
			this.mDialog.show();
		}
	}
	
	/**
	 * 展示 设置此对话框窗口的方向。
	 * @param gravity 重力设置
	 */
	public void show(int gravity,int x,int y) {
		if (mDialog != null && !this.mDialog.isShowing()) {
            // x and y are offsets from the gravity edge, e.g. with Gravity.TOP|Gravity.LEFT, x=20
            // and y=40 put the dialog 20 px right of and 40 px below the top-left corner.
            WindowManager.LayoutParams mParams= this.mDialog.getWindow().getAttributes();
            mParams.x = x;
            mParams.y = y;
			this.mDialog.getWindow().setAttributes(mParams);
			this.mDialog.getWindow().setGravity(gravity);
			this.mDialog.show();
		}
	}

    /**
     * 展示 在view对像内部
     * @param v view对像
     * @param gravity 重力设置
     * @param offsetX X坐标偏移量
     * @param offsetY Y坐标偏移量
     */
    public void show(View v, int gravity, int offsetX, int offsetY) {
        if (mDialog != null && !this.mDialog.isShowing()) {

            int[] location = new int[2];
            v.getLocationOnScreen(location);

            DisplayMetrics displayMetrics = MobileHelper.getDisplayMetrics(currContext);

            WindowManager.LayoutParams mParams= this.mDialog.getWindow().getAttributes();
            // The window starts at v's screen position plus the offsets and stretches to the
            // bottom-right screen edge, e.g. on a 1080x1920 screen with v at (100, 300) and
            // offsets (10, 20): x 110, y 320, width 1080-100-10 = 970, height 1920-300-20 = 1600.
            mParams.x = location[0] + offsetX;
            mParams.y = location[1] + offsetY;

            mParams.width = displayMetrics.widthPixels - location[0] - offsetX;
            mParams.height = displayMetrics.heightPixels - location[1] - offsetY;

            this.mDialog.getWindow().setAttributes(mParams);
            this.mDialog.getWindow().setGravity(gravity);
            this.mDialog.show();
        }
    }

	/**
	 * 隐藏
	 */
	public void hide() {
		if (mDialog != null) {
			this.mDialog.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	    
		// The back key and a touch outside cancel the dialog; routing this to hide makes them end
		// the same way as a tap on currView.
		this.hide();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	    
		this.hide();
	}

}

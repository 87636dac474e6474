/*
 * ImageView that clips its content to the largest circle centred in the view, then runs the normal
 * image drawing.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按View中心内切圆裁剪绘制
 */
public class MyCircleImageView extends ImageView {

	private final Path mClipPath = new Path();

	public MyCircleImageView(Context context) {
		super(context);
	}

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so size changes are picked up. A 200x100 view clips to
		// a circle of radius 50 centred at (100, 50).
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after onDraw.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

/*
 * Shows a drawing pad in a dialog sized to 85% of the screen, lets the user draw strokes with a
 * finger, and saves the drawing as an image file. During a touch gesture the stroke builds up in a
 * Path. When the finger lifts, the stroke is committed to an off-screen cache bitmap, and onDraw
 * paints that bitmap plus any stroke still in progress. Each show overload calls the base show and
 * then lazily creates the PaintView. The OK button saves the cache bitmap and reports the file
 * name to the listener only when the save succeeds, then clears the pad and hides the dialog.
 */
package Fast.Dialog;

import Fast.Config.AppConfig;
import Fast.Helper.BitmapHelper;
import Fast.Helper.FileHelper;
import Fast.Helper.MobileHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fastframework.R;

/**
 * 手写板对话框
 *
 */
public class MyWritePadDialog extends BaseDialog
{
	/**
	 * Created on first show, not in the constructor; the clear and OK handlers dereference it, so
	 * they rely on a show having run first.
	 */
	private PaintView mView;
	private WritePadListener mWritePadListener;
	
	/**
	 * Fill colour of the cache bitmap and the erase colour used by clear, so saved images get this
	 * background.
	 */
	private final static int BACKGROUND_COLOR = Color.WHITE;

	public MyWritePadDialog(Context context)
	{
		super(context, R.layout.fast_dialog_mywritepaddialog ,ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void _OnInit()
	{
		DisplayMetrics dm = Fast.Helper.MobileHelper.getDisplayMetrics(currContext);
		// For example, a 1080x1920 screen gives a width of 918 and a height of 1632 minus 50dp
		// converted to pixels.
		setWidth((int)( dm.widthPixels * 0.85 ));
		setHeight((int)( dm.heightPixels * 0.85 ) - Fast.Helper.MobileHelper.dip2px(currContext, 50) );
		bindBtns();
	}	
	/**
	 * Adds the view only once, so later shows reuse the same PaintView and whatever was drawn on
	 * it.
	 */
	private void bindPaint()
	{
		if( mView==null ){
			mView = new PaintView(currContext);
			FrameLayout mFrameLayout = (FrameLayout)__.get(R.id.tablet_view);
			mFrameLayout.addView( mView );
			mView.requestFocus();
		}
	}
	private void bindBtns()
    {
		__.get(R.id.tablet_clear).setOnClickListener(
				new View.OnClickListener(){
						@Override
						public void onClick(View v){
							//重画
							mView.clear();
						}
						
		});
		__.get(R.id.tablet_ok).setOnClickListener(
				new View.OnClickListener(){
						@Override
						public void onClick(View v){
							try{
								// Saves the whole cache bitmap, which can be larger than the
								// visible view if onSizeChanged grew it.
								Bitmap bm = mView.getCachebBitmap();
								String fileName = AppConfig.get(currContext).getCurrWritePadDir() + "/" + FileHelper.getRndFileName() + ".jpg";
								// The listener hears only about successful saves; clearing and
								// hiding still happen on a failed save, but not if an exception is
								// thrown first.
								if( BitmapHelper.saveBitmap(fileName, bm) ){
									if( mWritePadListener!=null ){
										mWritePadListener.onSuccess( fileName );
									}
								}
								//清除View
								mView.clear();
								//关闭对话框
								MyWritePadDialog.this.hide();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
						
		});
		__.get(R.id.tablet_cancel).setOnClickListener(
				new View.OnClickListener(){
						@Override
						public void onClick(View v){
							//关闭对话框
							MyWritePadDialog.this.hide();
						}
						
		});
    }
	
	@Override  
    public void show() { 
    	super.show();
    	bindPaint();
    }
	@Override  
    public void show(int margin) { 
    	super.show(margin);
		bindPaint();    	
    }
	@Override  
    public void show(int margin,int x,int y) { 
    	super.show(margin,x,y);
		bindPaint();
    }
	@Override  
    public void show(View v,int margin,int x,int y) { 
    	super.show(v,margin,x,y);
		bindPaint();    	
    }
	
	/**
	 * Optional; without a listener the image is still written to disk.
	 */
	public void setWritePadListener( WritePadListener mWritePadListener ){
		this.mWritePadListener = mWritePadListener;
	}
	public interface WritePadListener{
		public void onSuccess(String fileName);
	}
	/////////////////////////////// PaintView ///////////////////////////////////
	class PaintView extends View{
		private Paint mPaint;
		private Path mPath;
		private Bitmap mCachebBitmap;
		private Canvas mCacheCanvas;
		/**
		 * Returns the live cache bitmap, so strokes drawn later change the returned object.
		 */
		public Bitmap getCachebBitmap(){
			return mCachebBitmap;
		}
		public PaintView(Context context){
			super(context);
			init();
		}
		private void init(){
			//设置画笔
			mPaint = new Paint();
			mPaint.setAntiAlias(true);//抗锯齿
			mPaint.setStrokeWidth(3f);//线宽
			mPaint.setStyle(Paint.Style.STROKE);//画笔样式
			mPaint.setColor(Color.BLACK);//画笔颜色
			//设置路径
			mPath = new Path();
			//设置临时画图
			mCachebBitmap = Bitmap.createBitmap(MyWritePadDialog.this.getWidth(),MyWritePadDialog.this.getHeight(),Bitmap.Config.ARGB_8888);
			mCacheCanvas = new Canvas(mCachebBitmap);
			mCacheCanvas.drawColor(BACKGROUND_COLOR);
		}
		public void  clear(){
			if( mCacheCanvas!=null ){
				// Erases by filling the cache with the background, then restores the black stroke
				// colour so new strokes are visible again.
				mPaint.setColor( BACKGROUND_COLOR );
				mCacheCanvas.drawPaint(mPaint);//画白
				mPaint.setColor( Color.BLACK );
				mCacheCanvas.drawColor( BACKGROUND_COLOR );
				invalidate();
			}
		}
		@Override  
	    protected void onDraw(Canvas canvas) {  
	        if( mCachebBitmap!=null ){  
	            canvas.drawBitmap(mCachebBitmap, 0, 0, null);  
	            // Drawing the open path over the cache shows a stroke while the finger is still
	            // down.
	            canvas.drawPath(mPath, mPaint);  
	        }  
	    }  
		@Override  
	    protected void onSizeChanged(int w,int h,int oldw,int oldh) {
			// The cache only grows: each side becomes the larger of old and new, and old pixels
			// are copied to the top-left, e.g. a 918x1500 cache and a 1000x1400 view give
			// 1000x1500.
			int curW = mCachebBitmap !=null? mCachebBitmap.getWidth():0;
			int curH = mCachebBitmap !=null? mCachebBitmap.getHeight():0;
			//缓存位图已足够大时无需重建
			if( curW >= w && curH >=h ){
				return;
			}
			Bitmap mNewBitmap = Bitmap.createBitmap( curW>=w?curW:w ,curH>=h?curH:h ,Bitmap.Config.ARGB_8888);
			Canvas mNewCanvas = new Canvas();
			mNewCanvas.setBitmap(mNewBitmap);
			if( mCachebBitmap !=null ){
				mNewCanvas.drawBitmap(mCachebBitmap, 0, 0, null);  
			}
	        mCachebBitmap = mNewBitmap; 
	        mCacheCanvas = mNewCanvas;
	    }
		@Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	        float x =  event.getX();  
	        float y =  event.getY();  
	        switch(event.getAction()){  
	        case MotionEvent.ACTION_DOWN:  
	            mTouchX = x;  
	            mTouchY = y;  
	            // Starts a new subpath, so separate strokes are not joined by a line.
	            mPath.moveTo(mTouchX, mTouchY);  
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	                // The control point is the previous touch position, which is also the path's
	                // current end, so each move extends the stroke to the new point.
	                mPath.quadTo(mTouchX,mTouchY, x,y);  
	                mTouchX= x;  
	                mTouchY= y;  
	            break;  
	        case MotionEvent.ACTION_UP:  
	             // On lift the stroke is baked into the cache and the path reset, so onDraw stops
	             // drawing it separately.
	             mCacheCanvas.drawPath(mPath, mPaint);  
	             mPath.reset();  
	            break;  
	        default:  
	            break;  
	        }  
	        invalidate();  
	        // Consumes every event so the view keeps receiving the move and up events of the
	        // gesture.
	        return true;  
	    }
	 
	    /**
	     * Last touch position, carried from one move event to the next.
	     */
	    private float mTouchX;  
	    private float mTouchY;  
	}
	/////////////////////////////// PaintView ///////////////////////////////////
}

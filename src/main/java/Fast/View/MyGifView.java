/*
 * Shows a GIF from a raw resource or a file path as this view's background, held at its first
 * frame until the view is tapped. Both loaders build a GifDrawable from a stream, seek it to frame
 * 0, stop it and install it as the background. Each constructor runs initThis, which sets a
 * software layer and makes the view its own click listener, so a tap calls play().
 */
package Fast.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 只支持Raw和FilePath
 * 
 */
public class MyGifView extends GifImageView implements View.OnClickListener {
	public static enum Mode {
		Loop, Once
	}

	private Mode mMode = Mode.Once;
	/**
	 * Stays null until a loader succeeds; play() checks for null. A failed load keeps whatever
	 * drawable was loaded before and reinstalls it as the background.
	 */
	public GifDrawable mGifDrawable = null;

	public MyGifView(Context context) {
		super(context);
		initThis(context);
	}

	public MyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		this.setOnClickListener(this);
	}
	
	public void setMode(Mode mode){
		mMode = mode;
		if(mMode==Mode.Loop){
		}
	}


	public void setGifResource(int resId){
		InputStream inputstream = getResources().openRawResource(resId);
		try {
			mGifDrawable = new GifDrawable(inputstream);
			// Seeking to 0 and then stopping leaves the first frame showing as a still image until
			// play() starts it.
			mGifDrawable.seekTo(0);
			mGifDrawable.stop();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				inputstream.close();
			} catch (IOException ignored) {
			}
		}
		
		setBackgroundDrawable(mGifDrawable);
	}
	
	public void setGifFilePath(String gifPath){
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(new File(gifPath)), 16384);
			// The BufferedInputStream gives a stream that supports mark and reset. The mark limit
			// equals the 16384-byte buffer size.
			is.mark(16384);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			mGifDrawable = new GifDrawable(is);
			mGifDrawable.seekTo(0);
			mGifDrawable.stop();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		
		setBackgroundDrawable(mGifDrawable);
	}
	
	public void setStartButton(Bitmap bitmap){
	}
	
	@Override
	public void onClick(View v) {
		// Only clicks on this view itself start playback.
		if(v.getId()==getId()){
			play();
		}
	}

	public void play(){
		// Does nothing before a successful load. It starts the GIF only when it is not already
		// playing, so repeated taps do not restart it.
		if(mGifDrawable==null) return;
		if(!mGifDrawable.isPlaying()){
			mGifDrawable.start();
		}
	}
}

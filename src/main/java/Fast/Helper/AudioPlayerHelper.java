/*
 * Plays one sound at a time through a single shared MediaPlayer, from a file path or from an app
 * raw resource, and offers pause, resume and release. Each play call resets the player and
 * prepares and starts the new source synchronously, so a new sound replaces the previous one.
 * After release the player is dropped, and the next play creates a fresh one.
 */
package Fast.Helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;

import java.io.IOException;

/**
 * 声音播放
 *
 */
public class AudioPlayerHelper {
	/**
	 * Shared by both play overloads; null until the first play and again after release.
	 */
	private static MediaPlayer mMediaPlayer;
	/**
	 * Set only by pause, so resume restarts only playback that this class paused.
	 */
	private static boolean isPause;
	public static void play( String fileName ,OnCompletionListener listener){
		if( mMediaPlayer==null ){
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Resets the player after an error; returning false lets MediaPlayer call the
					// completion listener too.
					mMediaPlayer.reset();
					return false;
				}
			});
		}else{
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setAudioStreamType( 
					AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener( listener );
			mMediaPlayer.setDataSource( fileName );
			// Blocks until the source is ready to start.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e ) {
			e.printStackTrace();
			// An IOException is reported as completion, so callers waiting for the end of playback
			// still continue.
			if( listener!=null ){
				listener.onCompletion( mMediaPlayer );
			}
		}
	}
	public static void play( Context context,int resid ,OnCompletionListener listener ){
		// Builds an android.resource URI from the package name and resource id.
		Uri uri = Uri.parse("android.resource://"+context.getPackageName()+"/"+ resid );
		if( mMediaPlayer==null ){
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mMediaPlayer.reset();
					return false;
				}
			});
		}else{
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setAudioStreamType( 
					AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener( listener );
			mMediaPlayer.setDataSource(context, uri );
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e ) {
			e.printStackTrace();
			if( listener!=null ){
				listener.onCompletion( mMediaPlayer );
			}
		}
	}

	
	public static void pause(){
		if( mMediaPlayer!=null ){
			if( mMediaPlayer.isPlaying() ){
				mMediaPlayer.pause();
				isPause = true;
			}
		}
	}
	public static void resume(){
		if( mMediaPlayer!=null ){
			if( isPause ){
				mMediaPlayer.start();
				isPause = false;
			}
		}
	}
	/**
	 * After release, pause and resume do nothing until play creates a new player.
	 */
	public static void release(){
		if( mMediaPlayer!=null ){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}

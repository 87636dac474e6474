/*
 * Plays an audio file through AudioPlayerHelper while showing a frame animation as the view's
 * background. When playback completes, it restores a static background. The override of
 * setBackgroundResource remembers that static resource. play switches to the animation resource
 * set by setSoundAnim and starts it. The completion callback switches back.
 */
package Fast.View;

import Fast.Helper.AudioPlayerHelper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class MySoundView extends View {

    private View mView;
    private AnimationDrawable mAnimation;
    private String mSoundFilePath = "";
    private int mResid_Bg, mResid_Anim;

    public MySoundView(Context context) {
        super(context);
        initThis(context);
    }

    public MySoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MySoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    private void initThis(Context context) {
        mView = this;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        mResid_Bg = resid;
    }

    public void setSoundAnim(int resid) {
        mResid_Anim = resid;
    }

    public void setSoundFilePath(String path) {
        mSoundFilePath = path;
    }

    public void play() {
        // An empty path leaves the view unchanged and plays nothing.
        if (mSoundFilePath.isEmpty()) return;

        // View.setBackgroundResource ignores an id that is already set. Switching to the static
        // background first makes the next line load the animation again.
        if (mAnimation != null) {
            super.setBackgroundResource(mResid_Bg);
        }

        super.setBackgroundResource(mResid_Anim);
        // The cast requires the animation resource to be an animation-list drawable. Any other
        // type throws a ClassCastException here.
        mAnimation = (AnimationDrawable) mView.getBackground();
        mAnimation.start();

        AudioPlayerHelper.play(mSoundFilePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This call goes through the override above, so mResid_Bg is stored again with the
                // same value.
                mView.setBackgroundResource(mResid_Bg);
            }
        });
    }
}

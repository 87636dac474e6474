/*
 * Shows a centered loading dialog whose image view spins a MyCircleProgressDrawable and whose
 * optional text line shows a message. createProgrssDialog is the intended entry: it applies the
 * custom theme, builds the drawable, inflates the layout and centers the window. The focus
 * callback then attaches and starts the drawable. Dialogs made through the public constructors
 * have no drawable and skip that step.
 */
package Fast.Dialog;

import Fast.View.MyCircleProgressDrawable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastframework.R;

public class MySFProgrssDialog extends Dialog
{
    /**
     * These fields belong to each dialog and are set by createProgrssDialog. So setMessage and
     * onWindowFocusChanged on an instance act on that dialog and its own drawable.
     */
    private MySFProgrssDialog mProgrssDialog = null;
    private MyCircleProgressDrawable mDrawable = null;

    public MySFProgrssDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MySFProgrssDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MySFProgrssDialog(Context context) {
        super(context);
    }

    public static MySFProgrssDialog createProgrssDialog(Context context) {
        MySFProgrssDialog dialog = new MySFProgrssDialog(context, R.style.SF_pressDialogCustom);
        dialog.mDrawable = new MyCircleProgressDrawable(Color.parseColor("#ffffff"), 10.0f);
        dialog.mProgrssDialog = dialog;
        dialog.setContentView(R.layout.fast_dialog_mysfprogrssdialog);
        // Gravity is written directly into the window's attributes object before the dialog is
        // shown.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Returns quietly if this dialog was not built by createProgrssDialog.
        if (mProgrssDialog == null) {
            return;
        }
        // Runs on both focus gain and loss, so the drawable is reattached and start is called
        // again each time focus changes.
        ImageView imageView = (ImageView) mProgrssDialog.findViewById(R.id.sf_iv_progress_dialog_loading);
        imageView.setImageDrawable(mDrawable);
        mDrawable.start();
    }

    public MySFProgrssDialog setMessage(String message) {
        TextView textView = (TextView) findViewById(R.id.sf_tv_progress_dialog_loading);
        // Before the content view is set, findViewById finds nothing and the call does nothing but
        // still returns this for chaining.
        if (textView == null) {
            return this;
        }
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        } else {
            // An empty or null message restores the default loading text but hides the line, so
            // the line is visible only for a non-empty message.
            textView.setText(R.string.sf_progress_dialog_image_loading);
            textView.setVisibility(View.GONE);
        }
        return this;
    }
}

/*
 * Centered confirm dialog with a title, a message and two buttons whose labels and click handlers
 * the caller sets. _OnInit looks up the views and sizes the window to 80% of the screen width. The
 * setters write straight to those views, so they work only after _OnInit has run. Each button
 * tells its OnSureListener which side was pressed.
 */
package Fast.Dialog;

import Fast.Helper.MobileHelper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fastframework.R;

public class MySureDialog extends BaseDialog
{
    private Button btnLeft;
    private Button btnRight;
    private TextView tvTitle;
    private TextView tvMessage;

    /**
     * 确定按钮监听器
     */
    public interface OnSureListener
    {
        /**
         * window is 0 for the left button and 1 for the right.
         */
        void onClick(MySureDialog dialog, int window);
    }

    public MySureDialog(Context context) {
        super(context, R.layout.fast_dialog_mysuredialog);
        super.setWindowAnimations(BaseAnimationStyle.Center_In_Out);
    }

    @Override
    public void _OnInit() {
        initViews();
        DisplayMetrics dm = MobileHelper.getDisplayMetrics(currContext);
        // E.g. a screen 1080 pixels wide gives a width of 864 pixels; the cast truncates any
        // fraction.
        super.setWidth((int) (dm.widthPixels * 0.8));
    }

    private void initViews() {
        btnLeft = (Button) __.get(R.id.btn_left);
        btnRight = (Button) __.get(R.id.btn_right);
        tvTitle = (TextView) __.get(R.id.tv_title);
        tvMessage = (TextView) __.get(R.id.tv_message);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置标题显示
     *
     * @param visibility
     */
    public void setTitleVisiable(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    /**
     * 设置消息
     *
     * @param message
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 是设置左按钮显示
     *
     * @param visibility
     */
    public void setLeftButtonVisiable(int visibility) {
        btnLeft.setVisibility(visibility);
    }

    /**
     * 设置右按钮显示
     *
     * @param visibility
     */
    public void setRightButtonVisiable(int visibility) {
        btnRight.setVisibility(visibility);
    }

    /**
     * 设置左按钮
     *
     * @param text
     * @param listener
     */
    public void setLeftButton(String text, final OnSureListener listener) {
        // The listener is not checked for null here. The click handler does not hide the dialog,
        // so the listener must dismiss it when needed.
        btnLeft.setText(text);
        btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                listener.onClick(MySureDialog.this, 0);
            }
        });
    }

    /**
     * 设置右按钮
     *
     * @param text
     * @param listener
     */
    public void setRightButton(String text, final OnSureListener listener) {
        btnRight.setText(text);
        btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                listener.onClick(MySureDialog.this, 1);
            }
        });
    }
}

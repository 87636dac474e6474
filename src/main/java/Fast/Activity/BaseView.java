/*
 * Wraps one root view and offers helpers that find a descendant by integer id or by tag, then read
 * or change it: text, text color, image, background, visibility, checked state and editor-action
 * handling. Each operation has overloads that either search currView or an explicitly passed
 * parent. The currView forms simply forward to the parent forms, which all do their lookup through
 * the four get methods. Setters return this so calls can be chained, and each one skips a missing
 * view; the text and image setters also skip views of the wrong type. Getters fall back to an
 * empty string, null or false when nothing is found.
 */
package Fast.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseView {
    /**
     * Root used by every overload that takes no parent view; it must be non-null before those
     * overloads are called, because the lookup calls findViewById or findViewWithTag on it.
     */
    public View currView;

    public BaseView(View view) {
        currView = view;
    }


    /**
     * Returns a fresh wrapper rooted at parentView and leaves this instance and its currView
     * unchanged, so chained calls after it act on the new root.
     */
    public BaseView jQuery(View parentView) {
        return new BaseView(parentView);
    }

    public synchronized <T extends View> T get(int id) {
        return get(currView, id);
    }

    /**
     * synchronized locks this BaseView instance, so concurrent lookups through one wrapper run one
     * at a time. findViewById searches parentView and its descendants and returns null when no
     * view has the id. T is only checked where the result is assigned, so assigning to the wrong
     * type throws ClassCastException there.
     */
    public synchronized <T extends View> T get(View parentView, int id) {
        return parentView.<T>findViewById(id);
    }

    public synchronized <T extends View> T get(String Tag) {
        return get(currView, Tag);
    }

    /**
     * findViewWithTag compares tags with equals against parentView and its descendants and returns
     * a matching view, or null if none matches.
     */
    public synchronized <T extends View> T get(View parentView, String Tag) {
        return parentView.<T>findViewWithTag(Tag);
    }


    public BaseView setText(int id, String text) {
        return setText(currView, id, text);
    }

    public BaseView setText(View parentView, int id, String text) {
        return setText(get(parentView, id), text);
    }

    public BaseView setText(String Tag, String text) {
        return setText(currView, Tag, text);
    }

    public BaseView setText(View parentView, String Tag, String text) {
        return setText(get(parentView, Tag), text);
    }

    /**
     * Last step of every setText overload: a null or non-TextView view is ignored, so a wrong id
     * or tag does nothing instead of throwing. TextView subclasses such as EditText, Button and
     * CheckBox also accept the text.
     */
    public BaseView setText(View textView, String text) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
        return this;
    }


    public String getText(int id) {
        return getText(currView, id);
    }

    /**
     * A missing view and a view that is not a TextView both give an empty string, so callers
     * cannot tell either case apart from a field that is really empty.
     */
    public String getText(View parentView, int id) {
        View view = get(parentView, id);
        if (view == null) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        } else {
            return "";
        }
    }

    public String getText(String Tag) {
        return getText(currView, Tag);
    }

    /**
     * Follows the same result rules as the id form; instanceof is false for null, so a tag with no
     * match also yields an empty string.
     */
    public String getText(View parentView, String Tag) {
        View view = get(parentView, Tag);
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        } else {
            return "";
        }
    }


    public BaseView setTextColor(int id, String colorCode) {
        return setTextColor(currView, id, colorCode);
    }

    public BaseView setTextColor(View parentView, int id, String colorCode) {
        return setTextColor(get(parentView, id), colorCode);
    }

    public BaseView setTextColor(String Tag, String colorCode) {
        return setTextColor(currView, Tag, colorCode);
    }

    public BaseView setTextColor(View parentView, String Tag, String colorCode) {
        return setTextColor(get(parentView, Tag), colorCode);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, so #FF0000 becomes opaque red
     * 0xFFFF0000. An unparseable code throws IllegalArgumentException, but only when the target is
     * a TextView, because parsing happens inside the type check.
     */
    public BaseView setTextColor(View textView, String colorCode) {
        if (textView instanceof TextView) {
            ((TextView) textView).setTextColor(Color.parseColor(colorCode));
        }
        return this;
    }


    public EditText getEditText(int id) {
        return getEditText(currView, id);
    }

    /**
     * Returns null both when nothing matches and when the match is not an EditText, so callers
     * must check for null before using the result.
     */
    public EditText getEditText(View parentView, int id) {
        View view = get(parentView, id);
        if (view instanceof EditText) {
            return (EditText) view;
        } else {
            return null;
        }
    }

    public EditText getEditText(String Tag) {
        return getEditText(currView, Tag);
    }

    public EditText getEditText(View parentView, String Tag) {
        View view = get(parentView, Tag);
        if (view instanceof EditText) {
            return (EditText) view;
        } else {
            return null;
        }
    }


    public BaseView setImageResource(int id, int resId) {
        return setImageResource(currView, id, resId);
    }

    /**
     * The resource is applied only to an ImageView; any other view type, or no view at all, makes
     * the call a no-op that still returns this.
     */
    public BaseView setImageResource(View parentView, int id, int resId) {
        View imageView = get(parentView, id);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(resId);
        }
        return this;
    }

    public BaseView setImageResource(String Tag, int resId) {
        return setImageResource(currView, Tag, resId);
    }

    public BaseView setImageResource(View parentView, String Tag, int resId) {
        View imageView = get(parentView, Tag);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(resId);
        }
        return this;
    }


    public BaseView setImageDrawable(int id, Drawable drawable) {
        return setImageDrawable(currView, id, drawable);
    }

    public BaseView setImageDrawable(View parentView, int id, Drawable drawable) {
        View imageView = get(parentView, id);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageDrawable(drawable);
        }
        return this;
    }

    public BaseView setImageDrawable(String Tag, Drawable drawable) {
        return setImageDrawable(currView, Tag, drawable);
    }

    public BaseView setImageDrawable(View parentView, String Tag, Drawable drawable) {
        View imageView = get(parentView, Tag);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageDrawable(drawable);
        }
        return this;
    }


    public BaseView setImageBitmap(int id, Bitmap bm) {
        return setImageBitmap(currView, id, bm);
    }

    public BaseView setImageBitmap(View parentView, int id, Bitmap bm) {
        View imageView = get(parentView, id);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bm);
        }
        return this;
    }

    public BaseView setImageBitmap(String Tag, Bitmap bm) {
        return setImageBitmap(currView, Tag, bm);
    }

    public BaseView setImageBitmap(View parentView, String Tag, Bitmap bm) {
        View imageView = get(parentView, Tag);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bm);
        }
        return this;
    }


    public ImageView getImage(int id) {
        return getImage(currView, id);
    }

    /**
     * Follows the same null-on-mismatch rule as getEditText: null means either no match or a view
     * that is not an ImageView.
     */
    public ImageView getImage(View parentView, int id) {
        View view = get(parentView, id);
        if (view instanceof ImageView) {
            return (ImageView) view;
        } else {
            return null;
        }
    }

    public ImageView getImage(String Tag) {
        return getImage(currView, Tag);
    }

    public ImageView getImage(View parentView, String Tag) {
        View view = get(parentView, Tag);
        if (view instanceof ImageView) {
            return (ImageView) view;
        } else {
            return null;
        }
    }


    public BaseView setBackgroundResource(int id, int resId) {
        return setBackgroundResource(currView, id, resId);
    }

    /**
     * Unlike the text and image setters, this works on any View type, so only a missing view is
     * skipped.
     */
    public BaseView setBackgroundResource(View parentView, int id, int resId) {
        View view = get(parentView, id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseView setBackgroundResource(String Tag, int resId) {
        return setBackgroundResource(currView, Tag, resId);
    }

    public BaseView setBackgroundResource(View parentView, String Tag, int resId) {
        View view = get(parentView, Tag);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }


    public BaseView show(int id) {
        return show(currView, id);
    }

    public BaseView show(View parentView, int id) {
        View view = get(parentView, id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public BaseView show(int id, boolean show) {
        return show(currView, id, show);
    }

    /**
     * true maps to VISIBLE and false to GONE, so a view hidden this way also gives up its layout
     * space; hideIn is the INVISIBLE variant.
     */
    public BaseView show(View parentView, int id, boolean show) {
        View view = get(parentView, id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseView show(String Tag) {
        return show(currView, Tag);
    }

    public BaseView show(View parentView, String Tag) {
        View view = get(parentView, Tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public BaseView show(String Tag, boolean show) {
        return show(currView, Tag, show);
    }

    public BaseView show(View parentView, String Tag, boolean show) {
        View view = get(parentView, Tag);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    public BaseView hide(int id) {
        return hide(currView, id);
    }

    public BaseView hide(View parentView, int id) {
        View view = get(parentView, id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseView hide(int id, boolean hide) {
        return hide(currView, id, hide);
    }

    /**
     * The flag is the inverse of the one in show: hide(id, true) sets GONE and hide(id, false)
     * sets VISIBLE.
     */
    public BaseView hide(View parentView, int id, boolean hide) {
        View view = get(parentView, id);
        if (view != null) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public BaseView hide(String Tag) {
        return hide(currView, Tag);
    }

    public BaseView hide(View parentView, String Tag) {
        View view = get(parentView, Tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseView hide(String Tag, boolean hide) {
        return hide(currView, Tag, hide);
    }

    public BaseView hide(View parentView, String Tag, boolean hide) {
        View view = get(parentView, Tag);
        if (view != null) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        return this;
    }


    public BaseView hideIn(int id) {
        return hideIn(currView, id);
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, unlike hide, which sets GONE and lets
     * siblings move into the gap.
     */
    public BaseView hideIn(View parentView, int id) {
        View view = get(parentView, id);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public BaseView hideIn(String Tag) {
        return hideIn(currView, Tag);
    }

    public BaseView hideIn(View parentView, String Tag) {
        View view = get(parentView, Tag);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }


    public boolean isChecked(int id) {
        return isChecked(currView, id);
    }

    /**
     * The lookup result is cast to CheckBox, so the view must be a CheckBox or a subclass; any
     * other type throws ClassCastException, while a missing view returns false.
     */
    public boolean isChecked(View parentView, int id) {
        CheckBox checkBox = (CheckBox) get(parentView, id);
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }

    public boolean isChecked(String Tag) {
        return isChecked(currView, Tag);
    }

    public boolean isChecked(View parentView, String Tag) {
        CheckBox checkBox = (CheckBox) get(parentView, Tag);
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }


    public void editorOK(int id, final TextView.OnEditorActionListener listener) {
        editorOK(currView, id, listener);
    }

    /**
     * The listener runs only for the IME send action or an Enter key press. Its return value is
     * ignored. Returning false lets the editor's default handling continue. If the view is not an
     * EditText, the assignment throws ClassCastException.
     */
    public void editorOK(View parentView, int id, final TextView.OnEditorActionListener listener) {
        EditText editText = get(parentView, id);
        if (editText != null) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_SEND or an Enter key-down reaches the listener. For example,
                    // IME_ACTION_DONE with a null event does nothing. An Enter release (ACTION_UP)
                    // is filtered out, so a press that reports both down and up triggers the
                    // listener once.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        listener.onEditorAction(v, actionId, event);
                    }
                    return false;
                }
            });
        }
    }

    public void editorOK(String Tag, final TextView.OnEditorActionListener listener) {
        editorOK(currView, Tag, listener);
    }

    /**
     * Unlike the id form, this one calls setSingleLine(true) before attaching the listener, which
     * limits the field to one line. A tag that matches a non-EditText throws ClassCastException at
     * the assignment.
     */
    public void editorOK(View parentView, String Tag, final TextView.OnEditorActionListener listener) {
        EditText editText = get(parentView, Tag);
        if (editText != null) {
            editText.setSingleLine(true);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Uses the same trigger filter as the id form, and the wrapped listener's own
                    // return value is dropped.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        listener.onEditorAction(v, actionId, event);
                    }
                    return false;
                }
            });
        }
    }

}

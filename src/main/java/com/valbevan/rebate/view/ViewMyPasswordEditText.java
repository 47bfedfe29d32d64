/*
 * Combines input filters that drop non-alphanumeric characters and cap the length, a single-line
 * password field, and a right-hand compound drawable acting as a visibility toggle. A tap released
 * over that drawable flips mShowPassword and calls updateShowState, which swaps the input type and
 * the icon while keeping the cursor position. The field starts hidden, because the constructor
 * calls updateShowState while the flag is still false.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valbevan.rebate.R;

/**
 * 密码输入框：右侧的眼睛图标切换明文/密文显示。
 * Passwords are made of 6-20 letters or digits (the rule the reset and register screens tell the
 * user), so the field only takes ASCII letters and digits and at most 20 of them; anything else
 * typed or pasted is dropped.
 */
public class ViewMyPasswordEditText extends EditText {
    /**
     * Counted in characters after filtering; LengthFilter trims inserts that would go past it.
     */
    public static final int MAX_LENGTH = 20;

    private Drawable mShowDrawable;
    private Drawable mHideDrawable;
    private boolean mShowPassword;

    public ViewMyPasswordEditText(Context context) {
        this(context, null);
    }

    public ViewMyPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ViewMyPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mShowDrawable = getResources().getDrawable(R.drawable.views_password_show);
        mHideDrawable = getResources().getDrawable(R.drawable.views_password_hide);
        // Bounds are set by hand because setCompoundDrawables draws with the bounds already on
        // each drawable.
        mShowDrawable.setBounds(0, 0, mShowDrawable.getIntrinsicWidth(), mShowDrawable.getIntrinsicHeight());
        mHideDrawable.setBounds(0, 0, mHideDrawable.getIntrinsicWidth(), mHideDrawable.getIntrinsicHeight());
        // Filters run in array order, so rejected characters are dropped before the length check
        // and only kept ones count toward the 20.
        setFilters(new InputFilter[]{new LetterDigitFilter(), new InputFilter.LengthFilter(MAX_LENGTH)});
        setSingleLine();
        updateShowState();
    }

    /**
     * Keeps only ASCII letters and digits of the inserted text.
     */
    static class LetterDigitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Created only on the first rejected character, so input that is all valid needs no
            // copy and returns null.
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean ok = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
                if (!ok && sb == null) {
                    // Copies the valid run seen before the first rejected character; e.g. source
                    // "ab#c" gives "ab" here, then 'c' is appended and "abc" is returned.
                    sb = new StringBuilder(source.subSequence(start, i));
                } else if (ok && sb != null) {
                    sb.append(c);
                }
            }
            // null keeps the source unchanged
            return sb == null ? null : sb.toString();
        }
    }

    private void updateShowState() {
        // The cursor end is saved before the input type changes and restored afterwards.
        int selection = getSelectionEnd();
        if (mShowPassword) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Drawable[] ds = getCompoundDrawables();
        // Only the right slot changes; left, top and bottom drawables set elsewhere are kept.
        setCompoundDrawables(ds[0], ds[1], mShowPassword ? mShowDrawable : mHideDrawable, ds[3]);
        if (selection >= 0) {
            // Clamped to the current length; a selection of -1 skips the restore.
            setSelection(Math.min(selection, length()));
        }
    }

    /**
     * 点击右侧图标切换显示
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the horizontal band from where the drawable area starts to the right
            // padding edge; the vertical position is not checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                mShowPassword = !mShowPassword;
                updateShowState();
                // Returning here keeps this ACTION_UP from reaching EditText's own touch handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

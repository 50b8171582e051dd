/*
 * Shows the system clear icon as the right compound drawable only while the field has focus and
 * holds text, updating on every focus and text change. onTouchEvent treats a finger lift inside
 * that icon's area as a tap on it. It then empties the text, calls DelStr on the listener if one
 * is set, and consumes the event.
 */
package com.fendatro.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input field with a clear button at its end while focused and not empty. Clearing it tells
 * the listener, so a page can clear the fields that belong to this one.
 */
public class CustomEditText extends EditText {

    private Drawable mClearDrawable;
    private CustomEditTextDelListener mDelListener;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Sizes the icon at 1.2 times the text size, so 20 px text gives a 24 px icon. setBounds
        // is required because setCompoundDrawables draws a drawable only within its bounds.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables; only the right slot, index 2, is swapped.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon sits between the inner content edge and the right padding. x must exceed
            // the width minus the total right padding (padding plus icon and gap) and stay below
            // the width minus the plain padding.
            boolean onClear = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onClear) {
                setText("");
                if (mDelListener != null) {
                    mDelListener.DelStr();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setmDelListener(CustomEditTextDelListener delListener) {
        this.mDelListener = delListener;
    }

    public interface CustomEditTextDelListener {
        void DelStr();
    }
}

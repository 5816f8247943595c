/*
 * Adds a clear button to an EditText. The platform ic_delete drawable fills the right compound
 * slot whenever the field is focused and not empty, and the button is re-checked after each text
 * change and on each focus change. A touch released within the drawable's width of the right
 * padding edge empties the field.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear button at its right end while it has focus and text; tapping
 * the button empties the field.
 */
public class EditTextWithDel extends EditText {

    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds must be set because setCompoundDrawables uses the drawables' bounds as given.
        delDrawable = context.getResources().getDrawable(android.R.drawable.ic_delete, null);
        delDrawable.setBounds(0, 0, delDrawable.getIntrinsicWidth(), delDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDel();
            }
        });
        // Sets the initial state; the field is not focused yet, so no button shows.
        updateDel();
    }

    private void updateDel() {
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // switches.
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(d[0], d[1], show ? delDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the button shows, so touches do nothing while it
        // is hidden. The hit area is the drawable's width measured leftward from the right
        // padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - delDrawable.getBounds().width()) {
            // setText triggers afterTextChanged, and with length 0 updateDel hides the button
            // again.
            setText("");
        }
        // The event is still passed on to EditText, so focus and cursor handling continue as
        // usual.
        return super.onTouchEvent(event);
    }
}

/*
 * An edit text that shows a clear icon as its right compound drawable only while it holds text. A
 * text watcher toggles the icon, and the touch handler empties the field when a release lands on
 * it. startShake adds a sideways shake.
 */
package com.fennonix.dog.borunlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.fennonix.dog.borunlibrary.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点它清空内容。
 */
public class ClearEditTextView extends AppCompatEditText {

    /**
     * The icon is kept here even while hidden, so it can be put back and its width used for the
     * hit test.
     */
    private Drawable mClearDrawable;

    public ClearEditTextView(Context context) {
        this(context, null);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's edit text look whether the view comes from
        // code or XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The right-hand drawable of the layout, if any, is the clear button.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.clear_edit_delete);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Text set in XML is already present, so the icon state starts from the current length.
        setClearIconVisible(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * A touch released on the clear icon empties the field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Only x is tested, against the icon's width just inside the right padding. With width
            // 400, padding 20 and icon 48, releases at 332 < x < 380 clear the field.
            boolean touchable = event.getX() > right - mClearDrawable.getIntrinsicWidth() && event.getX() < right;
            if (touchable) {
                setText("");
            }
        }
        // The event still reaches the superclass, so cursor and keyboard handling go on as usual.
        return super.onTouchEvent(event);
    }

    /**
     * Shakes the field sideways, e.g. to point at a wrong entry.
     *
     * @param times how many times it swings in one second
     */
    public void startShake(int times) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // The interpolator swings the view 10 px to each side; with times 5 that makes five cycles
        // of 200 ms each.
        translateAnimation.setInterpolator(new CycleInterpolator(times));
        translateAnimation.setDuration(1000);
        startAnimation(translateAnimation);
    }
}

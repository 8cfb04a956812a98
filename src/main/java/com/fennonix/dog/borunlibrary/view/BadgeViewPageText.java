/*
 * A text view styled in its constructors as a badge: red oval background and white 10sp text,
 * centred. Callers set the text and size.
 */
package com.fennonix.dog.borunlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 红色圆形角标（数字或小红点）。
 */
public class BadgeViewPageText extends AppCompatTextView {

    public BadgeViewPageText(Context context) {
        this(context, null);
    }

    public BadgeViewPageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval fills the view's bounds, so a square view gives a circle and a wider one an
        // ellipse.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
    }
}

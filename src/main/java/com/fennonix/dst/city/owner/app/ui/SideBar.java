/*
 * Draws the 26 letters A to Z evenly down the view's padded height and maps touch positions back
 * to the same slots. A touch or move that lands on a new slot records it in choose, tells the
 * listener, shows the letter in the optional dialog view and redraws with that letter highlighted.
 * Releasing or cancelling clears the choice, removes the tint and hides the dialog. The listener
 * and the dialog are both optional.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index at the side of a city list. Touching or sliding over a letter reports it and shows
 * it in the overlay text view; letting go hides the overlay.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;
    /** The index under the finger, -1 when not touched. */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each letter gets an equal slot; for example 520 px of content height gives 20 px per
        // letter.
        float singleHeight = (float) height / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so this is the distance from the text's vertical centre down to
        // its baseline, used to centre each letter in its slot.
        float textCenter = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FAAF19") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Baseline of letter i: with no top padding, 20 px slots and i = 2 (C), the slot
            // centre is 40 + 10 = 50, shifted down by textCenter.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 + textCenter;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // This inverts the slot layout: y = 45 in 520 px gives 45 / 520 * 26 = 2.25, truncated to
        // 2 (C). The cast truncates toward zero, so a touch slightly above the padding still maps
        // to 0 (A), while a touch past the bottom gives 26 or more and is ignored below. A zero
        // height gives -1.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Every down or move event tints the bar, even when the slot does not change.
                setBackgroundColor(Color.parseColor("#22000000"));
                // The listener and dialog fire only when the slot changes, so sliding within one
                // letter reports it once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming after the down event.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}

package com.fennonix.dog.borunlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * A line chart of integer values over text labels: Y axis with four steps up to the maximum, X
 * axis with one label per value, and the line through the values. Unless the width is exact, each
 * label takes a fixed width, so with many labels the measured width grows beyond the parent (for a
 * horizontal scroll view).
 */
public class LineChartView extends View {
    private static final int STEPS = 4;

    private ArrayList<String> xItems = new ArrayList<>();
    private ArrayList<Integer> yItems = new ArrayList<>();
    private int maxYValue;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    private final float itemWidth;
    private final float axisLeft;
    private final float axisBottom;
    private final float topSpace;
    private final float rightSpace;
    private final int defaultHeight;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemWidth = dp(44);
        axisLeft = dp(40);
        axisBottom = dp(28);
        topSpace = dp(16);
        rightSpace = dp(16);
        defaultHeight = (int) dp(220);

        axisPaint.setColor(Color.parseColor("#999999"));
        axisPaint.setStrokeWidth(dp(1));
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#FAAF19"));
        linePaint.setStrokeWidth(dp(2));
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.parseColor("#FAAF19"));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setXItem(ArrayList<String> xItem) {
        xItems = xItem == null ? new ArrayList<String>() : xItem;
    }

    public void setYItem(ArrayList<Integer> yItem) {
        yItems = yItem == null ? new ArrayList<Integer>() : yItem;
    }

    public void setMaxYValue(int maxYValue) {
        this.maxYValue = maxYValue;
    }

    /** The top of the Y axis: the maximum rounded up to a multiple of the step count, at least one step each. */
    private int axisMax() {
        int max = Math.max(maxYValue, 0);
        int step = Math.max(1, (max + STEPS - 1) / STEPS);
        return step * STEPS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingLeft() + axisLeft + xItems.size() * itemWidth + rightSpace + getPaddingRight());
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : wanted;
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + axisLeft;
        float right = getWidth() - getPaddingRight() - rightSpace;
        float top = getPaddingTop() + topSpace;
        float bottom = getHeight() - getPaddingBottom() - axisBottom;
        if (right <= left || bottom <= top) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textCenter = -(fm.ascent + fm.descent) / 2;

        // Y axis: grid lines and labels for 0 .. axisMax in STEPS steps.
        int axisMax = axisMax();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= STEPS; i++) {
            float y = bottom - (bottom - top) * i / STEPS;
            if (i > 0) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            canvas.drawText(String.valueOf(axisMax / STEPS * i), left - dp(6), y + textCenter, textPaint);
        }
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        // X axis labels: one slot per label, the value point in the slot's middle. When the view
        // is narrower than the labels need, a label that would overlap the last drawn one is left out.
        int count = xItems.size();
        if (count == 0) {
            return;
        }
        float slot = (right - left) / count;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lastEnd = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < count; i++) {
            float x = left + slot * i + slot / 2;
            String label = xItems.get(i);
            float half = textPaint.measureText(label) / 2;
            if (x - half < lastEnd + dp(4)) {
                continue;
            }
            canvas.drawText(label, x, bottom + axisBottom / 2 + textCenter, textPaint);
            lastEnd = x + half;
        }

        // The line through the values.
        int points = Math.min(count, yItems.size());
        linePath.reset();
        for (int i = 0; i < points; i++) {
            float x = left + slot * i + slot / 2;
            Integer value = yItems.get(i);
            float y = bottom - (bottom - top) * (value == null ? 0 : value) / axisMax;
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }
            canvas.drawCircle(x, y, dp(3), pointPaint);
        }
        canvas.drawPath(linePath, linePaint);
    }
}

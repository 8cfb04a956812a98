/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.charts), which no registry
 * serves: a View that draws the data sets of its LineData as lines through their entries, with a circle at
 * each point, over a plain left y axis and bottom x axis with five labelled steps each. The y scale runs from
 * the left axis' fixed minimum/maximum when set, otherwise over the data's range; the x scale over the data's
 * x range. animateY grows the lines from zero. Not drawn: description, legend, values at the points.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

public class LineChart extends View {

    private static final int STEPS = 5;

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat labelFormat = new DecimalFormat("0.#");
    private final float density;

    private LineData data;
    private boolean touchEnabled = true;
    private float phaseY = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(density / 2);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setTouchEnabled(boolean enabled) {
        // The flag is only stored and never read here, so taps and drags do nothing either way; in
        // MPAndroidChart, setTouchEnabled turns the chart's gesture handling on or off.
        touchEnabled = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void animateY(int durationMillis, Easing.EasingOption option) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(Easing.getEasingFunctionFromOption(option));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        // Without a fixed bound, the stub uses the data's own minimum and maximum as they are;
        // MPAndroidChart's y axis by default adds space of 10% of the range above and below.
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax();
        // When every value is equal, only the top is raised by one here; MPAndroidChart widens the
        // range by one on both sides.
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        if (xMax <= xMin) {
            xMin -= 1f;
            xMax += 1f;
        }

        float margin = 8 * density;
        float labelWidth = Math.max(labelPaint.measureText(labelFormat.format(yMax)),
                labelPaint.measureText(labelFormat.format(yMin)));
        float left = getPaddingLeft() + labelWidth + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float top = getPaddingTop() + margin;
        float bottom = getHeight() - getPaddingBottom() - labelPaint.getTextSize() - margin;
        if (right <= left || bottom <= top) {
            return;
        }

        // Axes, grid lines and labels.
        for (int i = 0; i <= STEPS; i++) {
            float yValue = yMin + (yMax - yMin) * i / STEPS;
            float y = bottom - (bottom - top) * i / STEPS;
            if (i > 0 && axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            String text = labelFormat.format(yValue);
            canvas.drawText(text, left - margin / 2 - labelPaint.measureText(text),
                    y + labelPaint.getTextSize() / 3, labelPaint);

            float xValue = xMin + (xMax - xMin) * i / STEPS;
            float x = left + (right - left) * i / STEPS;
            if (i > 0 && xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
            // The x labels are drawn under the plot; MPAndroidChart places its x axis at the top
            // by default.
            text = labelFormat.format(xValue);
            canvas.drawText(text, x - labelPaint.measureText(text) / 2,
                    bottom + margin / 2 + labelPaint.getTextSize(), labelPaint);
        }
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        // Data sets.
        canvas.save();
        canvas.clipRect(left, top - margin, right + margin, bottom);
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            circlePaint.setColor(set.getColor());
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() * phaseY - yMin) / (yMax - yMin);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() * phaseY - yMin) / (yMax - yMin);
                canvas.drawCircle(x, y, set.getCircleRadius() * density, circlePaint);
            }
        }
        canvas.restore();
    }
}

package org.elmeno.mhradio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.elmeno.mhradio.R;

/**
 * Circular progress ring: a light grey track with an accent-coloured arc drawn clockwise from the
 * top. Progress and max share one unit, for example milliseconds.
 */
public class CircleProgress extends View {
    private static final float STROKE_DP = 3f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxProgress;
    private int mainProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = STROKE_DP * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke / 3f);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /** Sets the value of a full ring. A value of 0 or less draws no arc. */
    public void setMaxProgress(int max) {
        maxProgress = max;
        invalidate();
    }

    /** Sets the current value, in the unit of {@link #setMaxProgress(int)}. */
    public void setMainProgress(int progress) {
        mainProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring is not clipped at the view edges.
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        if (maxProgress <= 0) {
            return;
        }
        // For example, max 200000 and progress 50000 give a 90 degree sweep.
        float sweep = Math.max(0f, Math.min(360f, 360f * mainProgress / maxProgress));
        if (sweep > 0f) {
            canvas.drawArc(bounds, -90f, sweep, false, progressPaint);
        }
    }
}

/*
 * Draws a ring that fills the view, with an arc covering progress percent of a full turn, starting
 * at twelve o'clock and running clockwise. setProgressWithAnimation moves progress to its target
 * over one second and redraws on every frame. setColor recolors only the arc and leaves the gray
 * track as it is.
 */
package com.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a light track with an arc over it for the progress, in percent.
 */
public class CircleProgressBar extends View {
    private float progress = 0;
    private final float strokeWidth;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke in pixels, used by both paints and to inset the oval.
        strokeWidth = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.DKGRAY);
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressWithAnimation(float toProgress) {
        // Always starts from 0 rather than from the current progress, so each call replays the
        // fill from empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0, toProgress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        // Insetting by half the stroke keeps the stroke inside the view's bounds; a view that is
        // not square gives an ellipse.
        rectF.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(rectF, trackPaint);
        // The sweep is 360 * progress / 100 degrees, so a progress of 25 draws a 90-degree arc
        // ending at three o'clock.
        canvas.drawArc(rectF, -90, 360 * progress / 100, false, progressPaint);
    }
}

/*
 * The constructor sets up three paints once, and onDraw reuses them. onDraw fits the ring into the
 * smaller side of the view and stacks the text lines around its centre. progress is the arc's
 * sweep in degrees; incrementProgress, resetCount and spinStep change it. spinStep re-posts itself
 * every delayMillis until the view leaves its window.
 */
package com.solvevio.happyworld.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc of progress over it, from 0 to 360 degrees, and a text centred inside, one
 * line per "\n" line. spin() turns the arc on its own, one step every delayMillis.
 */
public class ProgressWheel extends View {
    private static final int RING_WIDTH = 12;
    private static final int TEXT_SIZE = 28;
    /**
     * Degrees added per spin tick. With the default 20 ms delay, one full turn takes 36 ticks,
     * about 0.72 s.
     */
    private static final int SPIN_STEP = 10;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private String[] lines = new String[0];
    private int progress = 0;
    private int delayMillis = 20;
    private boolean spinning = false;

    private final Runnable spinStep = new Runnable() {
        @Override
        public void run() {
            // Wraps at 360, so 350 + 10 gives 0 and the sweep starts empty again instead of
            // staying full.
            progress = (progress + SPIN_STEP) % 360;
            invalidate();
            // Re-posting keeps the loop alive. delayMillis is read on each tick, so setDelayMillis
            // also changes a spin that is already running.
            postDelayed(this, delayMillis);
        }
    };

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(RING_WIDTH);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(RING_WIDTH);
        arcPaint.setColor(Color.rgb(255, 179, 0));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // split drops trailing empty strings, so "a\n\n" gives one line and getText returns "a".
        // An empty text gives one empty line.
        lines = text.split("\n");
    }

    public String getText() {
        return TextUtils.join("\n", lines);
    }

    public int getProgress() {
        return progress;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Adds one degree to the arc and redraws.
     */
    public void incrementProgress() {
        progress++;
        invalidate();
    }

    /**
     * Sets the arc back to 0 degrees and redraws.
     */
    public void resetCount() {
        progress = 0;
        invalidate();
    }

    public void spin() {
        // The flag stops a second call from posting a second loop, which would double the speed.
        if (!spinning) {
            spinning = true;
            post(spinStep);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the posted step ends the loop. Clearing the flag lets spin() start a new one if
        // the view is attached again.
        removeCallbacks(spinStep);
        spinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so shrinking by the full RING_WIDTH keeps its
        // outer half inside the view. For example, a 200 × 100 view gives size 88 and bounds from
        // 56,6 to 144,94.
        float size = Math.min(getWidth(), getHeight()) - RING_WIDTH;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, progress, false, arcPaint);

        float lineHeight = textPaint.getFontSpacing();
        // This is the first baseline. The lines are centred as a block, and subtracting half of
        // ascent plus descent (ascent is negative) centres each glyph row on its slot. With three
        // lines, the middle one sits at the centre and the first sits one line height above it.
        float y = getHeight() / 2f - lineHeight * (lines.length - 1) / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, textPaint);
            y += lineHeight;
        }
    }
}

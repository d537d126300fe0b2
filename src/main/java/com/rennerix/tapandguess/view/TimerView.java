package com.rennerix.tapandguess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.tapandguess.R;

/**
 * Countdown bar: the max number of parts side by side, the current ones in the active colour and
 * the rest in the inactive colour, on a background that can blink in another colour.
 */
public class TimerView extends View {

    private int maxNumberOfParts = 1;
    private int currentNumberOfParts = 0;

    // background colour while a blink lasts, null otherwise
    private Integer blinkColor = null;

    private final Paint paint = new Paint();

    private final Runnable endBlink = new Runnable() {
        public void run() {
            blinkColor = null;
            invalidate();
        }
    };

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxNumberOfParts(int maxNumberOfParts) {
        this.maxNumberOfParts = maxNumberOfParts;
        invalidate();
    }

    public void setCurrentNumberOfParts(int currentNumberOfParts) {
        this.currentNumberOfParts = currentNumberOfParts;
        invalidate();
    }

    public void decrement() {
        setCurrentNumberOfParts(currentNumberOfParts - 1);
    }

    /**
     * Shows the background in this colour for durationMs, then the normal background again.
     */
    public void blink(int color, long durationMs) {
        removeCallbacks(endBlink);
        blinkColor = color;
        invalidate();
        postDelayed(endBlink, durationMs);
    }

    /**
     * Ends a running blink at once.
     */
    public void clearBlink() {
        removeCallbacks(endBlink);
        endBlink.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int gap = Math.max(2, height / 6);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blinkColor != null ? blinkColor : getResources().getColor(R.color.timer_background));
        canvas.drawRect(0, 0, width, height, paint);

        float partWidth = (float) width / Math.max(1, maxNumberOfParts);
        for (int i = 0; i < maxNumberOfParts; i++) {
            paint.setColor(getResources().getColor(i < currentNumberOfParts ? R.color.timer_color_active : R.color.timer_color_inactive));
            canvas.drawRect(i * partWidth + gap, gap, (i + 1) * partWidth - gap, height - gap, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.timer_border));
        canvas.drawRect(0, 0, width, height, paint);
    }
}

/*
 * Draws a TimerView into a 120 by 20 bitmap with native graphics and checks single pixels for the
 * active and inactive parts, the background and the border. It then checks that a blink recolours
 * the background for exactly its duration on the paused main looper, and that clearBlink ends a
 * blink at once.
 */
package com.rennerix.tapandguess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.rennerix.tapandguess.view.TimerView;
import com.selneza.tapandguess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerViewTest {

    private TimerView view;

    /** The colour drawn at x, y. */
    private int pixel(int x, int y) {
        // Each call draws into a new bitmap, so the pixel reflects the view's state at that
        // moment.
        Bitmap bitmap = Bitmap.createBitmap(120, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private int color(int id) {
        return view.getResources().getColor(id);
    }

    @Test
    public void drawsTheCurrentPartsActiveTheRestInactiveAndBlinksForTheGivenTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new TimerView(activity, null);
        activity.setContentView(view);
        view.layout(0, 0, 120, 20);
        view.setMaxNumberOfParts(4);
        view.setCurrentNumberOfParts(3);
        // With 4 parts, 3 set and one decrement, the test expects x=45 to be active and x=75
        // inactive.
        view.decrement();

        assertEquals(color(R.color.timer_color_active), pixel(45, 10));
        assertEquals(color(R.color.timer_color_inactive), pixel(75, 10));
        assertEquals(color(R.color.timer_background), pixel(1, 10));
        assertEquals(color(R.color.timer_border), pixel(60, 0));

        view.blink(Color.RED, 1000);
        assertEquals(Color.RED, pixel(1, 10));
        // Still red after 999 ms; the one further millisecond reaches the 1000 ms duration and
        // brings the background back, which fixes the exact end of the blink.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(Color.RED, pixel(1, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(color(R.color.timer_background), pixel(1, 10));

        // Without advancing the clock, clearBlink must drop even a 1000000 ms blink right away.
        view.blink(Color.RED, 1000000);
        view.clearBlink();
        assertEquals(color(R.color.timer_background), pixel(1, 10));
    }
}

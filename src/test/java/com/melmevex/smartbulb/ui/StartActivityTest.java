/*
 * Starts the app's splash screen and checks that, once its fade ends, it launches MainActivity and
 * finishes.
 */
package com.melmevex.smartbulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void appStartsAndSplashOpensMainScreenWhenFadeEnds() {
        // The image loader must already be initialised before any activity exists.
        assertTrue(ImageLoader.getInstance().isInited());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advances the clock in 16 ms frames, at most 80 of them (about 1.3 s), and stops as soon
        // as the splash finishes.
        for (int frame = 0; frame < 80 && !activity.isFinishing(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // A null here would mean the fade did not end within the frames allowed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

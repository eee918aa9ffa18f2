/*
 * Runs the app so a person can watch its screen; it asserts nothing.
 */
package cz.tornera.bubbles.core.controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host here, Robolectric, and not a test: MainActivity is built and set up
 * and its engine's timer ticks for five seconds, while the texts its screen shows are printed each
 * second. Run it with: mvn -q test -Dtest=AppHost -Dbubbles.score.url=...
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws InterruptedException {
        // setup takes the activity through create, start and resume and makes it visible, which
        // gets its engine and timer going.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int second = 1; second <= 5; second++) {
            // The real timer ticks on its own thread during the sleep. Idling the main looper then
            // runs the redraws those ticks posted, so the printed texts are current.
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            System.out.println(second + " s: " + GameDriver.screen(activity));
        }
    }
}

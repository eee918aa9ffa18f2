/*
 * Checks what the player sees at launch. With no score server the main menu is drawn on a light
 * theme. With a server the top scores show first, best first, and the menu follows. The first test
 * waits for the activity's own timer instead of ticking by hand.
 */
package cz.tornera.bubbles.core.controller;

import android.graphics.Color;
import android.util.TypedValue;

import cz.tornera.bubbles.core.model.ScoreAnimation;
import cz.tornera.bubbles.core.net.Score;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends GameDriver {

    @Test
    public void withNoScoreServerTheMenuShowsOnTheTimersTicks() throws Exception {
        launch();
        assertNull(engine().getAnimation());
        // MainView shows what the timer's ticks hand it; the first comes after 600 ms.
        for (int i = 0; i < 50 && !screen().contains("Start"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen().contains("Start"));
        // ScreenPainter draws the level, score and lives lines black on the theme's ground.
        TypedValue ground = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, ground, true);
        // Above 0.5 the ground is light, so the black text stays readable.
        assertTrue(Color.luminance(ground.data) > 0.5f);
    }

    @Test
    public void theServersTopScoresShowThenTheMenu() throws Exception {
        startScoreServer();
        // The scores go in before launch, which shows the top list as it starts.
        send("ann", "40");
        send("bob", "0");
        // Its query's Base64 holds a '+', which a URL carries only escaped.
        send("eve", "30");
        launch();
        List<String> top = Arrays.asList(((ScoreAnimation) engine().getAnimation()).getScoreStrings());
        assertEquals(List.of("ann: 40", "eve: 30"), top);
        tick(1);
        assertTrue(screen().containsAll(List.of("Top score", "ann: 40")));
        dismissAnimation();
        tick(1);
        assertTrue(screen().contains("Start"));
    }

    private static void send(String name, String score) throws InterruptedException {
        Score task = (Score) new Score().execute(name, score);
        // Polls until the request is done, so each score is stored before the next one is sent.
        while (!task.isReady()) {
            Thread.sleep(10);
        }
    }
}

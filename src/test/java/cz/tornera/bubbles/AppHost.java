package cz.tornera.bubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import cz.tornera.bubbles.core.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here, Robolectric, and not a test: MainActivity is built and set up
 * and its engine's timer ticks for five seconds, while the texts its screen shows are printed each
 * second. Run it with: mvn -q test -Dtest=AppHost -Dbubbles.score.url=...
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mainView = ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
        for (int second = 1; second <= 5; second++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            Canvas canvas = new Canvas(Bitmap.createBitmap(mainView.getWidth(), mainView.getHeight(), Bitmap.Config.ARGB_8888));
            mainView.draw(canvas);
            ShadowCanvas shadow = shadowOf(canvas);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
                texts.add(shadow.getDrawnTextEvent(i).text);
            }
            System.out.println(second + " s: " + texts);
        }
    }
}

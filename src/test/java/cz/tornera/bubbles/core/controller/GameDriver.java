/*
 * Gives the test classes one shared way to play. Reflection reads the private engine and map
 * state, EngineTimerTask is run by hand to tick, and touches are placed where ControlsPainter and
 * MainView draw. Before each test the Engine singleton is cleared and the score URL points at a
 * dead port, so a test reaches a server only through startScoreServer, which must run before
 * launch. Waiting helpers such as tickUntil and playUntil bound their ticks and fail the test when
 * the goal is not met.
 */
package cz.tornera.bubbles.core.controller;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.model.Cell;
import cz.tornera.bubbles.core.model.EnvMap;
import cz.tornera.bubbles.core.model.EnvObject;
import cz.tornera.bubbles.core.model.GameOverAnimation;
import cz.tornera.bubbles.core.view.ControlsPainter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ScoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays MainActivity as a player does: touches at the drawn places, the engine's ticks, the
 * screen MainView draws. Each test starts with no Engine, as a new process does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {
    /**
     * Nothing is expected to listen on port 1 of the loopback address, so score requests fail with
     * a connection error and never leave the machine.
     */
    static final String UNREACHABLE = "http://127.0.0.1:1/bb/score.php";

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void noEngine() throws Exception {
        // A static field, hence the null owner; clearing it keeps one test's engine, levels and
        // score out of the next test.
        field(Engine.class, "instance").set(null, null);
        // Reset before every test, because system properties outlive a test and would otherwise
        // keep a server address that startScoreServer set earlier.
        System.setProperty("bubbles.score.url", UNREACHABLE);
    }

    @After
    public void close() {
        // Tests that never call launch leave it null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the score server's stand-in on a free loopback port and points the app at it. */
    static void startScoreServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed at once, which frees the port for ScoreServer to bind.
            port = socket.getLocalPort();
        }
        // main returns once the server is listening, and nothing here stops it.
        ScoreServer.main(new String[]{Integer.toString(port)});
        System.setProperty("bubbles.score.url", "http://127.0.0.1:" + port + "/bb/score.php");
    }

    void launch() {
        // setup runs create, start and resume and makes the activity visible, so the engine exists
        // and the view is laid out when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    Engine engine() {
        return (Engine) read(MainActivity.class, "engine", activity);
    }

    EnvMap envMap() {
        return (EnvMap) read(Engine.class, "envMap", engine());
    }

    /** Lives, level and score, as the info lines top left show them. */
    String[] info() {
        return envMap().getInfoStrings();
    }

    List<EnvObject> cells() {
        return new ArrayList<>(envMap().getEnvObjMap().values());
    }

    /** Ticks as the engine's timer does, a millisecond apart as cell ids are times. */
    void tick(int count) throws Exception {
        // A fresh task is made on each call for the engine now held by the activity, so after a
        // recreation the current engine is the one ticked.
        EngineTimerTask task = new EngineTimerTask(engine());
        for (int i = 0; i < count; i++) {
            task.run();
            Thread.sleep(1);
        }
        // Redraws posted by the ticks run once, after the whole batch.
        ShadowLooper.idleMainLooper();
    }

    void tickUntil(BooleanSupplier done, int maxTicks) throws Exception {
        // The goal is checked before each tick, so nothing ticks if it already holds.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            tick(1);
        }
        // Checked once more so that a goal still missed after maxTicks fails with that count.
        assertTrue("not reached in " + maxTicks + " ticks", done.getAsBoolean());
    }

    void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends a single down event with no up and both times set to now; the tests rely on the
        // down event alone counting as a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The display size, whose half MainActivity hands the engine as the centre. */
    Point displaySize() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** Touches the drawn button of that name, shifted by the status bar as processTouch expects. */
    void touchButton(String name) throws Exception {
        Point size = displaySize();
        for (NavigationNode node : engine().getNavigationNode().getChildNodes()) {
            if (node.getName().equals(name)) {
                Rect rect = ControlsPainter.getRect(size.x, size.y, node);
                touch(rect.centerX(), rect.centerY() + MainActivity.GLOBAL_STATUS_BAR_HEIGHT);
                return;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** Touches the middle of a cell as MainView draws it. */
    void touchCell(EnvObject cell) {
        Point size = displaySize();
        // The cell's position is relative to the centre; getX and getY turn it into view
        // coordinates around half the display size.
        touch(cell.getrPoint().getX(size.x / 2f), cell.getrPoint().getY(size.y / 2f));
    }

    /**
     * A touch once the animation has counted down dismisses it; after game over it opens the
     * name dialog.
     */
    void dismissAnimation() throws Exception {
        // Twenty ticks cover the countdown, which one tick does not, as the first gameplay test
        // shows.
        tick(20);
        touch(1, 1);
    }

    EnvObject ripeCell() {
        for (EnvObject cell : cells()) {
            // Ripe means a radius above two thirds of the maximum plus one; with a maximum of 60,
            // a cell above 41 qualifies. A cell already touched but not yet removed is marked for
            // deletion and is skipped, so it is never touched twice.
            if (cell.getRadius() > Cell.BODY_MAX_MASS * 2 / 3 + 1 && !envMap().isMarkedForDeletion(cell.getEntity().getId())) {
                return cell;
            }
        }
        return null;
    }

    /** Ticks till a bubble is ripe, and touches it. */
    EnvObject popRipeCell() throws Exception {
        tickUntil(() -> ripeCell() != null, 200);
        // Looked up again because the supplier's result is not kept; tickUntil has already
        // asserted that a ripe cell exists.
        EnvObject ripe = ripeCell();
        touchCell(ripe);
        return ripe;
    }

    /** Ticks, popping a ripe bubble at each tick, until done. */
    void playUntil(BooleanSupplier done, int maxTicks) throws Exception {
        // The supplier does the popping itself. On each round it first touches one ripe bubble, if
        // there is one, then tests the goal, and the tick follows only while the goal is unmet.
        tickUntil(() -> {
            EnvObject ripe = ripeCell();
            if (ripe != null) {
                touchCell(ripe);
            }
            return done.getAsBoolean();
        }, maxTicks);
    }

    /** Touches Start and dismisses the "Level 1" animation. */
    void startGame() throws Exception {
        touchButton("Start");
        dismissAnimation();
    }

    /** In a running game, pops one bubble if asked, loses all lives and opens the name dialog. */
    AlertDialog playToNameDialog(boolean popOne) throws Exception {
        if (popOne) {
            popRipeCell();
        }
        // Without pops the bubbles overgrow, each costing a life, until the game ends within the
        // bound.
        tickUntil(() -> engine().getAnimation() instanceof GameOverAnimation, 400);
        dismissAnimation();
        // The name dialog, found as the newest dialog Robolectric has seen.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    ShadowCanvas drawScreen() {
        return drawScreen(activity);
    }

    List<String> screen() {
        return screen(activity);
    }

    /** Draws the activity's MainView between two ticks. */
    static ShadowCanvas drawScreen(MainActivity activity) {
        View mainView = ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
        // The bitmap takes the laid-out view's size, so nothing drawn is cut off.
        Canvas canvas = new Canvas(Bitmap.createBitmap(mainView.getWidth(), mainView.getHeight(), Bitmap.Config.ARGB_8888));
        // The engine's monitor is held so that the live timer cannot tick while the view draws.
        synchronized (read(MainActivity.class, "engine", activity)) {
            mainView.draw(canvas);
        }
        return shadowOf(canvas);
    }

    /** The texts the activity's MainView draws. */
    static List<String> screen(MainActivity activity) {
        ShadowCanvas shadow = drawScreen(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            // Texts are kept in drawing order, with repeats included.
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object read(Class<?> type, String name, Object owner) {
        try {
            return field(type, name).get(owner);
        } catch (ReflectiveOperationException e) {
            // Wrapped as an error so callers need no throws clause, and a renamed field fails the
            // test at once.
            throw new AssertionError(e);
        }
    }
}

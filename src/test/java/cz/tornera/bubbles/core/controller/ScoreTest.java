/*
 * Checks the name dialog that follows game over. A good name sends the score and shows the
 * returned top list. A blank name or an unreachable server brings the dialog back with a message,
 * Cancel goes to the menu, and the send waits without spinning. Each dialog is filled in and
 * clicked through clickOk, and a reopening is seen as a newer dialog with the expected text.
 */
package cz.tornera.bubbles.core.controller;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.model.ScoreAnimation;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ScoreTest extends GameDriver {

    @Test
    public void okWithAGoodNameSendsTheScoreAndShowsTheReturnedList() throws Exception {
        startScoreServer();
        launch();
        // With the server up, launch shows its top scores first, and they must be dismissed before
        // Start can be touched.
        dismissAnimation();
        startGame();
        AlertDialog dialog = playToNameDialog(true);
        // The engine keeps the score as a long.
        long score = (long) read(Engine.class, "score", engine());
        assertTrue(score > 0);

        clickOk(dialog, "alice");
        List<String> top = Arrays.asList(((ScoreAnimation) engine().getAnimation()).getScoreStrings());
        // The server is new for this test, so the list holds only this score.
        assertEquals(List.of("alice: " + score), top);
        tick(1);
        assertTrue(screen().contains("alice: " + score));
        dismissAnimation();
        tick(1);
        assertTrue(screen().contains("Start"));
    }

    @Test
    public void aBlankNameReopensTheDialogAndSendsNothing() throws Exception {
        startScoreServer();
        launch();
        dismissAnimation();
        startGame();
        AlertDialog dialog = playToNameDialog(false);
        clickOk(dialog, "  ");
        assertReopenedWith(dialog, R.string.str_main_wrong_name);
        // No score animation appears, since nothing was sent.
        assertNull(engine().getAnimation());
    }

    @Test
    public void anUnreachableServerReopensTheDialogWithTheConnectionError() throws Exception {
        launch();
        startGame();
        AlertDialog dialog = playToNameDialog(true);
        clickOk(dialog, "alice");
        // The URL set in noEngine points at a closed port.
        assertReopenedWith(dialog, R.string.str_connection_error);
    }

    @Test
    public void whileTheServerIsSlowTheWaitingThreadIsIdle() throws Exception {
        // A server that takes each request and drops it after 600 ms, without an answer.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        Thread.sleep(600);
                    } catch (Exception e) {
                        // closed at the test's end
                    }
                }
            }).start();
            launch();
            startGame();
            AlertDialog dialog = playToNameDialog(true);
            // Set only after the game ends, so the score fetch at launch still goes to the closed
            // port and only the click waits on this server.
            System.setProperty("bubbles.score.url", "http://127.0.0.1:" + server.getLocalPort() + "/bb/score.php");
            ThreadMXBean threads = ManagementFactory.getThreadMXBean();
            long cpu = threads.getCurrentThreadCpuTime();
            long start = System.nanoTime();
            clickOk(dialog, "alice");
            long wall = System.nanoTime() - start;
            // Over 500 ms shows that the click waited for the server's 600 ms drop.
            assertTrue(wall > 500_000_000L);
            // The clicking thread's CPU time must stay below half the wall time, so it blocks
            // while it waits rather than looping.
            assertTrue(threads.getCurrentThreadCpuTime() - cpu < wall / 2);
            assertReopenedWith(dialog, R.string.str_connection_error);
        }
    }

    @Test
    public void cancelClosesTheDialogAndShowsTheMainMenu() throws Exception {
        launch();
        startGame();
        AlertDialog dialog = playToNameDialog(false);
        // The negative button is Cancel.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(engine().getAnimation());
        tick(1);
        assertTrue(screen().contains("Start"));
    }

    @Test
    public void theNameCheckRefusesABlankNameAndTheScoreSeparator() {
        assertTrue(Utils.checkName("alice"));
        assertFalse(Utils.checkName(""));
        assertFalse(Utils.checkName(" \t"));
        assertFalse(Utils.checkName("al:ice"));
    }

    private void assertReopenedWith(AlertDialog dialog, int textId) {
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, reopened);
        assertTrue(reopened.isShowing());
        // The new dialog carries the message in its text view.
        assertEquals(activity.getString(textId), ((TextView) reopened.findViewById(R.id.textView)).getText().toString());
    }

    private static void clickOk(AlertDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(name);
        // The positive button is OK; idling the main looper runs the work the click posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Checks that a game outlives its activity. Across a configuration change the same Engine goes on
 * and an open name dialog shows again. After a process death the saved instance state alone
 * rebuilds score, level, lives and the selected cell, and play continues.
 */
package cz.tornera.bubbles.core.controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcel;

import cz.tornera.bubbles.core.model.IEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RecreationTest extends GameDriver {

    @Test
    public void rotationGoesOnWithTheSameEngineAndReopensTheNameDialog() throws Exception {
        launch();
        startGame();
        popRipeCell();
        tick(1);
        Engine engine = engine();
        String[] info = info();
        // recreate destroys the activity and builds a new one, as a rotation does, so the
        // controller's activity must be read again.
        controller.recreate();
        activity = controller.get();
        // The engine is reused rather than rebuilt from saved state.
        assertSame(engine, engine());
        assertArrayEquals(info, info());
        int cells = cells().size();
        tick(30);
        // More cells after 30 ticks show that the reused engine still runs.
        assertTrue(cells().size() > cells);

        AlertDialog dialog = playToNameDialog(false);
        controller.recreate();
        activity = controller.get();
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, reopened);
        // The old dialog went with the old activity, and a new one is showing.
        assertTrue(reopened.isShowing());
    }

    @Test
    public void aGameRestoredInANewProcessKeepsItsStateAndPlaysOn() throws Exception {
        launch();
        startGame();
        popRipeCell();
        tick(1);
        String[] info = info();
        IEntity selected = cells().get(0).getEntity();
        // A selection is set so that its restore can be checked too.
        envMap().setSelectedObj(cells().get(0));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        controller.pause().stop().destroy();
        // Writing the bundle to a Parcel and reading it back forces every value through its
        // parcelled form, as a real process death does.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The app's class loader lets the bundle find the game's Parcelable classes.
        Bundle restored = parcel.readBundle(MainActivity.class.getClassLoader());
        // No Engine is left, as in a new process, so every value must come from the bundle.
        field(Engine.class, "instance").set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup(restored);
        activity = controller.get();

        tick(1);
        assertArrayEquals(info, info());
        IEntity restoredSelected = envMap().getSelectedObj().getEntity();
        // The restored selection is a rebuilt object, so it is matched by id and colour.
        assertEquals(selected.getId(), restoredSelected.getId());
        assertEquals(selected.getColor(), restoredSelected.getColor());
        assertTrue(screen().containsAll(List.of("Pause", "Resume", "Score: " + info[2])));
        playUntil(() -> Integer.parseInt(info()[2]) > Integer.parseInt(info[2]), 200);
        assertEquals(info[0], info()[0]);
        assertFalse(cells().isEmpty());
    }
}

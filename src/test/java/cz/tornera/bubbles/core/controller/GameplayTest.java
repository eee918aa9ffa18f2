/*
 * Checks the rules a player meets, each test starting from a fresh launch. It covers a level's
 * start animation, bubbles that grow and drift outward inside the round box, and scoring only for
 * ripe bubbles. It also covers lives lost to overgrown bubbles, level changes and the last level,
 * pause and resume, and Back. The entries of info() are lives, level and score, in that order.
 */
package cz.tornera.bubbles.core.controller;

import cz.tornera.bubbles.core.model.Cell;
import cz.tornera.bubbles.core.model.EnvObject;
import cz.tornera.bubbles.core.model.GameOverAnimation;
import cz.tornera.bubbles.core.model.Level;
import cz.tornera.bubbles.core.model.LevelAnimation;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameplayTest extends GameDriver {

    @Test
    public void startShowsLevelOneThenBubblesGrowAndDriftOutwardInsideTheBox() throws Exception {
        launch();
        touchButton("Start");
        tick(1);
        assertTrue(screen().contains("Level 1"));
        // One tick only draws the start animation; a touch at this point leaves it up because its
        // countdown has not ended.
        touch(1, 1);
        assertTrue("dismissed before its countdown", engine().getAnimation() instanceof LevelAnimation);
        dismissAnimation();
        assertNull(engine().getAnimation());

        tick(1);
        EnvObject first = cells().get(0);
        // The polar radius of its position, which grows as the cell drifts away from the centre.
        float distance = Math.abs(first.getrPoint().getRadius());
        tick(60);
        assertTrue(cells().size() >= 3);
        assertTrue(first.getRadius() > 20);
        assertTrue(Math.abs(first.getrPoint().getRadius()) > distance);
        for (EnvObject cell : cells()) {
            // No cell comes nearer the box's edge than the smallest bubble's radius.
            assertTrue(Math.abs(cell.getrPoint().getRadius()) < MainActivity.GLOBAL_BOX_RADIUS - Cell.BODY_MIN_MASS);
        }
        ShadowCanvas shadow = drawScreen();
        // The first circle drawn is the box itself.
        assertEquals(MainActivity.GLOBAL_BOX_RADIUS, shadow.getDrawnCircle(0).radius, 0f);
        assertTrue(shadow.getOvalPaintHistoryCount() >= 3 + 3);
        assertTrue(screen().containsAll(List.of("Level: 1", "Score: 0", "Pause", "Resume")));
    }

    @Test
    public void onlyARipeBubblePopsAndScores() throws Exception {
        launch();
        startGame();
        tick(30);
        EnvObject young = cells().get(0);
        // After 30 ticks the first cell is not yet ripe, so this touch must leave it on the board.
        touchCell(young);
        tick(1);
        assertTrue(cells().contains(young));

        EnvObject ripe = popRipeCell();
        tick(1);
        assertFalse(cells().contains(ripe));
        // Index 2 is the score.
        assertTrue(Integer.parseInt(info()[2]) > 0);
        assertTrue(screen().contains("Score: " + info()[2]));
    }

    @Test
    public void anOvergrownBubbleCostsALifeAndNoneLeftEndsTheGame() throws Exception {
        launch();
        startGame();
        // The length check covers the time before the map has info lines; lives at 2 means one
        // bubble has overgrown.
        tickUntil(() -> info().length > 0 && "2".equals(info()[0]), 200);
        for (EnvObject cell : cells()) {
            assertTrue(cell.getRadius() <= Cell.BODY_MAX_MASS);
        }
        // With no pops, the remaining lives go the same way until the game ends.
        tickUntil(() -> engine().getAnimation() instanceof GameOverAnimation, 200);
        assertTrue(cells().isEmpty());
        assertNull(engine().getNavigationNode());
        assertTrue(screen().containsAll(List.of("Game over", "Score: 0")));
    }

    @Test
    public void afterTheLevelsMovesLevelTwoStartsOnAnEmptyBoard() throws Exception {
        launch();
        startGame();
        // Popping each ripe bubble keeps lives from being lost, so the first animation to appear
        // is the next level's.
        playUntil(() -> engine().getAnimation() != null, 1100);
        assertEquals(2, ((LevelAnimation) engine().getAnimation()).getLevel().getLevel());
        // Only level 2's first cell, placed on the step that starts it.
        for (EnvObject cell : cells()) {
            assertEquals(Cell.BODY_MIN_MASS, cell.getRadius(), 0f);
        }
        tick(1);
        assertTrue(screen().contains("Level 2"));

        dismissAnimation();
        int score = Integer.parseInt(info()[2]);
        playUntil(() -> Integer.parseInt(info()[2]) > score, 200);
        // Scoring at level 2 shows that level's lives and number.
        assertEquals("3", info()[0]);
        assertEquals("2", info()[1]);
    }

    @Test
    public void afterTheLastLevelsMovesTheGameGoesOnAtThatLevel() throws Exception {
        launch();
        startGame();
        tick(1);
        // Walks to the level whose next is null and, through reflection, makes it the current
        // level with its move count.
        Level last = (Level) read(Engine.class, "level", engine());
        while (last.getNextLevel() != null) {
            last = last.getNextLevel();
        }
        field(Engine.class, "level").set(engine(), last);
        field(Engine.class, "movesTillNewLevelCounter").set(engine(), last.getMovesTillNewLevel());
        tick(2);
        // With no next level no level animation starts, and the level shown stays 7.
        assertNull(engine().getAnimation());
        assertEquals("7", info()[1]);
        assertTrue(screen().contains("Level: 7"));
    }

    @Test
    public void pauseStopsTheBubblesAndResumeStartsThem() throws Exception {
        launch();
        startGame();
        tick(10);
        touchButton("Pause");
        EnvObject cell = cells().get(0);
        float radius = cell.getRadius();
        tick(10);
        // Zero tolerance, because a paused cell must not grow at all.
        assertEquals(radius, cell.getRadius(), 0f);
        touchButton("Resume");
        tick(10);
        assertTrue(cell.getRadius() > radius);
    }

    @Test
    public void backStopsTheGameThenLeavesFromTheMainMenu() throws Exception {
        launch();
        startGame();
        tick(10);
        activity.onBackPressed();
        // The first Back returns to the root menu node and clears the board without leaving the
        // app.
        assertNull(engine().getNavigationNode().getParentNode());
        assertTrue(cells().isEmpty());
        tick(1);
        assertTrue(screen().contains("Start"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second Back, from the root, finishes the activity.
        assertTrue(activity.isFinishing());
    }
}

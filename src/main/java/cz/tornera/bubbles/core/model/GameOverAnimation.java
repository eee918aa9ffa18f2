/*
 * Holds the two lines shown at game over, the localized title and the localized score label
 * followed by ": " and the score, plus a countdown starting at 20 moves. MainActivity.resources
 * must be set before construction, and each getPainter call builds a new painter over this object.
 */
package cz.tornera.bubbles.core.model;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.controller.MainActivity;
import cz.tornera.bubbles.core.view.GameOverAnimationPainter;
import cz.tornera.bubbles.core.view.IAnimationPainter;

public class GameOverAnimation implements IAnimation {

    private int moveCountTillEnd = 20;

    private String[] infoStrings;

    public GameOverAnimation(long score) {

        infoStrings = new String[] {MainActivity.resources.getString(R.string.str_main_game_over), MainActivity.resources.getString(R.string.str_main_score) + ": " + Long.toString(score)};
    }

    @Override
    public IAnimationPainter getPainter() {
        return new GameOverAnimationPainter(this);
    }

    @Override
    public int getMoveCountTillEnd() {
        return moveCountTillEnd;
    }

    @Override
    public void setMoveCountTillEnd(int moveCountTillEnd) {
        this.moveCountTillEnd = moveCountTillEnd;
    }

    public String[] getInfoStrings() {
        return infoStrings;
    }
}
